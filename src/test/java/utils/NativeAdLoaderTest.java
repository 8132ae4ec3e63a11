package utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import callbacks.NativeAdCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NativeAdLoaderTest {
    @Test
    public void handsTheLoadedAdToTheCallbackAndFillsANativeAdViewInTheContainer() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        container.setId(View.generateViewId());
        activity.setContentView(container);
        NativeAd[] loaded = new NativeAd[1];
        NativeAdLoader.loadNativeAd(activity, new NativeAdCallback() {
            @Override public void onNativeAdLoaded(NativeAd nativeAd) { loaded[0] = nativeAd; }
            @Override public void onNativeAdError(String error) { }
        }, "unit-1", container.getId());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("unit-1", loaded[0].getHeadline());
        NativeAdView view = (NativeAdView) container.getChildAt(0);
        assertSame(loaded[0], view.getNativeAd());
        assertEquals("unit-1", ((TextView) view.getHeadlineView()).getText().toString());
    }
}
