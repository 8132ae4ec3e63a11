package com.fenravex.dzads;

import android.util.Log;

import utils.DateFormatter;

import u6.e_2;
import u6.j_2;

/**
 * Stores the fetched FCM token through the activity held by the login callback; a failed fetch is
 * only logged.
 */
class FcmTokenListener implements e_2<String> {

    final LoginCallback callback;

    FcmTokenListener(LoginCallback callback) {
        this.callback = callback;
    }

    @Override
    public void a(j_2<String> task) {
        if (!task.p()) {
            Log.w("LoginActivity", "Fetching FCM registration token failed", task.k());
            return;
        }
        String token = task.l();
        DateFormatter.storeFcmToken(callback.activity, token);
    }
}
