package app.viewmodels

import ad.b_2
import ad.d_2
import ad.e0_2
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenravex.dzads.data.repositories.MyCategoriesRepository
import ob.f_2

/**
 * Loads the category list; loading is raised before the request and lowered in both callback
 * paths.
 */
class MyCategoriesViewModel(
    private val repository: MyCategoriesRepository
) : ViewModel() {

    private val categories = androidx.lifecycle.x_2<ArrayList<String>>()
    private val error = androidx.lifecycle.x_2<String>()
    private val loading = androidx.lifecycle.x_2<Boolean>()

    fun loadCategories() {
        loading.n(true)
        // runs the request in the view model's coroutine scope
        f_2.d(viewModelScope, null, null) {
            val cats = repository.getCategories()
            // A null from the repository attaches no callback, so loading stays true.
            cats?.I(GetCategoriesCallback())
        }
    }

    fun getCategories(): androidx.lifecycle.x_2<ArrayList<String>> {
        return categories
    }

    fun getError(): androidx.lifecycle.x_2<String> {
        return error
    }

    fun getLoading(): androidx.lifecycle.x_2<Boolean> {
        return loading
    }

    private inner class GetCategoriesCallback: d_2<ArrayList<String>>{
        override fun b(
            call: b_2<ArrayList<String>>,
            response: e0_2<ArrayList<String>>
        ) {
            Log.d("TAG", "onResponseCats: ${response.a()}")
            categories.q(response.a())
            loading.n(false)
        }

        /**
         * A failure writes only error, so categories keep their last value.
         */
        override fun a(call: b_2<ArrayList<String>>, t: Throwable) {
            error.n(t.message)
            loading.n(false)
        }
    }
}
