package com.fenravex.dzads;

import ad.b_2;
import ad.d_2;
import ad.e0_2;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.firebase.messaging.FirebaseMessaging;
import com.fenravex.dzads.data.AccessToken;

/**
 * Receives the result of the email login started in attemptLogin and works on the activity passed
 * in.
 */
class LoginCallback implements d_2 {

    final LoginActivity activity;

    LoginCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(b_2 call, Throwable t) {
        // Only logs the failure; the activity is not touched here.
        Log.e("LoginActivity", "onLogingFailure: " + t.getMessage(), t);
        t.printStackTrace();
    }

    @Override
    public void b(b_2 call, e0_2 response) {
        // Hidden first, so both branches below leave the spinner off.
        LoginActivity.getProgressBar(activity).setVisibility(View.GONE);
        Log.d("LoginActivity", "onResponseLogin: " + response.g());
        if (response.e()) {
            AccessToken accessToken = (AccessToken) response.a();
            // The token is saved before the FCM fetch starts and before the screen closes.
            LoginActivity.getSessionStore(activity).saveAccessToken(accessToken);
            App.isLoggedIn = true;

            FirebaseMessaging.l().o()
                    .c(new FcmTokenListener(this));

            SharedPreferences preferences = activity.getSharedPreferences("FIRST_RUN", Context.MODE_PRIVATE);
            // MainActivity is started only when "first_run" is true, but the activity finishes in
            // both cases.
            if (preferences != null)
                if (preferences.getBoolean("first_run", false))
                    activity.startActivity(new Intent(activity, MainActivity.class)
                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                    | Intent.FLAG_ACTIVITY_NEW_TASK));
            activity.finish();
        } else {
            // 400 and 401 share the invalid-credential message; any other code shows nothing.
            if (response.b() == 422)
                Toast.makeText(activity, activity.getString(R.string.general_error_retry),
                        Toast.LENGTH_LONG).show();
            if (response.b() == 401)
                Toast.makeText(activity, activity.getString(R.string.invalid_credential),
                        Toast.LENGTH_LONG).show();
            if (response.b() == 400)
                Toast.makeText(activity, activity.getString(R.string.invalid_credential),
                        Toast.LENGTH_LONG).show();
        }
    }


}
