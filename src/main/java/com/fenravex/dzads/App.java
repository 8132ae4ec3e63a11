package com.fenravex.dzads;

import android.app.Application;
import android.content.SharedPreferences;

import com.facebook.FacebookSdk;
import com.google.android.gms.ads.nativead.NativeAd;

import java.util.Locale;

import anr.AnrDetector;
import app.api.NetworkState;
import utils.TokenManager;

/**
 * The application, and the state that screens and ApiClient's headers read.
 */
public class App extends Application {
    public static int userId;
    public static String language = "en";
    public static String country = "DZ";
    public static String currency = "DZD";
    public static String mCurrency = "DZD";
    public static boolean isLoggedIn;
    public static boolean isConnected;
    private static App instance;
    private NativeAd nativeAd;

    public App() {
        instance = this;
    }

    public static App getInstance() {
        return instance;
    }

    /** Restores what the screens read: the session, currency, language, country and connection. */
    @Override
    public void onCreate() {
        super.onCreate();
        SharedPreferences prefs = getSharedPreferences("prefs", MODE_PRIVATE);
        TokenManager session = TokenManager.getInstance(prefs);
        isLoggedIn = session.isLoggedIn();
        userId = isLoggedIn ? session.getUser().getId() : 0;
        currency = prefs.getString("CURRENCY", "DZD");
        mCurrency = currency.substring(currency.length() - 3);
        language = Locale.getDefault().getLanguage();
        country = prefs.getString("country", "DZ");
        isConnected = !NetworkState.getNetworkType(this).equals("no network");
        FacebookSdk.sdkInitialize(this);
        AnrDetector.INSTANCE.start();
    }

    /** The app-wide native ad that Home prefers to a banner; nothing loads one yet. */
    public NativeAd getNativeAd() {
        return nativeAd;
    }
}
