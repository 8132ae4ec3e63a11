/*
 * Wraps the message endpoints of ApiService so that each suspend method switches to
 * Dispatchers.IO, calls the matching service method and returns its result unchanged. Apart from
 * the service, the repository holds no state, so its calls can be made in any order. The paged
 * stream is built separately by Pager.
 */
package com.fenravex.dzads.data.repositories

import app.api.ApiService
import androidx.paging.Pager
import androidx.paging.PagingConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MyMessagesRepository(private val apiService: ApiService) {



    suspend fun getAdMessages(adId: Int) =
        withContext(Dispatchers.IO) {
            apiService.getAdMessages(adId)
        }

    suspend fun getUnreadMessagesTotal() =
        withContext(Dispatchers.IO) {
            apiService.getUnreadCount()
        }

    suspend fun getStoreMessages(storeId: Int) =
        withContext(Dispatchers.IO) {
            apiService.getStoreMessages(storeId)
        }

    suspend fun getChatMessages(userId: Int) =
        withContext(Dispatchers.IO) {
            apiService.getUserMessages(userId)
        }

    suspend fun sendMessage(userId: Int, adId: Int?, storeId: Int?, msgText: String?) =
        withContext(Dispatchers.IO) {
            apiService.sendMessage(userId, adId, storeId, msgText)
        }

    suspend fun deleteMessage(msgId: Int) =
        withContext(Dispatchers.IO) {
            apiService.deleteMessage(msgId)
        }

    suspend fun markMessageRead(msgId: Int) =
        withContext(Dispatchers.IO) {
            apiService.markMessage(msgId)
        }



    /**
     * Pager calls the factory for a new MyMessagesPagingSource each time paging starts or is
     * invalidated. Because placeholders are off, the list holds only the items that have loaded.
     */
    fun getPagedMessagesStream() =
        Pager(
            config = PagingConfig(
                pageSize = NETWORK_PAGE_SIZE,
                enablePlaceholders = false
            ),
            pagingSourceFactory = { MyMessagesPagingSource(apiService) }
        ).flow

    companion object {
        /**
         * This is the page size given to PagingConfig. The first load defaults to three times this
         * value, which is 150 items.
         */
        const val NETWORK_PAGE_SIZE = 50

    }
}
