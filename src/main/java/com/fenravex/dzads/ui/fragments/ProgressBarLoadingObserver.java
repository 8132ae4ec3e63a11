/*
 * Maps Boolean loading values to a progress bar's visibility: true shows it, false sets it GONE.
 * invoke casts the value and returns Unit for LambdaObserverWrapper.
 */
package com.fenravex.dzads.ui.fragments;

import android.view.View;
import android.widget.ProgressBar;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class ProgressBarLoadingObserver extends Lambda implements Function1 {
    ProgressBarLoadingObserver(ProgressBar progressBar) {
        super(1);
        this.progressBar = progressBar;
    }

    public final void onLoadingChanged(Boolean isLoading) {
        progressBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);
    }



    @Override
    public Object invoke(Object value) {
        onLoadingChanged((Boolean) value);
        return Unit.INSTANCE;
    }

    /**
     * Declared after the methods but assigned once in the constructor, before any value can
     * arrive.
     */
    final ProgressBar progressBar;
}
