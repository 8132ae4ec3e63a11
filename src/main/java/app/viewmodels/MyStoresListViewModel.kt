/*
 * Relays store calls from MyStoresRepository through RequestViewModel.request. Lists go into
 * stores, one store goes into store, and deletion writes deleteResult. The like, follow, rate and
 * report calls drop their response body and report only failures, to error.
 */
package app.viewmodels

import androidx.lifecycle.MutableLiveData
import com.fenravex.dzads.data.Store
import com.fenravex.dzads.data.repositories.MyStoresRepository

/** Stores for the home feed and the dashboard, one store's details, and the actions on a store. */
class MyStoresListViewModel(private val repository: MyStoresRepository) : RequestViewModel() {
    val stores = MutableLiveData<List<Store>?>()
    val store = MutableLiveData<Store?>()
    val deleteResult = MutableLiveData<String?>()

    fun loadStores() = request({ repository.getStores() }) { stores.value = it }
    /**
     * Writes the same stores LiveData as loadStores, so whichever response arrives last is shown.
     */
    fun loadMyStores(userId: Int? = null) = request({ repository.getUserStores(userId) }) { stores.value = it }
    fun fetchStore(id: Int) = request({ repository.getStoreById(id) }) { store.value = it }
    /**
     * The empty onBody discards a successful response, leaving only loading and error to observe.
     */
    fun likeStore(storeId: Int, like: Int) = request({ repository.likeStore(storeId, like) }) {}
    fun followStore(storeId: Int, follow: Int) = request({ repository.followStore(storeId, follow) }) {}
    fun rateStore(storeId: Int, rating: Float) = request({ repository.rateStore(storeId, rating) }) {}
    fun reportStore(storeId: Int, reportId: Int) = request({ repository.reportStore(storeId, reportId) }) {}
    /**
     * Deletion reports success and failure through deleteResult instead of error.
     */
    fun deleteStore(storeId: Int) = request({ repository.deleteStore(storeId) }, deleteResult) { deleteResult.value = "success" }
}
