/*
 * Supplies CreationExtras for view model creation. The producer's extras are used when a producer
 * is given and returns non-null; otherwise the hosting activity's default extras are used.
 */
package com.fenravex.dzads.ui.fragments;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.viewmodel.CreationExtras;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class CreationExtrasProvider extends Lambda implements Function0 {
    final Function0 extrasProducer;
    final Fragment fragment;

    public CreationExtrasProvider(Function0 extrasProducer, Fragment fragment) {
        super(0);
        this.extrasProducer = extrasProducer;
        this.fragment = fragment;
    }

    @Override
    public final CreationExtras invoke() {
        if (extrasProducer != null) {
            CreationExtras extras = (CreationExtras) extrasProducer.invoke();
            if (extras != null) {
                return extras;
            }
        }

        // Reached with a null producer, as StoreDetailsFragment passes, or a null result;
        // requireActivity needs the fragment attached.
        return fragment.requireActivity().getDefaultViewModelCreationExtras();
    }
}
