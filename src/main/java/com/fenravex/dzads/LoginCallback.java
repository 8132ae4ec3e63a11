/*
 * Retrofit callback for the email login sent by LoginActivity.attemptLogin. On success it stores
 * the access token, marks the app as logged in, requests an FCM token that FcmTokenListener
 * stores, then closes the login screen, first opening MainActivity if the FIRST_RUN flag says the
 * login screen started the task. On an HTTP error or a transport failure it shows a toast and
 * leaves the screen open.
 */
package com.fenravex.dzads;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.firebase.messaging.FirebaseMessaging;
import com.fenravex.dzads.data.AccessToken;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class LoginCallback implements Callback<AccessToken> {

    final LoginActivity activity;

    LoginCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Call<AccessToken> call, Throwable t) {
        // Logs the failure, hides the spinner and asks the user to retry.
        Log.e("LoginActivity", "onLogingFailure: " + t.getMessage(), t);
        t.printStackTrace();
        LoginActivity.getProgressBar(activity).setVisibility(View.GONE);
        Toast.makeText(activity, activity.getString(R.string.general_error_retry), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onResponse(Call<AccessToken> call, Response<AccessToken> response) {
        // Hidden first so both the success and the error branch leave the spinner off.
        LoginActivity.getProgressBar(activity).setVisibility(View.GONE);
        Log.d("LoginActivity", "onResponseLogin: " + response.message());
        if (response.isSuccessful()) {
            AccessToken accessToken = response.body();
            LoginActivity.getSessionStore(activity).saveAccessToken(accessToken);
            App.isLoggedIn = true;
            App.userId = accessToken.getUser().getId();

            FirebaseMessaging.getInstance().getToken()
                    .addOnCompleteListener(new FcmTokenListener(this));

            // first_run is written from isTaskRoot() in LoginActivity.onCreate; when it is false
            // or missing the screen was opened from inside the app, so finish() alone returns
            // there.
            SharedPreferences preferences = activity.getSharedPreferences("FIRST_RUN", Context.MODE_PRIVATE);
            if (preferences != null)
                if (preferences.getBoolean("first_run", false))
                    activity.startActivity(new Intent(activity, MainActivity.class)
                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                    | Intent.FLAG_ACTIVITY_NEW_TASK));
            activity.finish();
        } else {
            // Only 422, 401 and 400 get a message; any other error code, such as 500, shows no
            // toast and closes nothing.
            if (response.code() == 422)
                Toast.makeText(activity, activity.getString(R.string.general_error_retry),
                        Toast.LENGTH_LONG).show();
            if (response.code() == 401)
                Toast.makeText(activity, activity.getString(R.string.invalid_credential),
                        Toast.LENGTH_LONG).show();
            if (response.code() == 400)
                Toast.makeText(activity, activity.getString(R.string.invalid_credential),
                        Toast.LENGTH_LONG).show();
        }
    }


}
