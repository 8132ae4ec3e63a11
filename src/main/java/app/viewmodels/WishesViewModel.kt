package app.viewmodels

import ad.b_2
import ad.d_2
import ad.e0_2
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenravex.dzads.data.repositories.WishesRepository
import ob.f_2

/**
 * Both requests raise loading before launching, and every callback path lowers it again; addResult
 * is shared by the add and load paths.
 */
class WishesViewModel(
    private val repository: WishesRepository
) : ViewModel() {

    private val favorites = androidx.lifecycle.x_2<ArrayList<String>>()
    private val error = androidx.lifecycle.x_2<String>()
    private val loading = androidx.lifecycle.x_2<Boolean>()
    private val addResult = androidx.lifecycle.x_2<String>()
    val tag = "WishesViewModel"

    fun addToFavorites(adId: Int) {
        loading.n(true)
        // runs the request in the view model's coroutine scope
        f_2.d(viewModelScope, null, null) {
            val addFavorite = repository.addToUserFavorites(adId)
            // A null from the repository attaches no callback, so loading stays true and neither
            // addResult nor error changes.
            addFavorite?.I(AddFavoriteCallback())
        }
    }

    fun loadWishes(){
        loading.n(true)
        f_2.d(viewModelScope, null, null){
            val wishListings = repository.getWishListings()
            wishListings?.I(GetFavoritesCallback())
        }
    }


    fun getFavorites(): androidx.lifecycle.x_2<ArrayList<String>> {
        return favorites
    }

    fun getError(): androidx.lifecycle.x_2<String> {
        return error
    }

    fun getLoading(): androidx.lifecycle.x_2<Boolean> {
        return loading
    }

    fun getAddResult(): androidx.lifecycle.x_2<String> {
        return addResult
    }

    /**
     * Both paths write addResult; only the failure path also writes error, so a response where e()
     * is false leaves error untouched.
     */
    private inner class AddFavoriteCallback: d_2<String> {

        override fun b(
            call: b_2<String>,
            response: e0_2<String>
        ) {
            Log.d(tag, "onResponseAddFavorite: $response")
            loading.n(false)
            if (response.e()) {
                addResult.n(response.a().toString())
            } else {
                // The same literal "failed" is written on failure, so addResult alone cannot tell
                // a rejected response from a failed call.
                addResult.n("failed")
            }
        }

        override fun a(call: b_2<String>, t: Throwable) {
            loading.n(false)
            t.printStackTrace()
            Log.d(tag, "onResponseAddFavFailed: ${t.message}")
            addResult.n("failed")
            error.n(t.message)
        }
    }

    private inner class GetFavoritesCallback: d_2<ArrayList<String>>{

        override fun b(
            call: b_2<ArrayList<String>>,
            response: e0_2<ArrayList<String>>
        ) {
            Log.d(tag, "onResponseGetFavs: $response")
            loading.n(false)
            // addResult also receives "success" after a load, so observers of addResult fire when
            // wishes arrive.
            favorites.n(response.a())
            addResult.n("success")
        }

        override fun a(call: b_2<ArrayList<String>>, t: Throwable) {
            loading.n(false)
            t.printStackTrace()
            Log.d(tag, "onResponseFailed: ${t.message}")
            addResult.n("failed")
            error.n(t.message)
        }

    }

}
