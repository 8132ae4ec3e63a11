/*
 * Maps Boolean loading values to a progress bar's visibility, with invoke casting the value and
 * returning Unit so LambdaObserverWrapper can observe it.
 */
package com.fenravex.dzads.ui.fragments;

import android.view.View;
import android.widget.ProgressBar;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class MessagesLoadingObserver extends Lambda implements Function1 {
    final ProgressBar progressBar;

    public final void onLoadingChanged(Boolean isLoading) {
        // False uses GONE rather than INVISIBLE, so the hidden bar takes no layout space.
        progressBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);
    }


    @Override
    public Object invoke(Object value) {
        onLoadingChanged((Boolean) value);
        return Unit.INSTANCE;
    }

    MessagesLoadingObserver(ProgressBar progressBar) {
        super(1);
        this.progressBar = progressBar;
    }
}
