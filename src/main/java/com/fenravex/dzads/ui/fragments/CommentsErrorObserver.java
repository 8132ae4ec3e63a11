/*
 * One-argument function that handles an error string by making the given no-comments text visible
 * and logging the error. invoke casts the value to String, forwards it and returns Unit, which
 * lets LambdaObserverWrapper use it as a LiveData observer.
 */
package com.fenravex.dzads.ui.fragments;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class CommentsErrorObserver extends Lambda implements Function1 {
    final TextView noCommentsText;

    public final void onError(String error) {
        // Only visibility changes, so whatever text the view already holds is what the user sees;
        // the error string itself goes only to the log.
        noCommentsText.setVisibility(View.VISIBLE);

        Log.d("TAG", "onCommentsError: " + error);

    }

    @Override
    public Object invoke(Object value) {
        onError((String) value);
        return Unit.INSTANCE;
    }

    CommentsErrorObserver(TextView noCommentsText) {
        super(1);
        this.noCommentsText = noCommentsText;
    }
}
