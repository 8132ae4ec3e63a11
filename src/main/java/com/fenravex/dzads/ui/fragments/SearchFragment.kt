/*
 * Builds a SearchParams from the form on each tap of the go button and passes the view model's
 * stream and one shared adapter to showPaged, keeping the returned Job in searchJob. The
 * load-state listener reads searchJob, so the empty label waits until a first search has run.
 */
package com.fenravex.dzads.ui.fragments

import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.paging.LoadState
import androidx.paging.PagingData
import adapters.ListingsPagingAdapter
import app.api.ApiClient
import app.api.ApiService
import app.viewmodels.SearchViewModel
import app.viewmodels.SearchViewModelFactory
import com.fenravex.dzads.R
import com.fenravex.dzads.data.AdItem
import com.fenravex.dzads.data.SearchParams
import com.fenravex.dzads.data.repositories.SearchRepository
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow

/** A term and the filters of SearchParams; the results are paged listings, a tap opens one. */
class SearchFragment : Fragment(R.layout.search_fragment_layout) {
    private var searchJob: Job? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val viewModel = ViewModelProvider(this, SearchViewModelFactory(SearchRepository(ApiClient.createService(ApiService::class.java))))[SearchViewModel::class.java]
        val adapter = ListingsPagingAdapter { openListing(it) }
        adapter.addLoadStateListener {
            // Shown only when a refresh has finished, a search was started and no rows came back.
            view.findViewById<View>(R.id.tvSearchEmpty).isVisible = it.refresh is LoadState.NotLoading && searchJob != null && adapter.itemCount == 0
        }
        fun text(id: Int) = view.findViewById<EditText>(id).text.toString().trim()
        // Blank or non-numeric input becomes 0; for example "12a" gives 0.
        fun number(id: Int) = text(id).toIntOrNull() ?: 0
        view.findViewById<View>(R.id.btnSearchGo).setOnClickListener {
            val days = number(R.id.etSearchDays)
            // Days become a Unix-seconds cutoff: 7 days gives now minus 604800, and 0 or less
            // sends 0. The L suffix keeps days * 86400 in Long.
            val params = SearchParams(text(R.id.etSearchTerm), text(R.id.etSearchCategories), text(R.id.etSearchCondition),
                if (days > 0) System.currentTimeMillis() / 1000 - days * 86400L else 0, number(R.id.etSearchMinPrice),
                number(R.id.etSearchMaxPrice), number(R.id.etSearchYear), text(R.id.etSearchModel))
            // Only the newest search keeps a running job.
            searchJob?.cancel()
            @Suppress("UNCHECKED_CAST")
            searchJob = showPaged(view.findViewById(R.id.rvPagedList), adapter, viewModel.search(params) as Flow<PagingData<AdItem>>)
        }
    }
}
