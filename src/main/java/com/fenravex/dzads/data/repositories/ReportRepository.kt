package com.fenravex.dzads.data.repositories

import ad.b_2
import app.api.ApiService
import com.google.gson.f_2
import com.fenravex.dzads.data.ReportOptions
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ReportRepository(private val apiService: ApiService) {
    suspend fun getReports(): b_2<List<ReportOptions>> {
        // Runs on Dispatchers.IO so callers on the main thread are not blocked by the network
        // call.
        return withContext(Dispatchers.IO) {
            apiService.getRestrictedContents()
        }
    }
    /**
     * Sends the ad id together with the id of the chosen report option.
     */
    suspend fun reportAd(ad_id: Int,reportId: Int): b_2<f_2> {
        return withContext(Dispatchers.IO) {
            apiService.reportAd(ad_id,reportId)
        }
    }
}
