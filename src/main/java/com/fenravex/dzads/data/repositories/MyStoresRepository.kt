package com.fenravex.dzads.data.repositories

import ad.ApiResponse
import com.google.gson.JsonObject
import com.fenravex.dzads.data.AdItem
import com.fenravex.dzads.data.Store
import com.fenravex.dzads.data.StoreComment
import gc.MediaType.Companion.toMediaType
import gc.MultipartBody
import gc.RequestBody.Companion.toRequestBody
import app.api.ApiService
import ob.DispatcherProvider
import ob.withContext
import rb.DataFlow
import v0.Pager
import v0.PagingConfig
import v0.PagingData

class MyStoresRepository(private val apiService: ApiService) {

    companion object {
        /**
         * Used both as the page size and the first load size of the store stream.
         */
        const val NETWORK_PAGE_SIZE = 50
    }

    suspend fun commentStore(storeId: Int, comment: String): ApiResponse<JsonObject> =
        withContext(DispatcherProvider.io()) {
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
    ): ApiResponse<Store> = withContext(DispatcherProvider.io()) {
        // Each text field is sent as a text/plain part. Null optional fields stay null and are not
        // turned into empty strings.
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

    suspend fun deleteStore(storeId: Int): ApiResponse<JsonObject> =
        withContext(DispatcherProvider.io()) {
            apiService.deleteStore(storeId)
        }

    suspend fun deleteStoreComment(commentId: Int): ApiResponse<JsonObject> =
        withContext(DispatcherProvider.io()) {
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
    ): ApiResponse<Store> = withContext(DispatcherProvider.io()) {
        // Unlike createStore, this also sends storeId. Optional fields follow the same null
        // handling, and a picture part is always required.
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

    suspend fun followStore(storeId: Int, follow: Int): ApiResponse<JsonObject> =
        withContext(DispatcherProvider.io()) {
            apiService.followStore(storeId, follow)
        }

    suspend fun getLatestStores(): ApiResponse<List<Store>> =
        withContext(DispatcherProvider.io()) {
            apiService.getLatestStores()
        }

    suspend fun getStoreAds(storeId: Int): ApiResponse<List<AdItem>> =
        withContext(DispatcherProvider.io()) {
            apiService.getStoreAds(storeId)
        }

    suspend fun getStoreById(id: Int): ApiResponse<Store> =
        withContext(DispatcherProvider.io()) {
            apiService.getStore(id)
        }

    suspend fun getStoreComments(storeId: Int): ApiResponse<List<StoreComment>> =
        withContext(DispatcherProvider.io()) {
            apiService.getStoreComments(storeId)
        }

    suspend fun getStoreDetails(storeId: Int): ApiResponse<Store> =
        withContext(DispatcherProvider.io()) {
            apiService.getStoreDetails(storeId)
        }

    suspend fun getStores(): ApiResponse<List<Store>> =
        withContext(DispatcherProvider.io()) {
            // This returns the hot stores list, not every store.
            apiService.getHotStores()
        }

    fun getStoresStream(): DataFlow<PagingData<Store>> {
        // The factory builds a fresh StoresPagingSource for each refresh, since a paging source
        // cannot be reused once invalidated.
        return Pager(
            config = PagingConfig(
                pageSize = NETWORK_PAGE_SIZE,
                enablePlaceholders = false,
                initialLoadSize = NETWORK_PAGE_SIZE
            ),
            pagingSourceFactory = { StoresPagingSource(apiService = apiService) }
        ).flow
    }

    suspend fun getUserStores(): ApiResponse<List<Store>> =
        withContext(DispatcherProvider.io()) {
            apiService.getUserStores()
        }

    /**
     * When user is null this loads the current user's stores, otherwise that user's stores by id.
     * A call with no arguments resolves to the parameterless overload above, not this one.
     */
    suspend fun getUserStores(user: Int? = null): ApiResponse<List<Store>> =
        withContext(DispatcherProvider.io()) {
            if (user != null) {
                apiService.getUserStoresById(user)
            } else {
                apiService.getUserStores()
            }
        }

    suspend fun likeStore(storeId: Int, like: Int): ApiResponse<JsonObject> =
        withContext(DispatcherProvider.io()) {
            apiService.likeStore(storeId, like)
        }

    suspend fun likeStoreComment(storeCommentId: Int, like: Int): ApiResponse<JsonObject> =
        withContext(DispatcherProvider.io()) {
            apiService.likeStoreComment(storeCommentId, like)
        }

    suspend fun rateStore(storeId: Int, rating: Float): ApiResponse<JsonObject> =
        withContext(DispatcherProvider.io()) {
            apiService.rateStore(storeId, rating)
        }

    suspend fun reportStore(storeId: Int, reportId: Int): ApiResponse<JsonObject> =
        withContext(DispatcherProvider.io()) {
            apiService.reportStore(storeId, reportId)
        }
}
