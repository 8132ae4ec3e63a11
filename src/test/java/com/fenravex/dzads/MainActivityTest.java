/*
 * Exercises MainActivity with the seeded server: bottom navigation and back handling through the
 * NavController of mainFragmentContainer, the offline notice, and the country picker with the
 * headers the API client then sends. It also covers a chat redirect carried in the launch intent,
 * and the pro prompt together with the premium plans screen. Most tests launch through launchMain,
 * which sets up the activity and idles, then click views and idle again before reading the current
 * destination. The pro prompt test relies on the "prefs" preferences carrying the launch count and
 * the last prompt date across launches. The @After step empties the test purchase list so no later
 * test starts out as premium.
 */
package com.fenravex.dzads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.google.android.gms.ads.AdView;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.api.ApiClient;
import app.api.ApiService;
import dialogs.ProDialog;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

public class MainActivityTest extends AppTest {
    @After
    public void noPurchase() {
        BillingClient.purchasesForTest.clear();
    }

    /**
     * Looked up on each call so it always belongs to the activity passed in.
     */
    private static NavController nav(MainActivity activity) {
        return Navigation.findNavController(activity, R.id.mainFragmentContainer);
    }

    @Test
    public void bottomNavigationSwitchesScreens() {
        MainActivity activity = launchMain();
        assertEquals(R.id.homeFragment, nav(activity).getCurrentDestination().getId());
        // The bottom navigation items carry the destination ids, so clicking the item view with a
        // destination's id switches to that screen.
        activity.findViewById(R.id.storesFragment).performClick();
        idle();
        assertEquals(R.id.storesFragment, nav(activity).getCurrentDestination().getId());
        activity.findViewById(R.id.dashboardFragment).performClick();
        idle();
        assertEquals(R.id.dashboardFragment, nav(activity).getCurrentDestination().getId());
        // The banner is the container's first child, and its own first child shows the
        // banner_home_screen text even on the dashboard.
        AdView banner = (AdView) ((ViewGroup) activity.findViewById(R.id.adViewContainer)).getChildAt(0);
        assertEquals(context.getString(R.string.banner_home_screen), ((TextView) banner.getChildAt(0)).getText().toString());
    }

    @Test
    public void backReturnsToTheEarlierScreenAndSelectsItsTab() {
        MainActivity activity = launchMain();
        activity.findViewById(R.id.storesFragment).performClick();
        Bundle args = new Bundle();
        args.putInt("id", 1);
        nav(activity).navigate(R.id.listingDetailsFragment, args);
        idle();
        // The first back press leaves the details for the stores screen, and the second goes to
        // home instead of finishing, with the home tab selected again.
        activity.getOnBackPressedDispatcher().onBackPressed();
        activity.getOnBackPressedDispatcher().onBackPressed();
        idle();
        assertFalse(activity.isFinishing());
        assertEquals(R.id.homeFragment, nav(activity).getCurrentDestination().getId());
        assertEquals(R.id.homeFragment, ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation)).getSelectedItemId());
    }

    @Test
    public void offlineShowsTheNoticeAndLoadsNoScreen() {
        // A null active network makes the activity see itself offline from its first check.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MainActivity activity = launchMain();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvNoNetwork).getVisibility());
        // A null destination means the graph's start destination was never navigated to.
        assertNull(nav(activity).getCurrentDestination());
    }

    @Test
    public void theChosenCountryGoesOutInTheCountryHeader() throws Exception {
        MainActivity activity = launchMain();
        activity.findViewById(R.id.btnCountry).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog lists countries in the order of Locale.getISOCountries, so FR's index there
        // is also its row.
        int fr = java.util.Arrays.asList(java.util.Locale.getISOCountries()).indexOf("FR");
        dialog.getListView().performItemClick(null, fr, fr);
        assertEquals("FR", ((TextView) activity.findViewById(R.id.btnCountry)).getText().toString());
        // A MockWebServer records the raw request, so its headers can be read; changing baseUrl
        // points the client at it for this one call, and the "[]" body lets getCategories parse.
        try (MockWebServer api = new MockWebServer()) {
            api.enqueue(new MockResponse().setBody("[]"));
            api.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
            ApiClient.baseUrl = api.url("/api/").toString();
            ApiClient.createService(ApiService.class).getCategories().execute();
            RecordedRequest request = api.takeRequest();
            assertEquals("FR", request.getHeader("country"));
            // The uid and ulang headers are taken from the App static fields.
            assertEquals(String.valueOf(App.userId), request.getHeader("uid"));
            assertEquals(App.language, request.getHeader("ulang"));
        }
    }

    @Test
    public void aChatRedirectOpensTheChatWithTheSender() {
        // The sender arrives as the string "2" and must reach the chat destination as the int
        // argument senderId.
        Intent intent = new Intent(context, MainActivity.class).putExtra("redirect", "chatFragment").putExtra("sender", "2");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle();
        assertEquals(R.id.chatFragment, nav(activity).getCurrentDestination().getId());
        assertEquals(2, nav(activity).getCurrentBackStackEntry().getArguments().getInt("senderId"));
    }

    /**
     * idleFor moves the looper clock 4 s ahead so delayed posts run, then 2 s of real idling lets
     * network answers land before the fragments are searched for a ProDialog.
     */
    private boolean proDialogShown(MainActivity activity) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        long end = System.currentTimeMillis() + 2000;
        while (System.currentTimeMillis() < end) idle();
        return activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof ProDialog);
    }

    @Test
    public void theProPromptShowsOnceADayAfterEnoughLaunchesAndPlansShowThePurchase() {
        SharedPreferences prefs = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        // A first launch with the stored counter at its default shows no prompt.
        assertFalse(proDialogShown(launchMain()));
        // With the launch count raised to 5, the next launch qualifies for the prompt.
        prefs.edit().putInt("APP_USE_TIMES", 5).apply();
        MainActivity activity = launchMain();
        assertTrue(proDialogShown(activity));
        // Showing the prompt stores its date, so the third launch on the same day shows nothing.
        assertTrue(prefs.getLong("SHOW_PRO_DATE", 0) > 0);
        assertFalse(proDialogShown(launchMain()));

        nav(activity).navigate(R.id.premiumPlansFragment);
        idle();
        TextView state = activity.findViewById(R.id.tvSubscriptionState);
        assertEquals(context.getString(R.string.premium_inactive), state.getText().toString());
        // Navigating again rebuilds the plans screen, which reads the new purchase; the TextView
        // is found again because the new view replaces the old one.
        BillingClient.purchasesForTest.add(new Purchase(Purchase.PurchaseState.PURCHASED));
        nav(activity).navigate(R.id.premiumPlansFragment);
        idle();
        state = activity.findViewById(R.id.tvSubscriptionState);
        assertEquals(context.getString(R.string.premium_active), state.getText().toString());
    }
}
