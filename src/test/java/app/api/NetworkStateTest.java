/*
 * Checks that NetworkState.getNetworkType gives "wifi" or "mobile" for a connected network of that
 * type. It gives "no network" for any other type, a disconnected state or no active network.
 */
package app.api;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class NetworkStateTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private String typeWith(NetworkInfo info) {
        // Sets the shadow's active network, then asks for its name.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
        return NetworkState.getNetworkType(context);
    }

    private static NetworkInfo network(int type, NetworkInfo.State state) {
        // The arguments are detailed state CONNECTED, the given type, subtype 0 and available
        // true; only the type and the coarse state vary.
        return ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, state);
    }

    @Test
    public void namesTheActiveNetwork() {
        assertEquals("wifi", typeWith(network(ConnectivityManager.TYPE_WIFI, NetworkInfo.State.CONNECTED)));
        assertEquals("mobile", typeWith(network(ConnectivityManager.TYPE_MOBILE, NetworkInfo.State.CONNECTED)));
        assertEquals("no network", typeWith(network(ConnectivityManager.TYPE_ETHERNET, NetworkInfo.State.CONNECTED)));
        // Wi-Fi whose coarse state is DISCONNECTED still gives "no network".
        assertEquals("no network", typeWith(network(ConnectivityManager.TYPE_WIFI, NetworkInfo.State.DISCONNECTED)));
        assertEquals("no network", typeWith(null));
    }
}
