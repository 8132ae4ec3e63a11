/*
 * Reports the active network as "wifi", "mobile" or "no network" from ConnectivityManager, keeping
 * the last seen flags in static fields shared by all calls.
 */
package app.api;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public abstract class NetworkState {
    private static Boolean connected = false;
    private static Boolean wifi = false;
    private static Boolean mobile = false;

    public static String getNetworkType(Context context) {
        ConnectivityManager connMgr =
                (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = connMgr.getActiveNetworkInfo();
        if (netInfo != null) {
            wifi = netInfo.getType() == ConnectivityManager.TYPE_WIFI;
            mobile = netInfo.getType() == ConnectivityManager.TYPE_MOBILE;
            connected = netInfo.isConnectedOrConnecting();
        } else {
            // wifi and mobile keep their previous values here, but with connected false they are
            // never read.
            connected = false;
        }
        // A connected network of another type, such as ethernet, also falls through to "no
        // network".
        if (connected) {
            if (wifi)
                return "wifi";
            else if (mobile)
                return "mobile";
        }
        return "no network";
    }
}
