/*
 * Offers the same search filters two ways: a Paging flow backed by SearchPagingSource, which calls
 * searchListings, and a one-shot Call to searchAds that requests only the first page.
 */
package com.fenravex.dzads.data.repositories

import retrofit2.Call
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import app.api.ApiService
import com.fenravex.dzads.data.AdsListResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext

class SearchRepository(private val apiService: ApiService) {
    companion object{
        /**
         * Only a hint to PagingConfig; SearchPagingSource never sends it to the API.
         */
        const val NETWORK_PAGE_SIZE = 50

    }
    fun getSearchResultStream(
        term: String,
        categories: String,
        condition: String,
        addDate: Long,
        minPrice: Int,
        maxPrice: Int,
        year: Int,
        model: String
    ):
            Flow<PagingData<Any>> {
        // The factory creates a new SearchPagingSource on each refresh or invalidation, because a
        // PagingSource cannot be reused once invalidated.
        return Pager(
            config = PagingConfig(
                pageSize = NETWORK_PAGE_SIZE,
                enablePlaceholders = false),
            pagingSourceFactory = {
                SearchPagingSource(apiService,term,categories,condition,addDate,minPrice,maxPrice,year,model)
            }
        ).flow
    }
    suspend fun searchItem(term: String,
                           categories: String,
                           condition: String,
                           addDate: Long,
                           minPrice: Int,
                           maxPrice: Int,
                           year: Int,
                           model: String): Call<AdsListResponse> {
        return withContext(Dispatchers.IO) {
            // The page is fixed at 1, so later result pages are never requested through this
            // method.
            apiService.searchAds(term,categories,condition,addDate,minPrice,maxPrice,year,model,1)
        }
    }
}
