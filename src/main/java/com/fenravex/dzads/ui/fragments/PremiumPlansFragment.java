/*
 * Shows whether a premium subscription is active. A SubscriptionManager, created with the
 * application instance when the fragment is constructed, is given the writable state in onCreate.
 * The fragment observes only the read-only view of that state in onCreateView and switches the
 * label between the active and inactive strings.
 */
package com.fenravex.dzads.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.fenravex.dzads.App;
import com.fenravex.dzads.R;

import subscription.SubscriptionManager;

import databinding.PremiumPlansBinding;

import utils.TokenManager;

public final class PremiumPlansFragment extends Fragment {

    private final String TAG = PremiumPlansFragment.class.getSimpleName();

    private PremiumPlansBinding binding;
    private TokenManager tokenManager;
    private SubscriptionManager subscriptionManager = new SubscriptionManager(App.getInstance());
    /**
     * Starts at false, so the inactive text shows until the manager posts a value.
     */
    private final MutableLiveData<Boolean> mutableState = new MutableLiveData<>(false);
    /**
     * Same object as mutableState, typed read-only for observing.
     */
    private final LiveData<Boolean> state = mutableState;

    public PremiumPlansFragment() {
        // Required empty public constructor
        super(R.layout.premium_plans_fragment_layout);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = PremiumPlansBinding.inflate(inflater, container, false);
        // Observed with the view's lifecycle, so updates stop when the view is destroyed.
        state.observe(getViewLifecycleOwner(), paid -> binding.tvSubscriptionState.setText(
                paid ? R.string.premium_active : R.string.premium_inactive));
        return binding.getRoot();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        tokenManager = TokenManager.getInstance(
                requireContext().getSharedPreferences(
                        "prefs",
                        Context.MODE_PRIVATE
                )
        );
// onCreate runs before onCreateView, so the manager is bound before the label starts observing.
subscriptionManager.bindState(mutableState);


    }
}
