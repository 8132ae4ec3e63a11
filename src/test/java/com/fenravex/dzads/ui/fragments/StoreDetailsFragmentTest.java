/*
 * Drives the store details screen inside a launched MainActivity and checks both what it shows and
 * what reaches the test server. open must run first: it navigates with an "id" or a "storeItem"
 * argument and sets the activity, nav and view fields that every other helper reads. Sheets come
 * from sheet, text goes in through send, and list rows exist only after row lays the list out.
 * Server effects are read back through api() calls or the server's own state, mostly polled with
 * idleUntil.
 */
package com.fenravex.dzads.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fenravex.dzads.AppTest;
import com.fenravex.dzads.MainActivity;
import com.fenravex.dzads.R;
import com.fenravex.dzads.data.Store;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;


import app.viewmodels.ReportViewModel;

public class StoreDetailsFragmentTest extends AppTest {
    private MainActivity activity;
    private NavController nav;
    private View view;

    /**
     * The fragment shown after navigating is the host's primary navigation fragment; idle must
     * come first so the navigation has committed, and requireView throws if the fragment has no
     * view yet.
     */
    private void open(Bundle args) {
        activity = launchMain();
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.mainFragmentContainer);
        nav = host.getNavController();
        nav.navigate(R.id.storeDetailsFragment, args);
        idle();
        Fragment f = host.getChildFragmentManager().getPrimaryNavigationFragment();
        view = f.requireView();
    }

    private String text(View root, int id) { return ((TextView) root.findViewById(id)).getText().toString(); }

    private Store store(int id) { return call(api().getStore(id)); }

    /**
     * Gives -1 while no adapter is set, so a wait for a given count cannot pass before the list is
     * bound.
     */
    private static int count(RecyclerView rv) { return rv.getAdapter() == null ? -1 : rv.getAdapter().getItemCount(); }

    /** The shown bottom sheet after a click on the button with this id. */
    private View sheet(int button) {
        // Takes the newest dialog shown, so it must follow the click directly; the sheet's views
        // live in the dialog's window, not under view.
        view.findViewById(button).performClick();
        idle();
        Dialog d = ShadowDialog.getLatestDialog();
        return d.getWindow().getDecorView();
    }

    private void send(View sheet, String text) {
        ((TextInputLayout) sheet.findViewById(R.id.etCommentText)).getEditText().setText(text);
        sheet.findViewById(R.id.btnAddComment).performClick();
    }

    /**
     * A RecyclerView has no child views until it is measured and laid out; measure(0, 0) passes
     * unspecified specs and a 1000 by 1000 layout creates the rows that fit, so row i is found
     * only if it fits.
     */
    private static View row(RecyclerView rv, int i) {
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 1000);
        return rv.getChildAt(i);
    }

    /** Taps the middle of the star that a user taps for this many stars. */
    private static void rate(RatingBar bar, int stars) {
        // With a 200 pixel inner width, no padding and 5 stars, asking for 4 gives x = 200 * 3.5 /
        // 5 = 140, the middle of the fourth star's span from 120 to 160.
        int left = bar.getPaddingLeft(), width = bar.getWidth() - left - bar.getPaddingRight();
        float x = left + width * (stars - 0.5f) / bar.getNumStars();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP})
            bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, bar.getHeight() / 2f, 0));
    }

    private Bundle id(int id) {
        Bundle args = new Bundle();
        args.putInt("id", id);
        return args;
    }

    @Test
    public void opensAStoreByIdWithItsListings() {
        open(id(1));
        idleUntil(() -> text(view, R.id.tvStoreName).equals("Benali Autos") && count(view.findViewById(R.id.rvStoreProducts)) == 3);
        assertEquals("3", text(view, R.id.tvAdsCount));
        assertEquals("0", text(view, R.id.tvFollowersCount));
        assertEquals("Used cars, checked and guaranteed", text(view, R.id.tvStoreDescription));
        row(view.findViewById(R.id.rvStoreProducts), 0).performClick();
        idle();
        assertEquals(R.id.listingDetailsFragment, nav.getCurrentDestination().getId());
    }

    @Test
    public void likeFollowAndRateReachTheServer() throws Exception {
        signIn("sara@example.com", "secret2");
        Bundle args = new Bundle();
        args.putParcelable("storeItem", store(3));
        open(args);
        assertEquals("Haddad Immo", text(view, R.id.tvStoreName));
        // the fetch that follows a passed store has rebound the screen (each fetch counts a view)
        idleUntil(() -> text(view, R.id.tvViewsCount).equals("11"));
        view.findViewById(R.id.btnLike).performClick();
        view.findViewById(R.id.btnFollow).performClick();
        // Asserted without idling, so the count must change on screen at the click, before any
        // server reply.
        assertEquals("1", text(view, R.id.tvFollowersCount));
        rate(view.findViewById(R.id.rbStoreRating), 4);
        idleUntil(() -> { Store s = store(3); return s.is_liking() == 1 && s.getFollowersCount() == 1 && s.getRating() == 4f; });
    }

    @Test
    public void bindingTheFetchedStoreSendsNoRatingOrFollowOfItsOwn() throws Exception {
        signIn("karim@example.com", "secret3");
        Bundle args = new Bundle();
        args.putParcelable("storeItem", store(3));
        call(api().rateStore(3, 1f));
        call(api().followStore(3, 1));
        @SuppressWarnings("unchecked") Map<String, Float> ratings = (Map<String, Float>) serverState("ratings");
        // The server keys ratings by store and user, so this adds a 5 from user 2 and the fetched
        // store averages (1 + 5) / 2 = 3 with one follower.
        ratings.put("store:3:2", 5f);
        open(args);
        idleUntil(() -> !text(view, R.id.tvFollowersCount).equals("0"));
        Thread.sleep(300);
        idle();
        assertEquals("1", text(view, R.id.tvFollowersCount));
        // Binding the fetched rating of 3 must not be sent back as this user's own rating, which
        // stays 1, and the follower count must stay 1.
        assertEquals(1f, ratings.get("store:3:3"), 0f);
    }

    @Test
    public void commentsAreListedAddedAndOwnDeleted() throws Exception {
        signIn("karim@example.com", "secret3");
        open(id(1));
        idleUntil(() -> text(view, R.id.tvStoreName).equals("Benali Autos"));
        View sheet = sheet(R.id.btnComments);
        RecyclerView rv = sheet.findViewById(R.id.rvStoreComments);
        idleUntil(() -> count(rv) == 1);
        send(sheet, "");
        assertEquals(View.GONE, sheet.findViewById(R.id.progressBar).getVisibility());
        send(sheet, "Fair prices");
        idleUntil(() -> comments() == 2 && count(rv) == 2);
        // The server lists comments newest first, so row 0 is the one this user just added and may
        // delete; the long click brings a confirmation dialog whose positive button is pressed.
        row(rv, 0).performLongClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1, count(rv));
        idleUntil(() -> comments() == 1);
    }

    private int comments() {
        return call(api().getStoreComments(1)).size();
    }

    @Test
    public void messagesToTheStoreShowAndSend() throws Exception {
        signIn("sara@example.com", "secret2");
        open(id(2));
        idleUntil(() -> text(view, R.id.tvStoreName).equals("Phone Corner"));
        View sheet = sheet(R.id.btnMessage);
        RecyclerView rv = sheet.findViewById(R.id.rvStoreComments);
        idleUntil(() -> count(rv) == 1);
        send(sheet, "");
        assertEquals(View.GONE, sheet.findViewById(R.id.progressBar).getVisibility());
        send(sheet, "Yes, we do");
        // Checked without waiting, so the sent message must show in the list at once.
        assertEquals(2, count(rv));
        idleUntil(() -> call(api().getStoreMessages(2)).size() == 2);
    }

    @Test
    public void reportRecordsTheOptionAndShareOffersTheLink() throws Exception {
        signIn("amine@example.com", "secret1");
        open(id(3));
        idleUntil(() -> text(view, R.id.tvStoreName).equals("Haddad Immo")
                && new ViewModelProvider(activity).get(ReportViewModel.class).getReportOptions().getValue() != null);
        ((ListView) sheet(R.id.btnReport).findViewById(R.id.lvReportOptions)).performItemClick(null, 1, 0);
        idleUntil(() -> serverRows("reports").size() == 1);
        JsonObject report = serverRows("reports").get(0).getAsJsonObject();
        assertEquals(3, report.get("store_id").getAsInt());
        assertEquals(2, report.get("report_id").getAsInt());
        view.findViewById(R.id.btnShare).performClick();
        // The share goes through a chooser, which holds the actual share intent in EXTRA_INTENT;
        // its text must end with the store's store/get/3 path.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("store/get/3"));
    }
}
