/*
 * Builds the home screen from category chips, horizontal rows of latest ads, stores, hot deals,
 * cars, electronics and estate listings, and a slot that holds either a banner or a native ad.
 * onCreateView inflates the binding and chooses the ad slot. onViewCreated then loads native ads,
 * creates the view models and adapters, and wires every section in that order. Each section
 * observes its view model's loading, data and error LiveData on the view lifecycle before starting
 * its load. Clicks navigate with bundled arguments, and a retry button rechecks the network and
 * reruns every section.
 */
package com.fenravex.dzads.ui.fragments

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.res.ResourcesCompat
import androidx.core.os.bundleOf
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.android.material.chip.Chip
import com.google.android.material.snackbar.Snackbar
import com.fenravex.dzads.App
import com.fenravex.dzads.R
import com.fenravex.dzads.data.AdItem
import com.fenravex.dzads.data.CategoryItem
import com.fenravex.dzads.data.Store
import com.fenravex.dzads.data.repositories.MyAdsRepository
import com.fenravex.dzads.data.repositories.MyStoresRepository
import adapters.AdsAdapter
import adapters.CategoriesAdapter
import adapters.StoresAdapter
import app.api.ApiClient
import app.api.ApiService
import app.api.NetworkState
import databinding.HomeLayoutBinding
import dashboard.DashboardViewModel
import app.viewmodels.MyAdsDraftViewModel
import app.viewmodels.MyAdsDraftViewModelFactory
import app.viewmodels.MyAdsSavedViewModel
import app.viewmodels.MyAdsSavedViewModelFactory
import app.viewmodels.MyAdsViewModel2
import app.viewmodels.MyAdsViewModelFactory
import app.viewmodels.MyCategoriesViewModel
import app.viewmodels.MyStoresListViewModel
import app.viewmodels.MyStoresListViewModelFactory
import app.viewmodels.NativeAdsViewModel
import callbacks.NativeAdCallback
import callbacks.NativeAdListCallback
import utils.NativeAdLoader
import utils.TokenManager

/**
 * The layout id goes to the Fragment constructor, but onCreateView inflates its own binding and
 * returns that root, so the binding's root is the view actually used.
 */
class HomeFragment : Fragment(R.layout.home_layout_fragment) {
    /**
     * Set in onCreateView; every method that touches views reads it, so none of them may run
     * before that call.
     */
    private lateinit var binding: HomeLayoutBinding
    private val logTag = "HomeFragment"
    /**
     * Both are built in onCreate from the app's private preferences, while every repository below
     * is built on the plain apiService.
     */
    private lateinit var tokenManager: TokenManager
    private lateinit var authApiService: ApiService
    /**
     * Created when the fragment object is constructed, before any context exists; each repository
     * in initViewModelsAndAdapters wraps this one instance.
     */
    private val apiService: ApiService = ApiClient.createService(ApiService::class.java)

    private lateinit var catsAdapter: CategoriesAdapter
    private lateinit var storesAdapter: StoresAdapter
    private lateinit var latestAdsAdapter: AdsAdapter
    private lateinit var hotDealsAdsAdapter: AdsAdapter
    private lateinit var estateAdsAdapter: AdsAdapter
    private lateinit var carsAdsAdapter: AdsAdapter
    private lateinit var electronicsAdsAdapter: AdsAdapter

    /**
     * Reassigned by setupCarsAds and setupElectronicsAds. ViewModelProvider with this fragment
     * returns the stored instance for the same class, so cars, electronics and estate all use one
     * view model, and its single loading LiveData drives all three spinners.
     */
    private lateinit var listingsViewModel: MyAdsDraftViewModel
    private lateinit var hotDealsAdsViewModel: MyAdsViewModel2
    private lateinit var latestAdsViewModel: MyAdsSavedViewModel
    private lateinit var storesViewModel: MyStoresListViewModel

    /**
     * Scoped to the activity, so the loaded categories outlive this fragment's view and are shared
     * with other fragments of the same activity.
     */
    private val categoriesViewModel: MyCategoriesViewModel by activityViewModels()

    private val dashboardViewModel: DashboardViewModel by activityViewModels()

    /**
     * Activity-scoped cache of native ads; loadAds reads it before requesting new ones.
     */
    private val adsViewModel: NativeAdsViewModel by activityViewModels()
    private lateinit var nativeAds: List<NativeAd>
    /**
     * The top native ad and the banner are held only so onDestroyView can destroy them.
     */
    private var nativeAd: NativeAd? = null
    private var bannerAdView: AdView? = null

    /**
     * Holds a copy of the most recently delivered categories, replaced on each delivery.
     */
    private var categoriesList: List<CategoryItem> = ArrayList()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        binding = HomeLayoutBinding.inflate(inflater, container, false)

        // The slot is chosen before onViewCreated runs; loadAds may later replace the content of
        // nativeAdContainer when the cache or a fresh list supplies an ad.
        loadBannerOrNativeAd()

        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Initialize TokenManager and ApiService
        val context = requireContext()
        // This runs in onCreate rather than a property initializer because requireContext needs the
        // fragment attached.
        val sharedPrefs = context.getSharedPreferences("prefs", Context.MODE_PRIVATE)
        tokenManager = TokenManager.getInstance(sharedPrefs)
        authApiService = ApiClient.createServiceWithAuth(ApiService::class.java, tokenManager)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // loadAds comes first. initViewModelsAndAdapters must precede setupAllSections, because
        // the setup methods read the lateinit adapters and view models and would throw on one that
        // is not yet set.
        loadAds()
        initViewModelsAndAdapters()
        setupAllSections()
        // These run after setupAllSections, which hides nsHomeContainer, so the connection flag
        // decides the final visibility.
        binding.llHomeRetryLoading.isVisible = App.isConnected == false
        binding.nsHomeContainer.isVisible = App.isConnected

        binding.btnRetry.setOnClickListener {onRetryClick(it)  }
    }

    private fun onRetryClick(view: View) {
        // Updates the shared connection flag; any network type other than the "no network" string
        // counts as connected.
        App.isConnected = NetworkState.getNetworkType(requireContext()) != "no network"
        // Reruns every section, and each one starts its load again.
        setupAllSections()
        // As in onViewCreated, visibility is set after the setup so that it overrides the GONE set
        // by setupAllSections.
        binding.nsHomeContainer.isVisible = App.isConnected
        binding.llHomeRetryLoading.isVisible = App.isConnected == false
        // The activity's no-network view is optional; the ?. call skips it when the activity has
        // no tvNoNetwork.
        requireActivity().findViewById<View>(R.id.tvNoNetwork)?.isVisible = App.isConnected == false
    }

    private fun loadAds() {
        // A non-empty activity cache means a list was loaded earlier, so its first ad is shown
        // without a new request.
        if (adsViewModel.getNativeAds().isNotEmpty()) {
            displayNativeAd(adsViewModel.getNativeAds()[0]!!)
        } else {
            loadNativeAdList()
        }

        // The top ad is requested on every call, whether or not the cache was used.
        loadMainTopNativeAd()
    }

    private fun loadMainTopNativeAd() {
        // NativeAdLoader receives the container id; this callback only keeps the loaded ad so that
        // it can be destroyed later.
        NativeAdLoader.loadNativeAd(requireContext(),
            object : NativeAdCallback {
                override fun onNativeAdLoaded(_nativeAd: NativeAd) {
                    nativeAd = _nativeAd
                }

                override fun onNativeAdError(value: String?) {
                    Log.d(logTag, "onNativeAdError: $value")

                }

            }, getString(R.string.native_ad_main_top), binding.mainTopAdContainer.id)
    }

    private fun loadNativeAdList() {
        NativeAdLoader.loadNativeAds(
            requireContext(), object : NativeAdListCallback {
                override fun onNativeAdListLoaded(_nativeAds: List<NativeAd>) {
                    nativeAds = _nativeAds
                    try {
                        // Only a non-empty result is cached and shown. An empty list leaves the
                        // cache empty, so the next loadAds call requests a list again.
                        if (_nativeAds.isNotEmpty()) {
                            adsViewModel.setNativeAds(_nativeAds)
                            displayNativeAd(_nativeAds[0])
                        }
                    } catch (e: Exception) {
                        Log.e(logTag, "onNativeAdListReady: " + e.message, e)
                        e.printStackTrace()
                    }
                }
            }, getString(R.string.native_ad_unit_list_item)
        )
    }

    private fun displayNativeAd(nativeAd: NativeAd) {
        val adContainer = binding.adViewContainer
        // Inflated without a parent, so the view's layout params come from addView on the
        // container.
        val detailNativeAdView =
            layoutInflater.inflate(R.layout.advanced_list_native_ad_element, null) as NativeAdView

        // Show native ad container and hide the ad view container
        binding.nativeAdContainer.visibility = View.VISIBLE
        adContainer.visibility = View.GONE
        // The height is forced to wrap content so the container sizes itself to the ad.
        binding.nativeAdContainer.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT

        // Populate native ad view
        NativeAdLoader.populateNativeAdView(nativeAd, detailNativeAdView)

        // Add native ad view to native ad container
        binding.nativeAdContainer.removeAllViews()
        // Because the container was emptied first, the two paths that fill it,
        // loadBannerOrNativeAd and then loadAds, leave exactly one ad view.
        binding.nativeAdContainer.addView(detailNativeAdView)
    }


    private fun loadBannerOrNativeAd() {
        // Refine this logic based on the way ux design should disply  banner or native ad size
        val adContainer = binding.adViewContainer
        // The app-wide native ad takes precedence. A banner is created only when that ad is null.
        if (App.getInstance().getNativeAd() != null) {
            val detailNativeAdView =
                layoutInflater.inflate(R.layout.advanced_list_native_ad_element, null) as NativeAdView

            // Show native ad container and hide the ad view container
            binding.nativeAdContainer.visibility = View.VISIBLE
            adContainer.visibility = View.GONE
            binding.nativeAdContainer.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT

            // Populate native ad view
            NativeAdLoader.populateNativeAdView(App.getInstance().getNativeAd(), detailNativeAdView)

            // Add native ad view to native ad container
            binding.nativeAdContainer.removeAllViews()
            binding.nativeAdContainer.addView(detailNativeAdView)
        }else{
            // The banner is built in code and kept in bannerAdView for onDestroyView. It is added
            // to adViewContainer before NativeAdLoader loads it with the activity.
            val adView = AdView(requireContext())
            bannerAdView = adView
            adView.adUnitId = getString(R.string.banner_home_screen)
            adContainer.addView(adView)
            NativeAdLoader.loadBannerAd(requireActivity(), adView)
        }

    }

    private fun setupAllSections() {
        // The scroll container is hidden here; both callers set its final visibility afterwards.
        binding.nsHomeContainer.visibility = View.GONE
        setupCategories()
        setupLatestAds()
        setupStores()
        setupHotDeals()
        setupCarsAds()
        setupElectronicsAds()
        setupEstateAds()
    }

    private fun setupCarsAds() {
        // The factory and its repository are used only if the provider has no stored
        // MyAdsDraftViewModel yet; on later calls the existing instance is returned.
        listingsViewModel = ViewModelProvider(
            this,
            MyAdsDraftViewModelFactory(MyAdsRepository(apiService)),
        )[MyAdsDraftViewModel::class.java]

        binding.rvCarsListings.layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        binding.rvCarsListings.adapter = carsAdsAdapter
        val viewModel = listingsViewModel
        // This loading LiveData belongs to the shared draft view model, so it also reflects the
        // electronics and estate loads.
        viewModel.loading.observe(viewLifecycleOwner) { isLoading ->
            isLoading?.let {
                binding.carsLoading.visibility = if (it) View.VISIBLE else View.GONE
            }
        }

        // Single-shot: the first list delivered is applied and then the observer detaches, so a
        // later emission reaches this row only after another setupCarsAds call.
        viewModel.carsAds.observeLiveData(viewLifecycleOwner) { list ->
            list?.let {
                // For example, an empty list hides the row and shows the empty text, while three
                // ads show the row, give the More button the first ad's category_id, and fill the
                // adapter.
                binding.tvNoCarsListings.isGone = it.isNotEmpty()
                binding.rvCarsListings.isVisible = it.isNotEmpty()
                if (it.isNotEmpty()) {
                    val cid = it[0].category_id
                    Log.i(logTag, "setupCarsAds: ${it[0]}")
                    // The More listener is set only when a first ad exists to read category_id
                    // from, so an empty list leaves the button without a new listener.
                    binding.btnCarsMore.setOnClickListener { view -> onCarsMoreClick(cid, view) }
                    carsAdsAdapter.setAds(it)
                }
            }
        }

        viewModel.error.observeLiveData(viewLifecycleOwner) { error ->
            ignoreError(error)
        }

        viewModel.loadCars()
    }

    private fun onCarsMoreClick(cid: Int, view: View) {
        openCategory(cid)
    }

    private fun ignoreError(error: String?) {
        // Ignore errors
    }

    private fun setupCategories() {
        // A new adapter is built on every call, including retries and the rerun in openCategory,
        // and its click opens the category by id.
        catsAdapter = CategoriesAdapter(requireContext()) { ctId -> openCategory(ctId) }
        binding.rvCategories.layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        binding.rvCategories.adapter = catsAdapter

        Log.d(logTag, "setupCategories: ${categoriesViewModel.categories.value}")

        // A rerun (retry, or a failed navigation) replaces the observers of the earlier run.
        categoriesViewModel.loading.removeObservers(viewLifecycleOwner)
        categoriesViewModel.categories.removeObservers(viewLifecycleOwner)
        categoriesViewModel.error.removeObservers(viewLifecycleOwner)

        categoriesViewModel.loading.observe(viewLifecycleOwner) { it?.let { setCategoriesLoading(it) } }

        categoriesViewModel.categories.observe(viewLifecycleOwner) { it?.let { onCategoriesLoaded(it) } }

        // Unlike the two observers above, this one also forwards null, so any error delivery shows
        // the empty categories text.
        categoriesViewModel.error.observe(viewLifecycleOwner) { onCategoriesError(it) }

    }

    private fun setCategoriesLoading(isLoading: Boolean) {
        binding.categoriesLoading.visibility = if (isLoading) View.VISIBLE else View.GONE
    }

    private fun onCategoriesLoaded(categories: List<CategoryItem>) {
        binding.tvNoCategories.visibility = View.GONE
        // Each delivery replaces the chips, so a retry does not add a second set.
        binding.categoriesChipGroup.removeAllViews()
        addCategoryChips(categories)
        // toMutableList makes a new list, so later changes to the delivered list do not reach
        // categoriesList.
        categoriesList = categories.toMutableList()
        Log.d(logTag, "setupCategories: $categories")
    }

    private fun onCategoriesError(value: String?) {
        binding.tvNoCategories.visibility = View.VISIBLE
        Log.d(logTag, "onCatsErro: $value")
    }

    private fun addCategoryChips(list: List<CategoryItem>) {
        for (catItem in list) {
            // Inflated against the chip group so that the layout attributes resolve, but it is not
            // attached here; addView below attaches it.
            val chip = layoutInflater.inflate(
                R.layout.category_chip_item_layout,
                binding.categoriesChipGroup,
                false
            ) as Chip
            // Replaces the inflated params with LinearLayout params whose margins are 5 pixels on
            // every side, because setMargins takes pixels.
            chip.layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                setMargins(5, 5, 5, 5)
            }
            chip.text = catItem.name
            chip.chipIcon =
                ResourcesCompat.getDrawable(requireContext().resources, R.mipmap.ic_launcher, null)
            // The category id is stored in the tag, but the click listener uses the captured
            // catItem.
            chip.tag = catItem.id
            chip.isClickable = true
            binding.categoriesChipGroup.addView(chip)

            chip.setOnClickListener { onCategoryChipClick(catItem, it) }
        }
    }

    private fun onCategoryChipClick(catItem: CategoryItem, v: View) {
        openCategory(catItem.id)
    }

    private fun setupElectronicsAds() {
        // Returns the instance already stored by initViewModelsAndAdapters, the same one
        // setupCarsAds used.
        listingsViewModel = ViewModelProvider(
            this,
            MyAdsDraftViewModelFactory(MyAdsRepository(apiService)),
        )[MyAdsDraftViewModel::class.java]
        binding.rvElectronicsListings.layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        binding.rvElectronicsListings.adapter = electronicsAdsAdapter
        val viewModel = listingsViewModel
        viewModel.loading.observe(viewLifecycleOwner) { isLoading ->
            isLoading?.let {
                binding.electronicsLoading.visibility = if (it) View.VISIBLE else View.GONE
            }
        }

        // Single-shot, with the same empty or non-empty handling as the cars row.
        viewModel.electronicsAds.observeLiveData(viewLifecycleOwner) { list ->
            list?.let {
                binding.tvNoElectronicsListings.isGone = it.isNotEmpty()
                binding.rvElectronicsListings.isVisible = it.isNotEmpty()
                if (it.isNotEmpty()) {
                    val cid = it[0].category_id
                    binding.btnElectronicsMore.setOnClickListener { view -> onElectronicsMoreClick(cid, view) }
                    electronicsAdsAdapter.setAds(it)
                }
            }
        }

        viewModel.error.observeLiveData(viewLifecycleOwner) { error ->
            logElectronicsError(error)
        }

        viewModel.loadElectronics()
    }

    private fun onElectronicsMoreClick(cid: Int, view: View) {
        openCategory(cid)
    }

    private fun logElectronicsError(value: String?) {
        Log.d(logTag, "onCreateError: $value")
    }

    private fun setupEstateAds() {
        binding.rvEstatesListings.layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        binding.rvEstatesListings.adapter = estateAdsAdapter

        // No provider lookup happens here; the section reuses the shared draft view model left by
        // the earlier setups, so setupAllSections must run the electronics setup before this one.
        val viewModel = listingsViewModel
        viewModel.loading.observe(viewLifecycleOwner) { isLoading ->
            isLoading?.let {
                binding.estateLoading.visibility = if (it) View.VISIBLE else View.GONE
            }
        }

        // Single-shot, with the same empty or non-empty handling as the cars row.
        viewModel.estateAds.observeLiveData(viewLifecycleOwner) { list ->
            list?.let {
                binding.tvNoEstatesListings.isGone = it.isNotEmpty()
                binding.rvEstatesListings.isVisible = it.isNotEmpty()
                if (it.isNotEmpty()) {
                    val cid = it[0].category_id
                    binding.btnEstateMore.setOnClickListener { view -> onEstateMoreClick(cid, view) }
                    estateAdsAdapter.setAds(it)
                }
            }
        }

        viewModel.error.observeLiveData(viewLifecycleOwner) { error ->
            logEstateError(error)
        }

        viewModel.loadEstates()
    }

    private fun onEstateMoreClick(cid: Int, view: View) {
        openCategory(cid)
    }

    private fun logEstateError(value: String?) {

        Log.d(logTag, "onCreateError: $value")
    }

    private fun setupHotDeals() {
        binding.rvHotDeals.layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        binding.rvHotDeals.adapter = hotDealsAdsAdapter

        // Loading and hot deals use plain observe, so every later emission reaches them, not just
        // the first.
        hotDealsAdsViewModel.loading.observe(viewLifecycleOwner) { it?.let { setHotDealsLoading(it) } }

        hotDealsAdsViewModel.hotDeals.observe(viewLifecycleOwner) { showHotDeals(it) }

        // Only the error observer is single-shot in this section.
        hotDealsAdsViewModel.error.observeLiveData(viewLifecycleOwner) { logHotDealsError(it) }

        hotDealsAdsViewModel.loadHotDeals()
    }

    private fun setHotDealsLoading(isLoading: Boolean) {
        binding.hotDealsLoading.visibility = if (isLoading) View.VISIBLE else View.GONE
    }

    private fun showHotDeals(ads: List<AdItem>?) {
        Log.d(logTag, "onCreate: $ads")

        // A null list is ignored; a non-empty one replaces the adapter's ads.
        ads?.let { hotDealsAdsAdapter.setAds(it) }
    }

    private fun logHotDealsError(value: String?) {
        Log.d(logTag, "onCreate: $value")
    }

    private fun setupLatestAds() {
        // The accumulating list is local to this call, so a rerun of setupLatestAds starts empty
        // instead of appending to the items of an earlier run.
        val mListItems: MutableList<AdItem> = ArrayList()

        binding.rvLatestAds.layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        binding.rvLatestAds.adapter = latestAdsAdapter

        latestAdsViewModel.loading.observe(viewLifecycleOwner) {
            it?.let {binding.latestLoading.visibility = if (it) View.VISIBLE else View.GONE }
        }

        // Single-shot, so appendLatestAds runs once per setupLatestAds call; a first delivery of 8
        // ads leaves the adapter with those 8.
        latestAdsViewModel.latestAds.observeLiveData(viewLifecycleOwner) {
            appendLatestAds(mListItems, it)
        }

        latestAdsViewModel.error.observeLiveData(viewLifecycleOwner) {
            logLatestError(it)

        }

        latestAdsViewModel.loadLatest()
    }

    private fun appendLatestAds(mListItems: MutableList<AdItem>, ads: List<AdItem>?) {
        Log.d(logTag, "onCreateLatestAd: $ads")
        ads?.let {
            mListItems.addAll(it)
            // The adapter receives the same mutable list that was just appended to.
            latestAdsAdapter.setAds(mListItems)
            latestAdsAdapter.setAds(mListItems)
        }
    }

    private fun logLatestError(value: String?) {

        Log.d(logTag, "onCreateError: $value")
    }

    private fun setupStores() {
        binding.rvStores.layoutManager = LinearLayoutManager(
            requireContext(),
            LinearLayoutManager.HORIZONTAL, false
        )
        binding.rvStores.adapter = storesAdapter

        // Loading and stores use plain observe, so every emission reaches them; only the error
        // observer is single-shot.
        storesViewModel.loading.observe(viewLifecycleOwner) {
            it?.let {
                setStoresLoading(it)
            }
        }

        storesViewModel.stores.observe(viewLifecycleOwner) {
            showStores(it)
        }

        storesViewModel.error.observeLiveData(viewLifecycleOwner) {
            logStoresError(it)
        }


        storesViewModel.loadStores()
    }

    private fun setStoresLoading(isLoading: Boolean) {
        binding.storesLoading.visibility = if (isLoading) View.VISIBLE else View.GONE
    }

    private fun showStores(stores: List<Store>?) {
        Log.d(logTag, "onCreate: $stores")
        // A null value is ignored, and any list replaces the adapter's stores.
        stores?.let { storesAdapter.setStores(it) }
    }

    private fun logStoresError(value: String?) {
        Log.d(logTag, "onCreate: $value")
    }

    /**
     * Every provider here is scoped to this fragment, and each factory wraps its own repository
     * over apiService rather than authApiService.
     */
    private fun initViewModelsAndAdapters() {
        listingsViewModel = ViewModelProvider(
            this,
            MyAdsDraftViewModelFactory(MyAdsRepository(apiService)),
        )[MyAdsDraftViewModel::class.java]

        latestAdsViewModel = ViewModelProvider(
            this,
            MyAdsSavedViewModelFactory(MyAdsRepository(apiService)),
        )[MyAdsSavedViewModel::class.java]

        // The four listing adapters are built alike: the click callback opens listing details, and
        // the other two arguments are null.
        latestAdsAdapter = AdsAdapter(requireContext(),
            { openListingDetails(it) },
            null,
            null
        )

        estateAdsAdapter = AdsAdapter(requireContext(),
            { openListingDetails(it) },
            null,
            null
        )

        carsAdsAdapter = AdsAdapter(requireContext(),
            { openListingDetails(it) },
            null,
            null
        )

        electronicsAdsAdapter = AdsAdapter(requireContext(),
            { openListingDetails(it) },
            null,
            null
        )

        hotDealsAdsViewModel = ViewModelProvider(
            this,
            MyAdsViewModelFactory(MyAdsRepository(apiService)),
        )[MyAdsViewModel2::class.java]

        hotDealsAdsAdapter = AdsAdapter(requireContext(),
            { openListingDetails(it) },
            null,
            null
        )

        storesViewModel = ViewModelProvider(
            this,
            MyStoresListViewModelFactory(MyStoresRepository(apiService)),
        )[MyStoresListViewModel::class.java]

        // The stores adapter gets two callbacks, one that opens store details and one that opens
        // the add-store screen.
        storesAdapter = StoresAdapter(requireContext(),
            { openStoreDetails(it) }, null, null ,
            { openAddStore(it) }
        )
    }

    // Delivers only the first emitted value, then stops observing
    fun <T> LiveData<T>.observeLiveData(lifecycleOwner: LifecycleOwner, observer: Observer<T>) {
        // LiveData hands its current value to a newly active observer, so if this LiveData already
        // holds a value, that value is the one delivered before the wrapper detaches.
        observe(lifecycleOwner, SingleShotObserver(observer, this))
    }

    /**
     * Forwards one value to the wrapped observer and then removes itself from the LiveData it was
     * registered on.
     */
    private class SingleShotObserver<T>(
        private val observer: Observer<T>,
        private val liveData: LiveData<T>
    ) : Observer<T> {
        override fun onChanged(value: T) {
            observer.onChanged(value)
            // Removal comes after forwarding, so the wrapped observer always receives the value
            // that triggered the call.
            liveData.removeObserver(this)
        }
    }

    fun openListingDetails(adItem: AdItem) {
        try {
            // Both bundleOf and navigate can throw, for example on a value type a Bundle cannot
            // store or an action that is invalid from the current destination. The catch turns
            // either into a short Snackbar.
            val bundle = bundleOf("adItem" to adItem)
            Log.d(logTag, "onListingItemClick: $adItem")
            findNavController().navigate(
                R.id.action_homeFragment_to_listingDetailsFragment,
                bundle
            )
        } catch (e: Exception) {
            Snackbar.make(binding.root, getString(R.string.error_try_later), Snackbar.LENGTH_SHORT).show()
            e.printStackTrace()
        }
    }

    private fun openStoreDetails(storeItem: Store) {
        try {
            // Passes the store under the key storeItem, with the same Snackbar fallback as
            // openListingDetails.
            val bundle = bundleOf("storeItem" to storeItem)
            findNavController().navigate(
                R.id.action_homeFragment_to_storeDetailsFragment,
                bundle
            )
        } catch (e: Exception) {
            Snackbar.make(binding.root, getString(R.string.error_try_later), Snackbar.LENGTH_SHORT).show()
            e.printStackTrace()
        }
    }

    fun openAddStore(storeItem: Store) {
        val bundle = bundleOf("storeItem" to storeItem)
        // Uses an action id named for the dashboard fragment, and unlike the other open methods it
        // has no try, so an exception from navigate propagates to the adapter callback.
        findNavController().navigate( R.id.action_dashboardFragment_to_addNewStoreFragment, bundle  )
    }
    private fun openCategory(categoryId: Int) {
        try {
            // The key is categoryItem, but the value stored is the Int id rather than a
            // CategoryItem.
            val bundle = bundleOf("categoryItem" to categoryId)
            findNavController().navigate(
                R.id.action_homeFragment_to_listingsFragment,
                bundle
            )
        } catch (e: Exception) {
            Snackbar.make(binding.root, getString(R.string.error_try_later), Snackbar.LENGTH_SHORT).show()
            // Re-runs category setup, which replaces its observers on the same view lifecycle.
            setupCategories()
            Log.e(logTag, "onCategoryItemClick: ", e)
            e.printStackTrace()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Log.i(logTag, "onAttach: $context")
    }

    override fun onResume() {
        super.onResume()
        Log.i(logTag, "onResume: HomeFragment")
    }

    override fun onDetach() {
        super.onDetach()
        Log.i(logTag, "onDetach: ")
    }

    override fun onDestroyView() {
        // Destroys the top native ad and the banner before the view goes away, so they do not
        // outlive the views they were bound to.
        nativeAd?.destroy() // Clean up native ads when view is destroyed
        bannerAdView?.destroy()
        super.onDestroyView()
    }
}
