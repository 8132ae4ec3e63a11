/*
 * Keeps the user's favorite ads and the outcome of favorite calls in LiveData fed by Retrofit
 * callbacks. toggleWish and loadWishes each raise loading, ask WishesRepository for a Call in
 * viewModelScope and enqueue it when it is non-null. The matching inner callback clears loading
 * first and then writes the result. addResult, read through wishResult, is shared by both flows,
 * so one observer sees the results of adding and of loading alike. error carries only the messages
 * of failed calls.
 */
package app.viewmodels

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenravex.dzads.data.AdItem
import com.fenravex.dzads.data.repositories.WishesRepository
import com.google.gson.JsonObject
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class WishesViewModel(
    private val repository: WishesRepository
) : ViewModel() {

    val favorites = MutableLiveData<List<AdItem>>()
    val error = MutableLiveData<String>()
    val loading = MutableLiveData<Boolean>()
    private val addResult = MutableLiveData<String>()
    val wishResult: LiveData<String> = addResult
    val tag = "WishesViewModel"

    /**
     * If the repository returns null, nothing is enqueued and loading stays true.
     */
    fun toggleWish(adId: Int) {
        loading.setValue(true)
        viewModelScope.launch {
            val addFavorite = repository.addToUserFavorites(adId)
            addFavorite?.enqueue(AddFavoriteCallback())
        }
    }

    fun loadWishes(){
        loading.setValue(true)
        viewModelScope.launch {
            val wishListings = repository.getWishListings()
            wishListings?.enqueue(GetFavoritesCallback())
        }
    }

    /**
     * Both paths write addResult; only the failure path also writes error, so a response that is
     * not successful leaves error untouched.
     */
    private inner class AddFavoriteCallback: Callback<JsonObject> {

        override fun onResponse(
            call: Call<JsonObject>,
            response: Response<JsonObject>
        ) {
            Log.d(tag, "onResponseAddFavorite: $response")
            // loading drops before addResult changes, so an observer of loading runs before the
            // result is in.
            loading.setValue(false)
            if (response.isSuccessful()) {
                // The success value is the response body rendered as JSON text, not a fixed word
                // like "success".
                addResult.setValue(response.body().toString())
            } else {
                addResult.setValue("failed")
            }
        }

        override fun onFailure(call: Call<JsonObject>, t: Throwable) {
            loading.setValue(false)
            // The failure is printed and logged, then addResult and error both change, in that
            // order.
            t.printStackTrace()
            Log.d(tag, "onResponseAddFavFailed: ${t.message}")
            addResult.setValue("failed")
            error.setValue(t.message)
        }
    }

    private inner class GetFavoritesCallback: Callback<List<AdItem>>{

        override fun onResponse(
            call: Call<List<AdItem>>,
            response: Response<List<AdItem>>
        ) {
            Log.d(tag, "onResponseGetFavs: $response")
            loading.setValue(false)
            // addResult also receives "success" after a load, so observers of addResult fire when
            // wishes arrive; a response that is not successful leaves favorites as they were.
            if (response.isSuccessful()) {
                favorites.setValue(response.body())
                addResult.setValue("success")
            } else {
                addResult.setValue("failed")
            }
        }

        override fun onFailure(call: Call<List<AdItem>>, t: Throwable) {
            loading.setValue(false)
            t.printStackTrace()
            Log.d(tag, "onResponseFailed: ${t.message}")
            addResult.setValue("failed")
            error.setValue(t.message)
        }

    }

}
