package com.fenravex.dzads;

import android.app.Application;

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

    public App() {
        instance = this;
    }

    public static App getInstance() {
        return instance;
    }
}
