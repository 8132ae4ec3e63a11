/*
 * Reads a user id from the arguments, builds three view models on one API service, and fills a
 * profile header, a horizontal listings row and a horizontal stores row from their LiveData.
 * Observers are attached before the three loads start at the end of onViewCreated, and each row's
 * empty label follows the size of its latest list. Moving the rating bar sends the new rating for
 * the same user id.
 */
package com.fenravex.dzads.ui.fragments

import adapters.AdsAdapter
import adapters.StoresAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.UserProfilePageFragmentBinding
import app.viewmodels.MyAdsDraftViewModel
import app.viewmodels.MyAdsDraftViewModelFactory
import app.viewmodels.MyStoresListViewModel
import app.viewmodels.MyStoresListViewModelFactory
import app.viewmodels.ProfileViewModel
import app.viewmodels.ProfileViewModelFactory
import base.BaseFragment
import com.bumptech.glide.Glide
import com.fenravex.dzads.R
import com.fenravex.dzads.data.repositories.MyAdsRepository
import com.fenravex.dzads.data.repositories.MyStoresRepository
import com.fenravex.dzads.data.repositories.ProfileRepository
import utils.DateFormatter

/** Another user's page ("user" argument): details, rating, listings and stores. */
class UserProfilePageFragment : BaseFragment() {
    /**
     * Set in onCreateView and read by every observer; reading it before the view exists throws.
     */
    private lateinit var binding: UserProfilePageFragmentBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = UserProfilePageFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // requireArguments throws when the fragment has no arguments, and a bundle without "user"
        // yields 0.
        val userId = requireArguments().getInt("user")
        val api = requireContext().authService()
        val profileViewModel = ViewModelProvider(this, ProfileViewModelFactory(ProfileRepository(api)))[ProfileViewModel::class.java]
        val adsViewModel = ViewModelProvider(this, MyAdsDraftViewModelFactory(MyAdsRepository(api)))[MyAdsDraftViewModel::class.java]
        val storesViewModel = ViewModelProvider(this, MyStoresListViewModelFactory(MyStoresRepository(api)))[MyStoresListViewModel::class.java]

        // Taps pass only the item id to the destination.
        val adsAdapter = AdsAdapter(requireContext(), {
            findNavController().navigate(R.id.listingDetailsFragment, bundleOf("id" to it.id))
        }, null, null)
        val storesAdapter = StoresAdapter(requireContext(), {
            findNavController().navigate(R.id.storeDetailsFragment, bundleOf("id" to it.id))
        }, null, null, null)
        binding.rvUserListings.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        binding.rvUserListings.adapter = adsAdapter
        binding.rvUserStores.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        binding.rvUserStores.adapter = storesAdapter

        // The spinner follows the profile view model only, not the listings or stores loads.
        profileViewModel.loading.observe(viewLifecycleOwner) {
            binding.progressBar.visibility = if (it) View.VISIBLE else View.GONE
        }
        // A null profile leaves the previous values on screen.
        profileViewModel.userProfile.observe(viewLifecycleOwner) { user ->
            user ?: return@observe
            // Null name parts are dropped before joining, so a missing last name leaves no
            // trailing space.
            binding.userName.text = listOfNotNull(user.name, user.lastName).joinToString(" ")
            binding.userBio.text = user.bio
            binding.userRating.rating = user.rating
            // created_at is multiplied by 1000 before formatDate (for example 60 becomes 60000),
            // and a null stays null.
            binding.joinDate.text = "${getString(R.string.joined_on)}: ${DateFormatter.formatDate(user.created_at?.times(1000))}"
            // The picture URL is the pics_url string with userPic appended; ic_profile shows until
            // the image loads.
            Glide.with(this).load(getString(R.string.pics_url) + user.userPic)
                .placeholder(R.drawable.ic_profile).into(binding.profilePicture)
        }
        adsViewModel.myAds.observe(viewLifecycleOwner) { ads ->
            ads ?: return@observe
            adsAdapter.setAds(ads)
            binding.tvNoUserAds.visibility = if (ads.isEmpty()) View.VISIBLE else View.GONE
        }
        storesViewModel.stores.observe(viewLifecycleOwner) { stores ->
            stores ?: return@observe
            storesAdapter.setStores(stores)
            binding.tvNoUserStores.visibility = if (stores.isEmpty()) View.VISIBLE else View.GONE
        }
        // fromUser filters out the change made when the observer sets the rating, so showing a
        // profile does not send a rating back.
        binding.userRating.setOnRatingBarChangeListener { _, rating, fromUser ->
            if (fromUser) profileViewModel.rateUser(userId, rating)
        }

        profileViewModel.loadUserProfile(userId)
        adsViewModel.loadMyAds(userId)
        storesViewModel.loadMyStores(userId)
    }
}
