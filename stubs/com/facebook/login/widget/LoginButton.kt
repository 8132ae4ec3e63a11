// Stand-in for the Facebook SDK's LoginButton (com.facebook.login.widget): a button whose click starts a login
// through the LoginManager stand-in.
package com.facebook.login.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.Button
import com.facebook.login.LoginManager

class LoginButton(context: Context, attrs: AttributeSet?) : Button(context, attrs) {
    init {
        setOnClickListener { LoginManager.getInstance().logIn() }
    }
}
