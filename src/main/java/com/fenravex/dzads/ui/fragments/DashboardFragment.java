/*
 * Shows the signed-in user's profile, ads and stores, lets them delete or edit entries, and lets
 * them pick a display currency. onCreateView inflates the binding. onViewCreated then builds an
 * authenticated ApiService from the token in the "prefs" preferences, passes it to the ads and
 * stores repositories and view models, and wires two horizontal adapters whose callbacks lead to
 * navigation or delete dialogs. It also observes the list and error LiveData to fill the lists or
 * show the empty and error labels. The delete dialogs call a view model, drop the item from the
 * adapter and register one-shot observers that report the outcome.
 */
package com.fenravex.dzads.ui.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.os.BundleKt;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.fragment.FragmentKt;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.snackbar.Snackbar;
import com.fenravex.dzads.App;
import com.fenravex.dzads.LoginActivity;
import com.fenravex.dzads.R;
import com.fenravex.dzads.data.AdItem;
import com.fenravex.dzads.data.Store;
import com.fenravex.dzads.data.repositories.MyAdsRepository;
import com.fenravex.dzads.data.repositories.MyStoresRepository;

import app.api.ApiClient;
import app.api.ApiService;
import app.ui.binding.AppSettingsFragmentLayoutBinding;
import app.viewmodels.MyAdsDraftViewModel;
import app.viewmodels.MyAdsDraftViewModelFactory;
import app.viewmodels.MyStoresListViewModel;
import app.viewmodels.MyStoresListViewModelFactory;

import adapters.AdsAdapter;
import adapters.StoresAdapter;

import java.util.ArrayList;
import java.util.Currency;
import java.util.List;
import java.util.Locale;

import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

import base.BaseFragment;

import utils.DateFormatter;
import utils.TokenManager;

/**
 * Dashboard for the signed-in user: their ads and stores in two horizontal lists, a profile
 * header, and a currency picker whose choice is saved to preferences, App.currency and App.mCurrency.
 */
public final class DashboardFragment extends BaseFragment {

    private final String logTag = DashboardFragment.class.getSimpleName();
    /**
     * Set in onCreateView; every observer, listener and dialog callback below reaches the views
     * through it.
     */
    private AppSettingsFragmentLayoutBinding binding;
    private MyAdsDraftViewModel adsViewModel;

    private MyStoresListViewModel storesViewModel;
    /**
     * Built in onViewCreated with the user's token and shared by both repositories.
     */
    private ApiService apiService;
    private AdsAdapter adsAdapter;

    private StoresAdapter storesAdapter;


    /**
     * Builds labels of the form "<display country> <ISO code>" from every installed locale, e.g.
     * with an English default locale fr_FR gives "France EUR"; the currency picker relies on the
     * last three characters being the code.
     */
    private ArrayList<String> getCurrencies() {
        ArrayList<String> currencies = new ArrayList<>();
        Locale[] locales = Locale.getAvailableLocales();
        for (Locale locale : locales) {
            try {
                if (locale.getDisplayCountry().equals("Israel")) {
                    continue;
                }
                // Currency.getInstance throws for locales without a supported country, such as
                // language-only ones; the catch logs them and moves on to the next locale.
                String currency = locale.getDisplayCountry() + " " + Currency.getInstance(locale).getCurrencyCode();
                // Several locales share a country (en_CA and fr_CA both give "Canada CAD"), so
                // repeated labels are dropped and the list keeps first-seen order.
                if (!currencies.contains(currency))
                    currencies.add(currency);

            } catch (Exception e) {
                Log.d(logTag, "getCurrencies: " + e.getMessage());
                e.printStackTrace();
            }
        }
        return currencies;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        binding = AppSettingsFragmentLayoutBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The same "prefs" file that the currency choice is written to below.
        TokenManager tokenManager = TokenManager.getInstance(requireContext().getSharedPreferences("prefs", Context.MODE_PRIVATE));
        apiService = ApiClient.createServiceWithAuth(ApiService.class, tokenManager);

        MyAdsRepository adsRepository = new MyAdsRepository(apiService);
        MyAdsDraftViewModelFactory adsFactory = new MyAdsDraftViewModelFactory(adsRepository);
        // Both view models are scoped to this fragment, so they and their loaded lists outlive a
        // recreation of the fragment's view.
        adsViewModel = new ViewModelProvider(this, adsFactory).get(MyAdsDraftViewModel.class);
        MyStoresRepository storesRepository = new MyStoresRepository(apiService);
        MyStoresListViewModelFactory storesFactory = new MyStoresListViewModelFactory(storesRepository);
        storesViewModel = new ViewModelProvider(this, storesFactory).get(MyStoresListViewModel.class);
        // Callbacks in order: a tap opens the ad's details, delete receives the ad id and asks for
        // confirmation, and edit opens the ad form with the item.
        adsAdapter = new AdsAdapter(requireContext(), new Function1<AdItem, Unit>() {
            @Override
            public Unit invoke(AdItem adItem) {
                openAdDetails(adItem);
                return Unit.INSTANCE;
            }
        }, new Function1<Integer, Unit>() {
            @Override
            public Unit invoke(Integer id) {
                showDeleteAdDialog(id);

                return Unit.INSTANCE;
            }
        }, new Function1<AdItem, Unit>() {
            @Override
            public Unit invoke(AdItem adItem) {
                openEditAd(adItem);

                return Unit.INSTANCE;
            }
        });
        // Passes null for the second callback; the last callback hands the store to the add-store
        // form, which is how an existing store is edited.
        storesAdapter = new StoresAdapter(requireContext(), new Function1<Store, Unit>() {
            @Override
            public Unit invoke(Store store) {
                openStoreDetails(store);
                return Unit.INSTANCE;
            }
        }, null, new Function1<Integer, Unit>() {
            @Override
            public Unit invoke(Integer id) {
                showDeleteStoreDialog(id);

                return Unit.INSTANCE;
            }
        }, new Function1<Store, Unit>() {
            @Override
            public Unit invoke(Store store) {
                openAddStore(store);
                return Unit.INSTANCE;
            }
        });
        // Guests trigger no load; instead, their empty labels get the login message below.
        if (App.isLoggedIn) {
            // load with the view models' default arguments
            storesViewModel.loadMyStores(null);
            adsViewModel.loadMyAds(null);

        }

        // Shows the saved currency label, the same string the picker writes to App.currency.
        binding.tvCurrencyValue.setText(App.currency);
        if (!App.isLoggedIn) {
            binding.tvNoUserAds.setText(getString(R.string.login_required));
            binding.tvNoUserStores.setText(getString(R.string.login_required));
        }
        // A null picture name skips the Glide load further down, so the image view keeps what the
        // layout gives it.
        String pic_name = tokenManager.getUser().getUserPic();
        binding.rvAccountUserListings.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false));
        binding.rvAccountUserListings.setAdapter(adsAdapter);
        binding.rvAccountUserStores.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false));
        binding.rvAccountUserStores.setAdapter(storesAdapter);

        // Null emissions are ignored; an empty list shows the "no stores" label and a non-empty
        // one hides it.
        storesViewModel.getStores().observe(getViewLifecycleOwner(), new FunctionObserver(new Function1<List<Store>, Unit>() {
            @Override
            public Unit invoke(List<Store> stores) {
                if (stores != null) {

                    storesAdapter.setStores(stores);
                    binding.tvNoUserStores.setVisibility(stores.isEmpty() ? View.VISIBLE : View.GONE);
                    // These are LinearLayout params, so this matches a LinearLayout parent; the
                    // width fills it and the height wraps the cards.
                    binding.rvAccountUserStores.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

                }
                return Unit.INSTANCE;
            }
        }));

        // Follows the stores observer: null is ignored and an empty list shows the "no ads" label.
        adsViewModel.getMyAds().observe(getViewLifecycleOwner(), new FunctionObserver(new Function1<List<AdItem>, Unit>() {
            @Override
            public Unit invoke(List<AdItem> adItems) {
                if (adItems != null) {
                    adsAdapter.setAds(adItems);
                    binding.tvNoUserAds.setVisibility(adItems.isEmpty() ? View.VISIBLE : View.GONE);
                    binding.rvAccountUserListings.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                }

                return Unit.INSTANCE;
            }
        }));

        // Any error, whatever its text, makes the ads label visible with the retry message; the
        // list itself is left as it is.
        adsViewModel.getError().observe(getViewLifecycleOwner(), new FunctionObserver(new Function1<String, Unit>() {
            @Override
            public Unit invoke(String s) {
                Log.d(logTag, "onCreateError: " +s);

                binding.tvNoUserAds.setVisibility(View.VISIBLE);
                binding.tvNoUserAds.setText(R.string.error_try_later);
                return Unit.INSTANCE;
            }
        }));
        // Handles stores errors in the same way as the ads handler above.
        storesViewModel.getError().observe(getViewLifecycleOwner(), new FunctionObserver(new Function1<String, Unit>() {
            @Override
            public Unit invoke(String s) {
                Log.d(logTag, "dashboardLoadStore: " +s);

                binding.tvNoUserStores.setVisibility(View.VISIBLE);
                binding.tvNoUserStores.setText(R.string.error_try_later);

                return Unit.INSTANCE;
            }
        }));
        Log.i(this.logTag, "onViewCreated: " + tokenManager.getUser().getCreated_at());
        // The multiplication below unboxes this Long, so the arithmetic is 64-bit, e.g. 1000 s
        // becomes 1,000,000 ms; a null stays null for the formatter.
        Long createdAt = tokenManager.getUser().getCreated_at();
        // created_at is in seconds, the formatter expects milliseconds
        binding.tvUserJoinDate.setText(DateFormatter.INSTANCE.formatDate(createdAt != null ? Long.valueOf(createdAt * 1000) : null));
        binding.tvUserName.setText(tokenManager.getUser().getName());
        String bio = tokenManager.getUser().getBio();
        // Null or whitespace-only bios fall back to the blank_bio text.
        if (!(bio == null || StringsKt.isBlank(bio)))
            binding.tvAboutUserLabel.setText(tokenManager.getUser().getBio());
        else
            binding.tvAboutUserLabel.setText(R.string.blank_bio);
        Log.d(logTag, "onViewCreatedUserPic: " + pic_name);

        if (pic_name != null) {
            // The URL is the pics_url prefix plus the file name; DiskCacheStrategy.ALL caches both
            // the downloaded and the circle-cropped image, and the profile icon shows until the
            // load finishes.
            Glide.with(requireContext())
                    .load(getString(R.string.pics_url) + pic_name)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(getResources().getDrawable(R.drawable.ic_profile, null))
                    .circleCrop()
                    .into(binding.ivUserDp);

        }
        // Guests get a snackbar whose login action opens LoginActivity; signed-in users go to the
        // profile screen.
        binding.btnEditProfile.setOnClickListener(v -> {
            if (!App.isLoggedIn)
                Snackbar.make(binding.getRoot(), getString(R.string.login_required), Snackbar.LENGTH_LONG).setAction(R.string.login, actionView -> {
                    startActivity(new Intent(requireContext(), LoginActivity.class));
                }).show();
            else
                FragmentKt.findNavController(this).navigate(R.id.action_dashboardFragment_to_userProfileFragment);

        });
        // The list is rebuilt on every click; when there is no host activity, no dialog is shown.
        binding.tvCurrencyValue.setOnClickListener(v -> {
            Dialog dialog;
            FragmentActivity activity = getActivity();

            if (activity != null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                ArrayList<String> currencies = getCurrencies();
                builder.setItems(currencies.toArray(new String[0]), (dialogInterface, i) -> {
                            SharedPreferences sharedPref = requireContext().getSharedPreferences("prefs", Context.MODE_PRIVATE);
                            // apply() writes asynchronously; the App fields are set right after,
                            // so the rest of the app sees the new choice at once.
                            sharedPref.edit().putString("CURRENCY", currencies.get(i)).apply();
                            App.currency = currencies.get(i);
                            // Keeps the ISO code, the last three characters of the label: "France
                            // EUR" gives "EUR".
                            App.mCurrency = App.currency.substring(App.currency.length() - 3);
                            binding.tvCurrencyValue.setText(currencies.get(i));
                        }
                );
                builder.setTitle(R.string.select_currency);
                dialog = builder.create();
            } else {
                dialog = null;
            }

            if (dialog != null) {
                dialog.show();
            }
        });

    }

    public void openAdDetails(AdItem adItem) {
        // The ad is passed under "adItem", the same key openEditAd uses.
        Bundle bundle = BundleKt.bundleOf(TuplesKt.to("adItem", adItem));
        FragmentKt.findNavController(this).navigate(R.id.action_dashboardFragment_to_listingDetailsFragment, bundle);
    }

    /**
     * Confirming deletes the ad through the view model and removes it from the adapter at once,
     * without waiting for the server's reply; the observers registered below then report the
     * outcome.
     */
    private void showDeleteAdDialog(int adId) {
        Dialog dialog;
        FragmentActivity activity = getActivity();

        if (activity != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setPositiveButton(getString(R.string.ok), (dialogInterface, i) -> {
                adsViewModel.deleteAd(adId);
                adsAdapter.removeAd(adId);
                dialogInterface.dismiss();
            });
            builder.setNegativeButton(R.string.cancel, (dialogInterface, i) -> {
                dialogInterface.dismiss();

            });
            builder.setMessage(R.string.delete_item_confirmation);
            dialog = builder.create();
        } else {
            dialog = null;
        }

        if (dialog != null) {
            dialog.show();
        }

        // Shows the shared progress bar while the ads view model reports loading.
        adsViewModel.getLoading().observe(getViewLifecycleOwner(), new FunctionObserver((Function1<Boolean, Unit>) isLoading -> {
            binding.progressbar.setVisibility(isLoading ? View.VISIBLE : View.GONE);
            return Unit.INSTANCE;
        }));
        // Each result observer takes only the next value, not one held from an earlier request.
        adsViewModel.getDeleteResult().observe(getViewLifecycleOwner(), new ObserveOnceObserver<>(new FunctionObserver((Function1<String, Unit>) s -> {

            if (s != null) {
                // Any reply containing "success" counts as success; any other non-null text shows
                // the failure message.
                if (s.contains("success"))
                    Snackbar.make(binding.getRoot(), R.string.item_deletion_success, Snackbar.LENGTH_SHORT).show();
                else
                    Snackbar.make(binding.getRoot(), R.string.failure, Snackbar.LENGTH_SHORT).show();

            }
            // Removes every delete-result observer tied to this view's lifecycle, not only this
            // one.
            adsViewModel.getDeleteResult().removeObservers(getViewLifecycleOwner());

            return Unit.INSTANCE;
        }), adsViewModel.getDeleteResult()));
        // Unregisters only itself, so the error observer registered in onViewCreated stays.
        adsViewModel.getError().observe(getViewLifecycleOwner(), new ObserveOnceObserver<>(new FunctionObserver((Function1<String, Unit>) s -> {

            if (s != null) {
                Snackbar.make(binding.getRoot(), R.string.failure, Snackbar.LENGTH_SHORT).show();

            }
            return Unit.INSTANCE;
        }), adsViewModel.getError()));
    }

    /**
     * Follows the same flow as showDeleteAdDialog, using the stores view model and adapter.
     */
    private void showDeleteStoreDialog(int storeId) {
        Dialog dialog;
        FragmentActivity activity = getActivity();

        if (activity != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setPositiveButton(getString(R.string.ok), (dialogInterface, i) -> {
                storesViewModel.deleteStore(storeId);
                storesAdapter.removeStore(storeId);
                dialogInterface.dismiss();
            });
            builder.setNegativeButton(R.string.cancel, (dialogInterface, i) -> {
                dialogInterface.dismiss();

            });
            builder.setMessage(R.string.delete_item_confirmation);
            dialog = builder.create();
        } else {
            dialog = null;
        }

        if (dialog != null) {
            dialog.show();
        }

        storesViewModel.getLoading().observe(getViewLifecycleOwner(), new FunctionObserver((Function1<Boolean, Unit>) isLoading -> {
            binding.progressbar.setVisibility(isLoading ? View.VISIBLE : View.GONE);
            return Unit.INSTANCE;
        }));
        // Each result observer takes only the next value, not one held from an earlier request.
        storesViewModel.getDeleteResult().observe(getViewLifecycleOwner(), new ObserveOnceObserver<>(new FunctionObserver((Function1<String, Unit>) s -> {

            if (s != null) {
                if (s.contains("success"))
                    Snackbar.make(binding.getRoot(), R.string.item_deletion_success, Snackbar.LENGTH_SHORT).show();
                else
                    Snackbar.make(binding.getRoot(), R.string.failure, Snackbar.LENGTH_SHORT).show();

            }

            // Clears all delete-result observers of this view's lifecycle owner.
            storesViewModel.getDeleteResult().removeObservers(getViewLifecycleOwner());
            return Unit.INSTANCE;
        }), storesViewModel.getDeleteResult()));
        // Shows a failure snackbar for the next stores error, in addition to the error label set
        // in onViewCreated.
        storesViewModel.getError().observe(getViewLifecycleOwner(), new ObserveOnceObserver<>(new FunctionObserver((Function1<String, Unit>) s -> {

            if (s != null) {
                Snackbar.make(binding.getRoot(), R.string.failure, Snackbar.LENGTH_SHORT).show();

            }
            return Unit.INSTANCE;
        }), storesViewModel.getError()));
    }

    /**
     * Navigates straight to the destination id rather than through an action; the store travels
     * under "storeItem".
     */
    private void openStoreDetails(Store store) {
        Bundle bundle = BundleKt.bundleOf(TuplesKt.to("storeItem", store));
        FragmentKt.findNavController(this).navigate(R.id.storeDetailsFragment, bundle);
    }

    /**
     * Reuses the "adItem" key so the form receives the ad being edited.
     */
    public void openEditAd(AdItem adItem) {
        Bundle bundle = BundleKt.bundleOf(TuplesKt.to("adItem", adItem));
        FragmentKt.findNavController(this).navigate(R.id.action_dashboardFragment_to_addNewAdFragment, bundle);
    }

    /**
     * Called from the stores adapter's edit callback with the existing store, passed under
     * "storeItem".
     */
    public void openAddStore(Store storeItem) {
        Bundle bundle = BundleKt.bundleOf(TuplesKt.to("storeItem", storeItem));
        FragmentKt.findNavController(this).navigate(R.id.action_dashboardFragment_to_addNewStoreFragment, bundle);
    }

    /**
     * Adds nothing beyond the base class; all setup happens in onViewCreated.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
