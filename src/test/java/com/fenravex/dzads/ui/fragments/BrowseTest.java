/*
 * Robolectric tests of the browsing screens that MainActivity hosts: the home feed, a category's
 * listings, search and the stores list. Each test starts with home(), which launches the activity
 * and keeps its NavController. The tests then read the current destination's view through
 * current() and check adapter counts, row titles, visibility and destinations against the seeded
 * server data. count and row read RecyclerViews. pagedToEnd waits until the footer adapter that
 * follows a paged list in its ConcatAdapter reports the end of paging.
 */
package com.fenravex.dzads.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.paging.LoadState;
import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.fenravex.dzads.App;
import com.fenravex.dzads.AppTest;
import com.fenravex.dzads.MainActivity;
import com.fenravex.dzads.R;
import com.fenravex.dzads.data.AdItem;
import com.fenravex.dzads.data.Store;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.material.chip.ChipGroup;

import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;

import adapters.LoadStateFooterAdapter;

/** Home feed, a category's listings, search and the stores list, as MainActivity hosts them. */
public class BrowseTest extends AppTest {
    /**
     * Both fields are set by home(), so current(), nav and activity can only be used after it has
     * run.
     */
    private MainActivity activity;
    private NavController nav;

    private View home() {
        // The static flag is reset to true before every launch because the offline test sets it to
        // false, and static state outlives a single test instance.
        App.isConnected = true;
        activity = launchMain();
        nav = ((NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.mainFragmentContainer)).getNavController();
        return current().requireView();
    }

    /**
     * The nav host's child manager tracks the fragment of the current destination, so this has to
     * be read again after each navigation.
     */
    private Fragment current() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.mainFragmentContainer).getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private static int count(View root, int id) {
        RecyclerView.Adapter<?> a = ((RecyclerView) root.findViewById(id)).getAdapter();
        // Gives -1 while no adapter is set, so a wait for a positive count stays false. For a
        // ConcatAdapter only the first adapter is counted, so a list of 7 items plus a footer
        // gives 7, not 8.
        return a == null ? -1 : a instanceof ConcatAdapter ? ((ConcatAdapter) a).getAdapters().get(0).getItemCount() : a.getItemCount();
    }

    private static View row(View root, int id, int i) {
        RecyclerView rv = root.findViewById(id);
        // Without a measure and layout pass the RecyclerView creates no children and getChildAt
        // returns null. The index counts laid-out children within the 1000 by 1000 area, not
        // adapter positions.
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 1000);
        return rv.getChildAt(i);
    }

    /** Waits for the paged list's footer to show the end of paging, then gives its row count. */
    private static int pagedToEnd(View root) {
        idleUntil(() -> {
            RecyclerView.Adapter<?> a = ((RecyclerView) root.findViewById(R.id.rvPagedList)).getAdapter();
            // Index 1 is taken as the footer because the list adapter sits at index 0, as count
            // assumes. Before any adapter exists the condition is just false.
            return a != null && ((LoadStateFooterAdapter) ((ConcatAdapter) a).getAdapters().get(1)).getLoadState().getEndOfPaginationReached();
        });
        return count(root, R.id.rvPagedList);
    }

    private String title(View row) {
        return ((TextView) row.findViewById(R.id.crdTitle)).getText().toString();
    }

    @Test
    public void homeShowsCategoriesEverySectionAndItsAds() {
        View v = home();
        // Every section loads on its own, so the test waits until all of them hold their seeded
        // counts before checking any of them.
        idleUntil(() -> count(v, R.id.rvCarsListings) == 7 && count(v, R.id.rvElectronicsListings) == 3 && count(v, R.id.rvEstatesListings) == 2
                && count(v, R.id.rvLatestAds) == 10 && count(v, R.id.rvHotDeals) == 10 && count(v, R.id.rvStores) == 3);
        ChipGroup chips = v.findViewById(R.id.categoriesChipGroup);
        assertEquals(5, chips.getChildCount());
        assertEquals("Cars", ((TextView) chips.getChildAt(0)).getText().toString());
        assertEquals("Wooden dining table", title(row(v, R.id.rvLatestAds, 0)));
        // The list ad and the top ad each sit in their own container, and each headline names its
        // ad unit, which shows that each container got the ad from its own unit; the banner
        // container stays hidden.
        NativeAdView listAd = (NativeAdView) ((android.view.ViewGroup) v.findViewById(R.id.nativeAdContainer)).getChildAt(0);
        assertEquals("test-native-unit-list", listAd.getNativeAd().getHeadline());
        assertEquals(View.GONE, v.findViewById(R.id.adViewContainer).getVisibility());
        NativeAdView topAd = (NativeAdView) ((android.view.ViewGroup) v.findViewById(R.id.mainTopAdContainer)).getChildAt(0);
        assertEquals("test-native-unit-top", topAd.getNativeAd().getHeadline());
    }

    @Test
    public void offlineShowsRetryAndRetryRefillsOnline() {
        home();
        // Going to another destination and back makes home build its view again, this time with
        // the connection flag off.
        nav.navigate(R.id.storesFragment);
        idle();
        App.isConnected = false;
        nav.popBackStack();
        idle();
        View v = current().requireView();
        assertEquals(View.VISIBLE, v.findViewById(R.id.llHomeRetryLoading).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.nsHomeContainer).getVisibility());
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the first retry must leave the retry panel shown.
        shadowOf(cm).setActiveNetworkInfo(null);
        v.findViewById(R.id.btnRetry).performClick();
        assertEquals(View.VISIBLE, v.findViewById(R.id.llHomeRetryLoading).getVisibility());
        // Only after a connected Wi-Fi network is reported does the second retry reload the feed
        // and hide the panel.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        v.findViewById(R.id.btnRetry).performClick();
        idleUntil(() -> count(v, R.id.rvLatestAds) == 10);
        assertEquals(View.GONE, v.findViewById(R.id.llHomeRetryLoading).getVisibility());
        assertEquals(View.VISIBLE, v.findViewById(R.id.nsHomeContainer).getVisibility());
        assertEquals(5, ((ChipGroup) v.findViewById(R.id.categoriesChipGroup)).getChildCount());
    }

    @Test
    public void tappingAListingOpensItsDetails() {
        View v = home();
        idleUntil(() -> count(v, R.id.rvLatestAds) == 10);
        row(v, R.id.rvLatestAds, 0).performClick();
        idle();
        assertEquals(R.id.listingDetailsFragment, nav.getCurrentDestination().getId());
        // The first Latest Ads row is the seeded ad with id 13, and its AdItem is passed to the
        // details screen under the "adItem" key.
        assertEquals(13, ((AdItem) current().requireArguments().getParcelable("adItem")).getId());
    }

    @Test
    public void aCategoryChipOpensItsListingsPagedToTheEnd() {
        View v = home();
        ChipGroup chips = v.findViewById(R.id.categoriesChipGroup);
        // The chips come from the server, so the test waits for all five before clicking the first
        // one, "Cars".
        idleUntil(() -> chips.getChildCount() == 5);
        chips.getChildAt(0).performClick();
        idle();
        assertEquals(R.id.listingsFragment, nav.getCurrentDestination().getId());
        View list = current().requireView();
        // The paged Cars listing ends at 7 rows, the same count as the cars section on home.
        assertEquals(7, pagedToEnd(list));
        row(list, R.id.rvPagedList, 0).performClick();
        idle();
        assertEquals(R.id.listingDetailsFragment, nav.getCurrentDestination().getId());
    }

    @Test
    public void searchListsOnlyMatchesAndAnEmptyResultShowsEmpty() {
        home();
        activity.findViewById(R.id.btnSearch).performClick();
        idle();
        View v = current().requireView();
        ((EditText) v.findViewById(R.id.etSearchTerm)).setText("iphone");
        v.findViewById(R.id.btnSearchGo).performClick();
        // The lowercase term matches the title "iPhone 12", so the search matches regardless of
        // case, and only that one ad is found.
        assertEquals(1, pagedToEnd(v));
        assertEquals("iPhone 12", title(row(v, R.id.rvPagedList, 0)));
        ((EditText) v.findViewById(R.id.etSearchTerm)).setText("bicycle");
        v.findViewById(R.id.btnSearchGo).performClick();
        // A term that matches nothing shows the empty-state text and leaves the list with no rows.
        idleUntil(() -> v.findViewById(R.id.tvSearchEmpty).getVisibility() == View.VISIBLE);
        assertEquals(0, count(v, R.id.rvPagedList));
    }

    @Test
    public void theStoresListPagesAndATapOpensTheStore() {
        home();
        // The destination id also works as a view id in the activity, so this clicks the
        // bottom-navigation item rather than navigating directly.
        activity.findViewById(R.id.storesFragment).performClick();
        idle();
        View v = current().requireView();
        assertEquals(3, pagedToEnd(v));
        row(v, R.id.rvPagedList, 0).performClick();
        idle();
        assertEquals(R.id.storeDetailsFragment, nav.getCurrentDestination().getId());
        // The tapped store is passed to the details screen as a Store under the "storeItem" key.
        assertTrue(current().requireArguments().getParcelable("storeItem") instanceof Store);
    }
}
