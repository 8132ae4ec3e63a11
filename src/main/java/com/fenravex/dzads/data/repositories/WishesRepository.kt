package com.fenravex.dzads.data.repositories

import ad.b_2
import app.api.ApiService
import com.google.gson.f_2
import com.fenravex.dzads.data.AdItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class WishesRepository(private val apiService: ApiService) {
    /**
     * Runs on Dispatchers.IO so callers on the main thread are not blocked.
     */
    suspend fun addToUserFavorites(adId: Int): b_2<f_2> {
        return withContext(Dispatchers.IO) {
            apiService.addFavorite(adId)
        }
    }
    suspend fun getWishListings(): b_2<List<AdItem>> {
        return withContext(Dispatchers.IO) {
            apiService.getFavorites()
        }
    }
}
