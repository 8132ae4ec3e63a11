/*
 * Builds Retrofit calls for the list of report options and for reporting an ad, each created on
 * Dispatchers.IO; the caller still has to execute or enqueue the returned Call.
 */
package com.fenravex.dzads.data.repositories

import retrofit2.Call
import app.api.ApiService
import com.google.gson.JsonObject
import com.fenravex.dzads.data.ReportOptions
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ReportRepository(private val apiService: ApiService) {
    /**
     * The report options come from getRestrictedContents.
     */
    suspend fun getReports(): Call<List<ReportOptions>> {
        return withContext(Dispatchers.IO) {
            apiService.getRestrictedContents()
        }
    }
    suspend fun reportAd(ad_id: Int,reportId: Int): Call<JsonObject> {
        return withContext(Dispatchers.IO) {
            apiService.reportAd(ad_id,reportId)
        }
    }
}
