/*
 * Gives Paging the user's inbox, one API page per load.
 */
package com.fenravex.dzads.data.repositories

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.api.ApiService
import com.fenravex.dzads.data.MessageItem

/** Pages of the inbox, from page 1 until next_page_url is null. */
class MyMessagesPagingSource(private val apiService: ApiService) : PagingSource<Int, MessageItem>() {
    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, MessageItem> = try {
        // A null key means the first load, so the inbox starts at page 1.
        val page = params.key ?: 1
        val messages = apiService.getMessagesPage(page)
        // Paging moves forward only; the page after 2 is 3 unless next_page_url is null, which
        // ends the list.
        LoadResult.Page(messages.data, null, if (messages.next_page_url == null) null else page + 1)
    } catch (e: Exception) {
        // A failed request becomes an error state that the footer's retry repeats.
        LoadResult.Error(e)
    }

    /**
     * Refreshes at the anchor's own page: prevKey 1 gives 2, and so does nextKey 3.
     */
    override fun getRefreshKey(state: PagingState<Int, MessageItem>) = state.anchorPosition?.let {
        state.closestPageToPosition(it)?.prevKey?.plus(1) ?: state.closestPageToPosition(it)?.nextKey?.minus(1)
    }
}
