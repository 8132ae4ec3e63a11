// Stand-in for the Facebook SDK core (com.facebook): no token or profile exists unless a test's own call sets one
// (AccessToken.setCurrentAccessToken, Profile.setCurrentProfile, or LoginManager.tokenForTest for a login).
package com.facebook

import android.content.Context
import android.content.Intent

object FacebookSdk {
    private lateinit var context: Context

    @JvmStatic fun sdkInitialize(context: Context) {
        this.context = context.applicationContext
    }

    @JvmStatic fun getApplicationContext(): Context = context
}

class AccessToken(val userId: String) {
    /**
     * Always false in this stub; the SDK's token compares its expiry time with the current time.
     */
    val isExpired: Boolean get() = false

    companion object {
        @JvmStatic var currentAccessToken: AccessToken? = null
    }
}

abstract class Profile {
    abstract val firstName: String?
    abstract val lastName: String?

    companion object {
        @JvmStatic var currentProfile: Profile? = null
    }
}

open class FacebookException(message: String?) : RuntimeException(message)

interface FacebookCallback<RESULT> {
    fun onSuccess(result: RESULT)
    fun onCancel()
    fun onError(error: FacebookException)
}

interface CallbackManager {
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean

    object Factory {
        @JvmStatic fun create(): CallbackManager = object : CallbackManager {
            override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) = false
        }
    }
}
