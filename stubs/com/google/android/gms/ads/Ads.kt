// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads): a load answers with one plain test ad built
// from the request (its ad unit id as headline), as a test ad unit does; an empty ad unit id fails as invalid.
package com.google.android.gms.ads

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.FrameLayout
import android.widget.TextView
import com.google.android.gms.ads.nativead.NativeAd

class AdRequest private constructor() {
    class Builder {
        fun build() = AdRequest()
    }
}

class LoadAdError(val code: Int, val message: String)

abstract class AdListener {
    open fun onAdFailedToLoad(error: LoadAdError) {}
}

class AdLoader private constructor(
    private val adUnitId: String, private val listener: NativeAd.OnNativeAdLoadedListener?, private val adListener: AdListener?
) {
    var isLoading = false
        private set

    fun loadAd(request: AdRequest) = loadAds(request, 1)

    fun loadAds(request: AdRequest, count: Int) {
        isLoading = true
        Handler(Looper.getMainLooper()).post {
            for (i in 1..count) {
                isLoading = i < count
                if (adUnitId.isEmpty()) adListener?.onAdFailedToLoad(LoadAdError(1, "Invalid request"))
                else listener?.onNativeAdLoaded(NativeAd(adUnitId, "Test ad"))
            }
        }
    }

    class Builder(context: Context, private val adUnitId: String) {
        private var listener: NativeAd.OnNativeAdLoadedListener? = null
        private var adListener: AdListener? = null
        fun forNativeAd(listener: NativeAd.OnNativeAdLoadedListener) = apply { this.listener = listener }
        fun withAdListener(adListener: AdListener) = apply { this.adListener = adListener }
        fun build() = AdLoader(adUnitId, listener, adListener)
    }
}

class AdView(context: Context) : FrameLayout(context) {
    var adUnitId: String? = null

    fun loadAd(request: AdRequest) {
        Handler(Looper.getMainLooper()).post {
            removeAllViews()
            addView(TextView(context).apply { text = adUnitId })
        }
    }

    fun destroy() = removeAllViews()
}
