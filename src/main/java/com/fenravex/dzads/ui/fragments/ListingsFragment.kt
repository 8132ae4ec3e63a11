/*
 * Shows one category's listings page by page. showPaged and openListing are helpers that other
 * fragments can call too.
 */
package com.fenravex.dzads.ui.fragments

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.paging.PagingData
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapters.ListingsPagingAdapter
import adapters.LoadStateFooterAdapter
import app.api.ApiClient
import app.api.ApiService
import com.fenravex.dzads.R
import com.fenravex.dzads.data.AdItem
import com.fenravex.dzads.data.repositories.MyAdsRepository
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/** The listings of one category (argument "categoryItem", its id), paged; a tap opens the listing. */
class ListingsFragment : Fragment(R.layout.paged_list_layout) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Uses an unauthenticated service. requireArguments throws when there are no arguments,
        // and a missing "categoryItem" reads as 0.
        val stream = MyAdsRepository(ApiClient.createService(ApiService::class.java))
            .getPagedListingsStream(requireArguments().getInt("categoryItem"))
        // The adapter's click lambda opens the tapped listing.
        showPaged(view.findViewById(R.id.rvPagedList), ListingsPagingAdapter { openListing(it) }, stream)
    }
}

/** Shows the stream's pages in the list through the adapter, with the paging footer; cancel the job to stop. */
fun <T : Any> Fragment.showPaged(list: RecyclerView, adapter: PagingDataAdapter<T, *>, stream: Flow<PagingData<T>>): Job {
    // The layout manager must be set before pages arrive, or the list draws nothing.
    list.layoutManager = LinearLayoutManager(requireContext())
    // The footer shows loading or errors below the last item, and its retry repeats the failed
    // load.
    list.adapter = adapter.withLoadStateFooter(LoadStateFooterAdapter { adapter.retry() })
    // collectLatest drops an older PagingData when a newer one arrives. The job ends with the view
    // lifecycle.
    return viewLifecycleOwner.lifecycleScope.launch { stream.collectLatest(adapter::submitData) }
}

/**
 * Passes the AdItem as "adItem", carried as JSON through GsonParcelable.
 */
fun Fragment.openListing(adItem: AdItem) =
    findNavController().navigate(R.id.listingDetailsFragment, bundleOf("adItem" to adItem))
