/*
 * Login screen offering email/password, Google and Facebook sign-in. onCreate wires the views,
 * builds the API service and session store, and jumps straight to MainActivity when the store
 * already reports a login. An email login goes through ApiService.login to a LoginCallback, which
 * reaches the spinner and session store through the static accessors here. Google and Facebook
 * results return through onActivityResult to SignInHelper, with this activity as the LoginView
 * receiving onLoginResult or showLoginError.
 */
package com.fenravex.dzads;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityOptionsCompat;

import app.api.ApiClient;
import app.api.ApiService;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.firebase.analytics.FirebaseAnalytics;

import retrofit2.Call;
import views.LoginView;

import dialogs.ConsentDialogFragment;

import utils.SignInHelper;
import utils.TokenManager;

/**
 * A login screen that offers login via email/password.
 */
public class LoginActivity extends AppCompatActivity implements LoginView {


    private Button cmdLoginButton;
    private EditText usernameField;
    private EditText passwordField;
    private ProgressBar progressBar;
    private ApiService apiService;
    private ApiService tokenApiService;
    private FirebaseAnalytics analytics;
    private Button fbLoginButton;
    private CallbackManager callbackManager;
    private LoginButton facebookButton;
    private TextView forgotPasswordText;
    private TokenManager sessionStore;

    /**
     * Static accessor so LoginCallback, a separate class, can hide this private spinner once a
     * response arrives.
     */
    static ProgressBar getProgressBar(LoginActivity activity) {
        return activity.progressBar;
    }

    /**
     * Lets LoginCallback save the received access token into the same session store whose
     * isLoggedIn() onCreate checks.
     */
    static TokenManager getSessionStore(LoginActivity activity) {
        return activity.sessionStore;
    }

    /**
     * Every sign-in result lands here: code 22 comes from startGoogleSignIn and goes to
     * SignInHelper's Google handler, while any other code is forwarded to the Facebook
     * CallbackManager, which setupFacebookLogin must already have created.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("LoginActivity", "onActivityResultFbLog: " + data);
        // 22 is the Google sign-in request code
        if (requestCode == 22)
            SignInHelper.handleGoogleResult(this, GoogleSignIn.getSignedInAccountFromIntent(data), this);
        else
            callbackManager.onActivityResult(requestCode, resultCode, data);
        // The spinner shown by the Google or Facebook click is hidden whatever the outcome,
        // including a cancelled sign-in.
        progressBar.setVisibility(View.GONE);
    }

    /**
     * The callback manager is created before the click listener so onActivityResult can forward to
     * it. If getCurrentAccessToken() returns null or isExpired() is true, the hidden Facebook LoginButton is clicked;
     * otherwise the existing token is used directly.
     */
    private void setupFacebookLogin() {
        callbackManager = CallbackManager.Factory.create();
        fbLoginButton.setOnClickListener(v -> {
            progressBar.setVisibility(View.VISIBLE);
            AccessToken accessToken = AccessToken.getCurrentAccessToken();
            boolean isLoggedIn = accessToken != null && !accessToken.isExpired();
            if (!isLoggedIn) {
                // On a first login both steps run: the hidden SDK button starts the Facebook flow,
                // and SignInHelper gets the same callbackManager that onActivityResult feeds.
                facebookButton.performClick();
                SignInHelper.loginWithFacebook(this, callbackManager, this);
            } else
                SignInHelper.handleExistingFacebookToken(this, accessToken, this);
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Launched as the app's first screen, a login goes on to the main screen; opened from
        // inside the app, it returns there (LoginCallback reads this).
        getSharedPreferences("FIRST_RUN", MODE_PRIVATE).edit().putBoolean("first_run", isTaskRoot()).apply();
        analytics = FirebaseAnalytics.getInstance(this);

        GoogleSignInClient googleSignInClient = SignInHelper.getGoogleSignInClient(this);
        // These views must be found before the three setup calls below, which attach listeners to
        // them; progressBar is found later, which works because it is only used once a listener or
        // result fires.
        forgotPasswordText = findViewById(R.id.tvFrgtPsw);
        fbLoginButton = findViewById(R.id.fbLoginBtn);
        facebookButton = findViewById(R.id.login_button);
        googleSignInButton = findViewById(R.id.sign_in_button);

        setupViews();

        setupGoogleSignIn(googleSignInClient);

        setupFacebookLogin();

        progressBar = findViewById(R.id.progressBar);
        progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor
                (R.color.light_grey), PorterDuff.Mode.MULTIPLY);
        cmdLoginButton = findViewById(R.id.cmdLogin);

        usernameField = findViewById(R.id.editUser);
        passwordField = findViewById(R.id.editPass);

        apiService = ApiClient.createService(ApiService.class);
        sessionStore = TokenManager.getInstance(getSharedPreferences("prefs", MODE_PRIVATE));
        tokenApiService = ApiClient.createServiceWithAuth(ApiService.class, sessionStore);

        // finish() does not return from onCreate, so the rest of the setup below still runs on the
        // closing activity.
        if(sessionStore.isLoggedIn()) {
            startActivity(new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_NEW_TASK));
            finish();
        }

        TextView signUpText = findViewById(R.id.tvCreateNew);
        signUpText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LoginActivity.this, SignUpActivity.class);
                ActivityOptionsCompat options = ActivityOptionsCompat.
                        makeSceneTransitionAnimation(LoginActivity.this);
                startActivity(intent, options.toBundle());
            }
        });
        cmdLoginButton.setOnClickListener(this::attemptLogin);
    }

    /**
     * Holds the email login request so onDestroy can cancel it; it stays set after the response
     * arrives.
     */
    private Call<com.fenravex.dzads.data.AccessToken> loginCall;

    private void setupGoogleSignIn(GoogleSignInClient googleSignInClient) {
        googleSignInButton.setOnClickListener(view -> startGoogleSignIn(googleSignInClient, view));
    }

    private Button googleSignInButton;

    private void setupViews() {

        findViewById(R.id.tvTerms).setOnClickListener(this::showConsentDialog);

        forgotPasswordText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Starts the Google flow with request code 22, the code onActivityResult matches; changing one
     * means changing the other.
     */
    private void startGoogleSignIn(GoogleSignInClient signInClient, View button) {
        progressBar.setVisibility(View.VISIBLE);
        SignInHelper.launchGoogleSignIn(this, signInClient,
                22);
    }

    private void showConsentDialog(View v) {
        ConsentDialogFragment consentDialogFragment = new ConsentDialogFragment();
        consentDialogFragment.show(getSupportFragmentManager(), "MyConsentDialogFragment");
    }

    /**
     * Sends the credentials entered in the login form to the login endpoint.
     */
    private void attemptLogin(View view) {


        // The username is trimmed but the password is not, so spaces around a password are sent as
        // typed; empty fields are not checked here and go to the server unchanged.
        String username = usernameField.getText().toString().trim();
        String password = passwordField.getText().toString();

        // Show a progress spinner.
        progressBar.setVisibility(View.VISIBLE);

        // Logged at each attempt, before the server answers, so the event counts attempts rather
        // than successes.
        Bundle bundle = new Bundle();
        bundle.putString("method", "email");
        analytics.logEvent("login", bundle);

        // Reset errors.
        usernameField.setError(null);
        passwordField.setError(null);

        // Settings.Global returns null where the device has no device_name setting, and that null
        // is passed to login as is.
        String deviceName = Settings.Global.getString(getContentResolver(), "device_name");

        loginCall = apiService.login(username, password, deviceName);
        // The response is handled by LoginCallback, not by onLoginResult or showLoginError.
        loginCall.enqueue(new LoginCallback(this));


    }

    /**
     * Substring checks, not exact matches: an error such as "Network timeout" shows the no-network
     * toast and then the general failure toast too, since the last toast is shown for every error.
     */
    @Override
    public void showLoginError(String error) {

        if (error.contains("Network"))
            Toast.makeText(this, getString(R.string.no_net), Toast.LENGTH_SHORT).show();
        if (error.contains("Save_user"))
            Toast.makeText(this, getString(R.string.save_user_details_error),
                    Toast.LENGTH_SHORT).show();

        Toast.makeText(this, getResources().getString(R.string.failure), Toast.LENGTH_SHORT).show();

        progressBar.setVisibility(View.GONE);
    }


    @Override
    public void onLoginResult(String result) {

        // Any result containing "success" closes the screen; otherwise it stays open, and the
        // spinner is hidden in both cases.
        if (result.contains("success")) {
            finish();
        }
        progressBar.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // callbackManager is released only when an email login call exists, so after a Google or
        // Facebook login it keeps its reference.
        if (loginCall != null) {
            loginCall.cancel();
            loginCall = null;
            callbackManager = null;
        }
    }
}
