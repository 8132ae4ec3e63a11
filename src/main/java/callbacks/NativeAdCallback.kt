/*
 * Reports a native ad load: the ad, or a nullable error text.
 */
package callbacks

import com.google.android.gms.ads.nativead.NativeAd

interface NativeAdCallback {
    fun onNativeAdLoaded(nativeAd: NativeAd)
    fun onNativeAdError(error: String?)
}
