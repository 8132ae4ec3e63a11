/*
 * Fetches the ads of one store, fixed at construction, and exposes them through LiveData for a
 * screen to observe. Calling loadStoreAds sets loading to true and enqueues the repository's
 * Retrofit call. The callback then fills either ads or errorMessage before clearing loading.
 */
package app.viewmodels

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenravex.dzads.data.AdItem
import com.fenravex.dzads.data.repositories.MyStoresRepository
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MyStoresViewModel(
        private val repository: MyStoresRepository,
        private val storeId: Int
        ) : ViewModel() {
    private val tag = MyStoresListViewModel::class.simpleName
    val ads = MutableLiveData<List<AdItem>>()
    val errorMessage = MutableLiveData<String?>()
    val loading = MutableLiveData<Boolean>()
    fun loadStoreAds(){
        loading.value = true
        viewModelScope.launch {
            repository.getStoreAds(storeId)?.enqueue(object:Callback<List<AdItem>>{
                override fun onResponse(call: Call<List<AdItem>>, response: Response<List<AdItem>>) {
                    Log.d(tag, "onResponseAds: $response")
                    // Any HTTP response lands here, including error codes; for a non-2xx response
                    // body() is null, so ads is set to null.
                    ads.value = response.body()
                    loading.value = false
                }
                override fun onFailure(call: Call<List<AdItem>>, t: Throwable) {
                    errorMessage.value = t.message
                    loading.value = false
                }
            })
        }
    }
}
