/*
 * Handles incoming FCM messages and token refreshes. onMessageReceived checks the data payload for
 * rate_us, open_url, update_app, msg_id and click_action in turn and shows a notification through
 * DateFormatter.notifier for each key present, so one message can raise more than one. A msg_id
 * message is also broadcast locally to in-app receivers, and a message with no data is shown from
 * its notification title and body. A new token from onNewToken is stored the same way
 * FcmTokenListener stores the one fetched after login.
 */
package com.fenravex.dzads.services;

import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.fenravex.dzads.MainActivity;
import com.fenravex.dzads.R;

import java.util.Objects;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import utils.DateFormatter;

public final class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        // All branches share one try: an exception in any of them, for example a non-numeric id,
        // stops the later checks for this message and is only printed.
        try {
            // A data-only message has no notification part, so its body is null.
            String body = remoteMessage.getNotification() != null ? remoteMessage.getNotification().getBody() : null;
            if (remoteMessage.getData().containsKey("rate_us")) {
                String packageName = getPackageName();
                // Opens the Play Store page for this app's own package name.
                Intent intent = new Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)
                ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                DateFormatter.notifier.show(this, getString(R.string.app_name),
                        getString(R.string.rate_us_notif), R.drawable.ic_launcher, 136699,
                        pendingIntent);
            }
            if (remoteMessage.getData().containsKey("open_url")) {
                // The payload URL becomes the intent data; Uri.parse accepts any string, so its
                // scheme decides which app can handle the view.
                String url = remoteMessage.getData().get("open_url");

                Intent intent = new Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(url)
                ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                DateFormatter.notifier.show(this, getString(R.string.app_name),
                        body, R.drawable.ic_launcher, 134498,
                        pendingIntent);
            }

            Log.d("FireBaseServ", "onMessageReceived: " +
                    remoteMessage.getData() + "");
            if (remoteMessage.getData().containsKey("update_app")) {
                String packageName = getPackageName();
                Intent intent = new Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)
                ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Unlike the other branches it omits FLAG_UPDATE_CURRENT; its intent equals the
                // rate_us one (same action, URI and code 0), so a matching PendingIntent that
                // still exists is reused unchanged.
                PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                        PendingIntent.FLAG_IMMUTABLE);
                DateFormatter.notifier.show(this, getString(R.string.app_name),
                        getString(R.string.new_update), R.drawable.ic_launcher, 186698,
                        pendingIntent);
            }
            // New chat message
            if (remoteMessage.getData().containsKey("msg_id")) {
                // Create an Intent for the activity you want to start
                Intent intent = new Intent(this, MainActivity.class).addFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK);
                // The activity intent carries msgid as the raw string, while the broadcast below
                // carries it as an Integer; readers of each must use the matching type.
                Log.d("TAG", "onMessageReceivedMsg: " + remoteMessage.getData().get("sender"));

                intent.putExtra("msgid",
                        remoteMessage.getData().get("msg_id"));
                // Sent through LocalBroadcastManager, so only receivers in this process registered
                // for this action get the message fields, and this happens before the notification
                // is shown.
                Intent broadcastIntent = new Intent("com.fenravex.dzads.NEW_MESSAGE");
                broadcastIntent.putExtra("body",
                        remoteMessage.getData().get("msg"));
                String sender = remoteMessage.getData().get("sender");
                // A missing key puts a null extra; a present but non-numeric value such as "abc"
                // throws NumberFormatException, which the outer catch takes, so neither the
                // broadcast nor the notification is sent.
                broadcastIntent.putExtra("sender",
                        sender != null ? Integer.valueOf(Integer.parseInt(sender)) : null);
                broadcastIntent.putExtra("name",
                        remoteMessage.getData().get("name"));
                String adId = remoteMessage.getData().get("ad_id");
                broadcastIntent.putExtra("ad_id",
                        adId != null ? Integer.valueOf(Integer.parseInt(adId)) : null);
                String msgId = remoteMessage.getData().get("msg_id");
                broadcastIntent.putExtra("msgid",
                        msgId != null ? Integer.valueOf(Integer.parseInt(msgId)) : null);
                // Send the broadcast
                LocalBroadcastManager.getInstance(this).sendBroadcast(broadcastIntent);
                // Create a PendingIntent for the notification
                PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                // Display the notification; a data-only chat message shows its own text
                DateFormatter.notifier.show(this, getString(R.string.app_name),
                        body != null ? body : remoteMessage.getData().get("msg"), R.drawable.ic_launcher, 134498,
                        pendingIntent);
            }

            // Opens MainActivity with redirect set to chatFragment and the sender as a raw string;
            // request code 999981 keeps this PendingIntent apart from the code-0 ones to
            // MainActivity, whose extras FLAG_UPDATE_CURRENT would otherwise overwrite.
            if (remoteMessage.getData().containsKey("click_action") &&
                    Objects.equals(remoteMessage.getData().get("click_action"),
                            "open_message")) {
                Intent intent = new Intent(this, MainActivity.class).addFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("click_action", "open_message");
                intent.putExtra("redirect", "chatFragment");
                intent.putExtra("sender", remoteMessage.getData().get("sender"));
                PendingIntent pendingIntent = PendingIntent.getActivity(this, 999981, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                DateFormatter.notifier.show(this, getString(R.string.app_name),
                        body, R.drawable.ic_launcher, 134498,
                        pendingIntent);
            }
            // FCM calls onMessageReceived for a notification message only while the app is in the
            // foreground, so this branch shows such plain notifications itself from the title and
            // body they carry.
            if (remoteMessage.getData().isEmpty()) {
                Intent intent = new Intent(this.getApplicationContext(), MainActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                RemoteMessage.Notification notification = remoteMessage.getNotification();
                DateFormatter.notifier.show(this.getApplicationContext(),
                        notification != null ? notification.getTitle() : null,
                        notification != null ? notification.getBody() : null, R.drawable.ic_launcher, 1344458,
                        pendingIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void storeToken(String token) {
        DateFormatter.storeFcmToken(this, token);
    }

    @Override
    public void onMessageSent(String messageId) {
        super.onMessageSent(messageId);
    }

    /**
     * FCM calls this when the registration token is issued or rotated; storing it here keeps the
     * saved token current even without a new login.
     */
    @Override public void onNewToken(String token) {
        super.onNewToken(token);
        storeToken(token);
    }
}
