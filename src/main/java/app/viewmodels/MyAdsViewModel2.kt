/*
 * Loads hot deals into hotDeals, with loading and failures going through the inherited loading and
 * error fields.
 */
package app.viewmodels

import androidx.lifecycle.MutableLiveData
import com.fenravex.dzads.data.AdItem
import com.fenravex.dzads.data.repositories.MyAdsRepository

/** The hot deals of the home feed. */
class MyAdsViewModel2(private val repository: MyAdsRepository) : RequestViewModel() {
    val hotDeals = MutableLiveData<List<AdItem>?>()

    fun loadHotDeals() = request({ repository.getHotDeals() }) { hotDeals.value = it }
}
