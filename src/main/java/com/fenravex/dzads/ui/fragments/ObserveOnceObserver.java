package com.fenravex.dzads.ui.fragments;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

/**
 * Passes on the next value the LiveData receives and then unregisters itself from it. A value
 * the LiveData already holds is replayed to a new observer first; that one is passed over.
 */
public final class ObserveOnceObserver<T> implements Observer<T> {

    private final Observer<T> observer;
    private final LiveData<T> data;
    private boolean skipHeld;
    ObserveOnceObserver(Observer<T> observer, LiveData<T> data) {
        this.observer = observer;
        this.data = data;
        this.skipHeld = data.isInitialized();
    }

    @Override
    public void onChanged(T value) {
        if (skipHeld) {
            skipHeld = false;
            return;
        }
        observer.onChanged(value);
        data.removeObserver(this);
    }
}
