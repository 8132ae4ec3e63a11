/*
 * Shows one listing and lets the user act on it. onViewCreated takes the listing as a passed
 * "adItem" object or an "id" argument, builds an authenticated service and four fragment-scoped
 * ViewModels, then observes adData. Each emission fills pictureUrls, binds fields, badges and
 * seller card, and requests similar listings by title. listingData is the shared state every click
 * handler reads, and originalIconTint, captured before any binding, is the "off" colour the like
 * and wish toggles compare against. Comments, messages, reports and the image preview each open a
 * bottom sheet that is built and wired when it is opened.
 */
package com.fenravex.dzads.ui.fragments

import adapters.AdsAdapter
import adapters.CommentsAdapter
import adapters.MessagesAdapter
import adapters.PicturesAdapter
import adapters.ReportOptionsAdapter
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.ColorStateList
import android.content.res.Resources
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Button
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.content.res.AppCompatResources
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.api.ApiClient
import app.api.ApiService
import base.BaseFragment
import com.bumptech.glide.Glide
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.android.material.badge.BadgeDrawable
import com.google.android.material.badge.BadgeUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputLayout
import com.fenravex.dzads.App
import com.fenravex.dzads.LoginActivity
import com.fenravex.dzads.R
import com.fenravex.dzads.data.AdComment
import com.fenravex.dzads.data.AdItem
import com.fenravex.dzads.data.MessageItem
import com.fenravex.dzads.data.ReportOptions
import com.fenravex.dzads.data.SliderData
import com.fenravex.dzads.data.repositories.MyAdsRepository
import com.fenravex.dzads.data.repositories.MyMessagesRepository
import com.fenravex.dzads.data.repositories.WishesRepository
import databinding.ListingDetailsBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import utils.DateFormatter
import utils.NativeAdLoader
import utils.TokenManager
import app.viewmodels.MessagesViewModel
import app.viewmodels.MyAdsDraftViewModel
import app.viewmodels.MyAdsDraftViewModelFactory
import app.viewmodels.MyAdsItemViewModelFactory
import app.viewmodels.MyAdsViewModel
import app.viewmodels.MyMessagesViewModelFactory
import app.viewmodels.NativeAdsViewModel
import app.viewmodels.ReportViewModel
import app.viewmodels.WishesViewModel
import app.viewmodels.WishesViewModelFactory

/**
 * Fragment responsible for displaying listing details including image slider,
 * seller info, user interactions (like, comment, message, share, wish), and similar listings.
 */
class ListingDetailsFragment : BaseFragment() {

    // Comments & Messages
    private lateinit var myCommentsAdapter: CommentsAdapter
    /**
     * Created once in onViewCreated and reused by every messages sheet, so messages added locally
     * stay in it when the sheet is opened again.
     */
    private lateinit var myMessagesAdapter: MessagesAdapter

    // Listing
    private lateinit var binding: ListingDetailsBinding
    /**
     * Rebuilt by setupListingContent each time a listing is bound, so it always belongs to the
     * current listing.
     */
    private lateinit var adsAdapter: AdsAdapter

    // Images
    private val pictureUrls = ArrayList<SliderData>()
    /**
     * Replaced on every adData emission; the slider and the preview both read the same pictureUrls
     * list.
     */
    private lateinit var picsAdapter: PicturesAdapter

    // Listing Data
    private var listingData: AdItem? = null

    // API & ViewModels
    private lateinit var apiServiceWithAuth: ApiService
    /**
     * Loads the listing by id, loads similar listings and sends ad and user reports.
     */
    private lateinit var listingViewModel: MyAdsDraftViewModel
    /**
     * Passed into showMessagesSheet and sendMessage rather than read as a field there.
     */
    private lateinit var messageViewModel: MessagesViewModel
    /**
     * Used only by the wish toggle.
     */
    private lateinit var wishesViewModel: WishesViewModel
    /**
     * Bound to this listing's id through its factory; handles comments and likes.
     */
    private lateinit var adCommentsViewModel: MyAdsViewModel

    /**
     * Built without a token, alongside the authenticated service that onViewCreated creates.
     */
    private val apiService = ApiClient.createService(ApiService::class.java)
    private val TAG = ListingDetailsFragment::class.simpleName.toString()

    /**
     * Activity-scoped, so native ads loaded elsewhere in the activity are reused here instead of
     * being loaded again.
     */
    private val nativeAdsViewModel: NativeAdsViewModel by activityViewModels()
    /**
     * Released in onDestroy when set.
     */
    private var nativeAd: NativeAd? = null
    /**
     * Stays null until onViewCreated reads the like button's tint.
     */
    private var originalIconTint: ColorStateList? = null

    /**
     * Activity-scoped, so report categories fetched once are shared with other screens of the
     * activity.
     */
    private val reportViewModel: ReportViewModel by activityViewModels()
    /**
     * Snapshot of the report categories. It starts empty, so the report sheet lists nothing until
     * the ReportViewModel has a value, and the click handler indexes this same list.
     */
    private var reportOptions = listOf<ReportOptions>()

    // ==================== Lifecycle ====================

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * Inflates the view binding that every later method uses to reach its views.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment framework adds the returned root to the
        // container itself.
        binding = ListingDetailsBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Releases the native ad held in the field, if any, before the fragment is torn down.
     */
    override fun onDestroy() {
        Log.d(TAG, "onDestroyListtFrag: $nativeAd")
        nativeAd?.destroy()
        super.onDestroy()
    }

    /**
     * Wires everything in a fixed order: ads, then the passed listing, then services and
     * ViewModels, then observers and the fetch, then the report buttons.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Setup native ads
        val scope = CoroutineScope(Dispatchers.Main)
        // With Dispatchers.Main the launch is queued, so setupAdsContent runs after onViewCreated
        // has returned, on the main thread.
        scope.launch {
            setupAdsContent()
        }

        // Listing Details Data
        var itemId = arguments?.getInt("id")
        // The tint is captured before any listing is bound, because showListingDetail may turn the
        // button violet. The like and wish toggles treat this value as "off", so this line must
        // run before the passed item is shown below.
        originalIconTint = binding.btnLike.iconTint

        // If coming from "similar ads" navigation — listing object is passed
        val passedItem = arguments?.getParcelable<AdItem>("adItem")
        // Coming from a similar-ads tap, the object is shown at once. Its id then overrides the
        // "id" argument, which Bundle.getInt returns as 0 when absent, so the fetch below still
        // runs and rebinds fresh data.
        if (passedItem != null) {
            this.listingData = passedItem
            itemId = passedItem.id
            // Runs before the ViewModels exist. This is possible because showListingDetail only
            // sets click listeners, and those touch the ViewModels only when tapped.
            showListingDetail(passedItem)
        }

        // Auth Service (with token)
        val sharedPref = requireContext().getSharedPreferences("prefs", Context.MODE_PRIVATE)
        // TokenManager is taken as a shared instance over the "prefs" file; the same file is read
        // again when a comment is built locally.
        val tokenManager = TokenManager.getInstance(sharedPref)
        // Every repository below uses this token-carrying service, so likes, comments, messages,
        // wishes and reports go out authenticated.
        apiServiceWithAuth = ApiClient.createServiceWithAuth(ApiService::class.java, tokenManager)

        // Listing comments viewmodel
        val commentRepository = MyAdsRepository(apiServiceWithAuth)
        // The factory fixes the listing id into the comments ViewModel. ViewModelProvider uses the
        // factory only when no instance exists yet for this fragment, so a kept instance keeps the
        // id it was first given.
        val factory = MyAdsItemViewModelFactory(commentRepository, itemId!!)
        // Scoped to this fragment, so the instance survives configuration changes of the fragment.
        adCommentsViewModel = ViewModelProvider(this, factory)[MyAdsViewModel::class.java]

        // Comments adapter — the callback asks for confirmation before deleting a comment
        myCommentsAdapter = CommentsAdapter(requireContext()) { commentId -> showDeleteCommentDialog(commentId as Int) }

        // Messages adapter
        myMessagesAdapter = MessagesAdapter(
            requireContext(),
            null
        )

        // ViewModel for messages
        val messagesRepository = MyMessagesRepository(apiServiceWithAuth)
        // The factory supplies the repository, because the ViewModel cannot be built with the
        // default no-argument factory.
        messageViewModel = ViewModelProvider(
            this,
            MyMessagesViewModelFactory(messagesRepository)
        )[MessagesViewModel::class.java]

        // ViewModel for wishes
        val wishesRepository = WishesRepository(apiServiceWithAuth)
        // Same pattern as above: one instance per fragment, built through its factory.
        wishesViewModel = ViewModelProvider(
            this,
            WishesViewModelFactory(wishesRepository)
        )[WishesViewModel::class.java]

        // Listing ViewModel
        val adsRepository = MyAdsRepository(apiServiceWithAuth)
        // This instance drives the loading spinner, the adData observer and the similar-ads list.
        listingViewModel = ViewModelProvider(
            this,
            MyAdsDraftViewModelFactory(adsRepository)
        )[MyAdsDraftViewModel::class.java]

        // Observe / fetch listing data
        if (itemId != 0 && itemId > 0) {
            // Loading indicator
            listingViewModel.loading.observe(viewLifecycleOwner, Observer { isLoading ->
                isLoading?.let { binding.progressListing.visibility = if (it) View.VISIBLE else View.GONE }
            })

            // Data
            listingViewModel.adData.observe(viewLifecycleOwner) { item ->
                Log.d("TAG", "onCreate: ${item}")
                // A null emission is ignored, so the screen keeps whatever was bound before.
                item?.let {
                    // Every click handler reads this field, so it is updated before any binding
                    // runs.
                    listingData = it

                    // Build image slider list
                    pictureUrls.clear()
                    // A listing with null pictures leaves the list empty, so the slider and the
                    // preview show no slides.
                    it.pictures?.forEach { picture ->
                        pictureUrls.add(
                            SliderData(
                                getString(R.string.pics_url) + picture.picture
                            )
                        )
                    }
                    // The tapped position is handed to onPictureClick, which opens the preview
                    // without using it.
                    picsAdapter = PicturesAdapter(pictureUrls) { position -> onPictureClick(position) }
                    // Swapping the adapter resets the slider to its first page.
                    binding.vpImgSlider.adapter = picsAdapter

                    // Rebinds the fields; when a passed item was shown first, this replaces it
                    // with the fetched data.
                    showListingDetail(it)
                    showSellerInfo()
                    // Each emission builds a new similar-ads adapter and asks again for listings
                    // with this title.
                    setupListingContent()
                }
            }

            // Fetch listing
            listingViewModel.loadAdById(itemId)
        }

        // Report buttons
        binding.btnReport.setOnClickListener {
            // Reports the listing itself by category.
            onReportClick()
        }
        binding.btnUserReport.setOnClickListener {
            // Reports or flags the listing's seller.
            onReportUserClick()
        }
    }

    // ==================== Seller Info ====================

    /**
     * Displays seller profile picture, name, and join date.
     * Tapping the seller card navigates to their profile page.
     */
    private fun showSellerInfo() {
        // Any exception while binding is printed and swallowed, so a partial seller card is left
        // on screen.
        try {
            listingData?.let {
                // Image paths from the server are relative; the pics_url resource text is put in
                // front of each one.
                val url = context?.getString(R.string.pics_url)
                val seller = it.user

                // The profile icon is shown while the seller picture loads.
                Glide.with(requireContext())
                    .load("$url${seller?.userPic}")
                    .placeholder(requireContext().getDrawable(R.drawable.ic_profile))
                    .into(binding.ivProfile)

                binding.tvStoreName.text = seller?.name

                // created_at is in seconds and DateFormatter takes milliseconds: 1,000 becomes
                // 1,000,000. A null seller or timestamp stays null.
                val joinTs = seller?.created_at?.times(1000)
                binding.tvOnDate.text = "${getString(R.string.joined_on)}: ${DateFormatter.formatDate(joinTs)}"

                // Navigate to seller profile page
                binding.clSellerInfos.setOnClickListener { openSellerProfile(it) }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Navigates to the seller's profile page using the seller's user ID as argument.
     */
    private fun openSellerProfile(view: View) {
        // The id may be null; it is still put into the bundle under "user".
        val userId = listingData?.user?.id
        val bundle = bundleOf("user" to userId)
        // Uses a navigation action, so this only works while the fragment sits on the navigation
        // graph that defines it.
        findNavController().navigate(R.id.action_listingDetailsFragment_to_userProfilePageFragment, bundle)
    }

    private fun onReportClick() {
        showReportOptions()
    }

    private fun onReportUserClick() {
        showReportUserSheet()
    }

    /**
     * Builds the sheet offering two actions on the seller: flag without text, or send a written
     * report. Both dismiss the sheet and show the same snackbar.
     */
    private fun showReportUserSheet() {
        val reportUserSheet = BottomSheetDialog(requireContext())
        // Asks for the expanded state so the sheet opens at full height instead of its peek
        // height.
        reportUserSheet.behavior.setState(BottomSheetBehavior.STATE_EXPANDED)

        // Inflated with no parent because the dialog sets it as its content below.
        val bottomSheetView = layoutInflater.inflate(
            R.layout.report_user_dialog_fragment_layout,
            null
        )

        val btnSendReport = bottomSheetView.findViewById<Button>(R.id.btnSendReport)
        val btnFlagUser = bottomSheetView.findViewById<Button>(R.id.btnFlagUser)
        val etReportUser = bottomSheetView.findViewById<TextInputLayout>(R.id.inputLayoutReport)
        val tvReportText = bottomSheetView.findViewById<TextView>(R.id.tvReportText)

        listingData?.let {
            // The caption joins the report_block text and the seller's name.
            tvReportText.text = "${getString(R.string.report_block)} ${it.user?.name}"
        }


        // Refreshes the shared snapshot from the ReportViewModel, keeping the previous list when
        // that LiveData holds no value.
        reportViewModel.reportOptions.value?.let { reportOptions = it }

        // Flag user → dismiss sheet + show snackbar
        btnFlagUser.setOnClickListener {
            flagUser(reportUserSheet, it)
        }

        // Send report text → dismiss sheet + show snackbar
        btnSendReport.setOnClickListener {
            sendUserReport(etReportUser, reportUserSheet, it)

        }

        // The content is set only after every listener is wired, so the sheet is complete when it
        // appears.
        reportUserSheet.setContentView(bottomSheetView)
        reportUserSheet.show()
    }

    /**
     * Sends a flag on the seller's id. The snackbar appears at once, without waiting for the
     * server's answer.
     */
    private fun flagUser(reportUserSheet: BottomSheetDialog, button: View) {
        listingData?.let {
            // The flag goes to the listing ViewModel, not to a user-specific one.
            listingViewModel.flagUser(it.user?.id!!)
            Snackbar.make(
                binding.root,
                getString(R.string.report_user_content),
                Snackbar.LENGTH_SHORT
            )
                .show()

            // Dismissed only when a listing is bound; otherwise the sheet stays open and nothing
            // is sent.
            reportUserSheet.dismiss()
        }

    }

    /**
     * Sends the written report for the seller and confirms right away, the same way flagUser does.
     */
    private fun sendUserReport(
        etReportUser: TextInputLayout,
        reportUserSheet: BottomSheetDialog,
        button: View
    ) {
        listingData?.let {
            // The text is sent as typed; an empty field sends an empty string.
            val reportText = etReportUser.editText?.text.toString()
            listingViewModel.reportUser(it.user?.id!!, reportText)

            // Dismissed before the snackbar so the confirmation shows on the fragment's own root.
            reportUserSheet.dismiss()
            Snackbar.make(
                binding.root,
                getString(R.string.report_user_content),
                Snackbar.LENGTH_SHORT
            )
                .show()
        }

    }

    // ==================== Report ====================

    /**
     * Shows a bottom sheet with a list of reportable offense categories.
     */
    private fun showReportOptions() {
        // Builds a sheet listing the cached report categories; picking one reports the listing.
        val context = requireContext()
        val reportDialog = BottomSheetDialog(context)
        reportDialog.behavior.setState(BottomSheetBehavior.STATE_EXPANDED)

        // The inflated view holds the list and a progress bar; the bar is looked up but never
        // changed here.
        val view = layoutInflater.inflate(R.layout.content_report_options_layout, null)
        val lvReportOptions = view.findViewById<ListView>(R.id.lvReportOptions)
        val pb = view.findViewById<ProgressBar>(R.id.progressBar)

        // Use cached report options if available
        reportViewModel.reportOptions.value?.let { reportOptions = it }

        // The adapter and onReportOptionSelected index the same reportOptions list, so row n maps
        // to reportOptions[n].id.
        val adapter = ReportOptionsAdapter(requireContext(), reportOptions)
        lvReportOptions.adapter = adapter
        // Each row click forwards the dialog too, so the handler can dismiss the sheet it came
        // from.
        lvReportOptions.onItemClickListener =
            AdapterView.OnItemClickListener { parent, view, position, id ->
                onReportOptionSelected(reportDialog, parent, view, position, id)
            }

        reportDialog.setContentView(view)
        reportDialog.show()
    }

    /**
     * Handles selection of a report option:
     * 1. Sends the report for the chosen option
     * 2. Dismisses the sheet and shows a "Thank you" snackbar
     * 3. Observes result from the ViewModel
     */
    private fun onReportOptionSelected(
        reportDialog: BottomSheetDialog,
        parent: AdapterView<*>,
        view: View,
        position: Int,
        id: Long
    ) {
        // Without a bound listing nothing is sent, but the result observer below is still
        // attached.
        listingData?.let {
            // Sends the listing id with the chosen category id; with categories [A, B] a tap on
            // row 1 sends B's id.
            listingViewModel.reportAd(it.id, reportOptions[position].id)
            reportDialog.dismiss()
            Snackbar.make(
                binding.root,
                getString(R.string.thnk_report),
                Snackbar.LENGTH_SHORT
            )
                .show()
        }

        // The reply is only logged when it contains "success"; the user has already been thanked
        // by the snackbar above.
        listingViewModel.reportResult.observe(viewLifecycleOwner) { response ->
            if (response?.contains("success") == true)
                Log.d(TAG, "showReportMenuSuccess: $response")
        }
    }

    /**
     * Opens the full-screen image preview dialog when a slider image is tapped.
     */
    fun onPictureClick(position: Int) {
        // Every image opens the same preview, whatever the tapped position.
        showPicturePreview()
    }

    /**
     * Loads listings with a similar title into the horizontal list, excluding the current one.
     */
    private fun setupListingContent() {
        val context = requireContext()
        // Tapping a similar listing opens it in a new copy of this screen through navigateToSelf;
        // the other two adapter arguments are left null.
        adsAdapter = AdsAdapter(
            context,
            { navigateToSelf(it) },
            null,
            null
        )

        // The search runs only when a listing is bound, but the observers below are attached
        // either way.
        if (listingData != null) {
            // Fetch listings similar to this one by title
            listingViewModel.loadSimilarAds(listingData?.title!!)
        }

        // Horizontal scrolling list of similar listings
        binding.rvListings.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        // A horizontal LinearLayoutManager lays the similar listings out in one scrolling row.
        binding.rvListings.adapter = adsAdapter

        listingViewModel.similarAds.observe(
            viewLifecycleOwner
        ) { response ->
            response?.let {
                // The search can return the listing itself, so it is filtered out by id. Results
                // 5, 7, 9 with current listing 7 keep 5 and 9.
                val filteredAds = it.filter { ad ->
                    ad.id != listingData?.id
                }
                adsAdapter.setAds(filteredAds)
                // An empty list after filtering shows the "no similar listings" text instead of a
                // blank row.
                binding.tvNoSimilarListings.visibility =
                    if (filteredAds.isNotEmpty()) View.GONE else View.VISIBLE
            }
        }

        // On error the same empty-state view switches to the error_try_later text.
        listingViewModel.similarAdsError.observe(viewLifecycleOwner) {
            Log.d(TAG, "onCreateError: $it")
            binding.tvNoSimilarListings.visibility = View.VISIBLE
            binding.tvNoSimilarListings.text = getString(R.string.error_try_later)
        }

    }

    /**
     * Binds Data to UI elements.
     */
    private fun showListingDetail(item: AdItem) {
        // Any exception during binding is logged with its message and the rest of the binding is
        // skipped.
        try {
            binding.tvTitle.text = item.title

            // Badge counts for user interactions
            showCommentsBadge(item.comments_count)
            // Each badge call builds and attaches a new badge when its count is above zero.
            showLikesBadge(item.total_likes)
            showSharesBadge(item.shares_count)

            // Format price with the currency code
            binding.tvPrice.text = item.price?.let {
                // Only the first three characters of App.mCurrency are used, so "EURO" is shown as
                // "EUR" and shorter codes are kept whole. A null price leaves the field null.
                DateFormatter.formatPrice(
                    App.mCurrency.take(3),
                    it.toFloat()
                )
            }

            // created_at is in seconds; the formatter takes milliseconds.
            binding.tvDate.text = DateFormatter.formatDate(item.created_at * 1000)
            binding.tvViews.text = item.views.toString()
            binding.tvDescription.text = item.description
            // A null phone shows the no_phone text instead.
            binding.tvPhone.text = item.phone ?: getString(R.string.no_phone)

            // Highlight liked / wished states from server data
            if (item.is_liking > 0) {
                // Only a positive flag paints the button. A zero leaves the current tint as it is
                // rather than resetting it to originalIconTint.
                binding.btnLike.setIconTintResource(R.color.bg_violet)
            }
            if (item.is_wishing > 0) {
                // Same rule for the wish button.
                binding.btnWisch.setIconTintResource(R.color.bg_violet)
            }

            // Setup click handlers for all interaction buttons
            setupUserInteractions()

            // The cover image path is relative, like the slider images.
            val url = context?.getString(R.string.pics_url)

            // Load listing main image via Glide with fallback
            Glide.with(requireContext())
                .load("$url${item.picture}")
                .placeholder(
                    AppCompatResources.getDrawable(
                        requireContext(),
                        R.drawable.img_no_pic
                    )
                )
                .error(
                    AppCompatResources.getDrawable(
                        requireContext(),
                        R.drawable.img_no_pic
                    )
                )
                .into(binding.ivListItemCover)

            // The seller card is bound here too, so the passed-item path shows the seller before
            // the fetch completes.
            showSellerInfo()

        } catch (e: Exception) {
            // The catch only logs, so a failed bind leaves earlier values on screen.
            Log.d(TAG, "showListingDetail: ${e.message}")
        }
    }

    // ==================== Ads in Feed ====================

    /**
     * Shows the second cached native ad, or hides the ads container when none are loaded.
     */
    private fun setupAdsContent() {
        // Any exception while picking or showing the ad is logged and the container is left as it
        // was.
        try {
            // An empty list hides the container, so no empty ad frame is shown.
            if (nativeAdsViewModel.getNativeAds().isNotEmpty()) {
                // Index 1 selects the second cached ad.
                val ad = nativeAdsViewModel.getNativeAds()[1]
                showNativeAd(ad!!)
            } else binding.flAdplaceholder.visibility = View.GONE
        } catch (e: Exception) {
            Log.e(TAG, "setupAds: ", e)
        }
    }

    // ==================== Comments ====================

    /**
     * Loads and displays comments in the comments bottom sheet.
     */
    private fun setupComments(
        rvComments: RecyclerView,
        tvNoComments: TextView,
        pbLoadingComments: ProgressBar,
    ) {
        // Exceptions are printed and swallowed, so a failure leaves the sheet open with whatever
        // it shows.
        try {
            // The placeholder starts hidden; only an empty list or a "failed" error makes it
            // visible.
            tvNoComments.visibility = View.GONE

            // Without a bound listing the list gets no adapter and nothing is loaded.
            listingData?.let {
                rvComments.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
                // The fragment's one comments adapter is reused, so comments added or removed
                // locally stay in it for later sheets.
                rvComments.adapter = myCommentsAdapter

                // The spinner follows the ViewModel's loading flag while this view lifecycle
                // lasts.
                adCommentsViewModel.loading.observe(viewLifecycleOwner) { isLoading ->
                    isLoading?.let { pbLoadingComments.visibility = if (it) View.VISIBLE else View.GONE }
                }

                adCommentsViewModel.comments.observe(viewLifecycleOwner) { comments ->
                    comments?.let {
                        // An empty list keeps the old adapter contents and only shows the
                        // placeholder.
                        if (it.isNotEmpty()) {
                            tvNoComments.visibility = View.GONE
                            myCommentsAdapter.setComments(it)
                        } else {
                            tvNoComments.visibility = View.VISIBLE
                        }
                    }
                }

                // Only the next error is handled; later errors do not reach this observer.
                adCommentsViewModel.commentsError.observeOnce(viewLifecycleOwner) { error ->
                    handleCommentsFailure(tvNoComments, error)
                }

                // The observers are attached before the load, so the one-shot error observer,
                // which passes over the replayed value, catches the error of this request.
                adCommentsViewModel.loadComments(it.id)
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Shows "No comments" placeholder if failed to load comment thread.
     */
    private fun handleCommentsFailure(tvNoComments: TextView, errorMessage: String?) {
        // Only messages containing "failed" (case-sensitive) show the placeholder; null or other
        // errors change nothing.
        if (errorMessage != null && errorMessage.contains("failed")) {
            tvNoComments.visibility = View.VISIBLE
        }
    }

    /**
     * Extension function to observe a LiveData once only (auto-removes observer after the next change).
     */
    fun <T> LiveData<T>.observeOnce(owner: LifecycleOwner, observer: Observer<T>) {
        // LiveData replays its latest value to a new observer; that old result is passed over, so
        // the single call goes to the next value.
        observe(owner, ObserveOnceObserver(observer, this))
    }

    // ==================== Native Ads (AdMob) ====================

    /**
     * Populates the AdMob native ad layout with the loaded ad data.
     */
    private fun showNativeAd(nativeAd: NativeAd) {
        // Inflated with no parent and cast to NativeAdView, because the ad_unified layout's root
        // has to be a NativeAdView for the loader to fill it.
        val adView = layoutInflater.inflate(R.layout.ad_unified, null) as NativeAdView
        binding.flAdplaceholder.visibility = View.VISIBLE
        NativeAdLoader.populateNativeAdView(nativeAd, adView)
        // The old views are removed first, so repeated calls leave exactly one ad in the
        // container.
        binding.flAdplaceholder.removeAllViews()
        binding.flAdplaceholder.addView(adView)
    }


    // ==================== Comment CRUD ====================

    /**
     * Asks for confirmation before deleting the comment with the given id.
     */
    private fun showDeleteCommentDialog(commentId: Int) {
        // setCancelable(false) stops back presses and outside taps from closing the dialog, so it
        // closes only through Yes or No.
        val builder = AlertDialog.Builder(requireContext())
        builder.setMessage(getString(R.string.delete_comment_confirmation))
            .setCancelable(false)
            .setPositiveButton("Yes") { dialog, which -> deleteComment(commentId, dialog, which) }
            .setNegativeButton("No") { dialog, _ -> dialog.dismiss() }
        builder.create().show()
    }

    /**
     * Deletes a comment from the ViewModel and removes it from the adapter.
     */
    private fun deleteComment(commentId: Int, dialog: DialogInterface, which: Int) {
        // CommentsAdapter hands over the comment's id. The row is removed locally at once,
        // without waiting for the server's answer.
        adCommentsViewModel.deleteComment(commentId)
        // The row is removed from the local list by the same id sent to the server.
        myCommentsAdapter.removeComment(commentId)
    }


    // ==================== Messages ====================

    /**
     * Sends a message to the listing seller.
     */
    private fun sendMessage(postMessage: TextInputLayout,messagesViewModel: MessagesViewModel, tvNoMessages: TextView, pb: ProgressBar, view: View) {
        // Whitespace-only input such as "   " counts as blank and sends nothing.
        if (postMessage.editText?.text!!.isBlank()) return

        // Show loading spinner
        messagesViewModel.loading.observe(viewLifecycleOwner) { isLoading ->
            pb.visibility = if (isLoading) View.VISIBLE else View.GONE
        }

        // Observe and handle send result
        messagesViewModel.sendStatus.observeOnce(viewLifecycleOwner) { message ->
            if (message.contains("success"))
                // Any reply containing "success" counts as success; every other reply shows the
                // failure toast.
                Toast.makeText(requireContext(), getString(R.string.success), Toast.LENGTH_SHORT).show()
            else
                Toast.makeText(requireContext(), getString(R.string.failure), Toast.LENGTH_SHORT).show()
            messagesViewModel.sendStatus.removeObservers(this@ListingDetailsFragment)
        }

        // Without a known seller nothing is sent or added, but the input is still cleared below.
        listingData?.user?.let { user ->
            messagesViewModel.sendMessage(
                user.id,
                listingData!!.id,
                null,
                postMessage.editText?.text.toString()
            )
            // The message is added locally right away, marked with the signed-in App.userId and
            // this listing's id; the remaining fields are left null.
            myMessagesAdapter.addMessage(
                MessageItem(
                    postMessage.editText?.text.toString(),
                    null,
                    null,
                    App.userId,
                    listingData!!.id,
                    null,
                    null,
                    null
                )
            )
        }

        // Clear input after sending
        postMessage.editText?.setText(null)
        // Hidden because the list now has at least the message just added.
        tvNoMessages.visibility = View.GONE
    }

    // ==================== Badges ====================


    /**
     * Shows likes count badge on the like button.
     */
    private fun showLikesBadge(likes: Int) {
        // A fresh badge is built on each bind.
        val badgeDrawable = BadgeDrawable.create(requireContext())
        // A limit of 3 characters includes the "+", so counts above 99 show as "99+"; 150 appears
        // as "99+".
        badgeDrawable.setMaxCharacterCount(3)
        badgeDrawable.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.blue2))
        badgeDrawable.setVerticalOffset(10)
        // This offset is replaced by 3 below before a badge is attached, so only 3 takes effect on
        // a visible badge.
        badgeDrawable.setHorizontalOffset(30)
        // A zero or negative count attaches nothing, so no badge shows.
        if (likes > 0) {
            badgeDrawable.setHorizontalOffset(3)
            badgeDrawable.setNumber(likes)
            BadgeUtils.attachBadgeDrawable(badgeDrawable, binding.btnLike)
        }
    }

    /**
     * Shows comments count badge on the comment button.
     */
    private fun showCommentsBadge(commentsCount: Int) {
        // Same rules as the likes badge, without offsets.
        val badgeDrawable = BadgeDrawable.create(requireContext())
        badgeDrawable.setMaxCharacterCount(3)
        badgeDrawable.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.blue2))
        if (commentsCount > 0) {
            badgeDrawable.setNumber(commentsCount)
            BadgeUtils.attachBadgeDrawable(badgeDrawable,  binding.btnComment)
        }
    }

    /**
     * Shows shares count badge on the share button.
     */
    private fun showSharesBadge(sharesCount: Int) {
        // No background colour is set, so this badge keeps the default badge colour.
        val badgeDrawable = BadgeDrawable.create(requireContext())
        badgeDrawable.setMaxCharacterCount(3)
        // Counts of zero or less show no badge.
        if (sharesCount > 0) {
            badgeDrawable.setNumber(sharesCount)
            BadgeUtils.attachBadgeDrawable(badgeDrawable,  binding.btnShare)
        }
    }

    // ==================== User Interactions ====================

    /**
     * Wires the like, comment, message, share and wish buttons.
     */
    private fun setupUserInteractions() {
        // Called on every bind; each call replaces the previous listeners.
        binding.btnLike.setOnClickListener { onLikeClick(it) }
        binding.btnComment.setOnClickListener {
            // Comments open only once a listing is bound, since the sheet reads the listing's id.
            if (listingData != null) {
                showAddCommentSheet()
            }
        }
        // Messages need login; onMessageClick checks it.
        binding.btnMessage.setOnClickListener { onMessageClick(it) }
        // Sharing reads listingData with !!, and that is safe here because these listeners are set
        // only from showListingDetail, after listingData is assigned.
        binding.btnShare.setOnClickListener { shareListing(it) }
        binding.btnWisch.setOnClickListener { onWishClick(it) }
    }

    /**
     * Opens the messages sheet, or asks the user to log in first.
     */
    private fun onMessageClick(view: View) {
        // Login is read from the global App flag, not from the token.
        if (App.isLoggedIn) {
            showMessagesSheet(messageViewModel)
        } else {
            Snackbar.make(
                binding.root,
                getString(R.string.login_required),
                Snackbar.LENGTH_SHORT
            )
                .setAction(getString(R.string.login)) {
                    // Opens login as a separate activity; this screen stays beneath it.
                    startActivity(Intent(requireContext(), LoginActivity::class.java))
                }
                .show()
        }
    }

    // ==================== Share ====================

    /**
     * Opens the system share sheet with a message + listing deep link.
     */
    private fun shareListing(view: View) {
        // ACTION_SEND with a text/plain type lets any app that accepts plain text receive the
        // link.
        val sendIntent: Intent = Intent().apply {
            action = Intent.ACTION_SEND
            val msg = getString(R.string.share_message)
            val url = getString(R.string.main_url)
            val listing = listingData!!
            putExtra(
                Intent.EXTRA_TEXT, "${msg}: ${url}" + "ads" + "/${listing.id}"
            )
            type = "text/plain"
        }

        // The chooser shows the send_to title and asks the user each time instead of reusing a
        // default app.
        val shareIntent = Intent.createChooser(sendIntent, resources.getText(R.string.send_to))
        startActivity(shareIntent)
    }

    // ==================== Wish ====================

    /**
     * Toggles wish-list icon color and calls server to add/remove wish.
     */
    private fun onWishClick(view: View) {
        // Guests get a login snackbar instead of the toggle.
        if (App.isLoggedIn) {
            // Toggle icon color visually
            if (binding.btnWisch.iconTint == originalIconTint)
                binding.btnWisch.setIconTintResource(R.color.bg_violet)
            else
                binding.btnWisch.iconTint = originalIconTint

            listingData?.let {
                // The icon flips before the server answers, and no reply changes it back.
                wishesViewModel.toggleWish(it.id)
                wishesViewModel.wishResult.observe(viewLifecycleOwner) {
                    it?.let {
                        // A success reply is only logged.
                        if (it.contains("success")) Log.d(TAG, "setupUserInteractionsAddWish: $it")
                    }
                }
            }
        } else {
            Snackbar.make(
                binding.root,
                getString(R.string.login_required),
                Snackbar.LENGTH_SHORT
            )
                .setAction(getString(R.string.login)) {
                    startActivity(Intent(requireContext(), LoginActivity::class.java))
                }
                .show()
        }
    }

    /**
     * Toggles like icon color and sends like/unlike signal to server.
     */
    private fun onLikeClick(view: View) {
        if (App.isLoggedIn) {
            listingData?.let {
                // The tint decides the direction: "off" sends 1 to like, violet sends 0 to unlike,
                // and the icon flips at the same time.
                if (binding.btnLike.iconTint == originalIconTint) {
                    binding.btnLike.setIconTintResource(R.color.bg_violet)
                    adCommentsViewModel.likeAd(it.id, 1)
                } else {
                    binding.btnLike.iconTint = originalIconTint
                    adCommentsViewModel.likeAd(it.id, 0)
                }
                // Logs the captured "off" tint after each toggle.
                Log.d(TAG, "setupUserInteractions: ${originalIconTint}")
            }

        } else {
            Snackbar.make(
                binding.root,
                getString(R.string.login_required),
                Snackbar.LENGTH_SHORT
            )
                .setAction(getString(R.string.login)) {
                    startActivity(Intent(requireContext(), LoginActivity::class.java))
                }
                .show()
        }
    }


    // ==================== Comments Sheet ====================
    private fun showAddCommentSheet() {
        // The sheet both lists the comments and posts new ones.
        val bottomSheetCommentsDialog = BottomSheetDialog(requireContext())
        val bottomSheetAddCommentView = layoutInflater.inflate(
            R.layout.add_comment_bottomsheet_layout,
            null
        )

        val btnAddComment = bottomSheetAddCommentView.findViewById<Button>(R.id.btnAddComment)
        val tvBottomSheetCaption = bottomSheetAddCommentView.findViewById<TextView>(R.id.tvCaption)
        val etCommentText = bottomSheetAddCommentView.findViewById<TextInputLayout>(R.id.etCommentText)
        val pbComments = bottomSheetAddCommentView.findViewById<ProgressBar>(R.id.progressBar)
        val rvComments = bottomSheetAddCommentView.findViewById<RecyclerView>(R.id.rvStoreComments)
        val tvNoComments = bottomSheetAddCommentView.findViewById<TextView>(R.id.tvNoComments)
        // The caption is set here because the same layout also serves the messages sheet.
        tvBottomSheetCaption.text = getString(R.string.comments)

        listingData?.let {
            // Comments load only when the sheet opens, not when the listing is bound.
            setupComments(rvComments, tvNoComments, pbComments)

            // Add comment (login required)
            btnAddComment.setOnClickListener(View.OnClickListener {
                // Logged-in users post here; guests fall through to the dismiss and login prompt
                // below.
                if (App.isLoggedIn) {
                    // Show loading indicator
                    adCommentsViewModel.loading.observe(viewLifecycleOwner) { isLoading ->
                        pbComments.visibility = if (isLoading) View.VISIBLE else View.GONE
                    }

                    // Handle success / failure
                    adCommentsViewModel.addCommentResult.observeOnce(viewLifecycleOwner) { message ->
                        if (message == "success")
                            Toast.makeText(requireContext(), getString(R.string.success), Toast.LENGTH_SHORT).show()
                        else
                            Toast.makeText(requireContext(), getString(R.string.failure), Toast.LENGTH_SHORT).show()
                        adCommentsViewModel.addCommentResult.removeObservers(this@ListingDetailsFragment)
                    }

                    // Only an empty field is rejected here, so whitespace-only text is posted.
                    if (etCommentText.editText?.text!!.isNotEmpty()) {
                        adCommentsViewModel.addComment(listingData!!.id, etCommentText.editText?.text.toString())
                        tvNoComments.visibility = View.GONE
                        // Built locally from the typed text and the signed-in user; the time is in
                        // seconds, so 1,234,567 ms becomes 1,234, matching the server timestamps
                        // the date formatter multiplies by 1000.
                        val comment = AdComment(
                            etCommentText.editText?.text.toString(),
                            null,
                            System.currentTimeMillis() / 1000,
                            TokenManager.getInstance(
                                requireContext().getSharedPreferences("prefs", Context.MODE_PRIVATE)
                            ).user
                        )
                        // Shown at once, before the server answers.
                        myCommentsAdapter.addComment(comment)

                        etCommentText.editText?.setText(null)
                    }

                    // Ends the click here so a logged-in user never reaches the dismiss below.
                    return@OnClickListener
                }

                // Guests lose the sheet and get a snackbar whose action opens login.
                bottomSheetCommentsDialog.dismiss()
                Snackbar.make(
                    binding.root,
                    getString(R.string.login_required),
                    Snackbar.LENGTH_SHORT
                )
                    .setAction(getString(R.string.login)) { openLoginFromComment(it) }
                    .show()
            })

            // Without a bound listing the sheet is never shown.
            bottomSheetCommentsDialog.setContentView(bottomSheetAddCommentView)
            bottomSheetCommentsDialog.behavior.setState(BottomSheetBehavior.STATE_EXPANDED)
            bottomSheetCommentsDialog.show()
        }
    }

    // ==================== Messages Sheet ====================

    /**
     * Opens the messages sheet for this listing so the user can message the seller.
     */
    private fun showMessagesSheet(messagesViewModel: MessagesViewModel) {
        // The messages sheet reuses the comment sheet layout, so its views are looked up by the
        // comment ids.
        val bottomSheetMessageDialog = BottomSheetDialog(requireContext())
        val bottomSheetMessagesView = layoutInflater.inflate(
            R.layout.add_comment_bottomsheet_layout,
            null
        )

        bottomSheetMessageDialog.behavior.setState(BottomSheetBehavior.STATE_EXPANDED)
        bottomSheetMessageDialog.setOnDismissListener {
            onSheetDismissed(it)
        }

        // The "add comment" button becomes the send button.
        val btnSendMessage = bottomSheetMessagesView.findViewById<Button>(R.id.btnAddComment)
        val tvMessagesCaption = bottomSheetMessagesView.findViewById<TextView>(R.id.tvCaption)
        val postMessage = bottomSheetMessagesView.findViewById<TextInputLayout>(R.id.etCommentText)
        val pb = bottomSheetMessagesView.findViewById<ProgressBar>(R.id.progressBar)
        val rvMessages = bottomSheetMessagesView.findViewById<RecyclerView>(R.id.rvStoreComments)
        val tvNoMessages = bottomSheetMessagesView.findViewById<TextView>(R.id.tvNoComments)
        tvMessagesCaption.text = getString(R.string.messages)
        btnSendMessage.text = getString(R.string.send)

        // Without a bound listing the sheet is never shown and no messages load.
        listingData?.let {
            tvNoMessages.visibility = View.GONE
            val layoutManager = LinearLayoutManager(requireContext())
            // reverseLayout puts adapter position 0 at the bottom edge and draws later items above
            // it.
            layoutManager.stackFromEnd = true
            layoutManager.orientation = RecyclerView.VERTICAL
            layoutManager.reverseLayout = true

            rvMessages.layoutManager = layoutManager
            rvMessages.adapter = myMessagesAdapter

            messagesViewModel.loading.observe(viewLifecycleOwner) { isLoading ->
                pb.visibility = if (isLoading) View.VISIBLE else View.GONE

            }
            // An empty list keeps the adapter contents and shows the no_messages text.
            messagesViewModel.messages.observe(viewLifecycleOwner) { messages ->
                messages?.let {
                    if (it.isNotEmpty()) {
                        tvNoMessages.visibility = View.GONE
                        myMessagesAdapter.setMessages(messages)
                    } else {
                        tvNoMessages.text = getString(R.string.no_messages)
                        tvNoMessages.visibility = View.VISIBLE
                    }
                }
            }

            // Loads the thread for this listing's id into the messages LiveData observed above.
            messagesViewModel.loadAdMessages(it.id)

            btnSendMessage.setOnClickListener {
                // The sheet's own views are passed in, so sendMessage can clear the input and hide
                // the placeholder.
                sendMessage(postMessage,messagesViewModel, tvNoMessages, pb, it)
            }

            bottomSheetMessageDialog.setContentView(bottomSheetMessagesView)
            bottomSheetMessageDialog.show()
        }
    }

    /**
     * Dismiss listener of the messages sheet; does nothing.
     */
    private fun onSheetDismissed(dialog: DialogInterface) {}

    // ==================== Helpers ====================

    /**
     * Opens LoginActivity from the comment sheet.
     */
    private fun openLoginFromComment(view: View) {
        // Starts login; the comment sheet has already been dismissed by then.
        startActivity(Intent(requireContext(), LoginActivity::class.java))
    }

    /**
     * Navigates to the listing details page for a related listing.
     */
    fun navigateToSelf(listing: AdItem) {
        // The object is passed under "adItem", so the new screen shows it at once before fetching
        // fresh data by its id.
        val bundle = bundleOf("adItem" to listing)
        // A self action stacks a new copy of this screen, so Back returns to the previous listing.
        findNavController().navigate(R.id.action_listingDetailsFragment_self, bundle)
    }

    /**
     * Shows a full-screen image preview bottom sheet with swipeable image slider.
     */
    private fun showPicturePreview() {
        // The preview reads pictureUrls, which only the adData observer fills.
        val picturePreviewBottomSheet = BottomSheetDialog(requireContext())
        val picturePreviewBottomSheetView = layoutInflater.inflate(
            R.layout.ad_pictures_preview_layout,
            null
        )
        val vpImgSlider = picturePreviewBottomSheetView.findViewById<ViewPager2>(R.id.vpImgSlider)

        // A new adapter over the same list, with no click callback.
        vpImgSlider.adapter = PicturesAdapter(pictureUrls, null)

        picturePreviewBottomSheet.setContentView(picturePreviewBottomSheetView)

        // Make the bottom sheet fill the full screen height
        val clImgPreview =
            picturePreviewBottomSheet.findViewById<CoordinatorLayout>(R.id.clImgPreviewContainer)
        // The minimum height is set to the full screen height in pixels, so the sheet covers the
        // screen.
        clImgPreview?.minimumHeight = Resources.getSystem().displayMetrics.heightPixels
        // The content view has a sheet parent only after setContentView, so this must come after
        // that call.
        val parent = picturePreviewBottomSheetView.parent as View
        // The behaviour is taken from the sheet's container view, the parent of the content, and
        // expanded before the dialog's own behaviour is.
        val behaviour = BottomSheetBehavior.from(parent)
        behaviour.setState(BottomSheetBehavior.STATE_EXPANDED)
        picturePreviewBottomSheet.behavior.setState(BottomSheetBehavior.STATE_EXPANDED)
        picturePreviewBottomSheet.show()
    }
}
