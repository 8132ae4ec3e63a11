/*
 * Drives a progress bar from Boolean loading values: true shows it, false sets it GONE, and invoke
 * adapts it to a Function1 for LambdaObserverWrapper.
 */
package com.fenravex.dzads.ui.fragments;

import android.view.View;
import android.widget.ProgressBar;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class CommentsLoadingObserver extends Lambda implements Function1 {
    final ProgressBar progressBar;

    public final void onLoadingChanged(Boolean isLoading) {
        // A null value leaves the bar as it is, so an unset loading flag neither shows nor hides
        // it.
        if (isLoading != null) {
            progressBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public Object invoke(Object value) {
        onLoadingChanged((Boolean) value);
        return Unit.INSTANCE;
    }

    CommentsLoadingObserver(ProgressBar progressBar) {
        super(1);
        this.progressBar = progressBar;
    }
}
