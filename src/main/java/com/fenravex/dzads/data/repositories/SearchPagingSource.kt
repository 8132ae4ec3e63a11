package com.fenravex.dzads.data.repositories

import android.util.Log
import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.api.ApiService

class SearchPagingSource(
    private val apiService: ApiService,
    private val term: String,
    private val categories: String,
    private val condition: String,
    private val addDate: Long,
    private val minPrice: Int,
    private val maxPrice: Int,
    private val year: Int,
    private val model: String
) : PagingSource<Int, Any>(){
    private val TAG = SearchPagingSource::class.simpleName.toString()
    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Any> {
        try {
            // A null key means the initial load, so paging starts at page 1, not 0.
            val page = params.key ?: FIRST_PAGE_INDEX
            val listings = apiService.searchListings(term,categories,condition,addDate,minPrice,maxPrice,year,model,page)
            Log.d(TAG, "loadPagingSource: ${listings?.data}")
            // A null next_page_url ends paging; otherwise the next key is page + 1, so page 3 asks
            // for page 4.
            return  LoadResult.Page<Int, Any>(
                data = listings!!.data.toList(),
                prevKey = null, // Only paging forward.
                nextKey = if (listings.next_page_url == null) null else page.plus(1)
            )

        }catch (e:Exception){
            Log.e(TAG, "load: ",e )
            e.printStackTrace()
            // Any failure, including a null response hitting !!, becomes LoadResult.Error so the
            // Paging library can offer a retry instead of crashing.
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
