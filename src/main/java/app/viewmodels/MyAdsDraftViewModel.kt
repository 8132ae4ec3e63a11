/*
 * Relays listing calls from MyAdsRepository through RequestViewModel.request, which writes each
 * response body into that call's LiveData. Plain loads report failures to the inherited error.
 * Similar listings use similarAdsError, the three report actions use reportResult and deletion
 * uses deleteResult, and each of these is set to "success" when its call succeeds. The loading
 * flag is shared by every call.
 */
package app.viewmodels

import androidx.lifecycle.MutableLiveData
import com.fenravex.dzads.data.AdItem
import com.fenravex.dzads.data.repositories.MyAdsRepository

/**
 * Listings for the home sections, the details screen, the chat header and the dashboard. Reports
 * and deletions write "success" or the failure to their result.
 */
class MyAdsDraftViewModel(private val repository: MyAdsRepository) : RequestViewModel() {
    /**
     * Each home section has its own LiveData, so the three sections load and fail separately.
     */
    val carsAds = MutableLiveData<List<AdItem>?>()
    val electronicsAds = MutableLiveData<List<AdItem>?>()
    val estateAds = MutableLiveData<List<AdItem>?>()
    val adData = MutableLiveData<AdItem?>()
    val similarAds = MutableLiveData<List<AdItem>?>()
    val similarAdsError = MutableLiveData<String?>()
    val reportResult = MutableLiveData<String?>()
    val myAds = MutableLiveData<List<AdItem>?>()
    val deleteResult = MutableLiveData<String?>()

    fun loadCars() = request({ repository.getCarsAds() }) { carsAds.value = it }
    fun loadElectronics() = request({ repository.getElectronicsAds() }) { electronicsAds.value = it }
    fun loadEstates() = request({ repository.getEstateAds() }) { estateAds.value = it }
    fun loadAdById(id: Int) = request({ repository.getAdDetails(id) }) { adData.value = it }
    /**
     * Failures go to similarAdsError and not to error, so the similar-listings section can show
     * its own failure.
     */
    fun loadSimilarAds(title: String) = request({ repository.getSimilarListings(title) }, similarAdsError) { similarAds.value = it }
    /**
     * reportAd, flagUser and reportUser all write reportResult. An observer cannot tell which of
     * them produced the "success".
     */
    fun reportAd(adId: Int, reportId: Int) = request({ repository.reportAd(adId, reportId) }, reportResult) { reportResult.value = "success" }
    fun flagUser(userId: Int) = request({ repository.flagUser(userId) }, reportResult) { reportResult.value = "success" }
    fun reportUser(userId: Int, content: String) = request({ repository.reportBlockUser(userId, content) }, reportResult) { reportResult.value = "success" }
    /**
     * A null userId, the default, is passed to the repository unchanged.
     */
    fun loadMyAds(userId: Int? = null) = request({ repository.getUserListings(userId) }) { myAds.value = it }
    fun deleteAd(adId: Int) = request({ repository.deleteUserListing(adId) }, deleteResult) { deleteResult.value = "success" }
}
