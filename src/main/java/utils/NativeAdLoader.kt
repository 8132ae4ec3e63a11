package utils

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import callbacks.NativeAdCallback
import callbacks.NativeAdListCallback
import com.fenravex.dzads.R
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView

object NativeAdLoader {
    private const val LIST_SIZE = 5

    /** Loads one native ad, hands it to the callback and shows it in the activity's view with containerId. */
    @JvmStatic
    fun loadNativeAd(context: Context, callback: NativeAdCallback, adUnit: String, containerId: Int) {
        AdLoader.Builder(context, adUnit)
            .forNativeAd { ad ->
                callback.onNativeAdLoaded(ad)
                val container = (context as? Activity)?.findViewById<ViewGroup>(containerId) ?: return@forNativeAd
                val adView = NativeAdView(context)
                adView.addView(TextView(context).apply { id = R.id.ad_headline })
                populateNativeAdView(ad, adView)
                container.removeAllViews()
                container.addView(adView)
            }
            .withAdListener(object : AdListener() {
                override fun onAdFailedToLoad(error: LoadAdError) = callback.onNativeAdError(error.message)
            })
            .build().loadAd(AdRequest.Builder().build())
    }

    /** Loads up to LIST_SIZE native ads and hands them over together once the loader is done. */
    @JvmStatic
    fun loadNativeAds(context: Context, callback: NativeAdListCallback, adUnit: String) {
        val ads = ArrayList<NativeAd>()
        lateinit var loader: AdLoader
        loader = AdLoader.Builder(context, adUnit)
            .forNativeAd { ad ->
                ads.add(ad)
                if (!loader.isLoading) callback.onNativeAdListLoaded(ads)
            }
            .build()
        loader.loadAds(AdRequest.Builder().build(), LIST_SIZE)
    }

    @JvmStatic
    fun loadBannerAd(activity: Activity, adView: AdView) {
        adView.loadAd(AdRequest.Builder().build())
    }

    /** Fills the ad's headline and body into the views with ids ad_headline and ad_body, where the layout has them. */
    @JvmStatic
    fun populateNativeAdView(nativeAd: NativeAd, adView: NativeAdView) {
        adView.headlineView = adView.findViewById(R.id.ad_headline)
        adView.bodyView = adView.findViewById(R.id.ad_body)
        (adView.headlineView as? TextView)?.text = nativeAd.headline
        (adView.bodyView as? TextView)?.text = nativeAd.body
        adView.nativeAd = nativeAd
    }
}
