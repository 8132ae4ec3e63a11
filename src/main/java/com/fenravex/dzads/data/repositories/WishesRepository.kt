/*
 * Wraps the favorites endpoints: adding an ad by its id and fetching the favorite AdItem list.
 * Each Retrofit Call is only created on Dispatchers.IO and is left for the caller to execute.
 */
package com.fenravex.dzads.data.repositories

import retrofit2.Call
import app.api.ApiService
import com.google.gson.JsonObject
import com.fenravex.dzads.data.AdItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class WishesRepository(private val apiService: ApiService) {
    suspend fun addToUserFavorites(adId: Int): Call<JsonObject> {
        return withContext(Dispatchers.IO) {
            apiService.addFavorite(adId)
        }
    }
    suspend fun getWishListings(): Call<List<AdItem>> {
        return withContext(Dispatchers.IO) {
            apiService.getFavorites()
        }
    }
}
