/*
 * Loads the home feed's latest listings into latestAds, with loading and failures going through
 * the inherited fields.
 */
package app.viewmodels

import androidx.lifecycle.MutableLiveData
import com.fenravex.dzads.data.AdItem
import com.fenravex.dzads.data.repositories.MyAdsRepository

/** The latest listings of the home feed. */
class MyAdsSavedViewModel(private val repository: MyAdsRepository) : RequestViewModel() {
    val latestAds = MutableLiveData<List<AdItem>?>()

    fun loadLatest() = request({ repository.getLatestAds() }) { latestAds.value = it }
}
