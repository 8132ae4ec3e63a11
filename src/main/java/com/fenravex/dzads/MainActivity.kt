/*
 * Builds the main screen and keeps navigation in step with the network. checkNetwork sets
 * App.isConnected and loads the navigation graph the first time the app is online, so onCreate and
 * onStart both call it. Until then, the tabs, search, menu, chat redirect and pro prompt all do
 * nothing. Before the graph loads, onCreate also creates the activity-scoped report and category
 * view models and starts their loads. It also counts launches in APP_USE_TIMES and adds the
 * visible time between onStart and onStop to APP_USAGE_DURATION.
 */
package com.fenravex.dzads

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import androidx.navigation.fragment.NavHostFragment
import app.api.ApiClient
import app.api.ApiService
import app.api.NetworkState
import app.ui.binding.ActivityMainBinding
import app.viewmodels.MyCategoriesViewModel
import app.viewmodels.MyCategoriesViewModelFactory
import app.viewmodels.NativeAdsViewModel
import app.viewmodels.ReportViewModel
import app.viewmodels.ReportViewModelFactory
import com.fenravex.dzads.data.repositories.MyCategoriesRepository
import com.fenravex.dzads.data.repositories.ReportRepository
import com.fenravex.dzads.ui.fragments.MessagesFragment
import com.google.android.gms.ads.AdView
import com.google.android.material.snackbar.Snackbar
import kotlinx.coroutines.launch
import utils.NativeAdLoader
import java.util.Locale

/** The main screen: toolbar, the navigation host with its bottom navigation, country, search and the banner. */
class MainActivity : AppCompatActivity() {
    /**
     * Set first in onCreate; every later use in this class depends on it.
     */
    private lateinit var binding: ActivityMainBinding
    /**
     * Assigned before checkNetwork runs, because checkNetwork reads currentDestination.
     */
    private lateinit var navController: NavController
    /**
     * Built by the default factory; used only for the pro prompt.
     */
    private val nativeAdsViewModel: NativeAdsViewModel by viewModels()
    /**
     * Set in onStart, so onStop measures only the latest visible stretch.
     */
    private var startedAt = 0L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolBar.root)
        val prefs = getSharedPreferences("prefs", Context.MODE_PRIVATE)
        // A null savedInstanceState means a fresh launch, so rotating or recreating the activity
        // does not add to the count.
        if (savedInstanceState == null) prefs.edit().putInt("APP_USE_TIMES", prefs.getInt("APP_USE_TIMES", 0) + 1).apply()

        // The fragments take these two with activityViewModels(), whose default factory cannot build them.
        val api = ApiClient.createService(ApiService::class.java)
        // Loading starts here at launch, so report reasons are usually ready before a screen reads
        // them.
        ViewModelProvider(this, ReportViewModelFactory(ReportRepository(api)))[ReportViewModel::class.java].loadReports()
        // This is the instance AddNewAdFragment's category picker reads; if loading is not done,
        // the picker lists what has arrived so far.
        ViewModelProvider(this, MyCategoriesViewModelFactory(MyCategoriesRepository(api)))[MyCategoriesViewModel::class.java].loadCategories()

        // The graph is not set yet; checkNetwork sets it only when the device is online.
        navController = (supportFragmentManager.findFragmentById(R.id.mainFragmentContainer) as NavHostFragment).navController
        // After back, the bottom navigation shows the top-level screen reached.
        navController.addOnDestinationChangedListener { _, destination, _ ->
            binding.bottomNavigation.menu.findItem(destination.id)?.isChecked = true
        }
        // This runs after the destination listener is added, so the start destination reached by
        // setGraph also gets its tab checked.
        checkNetwork()
        // Pops back to home but keeps home, so the stack is home plus at most one tab; reselecting
        // a tab does not stack a copy of it.
        val topLevel = NavOptions.Builder().setPopUpTo(R.id.homeFragment, false).setLaunchSingleTop(true).build()
        // Each menu item id is also a destination id in the graph.
        binding.bottomNavigation.setOnItemSelectedListener { item ->
            if (App.isConnected) navController.navigate(item.itemId, null, topLevel)
            // Returning false offline leaves the old tab highlighted, matching the screen that
            // stays shown.
            App.isConnected
        }
        // Needs the activity and the bar; the badge follows the unread total from then on.
        MessagesFragment.showUnreadBadge(this, binding.bottomNavigation)
        binding.btnSearch.setOnClickListener { if (App.isConnected) navController.navigate(R.id.searchFragment) }
        // Shows the country that App.onCreate restored from prefs, "DZ" by default.
        binding.btnCountry.text = App.country
        binding.btnCountry.setOnClickListener {
            // These are two-letter ISO codes; the picked code is what App.country and the button
            // show.
            val countries = Locale.getISOCountries()
            AlertDialog.Builder(this).setTitle(R.string.choose_country).setItems(countries) { _, i ->
                App.country = countries[i]
                // Saved under "country", which App.onCreate reads on the next launch.
                prefs.edit().putString("country", App.country).apply()
                binding.btnCountry.text = App.country
            }.show()
        }
        // The banner is created in code, so its ad unit comes from a string resource and not from
        // the layout.
        val adView = AdView(this)
        adView.adUnitId = getString(R.string.banner_home_screen)
        binding.adViewContainer.addView(adView)
        NativeAdLoader.loadBannerAd(this, adView)

        // A notification's open-message intent carries the chat partner as "sender".
        if (intent.getStringExtra("redirect") == "chatFragment" && App.isConnected)
            // A non-numeric or missing "sender" gives a null senderId. App.isConnected was just
            // set by checkNetwork, so the graph exists here.
            navController.navigate(R.id.chatFragment, bundleOf("senderId" to intent.getStringExtra("sender")?.toIntOrNull()))
        // Offline no graph is set, so the prompt's "See plans" could not navigate.
        if (App.isConnected) lifecycleScope.launch { nativeAdsViewModel.showProDialogIfNeeded(this@MainActivity, supportFragmentManager) }
    }

    /**
     * The items are handled by onOptionsItemSelected.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.main_menu, menu)
        return true
    }

    /** "Add a listing" and "Add a store" open their empty forms; signed out, a snackbar offers the login screen. */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The login check comes first, so a signed-out user gets the snackbar even when offline.
        if (!App.isLoggedIn)
            Snackbar.make(binding.root, R.string.login_required, Snackbar.LENGTH_LONG)
                .setAction(R.string.login) { startActivity(Intent(this, LoginActivity::class.java)) }.show()
        else if (App.isConnected) navController.navigate(item.itemId)
        // The event is always reported as handled, including when offline and nothing happens.
        return true
    }

    /** Offline, tvNoNetwork shows and the screens are not loaded; they load once the network is back. */
    private fun checkNetwork() {
        // Uses the same "no network" text check as App.onCreate.
        App.isConnected = NetworkState.getNetworkType(this) != "no network"
        binding.tvNoNetwork.isVisible = !App.isConnected
        // A null currentDestination means no graph has been set. Setting it only once keeps later
        // onStart calls from resetting the back stack.
        if (App.isConnected && navController.currentDestination == null) navController.setGraph(R.navigation.nav_graph)
    }

    override fun onStart() {
        super.onStart()
        startedAt = System.currentTimeMillis()
        // Rechecking on each start loads the screens when the user comes back after the network
        // returns.
        checkNetwork()
    }

    override fun onStop() {
        super.onStop()
        val prefs = getSharedPreferences("prefs", Context.MODE_PRIVATE)
        // Integer division drops the fraction: 2999 ms adds 2 seconds.
        val seconds = ((System.currentTimeMillis() - startedAt) / 1000).toInt()
        prefs.edit().putInt("APP_USAGE_DURATION", prefs.getInt("APP_USAGE_DURATION", 0) + seconds).apply()
    }
}
