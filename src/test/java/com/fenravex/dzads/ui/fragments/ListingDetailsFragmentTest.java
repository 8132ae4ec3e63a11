/*
 * Robolectric tests of the listing details screen for seeded ad 1, whose seller is user 1. open()
 * navigates with the id argument and waits until the seller's name is shown. The tests cover the
 * shown content, similar listings, sharing, the image preview, the seller's page and rating, likes
 * and wishes, comments, messages and reports. Sheets and dialogs are reached through Robolectric's
 * latest dialog. Server effects are read through serverRows and serverState, so most checks wait
 * until the request has landed.
 */
package com.fenravex.dzads.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.fenravex.dzads.App;
import com.fenravex.dzads.AppTest;
import com.fenravex.dzads.MainActivity;
import com.fenravex.dzads.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;
import java.util.Set;

import app.viewmodels.ReportViewModel;
import utils.DateFormatter;

public class ListingDetailsFragmentTest extends AppTest {
    private MainActivity activity;
    private NavHostFragment host;
    private View view;

    /** Opens listing 1 (Renault Clio 4, sold by Amine) and waits until it is shown. */
    private void open() {
        activity = launchMain();
        host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.mainFragmentContainer);
        Bundle args = new Bundle();
        args.putInt("id", 1);
        host.getNavController().navigate(R.id.listingDetailsFragment, args);
        idle();
        view = host.getChildFragmentManager().getPrimaryNavigationFragment().requireView();
        // The seller name arrives with the loaded listing, so waiting for it ensures that the
        // title, price and buttons are ready for the tests.
        idleUntil(() -> text(view, R.id.tvStoreName).equals("Amine"));
    }

    private static String text(View root, int id) { return ((TextView) root.findViewById(id)).getText().toString(); }

    private static int count(View root, int id) {
        RecyclerView.Adapter<?> a = ((RecyclerView) root.findViewById(id)).getAdapter();
        // This reads the adapter without a layout pass, and -1 means that no adapter is set yet.
        return a == null ? -1 : a.getItemCount();
    }

    private boolean violet(int button) {
        // The marked state of like and wish shows only as the icon tint, so this compares it with
        // the bg_violet color.
        return ((MaterialButton) view.findViewById(button)).getIconTint().getDefaultColor() == context.getColor(R.color.bg_violet);
    }

    private View sheet(int button) {
        view.findViewById(button).performClick();
        idle();
        // The button must be clicked first, because it opens the sheet. The sheet's decor view is
        // returned so that its fields and buttons can be found by id.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    private static void send(View sheet, int field, int button, String text) {
        ((TextInputLayout) sheet.findViewById(field)).getEditText().setText(text);
        sheet.findViewById(button).performClick();
    }

    @Test
    public void showsTheListingSimilarOnesAndTheSellersPage() throws Exception {
        // Karim is signed in as user 3, which is the last part of the keys checked later, such as
        // "user:1:3" and "like:1:3".
        signIn("karim@example.com", "secret3");
        // The copy of ad 1 under a new id gives the listing exactly one similar ad, and deepCopy
        // leaves the seeded row unchanged.
        JsonObject similar = serverRows("ads").get(0).getAsJsonObject().deepCopy();
        similar.addProperty("id", 99);
        similar.addProperty("title", "Renault Clio 5");
        serverRows("ads").add(similar);
        // The price is expected to be formatted in the static currency set here:
        // formatPrice("EUR", 1850000f).
        App.mCurrency = "EUR";
        open();
        assertEquals("Renault Clio 4", text(view, R.id.tvTitle));
        assertEquals(DateFormatter.formatPrice("EUR", 1850000f), text(view, R.id.tvPrice));
        assertEquals("Diesel, 90000 km, first hand", text(view, R.id.tvDescription));
        idleUntil(() -> count(view, R.id.rvListings) == 1);
        view.findViewById(R.id.btnShare).performClick();
        // Sharing starts a chooser, and the actual share intent is wrapped in its EXTRA_INTENT;
        // the text ends with the listing's path, ads/1.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("ads/1"));
        // ViewPager2 keeps its pages in an inner RecyclerView at child 0. Tapping the first page
        // opens a preview dialog with its own pager holding the single image.
        RecyclerView pages = (RecyclerView) ((ViewPager2) view.findViewById(R.id.vpImgSlider)).getChildAt(0);
        pages.getChildAt(0).performClick();
        ViewPager2 preview = ShadowDialog.getLatestDialog().findViewById(R.id.vpImgSlider);
        assertEquals(1, preview.getAdapter().getItemCount());

        view.findViewById(R.id.clSellerInfos).performClick();
        idle();
        NavController nav = host.getNavController();
        assertEquals(R.id.userProfilePageFragment, nav.getCurrentDestination().getId());
        View page = host.getChildFragmentManager().getPrimaryNavigationFragment().requireView();
        idleUntil(() -> text(page, R.id.user_name).equals("Amine Benali")
                && count(page, R.id.rvUserListings) == 6 && count(page, R.id.rvUserStores) == 2);
        assertEquals("Cars and phones", text(page, R.id.user_bio));
        RatingBar rating = page.findViewById(R.id.user_rating);
        // A press and release one pixel inside the right edge selects the top star. The server
        // then stores 5 under "user:1:3", the key for user 1 rated by user 3.
        rating.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, rating.getWidth() - 1, 1, 0));
        rating.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, rating.getWidth() - 1, 1, 0));
        idleUntil(() -> ((Map<?, ?>) serverState("ratings")).equals(Map.of("user:1:3", 5f)));
        // back on the listing, whose view is made anew, the pictures are not doubled
        nav.popBackStack();
        idle();
        View again = host.getChildFragmentManager().getPrimaryNavigationFragment().requireView();
        // The recreated view must fill its slider again from one picture, not add to an earlier
        // list, so the count stays 1.
        assertEquals(1, ((ViewPager2) again.findViewById(R.id.vpImgSlider)).getAdapter().getItemCount());
    }

    @Test
    public void likeAndWishReachTheServerWhenSignedIn() throws Exception {
        signIn("karim@example.com", "secret3");
        open();
        view.findViewById(R.id.btnLike).performClick();
        view.findViewById(R.id.btnWisch).performClick();
        // The tint changes as soon as the buttons are clicked, while the matching server marks
        // arrive later.
        assertTrue(violet(R.id.btnLike) && violet(R.id.btnWisch));
        idleUntil(() -> ((Set<?>) serverState("marks")).containsAll(Set.of("like:1:3", "wish:1:3")));
    }

    @Test
    public void likeAndWishAskForLoginWhenSignedOut() {
        open();
        view.findViewById(R.id.btnLike).performClick();
        view.findViewById(R.id.btnWisch).performClick();
        idle();
        // When signed out, both clicks only show the login-required snackbar. They set no tint and
        // send no marks.
        assertEquals(context.getString(R.string.login_required),
                ((TextView) activity.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());
        assertFalse(violet(R.id.btnLike) || violet(R.id.btnWisch));
        assertTrue(((Set<?>) serverState("marks")).isEmpty());
    }

    @Test
    public void commentsAreListedAddedAndOwnDeleted() throws Exception {
        signIn("sara@example.com", "secret2");
        open();
        View sheet = sheet(R.id.btnComment);
        idleUntil(() -> count(sheet, R.id.rvStoreComments) == 1);
        // An empty comment is not added, so only the second send changes the list, from 1 comment
        // to 2.
        send(sheet, R.id.etCommentText, R.id.btnAddComment, "");
        send(sheet, R.id.etCommentText, R.id.btnAddComment, "Price is firm");
        assertEquals(2, count(sheet, R.id.rvStoreComments));
        idleUntil(() -> serverRows("comments").size() == 2);
        RecyclerView rv = sheet.findViewById(R.id.rvStoreComments);
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 1000);
        // Row 0 is the seeded comment, which Sara wrote. Confirming its deletion leaves only
        // "Price is firm" on screen and on the server.
        rv.getChildAt(0).performLongClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1, count(sheet, R.id.rvStoreComments));
        idleUntil(() -> serverRows("comments").size() == 1);
        assertEquals("Price is firm", serverRows("comments").get(0).getAsJsonObject().get("comment").getAsString());
    }

    @Test
    public void messagesToTheSellerShowAndSend() throws Exception {
        signIn("karim@example.com", "secret3");
        open();
        View sheet = sheet(R.id.btnMessage);
        // The message sheet uses the same list, field and button ids as the comment sheet, and it
        // opens on three seeded messages.
        idleUntil(() -> count(sheet, R.id.rvStoreComments) == 3);
        send(sheet, R.id.etCommentText, R.id.btnAddComment, "  ");
        send(sheet, R.id.etCommentText, R.id.btnAddComment, "I take it");
        assertEquals(4, count(sheet, R.id.rvStoreComments));
        // Five messages are seeded, so the new one is at index 5. It goes to the seller, user 1,
        // and is tied to ad 1.
        idleUntil(() -> serverRows("messages").size() == 6);
        JsonObject sent = serverRows("messages").get(5).getAsJsonObject();
        assertEquals("I take it", sent.get("body").getAsString());
        assertEquals(1, sent.get("receiver").getAsInt());
        assertEquals(1, sent.get("ad_id").getAsInt());
    }

    @Test
    public void reportsTheListingAndTheSeller() throws Exception {
        signIn("karim@example.com", "secret3");
        open();
        // The report options come from the activity-scoped ReportViewModel, so the sheet is opened
        // only once they have loaded.
        idleUntil(() -> new ViewModelProvider(activity).get(ReportViewModel.class).getReportOptions().getValue() != null);
        ListView options = sheet(R.id.btnReport).findViewById(R.id.lvReportOptions);
        // The option at position 1 is clicked with id 2, and the first stored report carries
        // report_id 2.
        options.performItemClick(options.getAdapter().getView(1, null, options), 1, 2);
        idleUntil(() -> serverRows("reports").size() == 1);
        send(sheet(R.id.btnUserReport), R.id.inputLayoutReport, R.id.btnSendReport, "Fake listing");
        idleUntil(() -> serverRows("reports").size() == 2);
        sheet(R.id.btnUserReport).findViewById(R.id.btnFlagUser).performClick();
        idleUntil(() -> serverRows("reports").size() == 3);
        // This records three reports in order: the listing report with the option id, the user
        // report with its description, and the flag from the same user sheet.
        assertEquals(
                "[{\"user_id\":3,\"ad_id\":1,\"report_id\":2},{\"user_id\":3,\"reported\":1,\"description\":\"Fake listing\"},{\"user_id\":3,\"flagged\":1}]",
                serverRows("reports").toString());
    }
}
