/*
 * Tests utils.DateFormatter. The first test pins the JVM locale to US and the zone to UTC so the
 * price and date strings are fixed, then restores both. The second points ApiClient.baseUrl at a
 * MockWebServer and checks that storeFcmToken keeps the token in "prefs" but posts it to u/tok
 * only once an access token is saved.
 */
package utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.SharedPreferences;

import app.api.ApiClient;
import com.fenravex.dzads.data.AccessToken;

import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DateFormatterTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void formatsPricesAndDatesForTheLocale() {
        Locale locale = Locale.getDefault();
        TimeZone zone = TimeZone.getDefault();
        Locale.setDefault(Locale.US);
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        // Both defaults are JVM-wide, so they are restored in finally for the tests that run
        // after.
        try {
            assertEquals("$1,234.50", DateFormatter.formatPrice("USD", 1234.5f));
            // The timestamp falls at 15:30 UTC, which the US style prints as 3:30 PM; any other
            // zone could shift the hour or the day.
            assertEquals("Jan 2, 2024", DateFormatter.formatDate(1704209400000L));
            assertEquals("Jan 2, 2024, 3:30 PM", DateFormatter.formatDateTime(1704209400000L));
            assertNull(DateFormatter.formatDate(null));
        } finally {
            Locale.setDefault(locale);
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void sendsTheFcmTokenOnlyWhileSignedIn() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("{}"));
        String baseUrl = ApiClient.baseUrl;
        ApiClient.baseUrl = server.url("/").toString();
        SharedPreferences prefs = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        try {
            DateFormatter.storeFcmToken(context, "t1");
            assertEquals("t1", prefs.getString("fcm_token", null));
            TokenManager.getInstance(prefs).saveAccessToken(new AccessToken("session", null));
            DateFormatter.storeFcmToken(context, "t2");
            // Only one request is expected, so if the signed-out t1 call had posted, this would
            // record t1 and fail; takeRequest gives null after 5 seconds without one.
            RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
            assertEquals("/u/tok", request.getPath());
            assertEquals("_token=t2", request.getBody().readUtf8());
            assertEquals("Bearer session", request.getHeader("Authorization"));
        } finally {
            ApiClient.baseUrl = baseUrl;
            server.shutdown();
        }
    }
}
