package com.fenravex.dzads;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignUpActivityTest {
    @Test
    public void showsTheSignUpForm() {
        SignUpActivity activity = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        ViewGroup form = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(activity.getString(R.string.create_account), ((TextView) form.getChildAt(0)).getText().toString());
        assertEquals(5, form.getChildCount());
    }
}
