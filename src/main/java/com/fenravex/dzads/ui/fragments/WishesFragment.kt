/*
 * Fills a vertical list from the view model's favorites LiveData, with a spinner tied to its
 * loading flag. It loads only when App.isLoggedIn is true; otherwise the empty label is reused for
 * a login prompt.
 */
package com.fenravex.dzads.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import adapters.WishesAdapter
import app.ui.binding.WishesFragmentBinding
import app.viewmodels.WishesViewModel
import app.viewmodels.WishesViewModelFactory
import base.BaseFragment
import com.fenravex.dzads.App
import com.fenravex.dzads.R
import com.fenravex.dzads.data.repositories.WishesRepository

/** The signed-in user's wish list; a tap opens the listing. */
class WishesFragment : BaseFragment() {
    private lateinit var binding: WishesFragmentBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = WishesFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val repository = WishesRepository(requireContext().authService())
        val viewModel = ViewModelProvider(this, WishesViewModelFactory(repository))[WishesViewModel::class.java]
        // The whole tapped item goes to the details screen under "adItem".
        val adapter = WishesAdapter(requireContext()) { findNavController().navigate(R.id.listingDetailsFragment, bundleOf("adItem" to it)) }
        binding.rvWishesList.layoutManager = LinearLayoutManager(requireContext())
        binding.rvWishesList.adapter = adapter
        viewModel.loading.observe(viewLifecycleOwner) { binding.progressBar.visibility = if (it) View.VISIBLE else View.GONE }
        // A null list counts as empty: the adapter gets an empty list and the label shows.
        viewModel.favorites.observe(viewLifecycleOwner) {
            adapter.setWishes(it.orEmpty())
            binding.tvWishesListEmpty.visibility = if (it.isNullOrEmpty()) View.VISIBLE else View.GONE
        }
        // When logged out, no load starts and the label keeps the login text. When logged in, the
        // label keeps the text the layout gives it.
        if (App.isLoggedIn) viewModel.loadWishes() else binding.tvWishesListEmpty.apply {
            setText(R.string.login_required)
            visibility = View.VISIBLE
        }
    }
}
