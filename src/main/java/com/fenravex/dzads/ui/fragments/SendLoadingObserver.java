/*
 * Shows or hides the progress bar of a send in progress from Boolean loading values, with invoke
 * casting and forwarding each value and returning Unit for LambdaObserverWrapper.
 */
package com.fenravex.dzads.ui.fragments;

import android.view.View;
import android.widget.ProgressBar;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class SendLoadingObserver extends Lambda implements Function1 {
    final ProgressBar progressBar;

    public final void onLoadingChanged(Boolean isLoading) {

        // The Boolean is unboxed here; true shows the bar, false sets it GONE so it frees its
        // space.
        if (isLoading) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public Object invoke(Object value) {
        onLoadingChanged((Boolean) value);
        return Unit.INSTANCE;
    }

    SendLoadingObserver(ProgressBar progressBar) {
        super(1);
        this.progressBar = progressBar;
    }
}
