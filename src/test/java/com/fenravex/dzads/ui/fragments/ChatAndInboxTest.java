/*
 * Robolectric tests of the chat and inbox screens for the seeded user 1, checked against the
 * server rows that AppTest seeds. open() signs in and launches MainActivity. It then reaches the
 * destination either by navigating with a "senderId" argument, for a chat, or through the bottom
 * navigation, for the inbox, and keeps that fragment's view in the view field. The count, row and
 * send helpers act on that view, and broadcast sends the local NEW_MESSAGE intent that the chat
 * screen reacts to.
 */
package com.fenravex.dzads.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fenravex.dzads.AppTest;
import com.fenravex.dzads.MainActivity;
import com.fenravex.dzads.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;



public class ChatAndInboxTest extends AppTest {
    private MainActivity activity;
    private NavController nav;
    /**
     * This is the destination view captured by open(). It is not refreshed after later navigation,
     * so after a click leads elsewhere it still points at the old screen.
     */
    private View view;

    /** Signs in Amine (id 1), starts the app and opens the destination (or selects it in the bottom navigation). */
    private void open(int destination, Integer chatWith) throws Exception {
        signIn("amine@example.com", "secret1");
        activity = launchMain();
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.mainFragmentContainer);
        nav = host.getNavController();
        Bundle args = new Bundle();
        if (chatWith != null) args.putInt("senderId", chatWith);
        // A chat needs its partner's id as an argument, so it is reached through navigate. The
        // inbox is selected in the bottom navigation instead, which keeps the selected tab and the
        // screen in step.
        if (chatWith != null) nav.navigate(destination, args);
        else ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation)).setSelectedItemId(destination);
        idle();
        view = host.getChildFragmentManager().getPrimaryNavigationFragment().requireView();
    }

    private static int count(RecyclerView rv) {
        // Laying out first means that row() can later find view holders. A missing adapter gives
        // -1, so waits for a count stay false.
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 1000);
        return rv.getAdapter() == null ? -1 : rv.getAdapter().getItemCount();
    }

    private static View row(RecyclerView rv, int i) {
        count(rv);
        // The lookup is by adapter position, and it only finds rows that the layout pass placed
        // within the 1000-pixel area.
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    private static String text(View root, int id) { return ((TextView) root.findViewById(id)).getText().toString(); }

    private void send(String text) {
        ((TextInputLayout) view.findViewById(R.id.inputLayout)).getEditText().setText(text);
        view.findViewById(R.id.btnSend).performClick();
        idle();
    }

    private void broadcast(int sender) {
        // The action string and the msgid, sender and body extras must match what the chat
        // screen's receiver reads. The sender decides whether the message belongs to the open
        // thread.
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.fenravex.dzads.NEW_MESSAGE")
                .putExtra("msgid", 99).putExtra("sender", sender).putExtra("body", "Still there?"));
        idle();
    }

    @Test
    public void chatShowsTheThreadAndTheAdAndSends() throws Exception {
        open(R.id.chatFragment, 3);
        RecyclerView rv = view.findViewById(R.id.recyclerView);
        idleUntil(() -> count(rv) == 3 && view.findViewById(R.id.rlMsgAd).getVisibility() == View.VISIBLE);
        assertEquals("Can you lower the price?", text(row(rv, 0), R.id.tvMsgBody));
        // Position 0 holds the newest message yet sits lower on screen than position 2, so the
        // thread is laid out from the bottom up.
        assertTrue(row(rv, 0).getTop() > row(rv, 2).getTop());
        assertEquals("Renault Clio 4", text(view, R.id.tvAdTitle));
        assertTrue(text(view, R.id.tvAdPrice).contains("DZD"));
        // Text made only of spaces is not sent, so the count stays at 3.
        send("   ");
        assertEquals(3, count(rv));
        send("Yes, 1800000");
        // The sent message shows at position 0 at once, and the success toast follows when the
        // server answers.
        assertEquals("Yes, 1800000", text(row(rv, 0), R.id.tvMsgBody));
        idleUntil(() -> context.getString(R.string.success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(4, call(api().getUserMessages(3)).size());
        // a second send reports its own result, not the first one's: here Karim (the third user) is gone, so it fails
        serverRows("users").remove(2);
        send("Hello?");
        idleUntil(() -> context.getString(R.string.failure).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void newMessageBroadcastShowsOnlyThePartnersMessages() throws Exception {
        open(R.id.chatFragment, 3);
        RecyclerView rv = view.findViewById(R.id.recyclerView);
        idleUntil(() -> count(rv) == 3);
        // Only a message from the open partner, user 3, is added. Messages from user 1 or user 2
        // leave the count at 4.
        broadcast(3);
        assertEquals(4, count(rv));
        assertEquals("Still there?", text(row(rv, 0), R.id.tvMsgBody));
        broadcast(1);
        broadcast(2);
        assertEquals(4, count(rv));
    }

    @Test
    public void inboxPagesShowsTheUnreadTotalAndOpensAChat() throws Exception {
        for (int id = 10; id < 16; id++) {
            // Each added user gets one unread message sent to user 1. Together with the two seeded
            // conversations the inbox lists 8 rows.
            serverRows("users").add(JsonParser.parseString("{\"id\":" + id + ",\"name\":\"U" + id + "\"}"));
            serverRows("messages").add(JsonParser.parseString("{\"id\":" + id + ",\"sender\":" + id + ",\"receiver\":1,\"body\":\"Hi\",\"created_at\":1700000000,\"read\":0}"));
        }
        open(R.id.messagesFragment, null);
        RecyclerView rv = view.findViewById(R.id.recyclerView);
        idleUntil(() -> count(rv) == 8);
        // The badge shows the total unread count: the 6 added messages plus 2 seeded ones give 8.
        assertEquals(8, ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation)).getBadge(R.id.messagesFragment).getNumber());
        // Sara's conversation: its newest message is mine, hers to me is unread.
        assertEquals("Hello Sara, is the table available?", text(row(rv, 0), R.id.tvMsgBody));
        row(rv, 0).performClick();
        idle();
        assertEquals(R.id.chatFragment, nav.getCurrentDestination().getId());
        // Opening Sara's chat marks her one unread message as read, so the server's unread total
        // drops from 8 to 7.
        idleUntil(() -> call(api().getUnreadCount()) == 7);
    }
}
