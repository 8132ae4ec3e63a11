/*
 * Exposes the ApiService endpoints for listings, comments, likes, reports and user flagging as
 * suspend functions, each running its network call on Dispatchers.IO so callers can invoke it from
 * the main thread. Most methods forward their arguments unchanged and return whatever ApiService
 * returns. The create and edit methods first wrap text fields as text/plain request bodies. The
 * only paged path is the category stream built on Paging 3. Besides the injected ApiService, no
 * state is kept between calls.
 */
package com.fenravex.dzads.data.repositories

import app.api.ApiService
import com.fenravex.dzads.data.AdItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData

class MyAdsRepository(private val apiService: ApiService){

    companion object{
        /**
         * Page size given to PagingConfig; with Paging 3 defaults the first load asks for three
         * times this, 150 items, and each later load asks for 50.
         */
        const val NETWORK_PAGE_SIZE = 50
    }

    /**
     * The factory lambda builds a fresh AdsPagingSource on every refresh or invalidation, because
     * a PagingSource cannot be reused once invalidated. With placeholders off, the list holds only
     * items that have actually loaded.
     */
    fun getPagedListingsStream(catId: Int): Flow<PagingData<AdItem>> {
        return Pager(
            config = PagingConfig(
                pageSize = NETWORK_PAGE_SIZE,
                enablePlaceholders = false
            ),
            pagingSourceFactory = { AdsPagingSource(apiService,catId) }
        ).flow
    }

    /**
     * A null userID selects getUserAds(), and any id selects getUserAdsById. For example,
     * getUserListings() calls getUserAds(), while getUserListings(7) calls getUserAdsById(7).
     */
    suspend fun getUserListings(userID: Int? = null) =
        withContext(Dispatchers.IO) {
            if (userID == null) apiService.getUserAds() else apiService.getUserAdsById(userID)
        }

    suspend fun getCatAds(catId: Int) =
        withContext(Dispatchers.IO) {
            apiService.getCategoryAds(catId)
        }

    suspend fun getLatestAds() =
        withContext(Dispatchers.IO) {
            apiService.getLatestAds()
        }

    suspend fun getHotDeals() =
        withContext(Dispatchers.IO) {
            apiService.getHotAds()
        }

    /**
     * Title, description and condition always become request bodies. Phone, country, state, city,
     * type and model stay null when absent. The ids, price, year, validity and picture parts pass
     * through unwrapped.
     */
    suspend fun postAdToServer(
        catId: Int,
        storeId: Int?,
        phone: String?,
        title: String,
        desc: String,
        condition: String,
        country: String?,
        state: String?,
        city: String?,
        price: Float,
        type: String?,
        model: String?,
        year: Int,
        validity: Int,
        pictures: List<MultipartBody.Part>
    ) =
        withContext(Dispatchers.IO) {
            // RequestBody.create(mediaType, string) and String.toRequestBody(mediaType) produce
            // the same text/plain body, so the two styles in this block are interchangeable.
            val phoneArg = phone?.let { RequestBody.create("text/plain".toMediaTypeOrNull(), it) }
            val titleArg = title.toRequestBody("text/plain".toMediaTypeOrNull())
            val descArg = RequestBody.create("text/plain".toMediaTypeOrNull(), desc)
            val conArg = RequestBody.create("text/plain".toMediaTypeOrNull(), condition)
            val countryArg = country?.let { RequestBody.create("text/plain".toMediaTypeOrNull(), it) }
            val stateArg = state?.let { RequestBody.create("text/plain".toMediaTypeOrNull(), it) }
            val cityArg = city?.let { RequestBody.create("text/plain".toMediaTypeOrNull(), it) }
            val typeArg = type?.toRequestBody("text/plain".toMediaTypeOrNull())
            val modelArg = model?.toRequestBody("text/plain".toMediaTypeOrNull())
            // Arguments are positional and must stay in the exact order ApiService.createAd
            // declares.
            apiService.createAd(
                catId,storeId,phoneArg,titleArg,descArg,conArg,countryArg,stateArg,cityArg,price,typeArg,modelArg,year,validity,pictures
            )
        }

    /**
     * Uses the same field encoding as postAdToServer, with listingId placed first to pick the ad
     * being changed. Keep the two conversions in step when adding or changing a field.
     */
    suspend fun editListing(
        listingId: Int,
        catId: Int,
        storeId: Int?,
        phone: String?,
        title: String,
        desc: String,
        condition: String,
        country: String?,
        state: String?,
        city: String?,
        price: Float,
        type: String?,
        model: String?,
        year: Int,
        validity: Int,
        pictures: List<MultipartBody.Part>
    ) =
        withContext(Dispatchers.IO) {
            val phoneArg = phone?.let { RequestBody.create("text/plain".toMediaTypeOrNull(), it) }
            val titleArg = title.toRequestBody("text/plain".toMediaTypeOrNull())
            val descArg = RequestBody.create("text/plain".toMediaTypeOrNull(), desc)
            val conArg = RequestBody.create("text/plain".toMediaTypeOrNull(), condition)
            val countryArg = country?.let { RequestBody.create("text/plain".toMediaTypeOrNull(), it) }
            val stateArg = state?.let { RequestBody.create("text/plain".toMediaTypeOrNull(), it) }
            val cityArg = city?.let { RequestBody.create("text/plain".toMediaTypeOrNull(), it) }
            val typeArg = type?.toRequestBody("text/plain".toMediaTypeOrNull())
            val modelArg = model?.toRequestBody("text/plain".toMediaTypeOrNull())
            // The order here matches postAdToServer's call except for the leading listingId, and
            // must follow ApiService.editAd's parameter order.
            apiService.editAd(
                listingId,catId,storeId,phoneArg,titleArg,descArg,conArg,countryArg,stateArg,cityArg,
                price,typeArg,modelArg,year,validity, pictures
            )
        }

    suspend fun getElectronicsAds() =
        withContext(Dispatchers.IO) {
            apiService.getElectronicsAds()
        }

    suspend fun getCarsAds() =
        withContext(Dispatchers.IO) {
            apiService.getCarAds()
        }

    suspend fun getEstateAds() =
        withContext(Dispatchers.IO) {
            apiService.getEstateAds()
        }

    suspend fun reportAd(
        ad_id: Int,
        reportId: Int,
    ) =
        withContext(Dispatchers.IO) {
            apiService.reportAd(ad_id,reportId)
        }

    suspend fun likeAd(
        adId: Int,
        likeValue: Short,
    ) =
        withContext(Dispatchers.IO) {
            // likeValue is forwarded as the Short it arrives as, with no range check.
            apiService.likeAd(adId,likeValue)
        }

    suspend fun getAdComments(
        adId: Int,
    ) =
        withContext(Dispatchers.IO) {
            apiService.getAdComments(adId)
        }

    suspend fun postAdComment(
        adId: Int,
        comment: String
    ) =
        withContext(Dispatchers.IO) {
            // The comment text is passed as a plain String, unlike the multipart text fields
            // above.
            apiService.addComment(adId,comment)
        }

    suspend fun deleteAdComment(
        id: Int
    ) =
        withContext(Dispatchers.IO) {
            apiService.deleteComment(id)
        }

    suspend fun getAdDetails(adId: Int) =
        withContext(Dispatchers.IO) {
            apiService.getAd(adId)
        }

    /**
     * Similar listings are looked up by the raw title string, with no trimming or other
     * normalisation.
     */
    suspend fun getSimilarListings(title: String) =
        withContext(Dispatchers.IO) {
            apiService.getSimilarAds(title)
        }

    suspend fun deleteUserListing(adId: Int) =
        withContext(Dispatchers.IO) {
            apiService.deleteAd(adId)
        }

    suspend fun flagUser(userID: Int) =
        withContext(Dispatchers.IO) {
            apiService.flagUser(userID)
        }

    suspend fun reportBlockUser(userID: Int,content: String) =
        withContext(Dispatchers.IO) {
            // The report content goes to ApiService.reportUser as a plain string together with the
            // user id.
            apiService.reportUser(userID,content)
        }

}
