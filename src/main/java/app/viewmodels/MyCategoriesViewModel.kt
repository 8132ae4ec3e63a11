/*
 * Loads the category list from MyCategoriesRepository and exposes it as LiveData, together with an
 * error message and a loading flag. loadCategories enqueues the repository's Call with
 * GetCategoriesCallback, which fills either categories or error and then clears loading.
 */
package app.viewmodels

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenravex.dzads.data.CategoryItem
import com.fenravex.dzads.data.repositories.MyCategoriesRepository
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MyCategoriesViewModel(
    private val repository: MyCategoriesRepository
) : ViewModel() {

    val categories = MutableLiveData<List<CategoryItem>>()
    val error = MutableLiveData<String>()
    val loading = MutableLiveData<Boolean>()

    fun loadCategories() {
        loading.setValue(true)
        viewModelScope.launch {
            val cats = repository.getCategories()
            cats?.enqueue(GetCategoriesCallback())
        }
    }

    private inner class GetCategoriesCallback: Callback<List<CategoryItem>>{
        override fun onResponse(
            call: Call<List<CategoryItem>>,
            response: Response<List<CategoryItem>>
        ) {
            Log.d("TAG", "onResponseCats: ${response.body()}")
            // postValue delivers on a later main-thread pass while the setValue below is
            // immediate, so observers see loading=false before the new categories arrive.
            if (response.isSuccessful) categories.postValue(response.body())
            else error.setValue("failed")
            loading.setValue(false)
        }

        override fun onFailure(call: Call<List<CategoryItem>>, t: Throwable) {
            error.setValue(t.message)
            loading.setValue(false)
        }
    }
}
