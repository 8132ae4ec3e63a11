/*
 * Supplies, when invoked, the ViewModelStore of the activity hosting the given fragment, so a view
 * model created with it is kept at activity scope and shared by that activity's fragments.
 */
package com.fenravex.dzads.ui.fragments;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelStore;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ActivityViewModelStoreProvider extends Lambda implements Function0 {
    final Fragment fragment;

    @Override
    public final ViewModelStore invoke() {
        // requireActivity throws IllegalStateException when the fragment is not attached, so this
        // must be invoked only while it is.
        return fragment.requireActivity().getViewModelStore();
    }

    public ActivityViewModelStoreProvider(Fragment fragment) {
        super(0);
        this.fragment = fragment;
    }
}
