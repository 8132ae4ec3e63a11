// Stand-in for Google Sign-In (com.google.android.gms.auth.api.signin): it signs in no one (a cancelled result)
// unless a test's own call hands it an account (GoogleSignIn.accountForTest).
package com.google.android.gms.auth.api.signin

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class GoogleSignInAccount(
    val id: String?, val email: String?, val displayName: String?, val givenName: String?, val familyName: String?,
    val photoUrl: Uri?
)

class GoogleSignInOptions private constructor() {
    class Builder(options: GoogleSignInOptions) {
        fun requestEmail() = this
        fun build() = GoogleSignInOptions()
    }

    companion object {
        @JvmField val DEFAULT_SIGN_IN = GoogleSignInOptions()
    }
}

class GoogleSignInClient internal constructor() {
    val signInIntent: Intent get() = Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN")
}

object GoogleSignIn {
    @JvmField var accountForTest: GoogleSignInAccount? = null

    @JvmStatic fun getClient(activity: Activity, options: GoogleSignInOptions) = GoogleSignInClient()

    /**
     * The intent is ignored in this stub; Google Sign-In reads the account or the error from it.
     */
    @JvmStatic fun getSignedInAccountFromIntent(data: Intent?): Task<GoogleSignInAccount> =
        accountForTest?.let { Tasks.forResult(it) } ?: Tasks.forCanceled()
}
