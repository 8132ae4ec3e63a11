// Stand-in for the Facebook SDK's login (com.facebook.login): a login answers cancelled unless a test's own call
// hands it a token (LoginManager.tokenForTest); it answers on the main thread, as after the login screen.
package com.facebook.login

import android.os.Handler
import android.os.Looper
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback

class LoginResult(val accessToken: AccessToken)

class LoginManager private constructor() {
    private var callback: FacebookCallback<LoginResult>? = null

    fun registerCallback(callbackManager: CallbackManager?, callback: FacebookCallback<LoginResult>?) {
        this.callback = callback
    }

    internal fun logIn() {
        Handler(Looper.getMainLooper()).post {
            val token = tokenForTest
            if (token == null) callback?.onCancel()
            else {
                AccessToken.currentAccessToken = token
                callback?.onSuccess(LoginResult(token))
            }
        }
    }

    companion object {
        @JvmField var tokenForTest: AccessToken? = null
        private val instance = LoginManager()
        @JvmStatic fun getInstance() = instance
    }
}
