/*
 * Shows one store's details screen: header fields, a row of the store's ads, like, follow, rate,
 * share and report actions, and two bottom sheets for comments and for messages to the owner.
 * onCreateView inflates the binding and starts a native ad load; onViewCreated builds the
 * authenticated API service, then takes the store from the arguments and fetches it by id. Each
 * bindStore call fills the views, reloads the ads and wires every listener. Listeners exist only
 * after bindStore, which always runs right after the store field is set, so the handlers can read
 * that field.
 */
package com.fenravex.dzads.ui.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.os.BundleKt;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.fragment.FragmentKt;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.fenravex.dzads.App;
import com.fenravex.dzads.R;
import com.fenravex.dzads.data.AdComment;
import com.fenravex.dzads.data.AdItem;
import com.fenravex.dzads.data.MessageItem;
import com.fenravex.dzads.data.ReportOptions;
import com.fenravex.dzads.data.Store;
import com.fenravex.dzads.data.StoreComment;
import com.fenravex.dzads.data.repositories.MyMessagesRepository;
import com.fenravex.dzads.data.repositories.MyStoresRepository;

import java.util.ArrayList;
import java.util.List;

import app.ui.binding.FragmentStoreDetailsBinding;

import callbacks.NativeAdCallback;

import app.api.ApiClient;
import app.api.ApiService;

import adapters.CommentsAdapter;
import adapters.AdsAdapter;
import adapters.MessagesAdapter;
import adapters.ReportOptionsAdapter;

import base.BaseFragment;

import kotlin.Lazy;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import app.viewmodels.MessagesViewModel;
import app.viewmodels.MyMessagesViewModelFactory;
import app.viewmodels.MyStoresListViewModel;
import app.viewmodels.MyStoresListViewModelFactory;
import app.viewmodels.MyStoresItemViewModelFactory;
import app.viewmodels.MyStoresViewModel;
import app.viewmodels.MyStoresViewModel2;
import app.viewmodels.MyStoresViewModelFactory;
import app.viewmodels.ReportViewModel;

import utils.NativeAdLoader;
import utils.TokenManager;
import utils.DateFormatter;

public final class StoreDetailsFragment extends BaseFragment {

    /**
     * Set in onCreateView and used by every view update here; it always refers to the latest
     * inflated layout.
     */
    private FragmentStoreDetailsBinding binding ;
    /**
     * Current store, replaced by the argument parcel and by each value from
     * storesViewModel.getStore(); toggleLike and updateFollow edit its like flag and follower
     * count locally.
     */
    private Store store ;
    /**
     * Starts from the "id" argument and is overridden by a parcelled store's id; only a positive
     * value triggers a fetch.
     */
    private int storeId;
    private TokenManager tokenManager ;
    /**
     * Recreated by each setupComments call; loadComments and deleteComment use whichever adapter
     * was made last.
     */
    private CommentsAdapter commentsAdapter ;

    /**
     * Loads the store's ads; set in setupStoreAds.
     */
    private MyStoresViewModel storeAdsViewModel ;
    /**
     * Fragment-scoped view model for store fetch, like, follow, rating and report calls.
     */
    private MyStoresListViewModel storesViewModel ;


    /**
     * Service built without the token manager, used only for loading the store's ads.
     */
    private final ApiService apiService = ApiClient.createService(ApiService.class);
    /**
     * Made in onViewCreated and shared by every message sheet, so locally added messages stay
     * across sheet openings.
     */
    private MessagesAdapter myMessagesAdapter;
    private MessagesViewModel messagesViewModel;
    private MyStoresViewModel2 storeCommentsViewModel;
    /**
     * Service built with the token manager; null until onViewCreated runs, then used by the store,
     * message and comment repositories.
     */
    private ApiService apiServiceWithAuth;

    /**
     * Last loaded native ad, kept only so onDestroy can release it.
     */
    private NativeAd nativeAd;

    /**
     * Report view model kept in the host activity's store through ActivityViewModelStoreProvider,
     * so fragments of the same activity share one instance; it is created on the first
     * getReportViewModel call.
     */
    private final Lazy reportOptionsViewModelLazy =
            FragmentViewModelLazyKt.createViewModelLazy(
                    this,
                    Reflection.getOrCreateKotlinClass(ReportViewModel.class),
                    new ActivityViewModelStoreProvider(this),
                    new CreationExtrasProvider(null, this),
                    new ViewModelFactoryProvider(this)
            );
    /**
     * Empty until showReportSheet finds a loaded list; afterwards it keeps the last non-null list
     * seen.
     */
    private List<ReportOptions> reportOptions = CollectionsKt.emptyList() ;


    public StoreDetailsFragment() {
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        binding = FragmentStoreDetailsBinding.inflate(inflater, container, false);


        // A load starts with each view creation; on success the ad is only kept for release in
        // onDestroy, and errors are only logged.
        NativeAdLoader.loadNativeAd(
                requireActivity(),
                new NativeAdCallback() {
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        StoreDetailsFragment.this.nativeAd = nativeAd;
                    }

                    @Override
                    public void onNativeAdError(String error) {
                        Log.d("TAG", "onNativeAdError: " + error);
                    }
                },
                getString(R.string.native_ad_listing_details),
                R.id.fl_adplaceholder
        );

        return binding.getRoot();
    }

    @Override
    public void onDestroy() {

        // Null when no load succeeded.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Token storage is backed by the private "prefs" SharedPreferences.
        tokenManager = TokenManager.getInstance(requireContext().getSharedPreferences("prefs", Context.MODE_PRIVATE));


        apiServiceWithAuth = ApiClient.createServiceWithAuth(ApiService.class, tokenManager);

        // The repository is built on the authenticated service, so store actions share that
        // client.
        MyStoresRepository myStoresRepository = new MyStoresRepository(apiServiceWithAuth);

        MyStoresListViewModelFactory myStoresListViewModelFactory = new MyStoresListViewModelFactory(myStoresRepository);

        // Scoped to this fragment, so the same instance survives view recreation while the
        // fragment lives.
        storesViewModel = new ViewModelProvider(this, myStoresListViewModelFactory).get(MyStoresListViewModel.class);

        // Made here, before any sheet can open, so MessagesListObserver and submitMessage find it
        // through the field and getMyMessagesAdapter.
        myMessagesAdapter = new MessagesAdapter(requireContext(), null);

        // Fails when no arguments were passed
        storeId = getArguments() != null ? getArguments().getInt("id") : 0;

        // A parcelled store is shown at once and its id replaces the "id" argument; with id
        // argument 0 and a parcelled store of id 7, storeId becomes 7 and store 7 is fetched for
        // fresh data.
        if (getArguments() != null && getArguments().getParcelable("storeItem") != null) {
            store = getArguments().getParcelable("storeItem");
            bindStore(store);
           storeId = store.getId();
        }
        // With no parcel and id 0 nothing is fetched or bound, so the screen stays empty and no
        // listeners are attached.
        if(storeId > 0){
            storesViewModel.getLoading().observe(getViewLifecycleOwner(), isLoading -> {
                // Null loading values leave the spinner unchanged.
                if(isLoading != null ) {
                    binding.storeProgress.setVisibility(isLoading ? View.VISIBLE : View.GONE);
                }
            });
            // Each emitted store replaces the field and runs bindStore again, re-wiring listeners
            // and reloading ads.
            storesViewModel.getStore().observe(getViewLifecycleOwner(), store -> {
                this.store = store;
                bindStore(store);
            });
            // Fetched only after both observers are registered.
            storesViewModel.fetchStore(storeId);
        }
    }



    private void navigateToListingDetails(AdItem adItem) {
        // The destination reads the item under the key "adItem".
        Bundle bundle = BundleKt.bundleOf(TuplesKt.to("adItem", adItem));
        FragmentKt.findNavController(this).navigate(R.id.action_storeDetailsFragment_to_listingDetailsFragment, bundle);
    }

    // Accessor for observers declared outside this class
    public static final MessagesAdapter getMyMessagesAdapter(StoreDetailsFragment fragment) {
        return fragment.myMessagesAdapter;
    }

    /**
     * Called only for user-made rating changes, from the rating bar listener set in bindStore.
     */
    private void rateStore(int storeId , float rating) {
        storesViewModel.rateStore(storeId, rating);
    }


    private void showMessageSheet() {

        // A new repository and factory are built on each opening, but ViewModelProvider returns
        // the existing MessagesViewModel after the first, so the factory only takes effect once.
        MyMessagesRepository messagesRepository = new MyMessagesRepository(apiServiceWithAuth);
        MyMessagesViewModelFactory messagesViewModelFactory = new MyMessagesViewModelFactory(messagesRepository);
        messagesViewModel = new ViewModelProvider(this, messagesViewModelFactory).get(MessagesViewModel.class);

        Context context = requireContext();

        // Create the BottomSheetDialog
        BottomSheetDialog dialog = new BottomSheetDialog(context);

        // Inflate the custom layout
        View sheetView = getLayoutInflater().inflate(R.layout.add_comment_bottomsheet_layout, null);

        // Access your bottom sheet views (like buttons)
        dialog.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);

        Button btnAddComment = sheetView.findViewById(R.id.btnAddComment);
        TextInputLayout etMessageText = sheetView.findViewById(R.id.etCommentText);
        ProgressBar progressBar = sheetView.findViewById(R.id.progressBar);
        RecyclerView rvComments = sheetView.findViewById(R.id.rvStoreComments);
        TextView tvNoMessages = sheetView.findViewById(R.id.tvNoComments);

        // Starts hidden; only MessagesListObserver shows it, for an empty list.
        tvNoMessages.setVisibility(View.GONE);

        rvComments.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false));
        // The fragment-wide adapter is attached, so messages from an earlier opening show until
        // the new load arrives.
        rvComments.setAdapter(myMessagesAdapter);



        messagesViewModel.getLoading().observe(getViewLifecycleOwner(), new LambdaObserverWrapper(new MessagesLoadingObserver(progressBar)));

        messagesViewModel.getMessages().observe(getViewLifecycleOwner(), new LambdaObserverWrapper(new MessagesListObserver(tvNoMessages, this)));

        // Loaded after the observers are registered, keyed by the current store's id.
        messagesViewModel.loadStoreMessages(store.getId());

        // The click passes the sheet's views so submitMessage can update them after sending.
        btnAddComment.setOnClickListener(v -> {
            submitMessage(etMessageText, this, tvNoMessages, progressBar, v);
        });


        // Set your content view and show
        dialog.setContentView(sheetView);
        // The sheet is shown only after its content is set.
        dialog.show();
    }

    /**
     * Static helper that takes the fragment explicitly: it sends the text to the store owner and
     * adds a local copy to the adapter at once, without waiting for the result.
     */
    private static final void submitMessage(TextInputLayout etMessageText, StoreDetailsFragment fragment, TextView tvNoMessages, ProgressBar progressBar, View view) {

        // Check if the message text is not empty
        if (!(etMessageText.getEditText().getText().length() > 0)) {
            // Empty input returns before any observer is added or request made.
            return;
        }

        // Observe loading
        fragment.messagesViewModel.getLoading().observe(fragment.getViewLifecycleOwner(),
                new LambdaObserverWrapper(new SendLoadingObserver(progressBar)));

        // Observe result
        LiveData<String> sendResultLiveData = fragment.messagesViewModel.getSendStatus();
        // Takes this send's result once, not one held from an earlier send.
        sendResultLiveData.observe(fragment.getViewLifecycleOwner(),
                new ObserveOnceObserver<>(new LambdaObserverWrapper(new MessageResultObserver(fragment)), sendResultLiveData));

        // Send the message to the store's owner
        int storeOwnerId = fragment.store.getUser_id();
        // adId is fixed at 0 on this path; only the owner and store ids vary.
        Integer adId = 0;
        int storeId = fragment.store.getId();
        // Text is read before the field is cleared at the end.
        String messageText = etMessageText.getEditText().getText().toString();
        fragment.messagesViewModel.sendMessage(storeOwnerId, adId, storeId, messageText);


        // The local item's timestamp is in seconds: 5,250 ms divided by 1000 gives 5, matching the
        // seconds that bindStore multiplies by 1000.
        fragment.myMessagesAdapter.addMessage(
                new MessageItem(
                        String.valueOf(etMessageText.getEditText() != null ?
                                etMessageText.getEditText().getText() : null),
                        null,
                        null,
                        App.userId,
                        0,
                        fragment.store.getId(),
                        null,
                        null,
                        System.currentTimeMillis() / 1000L,
                        0
                )
        );
        // A sent message means the list is no longer empty, so the empty text is hidden without
        // waiting for a reload.
        tvNoMessages.setVisibility(View.GONE);
        if (etMessageText.getEditText() != null) {
            // Cleared last, after the text was copied into both the request and the local item.
            etMessageText.getEditText().setText(null);
        }
    }

    /**
     * Builds the ads view model on the service without the token manager; ViewModelProvider
     * returns the existing MyStoresViewModel on later calls, so the factory and storeId here take
     * effect only the first time.
     */
    private final void setupStoreAds(int storeId) {


        MyStoresRepository myStoresRepository = new MyStoresRepository(apiService);

        MyStoresItemViewModelFactory myStoresViewModelFactory = new MyStoresItemViewModelFactory(myStoresRepository, storeId);

        storeAdsViewModel = new ViewModelProvider(this, myStoresViewModelFactory).get(MyStoresViewModel.class);

            Context context = requireContext();
            // Local Function1 that the ads adapter calls with a tapped AdItem; it opens that
            // item's listing details.
            final class AdClickHandler extends Lambda implements Function1 {

                AdClickHandler() {
                    super(1);
                }

                public final void onAdClick(AdItem adItem) {
                    navigateToListingDetails(adItem);
                }



                @Override
                public Object invoke(Object value) {
                    onAdClick((AdItem) value);
                    return Unit.INSTANCE;
                }
            }



            AdClickHandler adClickHandler = new AdClickHandler();


        // A new adapter on each call replaces the one on the RecyclerView.
        AdsAdapter adsAdapter = new AdsAdapter(context, adClickHandler, null, null);
            binding.rvStoreProducts.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false));
            binding.rvStoreProducts.setAdapter(adsAdapter);
            // Loading values drive the ads spinner through toggleLoading.
            storeAdsViewModel.getLoading().observe(getViewLifecycleOwner(), isLoading -> toggleLoading(this, isLoading));

            // A null or empty list shows the no-products text and leaves the adapter's ads as they
            // were; a non-empty list is passed to the adapter and hides the text.
            final class AdsListObserver extends Lambda implements Function1 {


                AdsListObserver() {
                    super(1);
                }

                public final void onAdsChanged(List<AdItem> list) {
                    if (list == null || list.isEmpty()) {
                        binding.tvNoStoreProducts.setVisibility(View.VISIBLE);
                    } else {
                        adsAdapter.setAds(list);
                        binding.tvNoStoreProducts.setVisibility(View.GONE);
                    }

                }

                @Override
                public Object invoke(Object value) {
                    onAdsChanged((List<AdItem>) value);
                    return Unit.INSTANCE;
                }
            }

            storeAdsViewModel.getAds().observe(getViewLifecycleOwner(), new LambdaObserverWrapper(new AdsListObserver()));
            // Any error shows the generic retry text and stops the spinner; the error string
            // itself is not displayed.
            storeAdsViewModel.getErrorMessage().observe(getViewLifecycleOwner(), error -> showStoreError(this, error));


            // Loaded after the loading, ads and error observers are in place.
            storeAdsViewModel.loadStoreAds();
    }

    private static final void toggleLoading(StoreDetailsFragment fragment, Boolean isLoading) {
        // A null value leaves the ads spinner unchanged.
        if (isLoading != null) {
            if (isLoading.booleanValue()) {
                fragment.binding.adsProgress.setVisibility(View.VISIBLE);
            } else {
                fragment.binding.adsProgress.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sets the no-products view's text to the retry message, unlike the empty-list case, which
     * only shows it.
     */
    private static final void showStoreError(StoreDetailsFragment fragment, String error) {
        fragment.binding.tvNoStoreProducts.setVisibility(View.VISIBLE);
        fragment.binding.tvNoStoreProducts.setText(fragment.getString(R.string.error_try_later));
        fragment.binding.adsProgress.setVisibility(View.GONE);
    }

    /**
     * Called from each bindStore; setOnClickListener replaces earlier listeners rather than adding
     * to them.
     */
    private void setupButtons() {
        binding.btnLike.setOnClickListener(v -> {
            toggleLike(this, v);
        });
        binding.btnComments.setOnClickListener(v -> {
            onCommentsClick(this, v);
        });
        binding.btnMessage.setOnClickListener(v -> {
            onMessageClick(this, v);
        });
        binding.btnShare.setOnClickListener(v -> {
            onShareClick(this, v);
        });
    }

    private static final void onCommentsClick(StoreDetailsFragment fragment, View view) {
        fragment.showComments();
    }

    private static final void onMessageClick(StoreDetailsFragment fragment, View view) {
        fragment.showMessageSheet();
    }

    /**
     * Builds a plain-text share "message: main_url + store/get/ + id"; no slash is added, so with
     * main_url ending in "/" and id 42 the text ends in "/store/get/42".
     */
    private static final void onShareClick(StoreDetailsFragment fragment, View view) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        String shareMessage = fragment.getString(R.string.share_store_message);
        String mainUrl = fragment.getString(R.string.main_url);

        intent.putExtra(Intent.EXTRA_TEXT, shareMessage + ": " + mainUrl + "store/get/" + fragment.store.getId());
        intent.setType("text/plain");
        // The chooser lets the user pick the receiving app, titled by send_to.
        fragment.startActivity(Intent.createChooser(intent, fragment.getResources().getText(R.string.send_to)));
    }

    /**
     * A like flag of 0 becomes 1 with the primary tint; any other value becomes 0 with white. The
     * request and local flag change before any result, so the icon reflects the tap at once.
     */
    private static final void toggleLike(StoreDetailsFragment fragment, View view) {
        if (fragment.store.is_liking() == 0) {
            fragment.storesViewModel.likeStore(fragment.store.getId(), 1);
            fragment.store.set_liking(1);
            // The drawable is wrapped before tinting so DrawableCompat can apply the tint.
            DrawableCompat.setTint(DrawableCompat.wrap(fragment.binding.btnLike.getDrawable()),
                    ContextCompat.getColor(fragment.requireContext(), R.color.colorPrimary));
        } else {
            fragment.storesViewModel.likeStore(fragment.store.getId(), 0);
            fragment.store.set_liking(0);
            DrawableCompat.setTint(DrawableCompat.wrap(fragment.binding.btnLike.getDrawable()),
                    ContextCompat.getColor(fragment.requireContext(), R.color.white));
        }
    }

    /**
     * Shows the report options held by the activity-scoped ReportViewModel without requesting
     * them, falling back to the last list seen here, or an empty list.
     */
    private final void showReportSheet() {
        Context context = requireContext();

        BottomSheetDialog dialog = new BottomSheetDialog(context);

        dialog.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);


        View sheetView = getLayoutInflater().inflate(R.layout.content_report_options_layout, null);



        ListView lvReportOption = sheetView.findViewById(R.id.lvReportOptions);

        ProgressBar progressBar = sheetView.findViewById(R.id.progressBar);

        // getValue reads the current value without observing, so options arriving after the sheet
        // opens are not shown in it.
        List<ReportOptions> list = getReportViewModel().getReportOptions().getValue();
        if(list != null){
            reportOptions = list;
        }
        lvReportOption.setAdapter(new ReportOptionsAdapter(requireContext(), reportOptions));
        lvReportOption.setOnItemClickListener((parent, view, position, id) -> {
            // position indexes reportOptions, the same list given to the adapter, so the row maps
            // to its option id.
            storesViewModel.reportStore(store.getId(), reportOptions.get(position).getId());
            dialog.dismiss();
            Snackbar.make(binding.getRoot(), getString(R.string.thnk_report), Snackbar.LENGTH_SHORT).show();
        });

        dialog.setContentView(sheetView);
        dialog.show();
    }


    /**
     * A null store returns at once. Otherwise every header view is filled, ads are reloaded and
     * listeners wired; an exception at any step is printed and the remaining steps are skipped.
     */
    private final void bindStore(Store store) {
        if(store == null) {
            return;
        }
        try {
            binding.tvStoreName.setText(store.getName());
            binding.tvAdsCount.setText(String.valueOf(store.getAdsCount()));
            // Shows the view count plus one: 41 views displays 42. The addition happens before
            // concatenating the empty string.
            binding.tvViewsCount.setText(store.getViews() + 1 + "");
            binding.tvStoreDescription.setText(store.getDescription());
            binding.rbStoreRating.setRating(store.getRating());
            binding.tvFollowersCount.setText(String.valueOf(store.getFollowersCount()));
            // Any positive is_following counts as following. The listener of an earlier bind is
            // dropped first, so this change is not taken for the user's tap.
            binding.btnFollow.setOnCheckedChangeListener(null);
            binding.btnFollow.setChecked(store.is_following() > 0);
            // created_at is in seconds, and times 1000 gives the milliseconds the formatter
            // receives: 1,000 becomes 1,000,000.
            binding.tvCreatedAt.setText(DateFormatter.INSTANCE.formatDate(Long.valueOf(store.getCreated_at() * 1000)));


            Log.d("TAG", "onViewCreatedFollowers: " + store.getFollowersCount());
            Log.d("TAG", "onViewCreatedAds: " + store.getAdsCount());
            // The kitchen drawable shows until the store picture loads.
            Glide.with(requireContext())
                    .load(store.getPicture())
                    .placeholder(R.drawable.kitchen)
                    .into(binding.ivStorePicture);

                // Each bind reloads the ads for this store's id.
                setupStoreAds(store.getId());

            setupButtons();


            binding.btnReport.setOnClickListener(v -> {
                showReportSheet();
            });


            // The id comes from this bind's store, while updateFollow edits the follower count of
            // the store field.
            binding.btnFollow.setOnCheckedChangeListener((buttonView, isChecked) ->  {
                updateFollow(store.getId(), isChecked);
            });

            // isDone is the fromUser flag: a rating set while binding is not sent as the user's.
            binding.rbStoreRating.setOnRatingBarChangeListener((ratingBar, rating, isDone) -> {
                if (isDone) rateStore(store.getId(), rating);
            });


        } catch (Exception exception) {
            // Bind errors are only printed, so a failure leaves the screen partly filled.
            exception.printStackTrace();
        }
    }

    /**
     * Adjusts the follower count by one locally before the request: checking at 10 shows 11,
     * unchecking then shows 10 again. follow is 1 for checked and 0 otherwise.
     */
    private void updateFollow(int storeId, boolean isChecked) {

        int follow = 0;

        if(isChecked){
            follow = 1;
            store.setFollowersCount(store.getFollowersCount() + 1);
        }
        else{
            follow = 0;
            store.setFollowersCount(store.getFollowersCount() - 1);
        }

        binding.tvFollowersCount.setText(String.valueOf(store.getFollowersCount()));
        // The request follows the local update and does not wait for its result.
        storesViewModel.followStore(storeId, follow);
    }


    /**
     * Opens a sheet on the shared bottom-sheet layout with a comments header; setupComments does
     * the loading and adapter setup.
     */
    private void showComments(){
        Context context = requireContext();

        // Create the BottomSheetDialog
        BottomSheetDialog dialog = new BottomSheetDialog(context);

        // Inflate the custom layout
        View sheetView = getLayoutInflater().inflate(R.layout.add_comment_bottomsheet_layout, null);

        // Access your bottom sheet views (like buttons)
        dialog.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);

        Button btnAddComment = sheetView.findViewById(R.id.btnAddComment);
        TextInputLayout etCommentText = sheetView.findViewById(R.id.etCommentText);
        ProgressBar progressBar = sheetView.findViewById(R.id.progressBar);
        RecyclerView rvComments = sheetView.findViewById(R.id.rvStoreComments);
        TextView tvNoComments = sheetView.findViewById(R.id.tvNoComments);
        TextView headerTitle = sheetView.findViewById(R.id.tvCaption);

        headerTitle.setText(getString(R.string.comments));

        // Runs before the click listener is set, so storeCommentsViewModel exists when
        // submitComment reads it.
        setupComments(rvComments, tvNoComments, progressBar);


        btnAddComment.setOnClickListener(v -> {
            submitComment(this, etCommentText, tvNoComments, progressBar, v);
        });


        // Set your content view and show
        dialog.setContentView(sheetView);
        dialog.show();
    }

    /**
     * Registers the loading observer and a one-shot result observer, then sends only non-empty
     * text and clears the field.
     */
    private static final void submitComment(StoreDetailsFragment fragment, TextInputLayout etCommentText, TextView tvNoComments, ProgressBar progressBar, View view) {

        fragment.storeCommentsViewModel.getLoading().observe(fragment.getViewLifecycleOwner(),
                new LambdaObserverWrapper(new ProgressBarLoadingObserver(progressBar)));

        LiveData addCommentResult = fragment.storeCommentsViewModel.getAddCommentResult();
        LifecycleOwner lifecycleOwner = fragment.getViewLifecycleOwner();
        // One observer at a time, taking the next result once, not one held from an earlier comment.
        addCommentResult.removeObservers(lifecycleOwner);
        addCommentResult.observe(lifecycleOwner, new ObserveOnceObserver<>(new LambdaObserverWrapper(new SendResultObserver(fragment)), addCommentResult));


        EditText editText = etCommentText.getEditText();

        // The no-comments text is hidden on sending, before the result arrives.
        if (editText.getText().length() > 0) {
            // No local row is added here, unlike submitMessage.
            fragment.storeCommentsViewModel.addComment(fragment.store.getId(), editText.getText().toString());
            tvNoComments.setVisibility(View.GONE);
            editText.setText(null);
        }
    }

    /**
     * A non-cancelable dialog, so only Yes or No closes it; Yes deletes the comment on the server
     * and from the adapter.
     */
    private final void confirmDelete(int commentId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        builder.setMessage(getString(R.string.delete_comment_confirmation)).setCancelable(false).setPositiveButton("Yes",
                (dialog, which) -> deleteComment(this, commentId, dialog, which)).setNegativeButton("No", (dialog, which) -> dismissDialog(dialog, which));
        builder.create().show();

    }



    /**
     * The first call creates the activity-scoped view model through the lazy; later calls return
     * the same instance.
     */
    private final ReportViewModel getReportViewModel() {
        return (ReportViewModel) reportOptionsViewModelLazy.getValue();
    }

    /**
     * Creates or reuses the comments view model, builds a new adapter whose delete callback goes
     * through confirmDelete, observes loading, list and error, then fetches this store's comments.
     */
    private void setupComments(RecyclerView rvComments, TextView tvNoComments, ProgressBar progressBar) {

        tvNoComments.setVisibility(View.GONE);

        MyStoresRepository myStoresRepository = new MyStoresRepository(apiServiceWithAuth);
        MyStoresViewModelFactory myStoresViewModelFactory = new MyStoresViewModelFactory(myStoresRepository);
        storeCommentsViewModel = new ViewModelProvider(this, myStoresViewModelFactory).get(MyStoresViewModel2.class);

        // Local Function1 the adapter calls with a comment id.
        final class CommentDeleteHandler extends Lambda implements Function1 {

            CommentDeleteHandler() {
                super(1);
            }

            public final void onDeleteRequested(int commId) {
                confirmDelete(commId);
            }

            @Override
            public Object invoke(Object value) {
                // The id arrives as a boxed Number and is unboxed to an int.
                onDeleteRequested(((Number) value).intValue());
                return Unit.INSTANCE;
            }
        }

        CommentDeleteHandler deleteCommentHandler = new CommentDeleteHandler();
        // Each opening replaces the field with a new adapter bound to this sheet's list.
        commentsAdapter = new CommentsAdapter(requireContext(), deleteCommentHandler);
        rvComments.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false));
        rvComments.setAdapter(commentsAdapter);

        storeCommentsViewModel.getLoading().observe(
                getViewLifecycleOwner(),
                new LambdaObserverWrapper(
                        new CommentsLoadingObserver(progressBar)
                )
        );

        // Comments observer; see loadComments for the null and empty cases.
        storeCommentsViewModel.getComments().observe(getViewLifecycleOwner(), comments -> loadComments(tvNoComments, this, comments));

        storeCommentsViewModel.getError().observe(getViewLifecycleOwner(), new LambdaObserverWrapper(new CommentsErrorObserver(tvNoComments)));
        // Fetched after all three observers are registered.
        storeCommentsViewModel.fetchComments(store.getId());
    }

    /**
     * A null or empty list changes nothing, leaving any earlier rows and the no-comments text as
     * they are. Otherwise each StoreComment is copied to an AdComment in order and handed to the
     * adapter.
     */
    private static final void loadComments(TextView tvNoComments, StoreDetailsFragment fragment, List comments) {
        if (comments != null && !comments.isEmpty()) {
            tvNoComments.setVisibility(View.GONE);
            // CommentsAdapter shows AdComment rows, which carry StoreComment's fields.
            List<AdComment> adComments = new ArrayList<>();
            // Three StoreComments yield three AdComments in the same order, carrying comment text,
            // id, creation time and user.
            for (StoreComment c : (List<StoreComment>) comments) adComments.add(new AdComment(c.getComment(), c.getId(), c.getCreated_at(), c.getUser()));
            fragment.commentsAdapter.setComments(adComments);
        }

        Log.d("TAG", "loadCommentObserves: " + comments);
    }


    /**
     * The server request and local removal happen together; the row disappears without waiting for
     * the result.
     */
    private static final void deleteComment(StoreDetailsFragment fragment, int commId, DialogInterface dialog, int which) {
        fragment.storeCommentsViewModel.deleteComment(commId);
        fragment.commentsAdapter.removeComment(commId);
    }

    /**
     * The No button only closes the dialog.
     */
    private static final void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Only calls super; all setup happens in onCreateView and onViewCreated.
     */
    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
    }
}
