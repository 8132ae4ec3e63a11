package com.fenravex.dzads.data.repositories

import android.util.Log
import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.api.ApiService

class StoresPagingSource(
    private val apiService: ApiService
) : PagingSource<Int, Any>(){
    private val TAG = StoresPagingSource::class.simpleName.toString()
    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Any> {
        try {
            // A null key means the initial load, so the store list starts at page 1.
            val page = params.key ?: FIRST_PAGE_INDEX
            val stores = apiService.getStoresPage(page)
            Log.d(TAG, "loadStoresPagingSource: ${stores?.data}")
            // Paging stops when next_page_url is null; otherwise it asks for page + 1, so page 2
            // is followed by page 3.
            return  LoadResult.Page<Int, Any>(
                data = stores!!.data.toList(),
                prevKey = null, // Only paging forward.
                nextKey = if (stores.next_page_url == null) null else page.plus(1)
            )

        }catch (e:Exception){
            Log.e(TAG, "loadStores: ",e )
            e.printStackTrace()
            // A null response throws at !! and lands here too, so the Paging library gets an error
            // result.
            return LoadResult.Error(e)
        }
    }

    override fun getRefreshKey(state: PagingState<Int, Any>): Int? {
        // The refresh key is the anchor's own page: that of the page closest to anchorPosition,
        // its prevKey + 1 or else its nextKey - 1.
        //  * prevKey == null -> anchorPage is the first page.
        //  * nextKey == null -> anchorPage is the last page.
        //  * both prevKey and nextKey == null -> anchorPage is the initial
        //    page, so return null.
        return state.anchorPosition?.let { anchorPosition ->
            state.closestPageToPosition(anchorPosition)?.prevKey?.plus(1)
                ?: state.closestPageToPosition(anchorPosition)?.nextKey?.minus(1)
        }
    }
    companion object{
        private const val FIRST_PAGE_INDEX = 1
    }
}
