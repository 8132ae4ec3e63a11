/*
 * Gives Paging one category's listings, one API page per load.
 */
package com.fenravex.dzads.data.repositories

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.api.ApiService
import com.fenravex.dzads.data.AdItem

/** Pages of one category's listings, from page 1 until next_page_url is null. */
class AdsPagingSource(
    private val apiService: ApiService,
    private val catId: Int
) : PagingSource<Int, AdItem>() {
    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, AdItem> = try {
        // A null key means the first load or a refresh with no anchor, which starts at page 1.
        val page = params.key ?: 1
        val listings = apiService.getCategoryAdsPage(catId, page)
        // prevKey is null, so pages only grow forward; page 3 with a next URL gives nextKey 4.
        LoadResult.Page(listings.data, null, if (listings.next_page_url == null) null else page + 1)
    } catch (e: Exception) {
        // Any exception becomes an error state, and adapter.retry() repeats the load.
        LoadResult.Error(e)
    }

    /**
     * Refreshes around the anchor: prevKey+1 or nextKey-1 both give that page's own number, for
     * example page 4 from prevKey 3.
     */
    override fun getRefreshKey(state: PagingState<Int, AdItem>) = state.anchorPosition?.let {
        state.closestPageToPosition(it)?.prevKey?.plus(1) ?: state.closestPageToPosition(it)?.nextKey?.minus(1)
    }
}
