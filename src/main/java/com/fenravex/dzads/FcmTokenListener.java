/*
 * Receives the outcome of the FCM token request made after a successful email login: a failure is
 * only logged, while a token is stored through DateFormatter using the login activity held by the
 * given LoginCallback.
 */
package com.fenravex.dzads;

import android.util.Log;

import utils.DateFormatter;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

class FcmTokenListener implements OnCompleteListener<String> {

    final LoginCallback callback;

    FcmTokenListener(LoginCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onComplete(Task<String> task) {
        if (!task.isSuccessful()) {
            Log.w("LoginActivity", "Fetching FCM registration token failed", task.getException());
            return;
        }
        String token = task.getResult();
        DateFormatter.storeFcmToken(callback.activity, token);
    }
}
