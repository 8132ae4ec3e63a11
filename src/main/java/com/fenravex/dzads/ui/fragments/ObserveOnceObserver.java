package com.fenravex.dzads.ui.fragments;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

    /**
     * Passes on the first value it receives and then unregisters itself from the LiveData.
     */
    public final class ObserveOnceObserver<T> implements Observer<T> {


    private final Observer<T> observer;
    private final LiveData<T> data;
    ObserveOnceObserver(Observer<T> observer, LiveData<T> data) {
        this.observer = observer;
        this.data = data;
    }

    @Override
    public void onChanged(T value) {
        observer.onChanged(value);
        data.removeObserver(this);
    }
}
