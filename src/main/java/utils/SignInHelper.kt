/*
 * Covers two sign-in paths. For Google, getGoogleSignInClient builds a client asking for email and
 * launchGoogleSignIn starts its intent. The caller then passes the resulting task to
 * handleGoogleResult. For Facebook, loginWithFacebook registers a callback whose success goes to
 * handleExistingFacebookToken. Both paths end in socialLogin, which saves the returned session in
 * "prefs", sets App's login fields and reports to the LoginView.
 */
package utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import app.api.ApiClient
import app.api.ApiService
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.Profile
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.fenravex.dzads.App
import com.fenravex.dzads.MainActivity
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.tasks.Task
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import views.LoginView
import com.fenravex.dzads.data.AccessToken as Session

/**
 * Google and Facebook sign-in: the signed-in account is sent to sociallogin and the answer saved as the session.
 */
object SignInHelper {
    /**
     * Only the default profile plus email is requested, with no ID token or server auth code, so
     * the server receives plain profile fields.
     */
    @JvmStatic
    fun getGoogleSignInClient(activity: Activity): GoogleSignInClient =
        GoogleSignIn.getClient(activity, GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build())

    @JvmStatic
    fun launchGoogleSignIn(activity: Activity, client: GoogleSignInClient, requestCode: Int) =
        activity.startActivityForResult(client.signInIntent, requestCode)

    @JvmStatic
    fun handleGoogleResult(activity: Activity, task: Task<GoogleSignInAccount>, view: LoginView) {
        // A failed or cancelled task reports the exception message, or "cancelled" when there is
        // none.
        if (!task.isSuccessful) return view.showLoginError("Google sign-in: " + (task.exception?.message ?: "cancelled"))
        val account = task.result
        // The given name is preferred, with the display name as fallback; the account id is sent
        // as providerUserId.
        socialLogin(activity, view, account.givenName ?: account.displayName, account.email, account.familyName,
            account.photoUrl?.toString(), "google", account.id)
    }

    @JvmStatic
    fun loginWithFacebook(activity: Activity, callbackManager: CallbackManager, view: LoginView) {
        // This only registers the callback; the login must be started through LoginManager, and
        // activity results must be forwarded to callbackManager.
        LoginManager.getInstance().registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
            override fun onSuccess(result: LoginResult) = handleExistingFacebookToken(activity, result.accessToken, view)
            override fun onCancel() = view.showLoginError("Facebook login: cancelled")
            override fun onError(error: FacebookException) = view.showLoginError("Facebook login: " + error.message)
        })
    }

    @JvmStatic
    fun handleExistingFacebookToken(activity: Activity, token: AccessToken, view: LoginView) {
        // Profile.currentProfile may be null, and then only the user id is sent; email and picture
        // are always null on this path.
        val profile = Profile.currentProfile
        socialLogin(activity, view, profile?.firstName, null, profile?.lastName, null, "facebook", token.userId)
    }

    private fun socialLogin(activity: Activity, view: LoginView, name: String?, email: String?, lastName: String?,
                            picture: String?, provider: String, providerUserId: String?) {
        // The service is built without auth, since no session exists yet.
        ApiClient.createService(ApiService::class.java).socialLogin(name, email, lastName, picture, provider, providerUserId)
            .enqueue(object : Callback<Session> {
                override fun onResponse(call: Call<Session>, response: Response<Session>) {
                    val session = response.body()
                    // A non-2xx answer or an empty body reports the HTTP code, for example "Login
                    // failed: 500".
                    if (!response.isSuccessful || session == null) return view.showLoginError("Login failed: " + response.code())
                    TokenManager.getInstance(activity.getSharedPreferences("prefs", Context.MODE_PRIVATE)).saveAccessToken(session)
                    App.isLoggedIn = true
                    // userId falls back to 0 when the session carries no user.
                    App.userId = session.user?.id ?: 0
                    // MainActivity is started, clearing the stack above it, only when "first_run"
                    // in "FIRST_RUN" is true; the default is false.
                    if (activity.getSharedPreferences("FIRST_RUN", Context.MODE_PRIVATE).getBoolean("first_run", false))
                        activity.startActivity(Intent(activity, MainActivity::class.java)
                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK))
                    // "success" is reported whether or not MainActivity was started.
                    view.onLoginResult("success")
                }

                override fun onFailure(call: Call<Session>, t: Throwable) = view.showLoginError("Network: " + t.message)
            })
    }
}
