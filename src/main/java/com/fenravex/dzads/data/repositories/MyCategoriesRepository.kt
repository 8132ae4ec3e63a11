/*
 * Fetches the category list from the API on the IO dispatcher.
 */
package com.fenravex.dzads.data.repositories

import app.api.ApiService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MyCategoriesRepository(private val apiService: ApiService) {
    /**
     * Suspends, so a caller on the main thread is not blocked during the request.
     */
    suspend fun getCategories() =
        withContext(Dispatchers.IO) {
            apiService.getCategories()
        }
}
