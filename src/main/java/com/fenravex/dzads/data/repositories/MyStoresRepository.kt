/*
 * Wraps the store endpoints of the network service, mostly as suspend functions that switch to the
 * IO dispatcher and return a Retrofit Call rather than a response. Getting the Call does not send
 * the request, so callers still have to execute or enqueue it. Create and edit turn their text
 * fields into plain-text parts for a multipart upload. One method instead exposes stores as a
 * paged Flow through the Paging library.
 */
package com.fenravex.dzads.data.repositories

import retrofit2.Call
import com.google.gson.JsonObject
import com.fenravex.dzads.data.AdItem
import com.fenravex.dzads.data.Store
import com.fenravex.dzads.data.StoreComment
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import app.api.ApiService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData

class MyStoresRepository(private val apiService: ApiService) {

    companion object {
        /**
         * Used as both the page size and the initial load size, so the first load asks for 50
         * items rather than the Paging default of three pages (150).
         */
        const val NETWORK_PAGE_SIZE = 50
    }

    suspend fun commentStore(storeId: Int, comment: String): Call<JsonObject> =
        withContext(Dispatchers.IO) {
            apiService.commentStore(storeId, comment)
        }

    suspend fun createStore(
        storeName: String,
        desc: String,
        phone: String?,
        country: String?,
        state: String?,
        city: String?,
        picture: MultipartBody.Part
    ): Call<Store> = withContext(Dispatchers.IO) {
        // Nullable fields go through safe calls and become null bodies rather than empty ones. The
        // picture part is required and passed on exactly as the caller built it.
        apiService.createStore(
            storeName.toRequestBody("text/plain".toMediaType()),
            desc.toRequestBody("text/plain".toMediaType()),
            phone?.toRequestBody("text/plain".toMediaType()),
            country?.toRequestBody("text/plain".toMediaType()),
            state?.toRequestBody("text/plain".toMediaType()),
            city?.toRequestBody("text/plain".toMediaType()),
            picture
        )
    }

    suspend fun deleteStore(storeId: Int): Call<JsonObject> =
        withContext(Dispatchers.IO) {
            apiService.deleteStore(storeId)
        }

    suspend fun deleteStoreComment(commentId: Int): Call<JsonObject> =
        withContext(Dispatchers.IO) {
            apiService.deleteStoreComment(commentId)
        }

    suspend fun editStore(
        storeId: Int,
        storeName: String,
        desc: String,
        phone: String?,
        country: String?,
        state: String?,
        city: String?,
        picture: MultipartBody.Part
    ): Call<Store> = withContext(Dispatchers.IO) {
        // Same field conversion as createStore, with the storeId passed ahead of the fields
        // unchanged.
        apiService.editStore(
            storeId,
            storeName.toRequestBody("text/plain".toMediaType()),
            desc.toRequestBody("text/plain".toMediaType()),
            phone?.toRequestBody("text/plain".toMediaType()),
            country?.toRequestBody("text/plain".toMediaType()),
            state?.toRequestBody("text/plain".toMediaType()),
            city?.toRequestBody("text/plain".toMediaType()),
            picture
        )
    }

    /**
     * The follow flag is passed through as an Int with no range check here. likeStore and
     * likeStoreComment treat their like flags the same way.
     */
    suspend fun followStore(storeId: Int, follow: Int): Call<JsonObject> =
        withContext(Dispatchers.IO) {
            apiService.followStore(storeId, follow)
        }

    suspend fun getLatestStores(): Call<List<Store>> =
        withContext(Dispatchers.IO) {
            apiService.getLatestStores()
        }

    suspend fun getStoreAds(storeId: Int): Call<List<AdItem>> =
        withContext(Dispatchers.IO) {
            apiService.getStoreAds(storeId)
        }

    suspend fun getStoreById(id: Int): Call<Store> =
        withContext(Dispatchers.IO) {
            apiService.getStore(id)
        }

    suspend fun getStoreComments(storeId: Int): Call<List<StoreComment>> =
        withContext(Dispatchers.IO) {
            apiService.getStoreComments(storeId)
        }

    suspend fun getStoreDetails(storeId: Int): Call<Store> =
        withContext(Dispatchers.IO) {
            apiService.getStoreDetails(storeId)
        }

    suspend fun getStores(): Call<List<Store>> =
        withContext(Dispatchers.IO) {
            // getStores reads the hot stores endpoint, not the latest-stores one.
            apiService.getHotStores()
        }

    /**
     * Not suspend, since it only builds the Pager. The factory lambda creates a new
     * StoresPagingSource for each refresh, because Paging needs a fresh source after invalidation;
     * the items are typed Any.
     */
    fun getStoresStream(): Flow<PagingData<Any>> {
        return Pager(
            config = PagingConfig(
                pageSize = NETWORK_PAGE_SIZE,
                enablePlaceholders = false,
                initialLoadSize = NETWORK_PAGE_SIZE
            ),
            pagingSourceFactory = { StoresPagingSource(apiService = apiService) }
        ).flow
    }

    /**
     * A call written getUserStores() with no arguments resolves to this overload, because Kotlin
     * prefers the candidate that needs no default values.
     */
    suspend fun getUserStores(): Call<List<Store>> =
        withContext(Dispatchers.IO) {
            apiService.getUserStores()
        }

    /**
     * Because of that rule, the else branch runs only when null is passed explicitly, for example
     * getUserStores(null). A non-null id selects the by-id endpoint instead.
     */
    suspend fun getUserStores(user: Int? = null): Call<List<Store>> =
        withContext(Dispatchers.IO) {
            if (user != null) {
                apiService.getUserStoresById(user)
            } else {
                apiService.getUserStores()
            }
        }

    suspend fun likeStore(storeId: Int, like: Int): Call<JsonObject> =
        withContext(Dispatchers.IO) {
            apiService.likeStore(storeId, like)
        }

    suspend fun likeStoreComment(storeCommentId: Int, like: Int): Call<JsonObject> =
        withContext(Dispatchers.IO) {
            apiService.likeStoreComment(storeCommentId, like)
        }

    suspend fun rateStore(storeId: Int, rating: Float): Call<JsonObject> =
        withContext(Dispatchers.IO) {
            // The rating Float is passed through with no bounds check.
            apiService.rateStore(storeId, rating)
        }

    suspend fun reportStore(storeId: Int, reportId: Int): Call<JsonObject> =
        withContext(Dispatchers.IO) {
            // reportId is sent as a bare id, with no accompanying text.
            apiService.reportStore(storeId, reportId)
        }
}
