/*
 * Drives the account screens of MainActivity against the seeded server: dashboard lists and
 * deletions, currency choice, adding and editing listings and stores, profile editing with avatar
 * upload, password change and the wish list. open navigates the main NavHostFragment, and shown
 * captures the primary navigation fragment's view into view, which text, click and error then
 * read. Tests check the screen and then the server's state through api() with the signed-in token.
 * They idle until both agree, since answers arrive on the main looper. activity, nav and view
 * always describe the screen last passed to shown.
 */
package com.fenravex.dzads.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fenravex.dzads.App;
import com.fenravex.dzads.AppTest;
import com.fenravex.dzads.MainActivity;
import com.fenravex.dzads.R;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.time.Duration;

import app.api.ApiClient;
import app.api.ApiService;
import app.viewmodels.MyCategoriesViewModel;
import utils.DateFormatter;

public class AccountScreensTest extends AppTest {
    /**
     * Launched by the first open and reused after it; tests that start elsewhere set it
     * themselves.
     */
    private MainActivity activity;
    private NavController nav;
    private View view;
    /**
     * Counts picture picks so each one gets its own content URI.
     */
    private int picked;

    /**
     * Navigating through the host's controller works from any current screen; args may be null.
     */
    private void open(int destination, Bundle args) {
        if (activity == null) activity = launchMain();
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.mainFragmentContainer);
        host.getNavController().navigate(destination, args);
        shown();
    }

    /** Takes the screen now shown. */
    private void shown() {
        // Idling first lets the navigation commit, so the primary navigation fragment is the new
        // screen.
        idle();
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.mainFragmentContainer);
        nav = host.getNavController();
        view = host.getChildFragmentManager().getPrimaryNavigationFragment().requireView();
    }

    /**
     * Gives -1 while no adapter is set, which no list length can be, so waits for an exact count
     * skip that state.
     */
    private static int count(RecyclerView rv) { return rv.getAdapter() == null ? -1 : rv.getAdapter().getItemCount(); }

    /**
     * With no real window, measure and layout at 1000 by 1000 make the RecyclerView create its
     * rows; only rows that fit there exist.
     */
    private static View row(RecyclerView rv, int i) {
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 1000);
        return rv.getChildAt(i);
    }

    private String text(int id) { return ((TextView) view.findViewById(id)).getText().toString(); }

    private void type(View root, int id, String text) { ((TextInputLayout) root.findViewById(id)).getEditText().setText(text); }

    private void click(int id) {
        view.findViewById(id).performClick();
        idle();
    }

    /**
     * Picks the item at index i of the latest AlertDialog's list, then lets its effects run.
     */
    private static void chooseItem(int i) {
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(i);
        idle();
    }

    /**
     * Clicks the positive button of the latest AlertDialog, then lets its effects run.
     */
    private static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** True when a view of the window (a snackbar's, say) shows this text; gives queued snackbars time to come in. */
    private boolean shows(int string) {
        // idleFor moves the looper clock 300 ms ahead, so snackbars waiting in the queue get shown
        // before the search.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return shows(activity.getWindow().getDecorView(), context.getString(string));
    }

    /**
     * String.valueOf turns a missing error into "null" instead of throwing.
     */
    private String error(int id) { return String.valueOf(((TextInputLayout) view.findViewById(id)).getEditText().getError()); }

    /**
     * Searches depth first through the view tree and stops at the first TextView whose text
     * matches exactly.
     */
    private static boolean shows(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return true;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }

    /** A provider that holds no files, as one whose pictures cannot be opened. */
    public static class NoFilesProvider extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /** Answers the picture picker that the last click started. */
    private void pickPicture() {
        Uri uri = Uri.parse("content://pictures/" + (++picked) + ".jpg");
        shadowOf(context.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(new byte[]{1, 2, 3}));
        // The result goes to the picker request that the last click started, as the picker would
        // return it.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(uri));
        idle();
    }

    @Test
    public void dashboardListsTheUsersItemsAndDeletesAfterConfirming() throws Exception {
        signIn("amine@example.com", "secret1");
        open(R.id.dashboardFragment, null);
        RecyclerView ads = view.findViewById(R.id.rvAccountUserListings), stores = view.findViewById(R.id.rvAccountUserStores);
        // The seeded account has 5 listings and 2 stores, and both lists load on their own.
        idleUntil(() -> count(ads) == 5 && count(stores) == 2);
        assertEquals("Amine", text(R.id.tvUserName));
        row(stores, 0).findViewById(R.id.ivStoreDelete).performClick();
        idle();
        confirm();
        // The row leaves the list at once, before the server answers; the server's count is
        // checked afterwards.
        assertEquals(1, count(stores));
        idleUntil(() -> shows(R.string.item_deletion_success) && call(api().getUserStores()).size() == 1);
        row(ads, 0).findViewById(R.id.ivAdDelete).performClick();
        idle();
        confirm();
        assertEquals(4, count(ads));
        // Waits for the progress bar to go as well, so the next deletion starts on a settled
        // screen.
        idleUntil(() -> call(api().getUserAds()).size() == 4 && view.findViewById(R.id.progressbar).getVisibility() == View.GONE);
        // a second deletion reports its own result, here a failure, not the first one's success
        call(api().deleteAd(call(api().getUserAds()).get(0).getId()));
        // The top listing was already deleted on the server directly, so deleting this row fails
        // and must show failure.
        row(ads, 0).findViewById(R.id.ivAdDelete).performClick();
        idle();
        confirm();
        idleUntil(() -> shows(R.string.failure));
    }

    @Test
    public void dashboardSignedOutAsksForLoginAndStoresTheCurrency() throws Exception {
        // No signIn here, so both lists show login_required.
        open(R.id.dashboardFragment, null);
        // The real sleep gives the network answers time to arrive before the looper runs them.
        Thread.sleep(300);
        idle();
        assertEquals(context.getString(R.string.login_required), text(R.id.tvNoUserAds));
        assertEquals(context.getString(R.string.login_required), text(R.id.tvNoUserStores));
        click(R.id.tvCurrencyValue);
        chooseItem(0);
        assertEquals(App.currency, text(R.id.tvCurrencyValue));
        assertEquals(App.currency, context.getSharedPreferences("prefs", Context.MODE_PRIVATE).getString("CURRENCY", null));
        // The code is the last three characters of the chosen currency; listing 1's price of
        // 1850000 must then be formatted with it.
        String code = App.currency.substring(App.currency.length() - 3);
        Bundle args = new Bundle();
        args.putInt("id", 1);
        open(R.id.listingDetailsFragment, args);
        idleUntil(() -> text(R.id.tvPrice).equals(DateFormatter.INSTANCE.formatPrice(code, 1850000f)));
    }

    @Test
    public void addingAListingNeedsTheRequiredFieldsAndEditingChangesIt() throws Exception {
        signIn("amine@example.com", "secret1");
        activity = launchMain();
        // The menu item goes through the bottom navigation, not open, so shown is called to
        // capture the screen.
        shadowOf(activity).clickMenuItem(R.id.addNewAdFragment);
        shown();
        assertEquals(R.id.addNewAdFragment, nav.getCurrentDestination().getId());
        // Categories must be loaded before the category chip's dialog has an item 0 to choose.
        idleUntil(() -> new ViewModelProvider(activity).get(MyCategoriesViewModel.class).getCategories().getValue() != null);
        type(view, R.id.etAdTitle, "Red bicycle");
        type(view, R.id.etAdDesc, "Barely used");
        type(view, R.id.mnAddAdCondition, "used");
        click(R.id.btnAddListing);
        // Every other field is filled, so the initial offer is the only field that reports it is
        // required.
        assertEquals(context.getString(R.string.this_field_required), error(R.id.etAddAdInititalOffer));
        type(view, R.id.etAddAdInititalOffer, "12000");
        click(R.id.selectedCategoryChip);
        chooseItem(0);
        click(R.id.btnAddListing);
        // The new listing raises the server's count from 5 to 6, and success returns to home.
        idleUntil(() -> call(api().getUserAds()).size() == 6 && nav.getCurrentDestination().getId() == R.id.homeFragment);
        open(R.id.dashboardFragment, null);
        idleUntil(() -> count(view.findViewById(R.id.rvAccountUserListings)) == 6);
        Bundle args = new Bundle();
        // Passing a listing from the server as adItem opens the form for editing listing 1.
        args.putParcelable("adItem", call(api().getAd(1)));
        open(R.id.addNewAdFragment, args);
        type(view, R.id.etAdTitle, "Renault Clio 5");
        click(R.id.btnAddListing);
        idleUntil(() -> call(api().getAd(1)).getTitle().equals("Renault Clio 5"));
    }

    @Test
    public void addingAStoreNeedsItsPictureAndEditingChangesIt() throws Exception {
        signIn("amine@example.com", "secret1");
        open(R.id.addNewStoreFragment, null);
        type(view, R.id.etStoreName, "Bike Shop");
        type(view, R.id.etStoreDesc, "Bicycles and parts");
        click(R.id.btnAddStore);
        // Without a picture the form shows check_required_fields, and the server still has 2
        // stores.
        assertTrue(shows(R.string.check_required_fields));
        assertEquals(2, call(api().getUserStores()).size());
        click(R.id.btnAddImgToList);
        pickPicture();
        click(R.id.btnAddStore);
        idleUntil(() -> call(api().getUserStores()).size() == 3 && nav.getCurrentDestination().getId() == R.id.homeFragment);
        Bundle args = new Bundle();
        // Passing a store as storeItem opens the form for editing store 2; a picture is picked
        // again before saving.
        args.putParcelable("storeItem", call(api().getStore(2)));
        open(R.id.addNewStoreFragment, args);
        type(view, R.id.etStoreName, "Phone Corner Plus");
        click(R.id.btnAddImgToList);
        pickPicture();
        click(R.id.btnAddStore);
        idleUntil(() -> call(api().getStore(2)).getName().equals("Phone Corner Plus"));
    }

    @Test
    public void editProfileLoadsValidatesSavesAndUploadsTheAvatar() throws Exception {
        signIn("amine@example.com", "secret1");
        open(R.id.userProfileFragment, null);
        idleUntil(() -> ((TextInputLayout) view.findViewById(R.id.itProfileName)).getEditText().getText().toString().equals("Amine"));
        // A name of one space counts as empty.
        type(view, R.id.itProfileName, " ");
        click(R.id.btnDone);
        assertEquals(context.getString(R.string.this_field_required), error(R.id.itProfileName));
        type(view, R.id.itProfileName, "Amina");
        click(R.id.btnDone);
        idleUntil(() -> call(api().getProfile()).getName().equals("Amina"));
        // Counts the toasts first, so exactly one toast can be attributed to the avatar upload.
        int toasts = ShadowToast.shownToastCount();
        click(R.id.btnChangeAvatar);
        pickPicture();
        // The seeded avatar is amine.jpg, so any other value means the upload reached the server.
        idleUntil(() -> !call(api().getProfile()).getUserPic().equals("amine.jpg") && view.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        // a picture that its provider cannot open is not uploaded
        Robolectric.setupContentProvider(NoFilesProvider.class, "nofiles");
        // The picked URI belongs to NoFilesProvider, so reading it fails and the failure toast
        // appears.
        click(R.id.btnChangeAvatar);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://nofiles/1.jpg")));
        idle();
        assertEquals(context.getString(R.string.failure), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void passwordChangeNeedsTheCurrentPassword() throws Exception {
        signIn("amine@example.com", "secret1");
        open(R.id.userProfileFragment, null);
        // The wrong password comes first and must leave the sheet open with a failure toast; the
        // sheet is looked up again on each pass.
        for (String current : new String[]{"wrong", "secret1"}) {
            click(R.id.btnChangePsw);
            View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            type(sheet, R.id.itCurrentPsw, current);
            type(sheet, R.id.itNewPsw, "secret9");
            type(sheet, R.id.itNewPswConf, "secret9");
            sheet.findViewById(R.id.btnSetNewPsw).performClick();
            if (current.equals("wrong")) {
                idleUntil(() -> context.getString(R.string.failure).equals(ShadowToast.getTextOfLatestToast()));
                assertTrue(ShadowDialog.getLatestDialog().isShowing());
            }
        }
        // Logging in with the new password through a service without a token proves the change was
        // saved.
        idleUntil(() -> call(ApiClient.createService(ApiService.class).login("amine@example.com", "secret9", null)) != null);
    }

    @Test
    public void wishListShowsTheWishedListingsAndOpensOne() throws Exception {
        signIn("sara@example.com", "secret2");
        call(api().addFavorite(3));
        // serverRows gives the live array, so removing the price changes what the server sends,
        // and the wish row must show an empty price.
        for (JsonElement ad : serverRows("ads")) if (ad.getAsJsonObject().get("id").getAsInt() == 3) ad.getAsJsonObject().remove("price");
        open(R.id.wishesFragment, null);
        RecyclerView rv = view.findViewById(R.id.rvWishesList);
        idleUntil(() -> count(rv) == 1);
        assertEquals("Volkswagen Golf 7", ((TextView) row(rv, 0).findViewById(R.id.tvWishName)).getText().toString());
        assertEquals("", ((TextView) row(rv, 0).findViewById(R.id.tvWishPrice)).getText().toString());
        // Clicking a row opens the listing's details screen.
        row(rv, 0).performClick();
        idle();
        assertEquals(R.id.listingDetailsFragment, nav.getCurrentDestination().getId());
    }
}
