/*
 * Shows the sign-up layout only; LoginActivity opens it with a scene transition.
 */
package com.fenravex.dzads;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public final class SignUpActivity extends AppCompatActivity {


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_sign_up);
  }
}
