/*
 * Feeds RemoteMessage bundles straight into MyFirebaseMessagingService.onMessageReceived and
 * checks the results. These are notifications read from the NotificationManager shadow by id,
 * local broadcasts with the com.fenravex.dzads.NEW_MESSAGE action collected in broadcasts, a
 * notification's content intent, and the FCM token kept in "prefs". Data pairs are passed as
 * alternating key and value strings. A non-null body is stored under "gcm.notification.body",
 * which gives the message a notification part besides its data.
 */
package com.fenravex.dzads.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.RemoteMessage;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own service and broadcast
     * list.
     */
    private final MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
    private final List<Intent> broadcasts = new ArrayList<>();

    /** Delivers a data message (with a notification body) and returns the notification posted under id. */
    private Notification receive(int id, String... data) {
        return deliver("hi", id, data);
    }

    /** The same with this notification body, or as a data-only message when it is null. */
    private Notification deliver(String body, int id, String... data) {
        // The receiver is registered before delivery, so a broadcast sent during onMessageReceived
        // is caught.
        LocalBroadcastManager.getInstance(service).registerReceiver(new BroadcastReceiver() {
            @Override public void onReceive(Context context, Intent intent) { broadcasts.add(intent); }
        }, new IntentFilter("com.fenravex.dzads.NEW_MESSAGE"));
        Bundle bundle = new Bundle();
        if (body != null) bundle.putString("gcm.notification.body", body);
        // Keys sit at even indexes and values after them; an odd count throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < data.length; i += 2) bundle.putString(data[i], data[i + 1]);
        service.onMessageReceived(new RemoteMessage(bundle));
        // LocalBroadcastManager hands broadcasts over through the main looper, so they reach the
        // receiver only after this idle.
        shadowOf(Looper.getMainLooper()).idle();
        return note(id);
    }

    private Notification note(int id) {
        // Null when nothing was posted under that id.
        return shadowOf((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
    }

    @Test
    public void chatMessageNotifiesAndBroadcastsTheParsedIds() {
        assertNotNull(receive(134498, "msg_id", "7", "sender", "3", "ad_id", "1", "msg", "hello", "name", "Karim"));
        Intent intent = broadcasts.get(0);
        // String data values come out parsed to ints, with msg_id renamed to msgid.
        assertEquals(7, intent.getIntExtra("msgid", 0));
        assertEquals(3, intent.getIntExtra("sender", 0));
        assertEquals(1, intent.getIntExtra("ad_id", 0));
        assertEquals("hello", intent.getStringExtra("body"));
    }

    @Test
    public void rateUsOpenUrlAndUpdatePostTheirNotifications() {
        // One message sets all three flags, and each of the three ids checked must then hold a
        // notification.
        receive(0, "rate_us", "1", "open_url", "https://example.com", "update_app", "1");
        for (int id : new int[]{136699, 134498, 186698}) assertNotNull(note(id));
    }

    @Test
    public void dataOnlyMessagesStillNotify() {
        // A null body makes a data-only message, which must still notify both for a URL and for a
        // chat message.
        assertNotNull(deliver(null, 134498, "open_url", "https://example.com"));
        Notification chat = deliver(null, 134498, "msg_id", "7", "sender", "3", "msg", "hello");
        assertEquals("hello", chat.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void openMessageBuildsTheChatRedirect() {
        // The pending intent's saved intent carries the redirect extras that MainActivity reads to
        // open the chat.
        Intent intent = shadowOf(receive(134498, "click_action", "open_message", "sender", "3").contentIntent).getSavedIntent();
        assertEquals("chatFragment", intent.getStringExtra("redirect"));
        assertEquals("3", intent.getStringExtra("sender"));
    }

    @Test
    public void nonNumericSenderSkipsTheRest() {
        // A sender that is not a number yields no notification and no broadcast, even with other
        // keys present.
        assertNull(receive(134498, "msg_id", "7", "sender", "x", "click_action", "open_message"));
        assertEquals(0, broadcasts.size());
    }

    @Test
    public void newTokenIsStored() {
        service.onNewToken("tok");
        assertEquals("tok", service.getSharedPreferences("prefs", Context.MODE_PRIVATE).getString("fcm_token", null));
    }
}
