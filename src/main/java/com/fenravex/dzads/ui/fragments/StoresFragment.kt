/*
 * Hands the repository's store stream and a StoreAdapter to showPaged. Tapping a store opens the
 * store details destination with the Store object under "storeItem".
 */
package com.fenravex.dzads.ui.fragments

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import adapters.StoreAdapter
import app.api.ApiClient
import app.api.ApiService
import com.fenravex.dzads.R
import com.fenravex.dzads.data.Store
import com.fenravex.dzads.data.repositories.MyStoresRepository

/** All stores, paged; a tap opens the store. */
class StoresFragment : Fragment(R.layout.paged_list_layout) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val adapter = StoreAdapter({ store: Store ->
            findNavController().navigate(R.id.storeDetailsFragment, bundleOf("storeItem" to store))
        }, null, null)
        // The repository and API service are built anew each time the view is created, and the
        // value showPaged returns is not kept.
        showPaged(view.findViewById(R.id.rvPagedList), adapter, MyStoresRepository(ApiClient.createService(ApiService::class.java)).getStoresStream())
    }
}
