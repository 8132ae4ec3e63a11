/*
 * Drives LoginActivity through each way in against the seeded server that AppTest starts: email
 * and password, Google and Facebook accounts, a stored session, and the sign-up and terms links.
 * Each test builds the activity, feeds it typed input, clicks or activity results, and idles the
 * main looper until the network answer lands. It then checks the session kept in the "prefs"
 * preferences, the static App fields and the next started activity. The @After step clears the
 * session and every static sign-in field a test may set, since these outlive the test and would
 * leak into the next one.
 */
package com.fenravex.dzads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import app.api.ApiClient;
import utils.TokenManager;

public class LoginActivityTest extends AppTest {
    /**
     * Reads the same "prefs" file that the activity and AppTest.signIn write, so assertions see
     * exactly what a sign-in stored.
     */
    private final TokenManager session = TokenManager.getInstance(context.getSharedPreferences("prefs", Context.MODE_PRIVATE));

    @After
    public void signOut() {
        session.deleteToken();
        App.isLoggedIn = false;
        GoogleSignIn.accountForTest = null;
        LoginManager.tokenForTest = null;
        AccessToken.setCurrentAccessToken(null);
    }

    /**
     * Only types and clicks; the answer comes later on the main looper, so each caller idles until
     * it sees the outcome it expects.
     */
    private LoginActivity login(String user, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.editUser)).setText(user);
        ((EditText) activity.findViewById(R.id.editPass)).setText(password);
        activity.findViewById(R.id.cmdLogin).performClick();
        return activity;
    }

    /**
     * getNextStartedActivity takes the intent off the shadow's queue, so a second call returns the
     * following one; null when nothing was started.
     */
    private static String startedActivity(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void emailLoginStoresTheSessionAndOpensTheMainScreen() {
        LoginActivity activity = login("amine@example.com", "secret1");
        // Finishing marks the point where the activity has handled a successful answer, after the
        // session is stored and the next screen started.
        idleUntil(activity::isFinishing);
        assertTrue(session.isLoggedIn());
        assertTrue(App.isLoggedIn);
        // 1 is the seeded id of this account, copied into App.userId from the login answer.
        assertEquals(1, App.userId);
        assertEquals(MainActivity.class.getName(), startedActivity(activity));
    }

    @Test
    public void wrongOrMissingCredentialsOrNoAnswerShowAMessage() {
        login("amine@example.com", "wrong");
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(context.getString(R.string.invalid_credential), ShadowToast.getTextOfLatestToast());
        // Empty fields give the general retry message rather than invalid_credential; waiting for
        // a toast count of 2 tells this toast apart from the first.
        login("", "");
        idleUntil(() -> ShadowToast.shownToastCount() == 2);
        assertEquals(context.getString(R.string.general_error_retry), ShadowToast.getTextOfLatestToast());
        assertFalse(session.isLoggedIn());
        // no answer at all: the spinner goes and the user is asked to retry
        ApiClient.baseUrl = "http://127.0.0.1:1/";
        LoginActivity activity = login("amine@example.com", "secret1");
        // The third toast belongs to the failed connection, since nothing answers on port 1.
        idleUntil(() -> ShadowToast.shownToastCount() == 3);
        assertEquals(context.getString(R.string.general_error_retry), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void aStoredSessionSkipsTheLoginScreen() throws Exception {
        // The session is stored before the activity exists, so its setup alone finishes it and
        // starts MainActivity with no idling.
        signIn("sara@example.com", "secret2");
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertTrue(activity.isFinishing());
        assertEquals(MainActivity.class.getName(), startedActivity(activity));
    }

    @Test
    public void googleAndFacebookSignInOnlyWithAnAccount() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.findViewById(R.id.sign_in_button).performClick();
        // No account is set yet, so both the result for request code 22 and the Facebook click
        // must leave the session empty.
        activity.onActivityResult(22, Activity.RESULT_OK, new Intent());
        activity.findViewById(R.id.fbLoginBtn).performClick();
        idle();
        assertFalse(session.isLoggedIn());

        // From here, the same result code yields this account and signs it in on the server.
        GoogleSignIn.accountForTest = new GoogleSignInAccount("g-7", "nour@example.com", "Nour", "Nour", "Saadi", null);
        while (shadowOf(activity).getNextStartedActivity() != null) continue; // the sign-in screens' intents
        activity.onActivityResult(22, Activity.RESULT_OK, new Intent());
        idleUntil(session::isLoggedIn);
        assertEquals("nour@example.com", session.getUser().getEmail());
        assertEquals(MainActivity.class.getName(), startedActivity(activity));

        // Removing the Google session makes isLoggedIn false again, so the next wait really waits
        // for the Facebook sign-in.
        session.deleteToken();
        LoginManager.tokenForTest = new AccessToken("fb-9");
        activity.findViewById(R.id.fbLoginBtn).performClick();
        idleUntil(session::isLoggedIn);
        assertNotNull(session.getToken());
    }

    @Test
    public void linksOpenSignUpAndTheTerms() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.findViewById(R.id.tvCreateNew).performClick();
        assertEquals(SignUpActivity.class.getName(), startedActivity(activity));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("MyConsentDialogFragment"));
        activity.findViewById(R.id.tvTerms).performClick();
        // The dialog's fragment transaction commits only when the looper runs, so the lookup waits
        // for this idle.
        idle();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("MyConsentDialogFragment"));
    }
}
