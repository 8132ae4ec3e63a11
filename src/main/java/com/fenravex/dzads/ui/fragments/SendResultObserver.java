/*
 * Shows a short toast for an add-comment result: the success string for exactly "success", the
 * failure string for any other value. invoke casts the value to String and returns Unit so
 * LambdaObserverWrapper can observe it.
 */
package com.fenravex.dzads.ui.fragments;

import android.widget.Toast;

import com.fenravex.dzads.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class SendResultObserver extends Lambda implements Function1 {
    final StoreDetailsFragment fragment;

    public final void onResult(String result) {
        // Exact, case-sensitive match; any other text, including an error message, shows the
        // failure toast.
        if (result.equals("success")) {
            Toast.makeText(fragment.requireContext(), fragment.getString(R.string.success), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(fragment.requireContext(), fragment.getString(R.string.failure), Toast.LENGTH_SHORT).show();

        }

    }

    @Override
    public Object invoke(Object value) {
        onResult((String) value);
        return Unit.INSTANCE;
    }

    SendResultObserver(StoreDetailsFragment fragment) {
        super(1);
        this.fragment = fragment;
    }
}
