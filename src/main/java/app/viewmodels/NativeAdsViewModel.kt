/*
 * Holds native ads and a single current ad for screens to share, and decides when to show
 * ProDialog. showProDialogIfNeeded waits three seconds and reads the usage counters from the
 * "prefs" file. If either limit is exceeded and SHOW_PRO_DIALOG is still 0, it posts showProDialog
 * to the main thread. That method limits the dialog to one showing per interval, using a timestamp
 * in seconds.
 */
package app.viewmodels

import android.content.Context
import android.content.SharedPreferences
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModel
import com.google.android.gms.ads.nativead.NativeAd
import dialogs.ProDialog
import executors.AppExecutors
import kotlinx.coroutines.delay

class NativeAdsViewModel : ViewModel() {
    private var mListNativeAds: MutableList<NativeAd?> = ArrayList<NativeAd?>()
    private var nativeAd: NativeAd? = null
    fun getNativeAd(): NativeAd? {
        return nativeAd
    }
    
    fun setNativeAd(nativeAd: NativeAd?) {
        this.nativeAd = nativeAd
    }
    
    fun getNativeAds(): MutableList<NativeAd?> {
        return mListNativeAds
    }
    
    fun setNativeAds(mListNativeAds: List<NativeAd?>) {
        // Stores a copy, so later changes to the caller's list do not reach it. getNativeAds
        // returns the stored list itself, which callers can change.
        this.mListNativeAds = mListNativeAds.toMutableList()
    }
    
    // Shows the pro dialog at most once per day (interval in seconds)
    private fun showProDialog(prefs: SharedPreferences, supportFragment: FragmentManager) {
        val APP_LAUNCHES_INTERVAL: Int = 86400
        try {
            // Both times are in epoch seconds. With no saved date, the default of 0 makes the
            // difference huge, so the first check shows the dialog. A date saved at 1000 allows
            // the next showing at 87400.
            if ((System.currentTimeMillis() / 1000) - prefs.getLong(
                    "SHOW_PRO_DATE",
                    0
                ) >= APP_LAUNCHES_INTERVAL
            ) {
                val dialog: ProDialog = ProDialog()
                dialog.show(supportFragment, null)
                prefs.edit()
                    .putLong("SHOW_PRO_DATE", System.currentTimeMillis() / 1000)
                    .apply()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    
    suspend fun showProDialogIfNeeded(context: Context, supportFragment: FragmentManager) {
        val APP_USAGE_LIMIT_TIMES = 5
        val APP_USAGE_LIMIT_DURATION = 180
        val prefs: SharedPreferences =
            context.getSharedPreferences("prefs", Context.MODE_PRIVATE)
        val appUseTimes: Int = prefs.getInt("APP_USE_TIMES", 0)
        val appUseDuration: Int = prefs.getInt("APP_USAGE_DURATION", 0)
        try {
            delay(3000)
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }
        // The tests are strictly greater than: 6 uses or a duration of 181 qualify, while 5 and
        // 180 do not.
        if (appUseTimes > APP_USAGE_LIMIT_TIMES || appUseDuration > APP_USAGE_LIMIT_DURATION) {
            if (prefs.getInt("SHOW_PRO_DIALOG", 0) == 0) {
                // Showing a DialogFragment commits a fragment transaction, which runs on the main
                // thread, so the call is posted there.
                AppExecutors.instance().mainThread().execute(Runnable {
                    showProDialog(prefs, supportFragment)
                })
            }
        }
    }
}
