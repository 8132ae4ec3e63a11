/*
 * Receives every loaded native ad together, as one list.
 */
package callbacks

import com.google.android.gms.ads.nativead.NativeAd

interface NativeAdListCallback {
    fun onNativeAdListLoaded(nativeAds: List<NativeAd>)
}
