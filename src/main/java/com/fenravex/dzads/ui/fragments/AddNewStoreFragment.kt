/*
 * Holds the store form: it creates a store, or edits the one passed as "storeItem", and reuses the
 * listing form's helpers for validation, upload and the result. The picture is required even when
 * editing, because an edit does not restore the existing one.
 */
package com.fenravex.dzads.ui.fragments

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import adapters.PicturesAdapter
import app.ui.binding.AddStoreLayoutFragmentBinding
import base.BaseFragment
import com.fenravex.dzads.R
import com.fenravex.dzads.data.SliderData
import com.fenravex.dzads.data.Store
import com.fenravex.dzads.data.repositories.MyStoresRepository
import com.google.android.material.snackbar.Snackbar
import kotlinx.coroutines.launch

/** Adds a store, or edits the one given as "storeItem"; the store's picture is required. */
class AddNewStoreFragment : BaseFragment() {
    private lateinit var binding: AddStoreLayoutFragmentBinding
    /**
     * Holds the last picked picture; a new pick replaces the old one.
     */
    private var picture: Uri? = null
    private val imagePicker = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) {
            picture = uri
            // The list shows only the current pick.
            binding.rvImgList.adapter = PicturesAdapter(listOf(SliderData(uri.toString())), null)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = AddStoreLayoutFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val b = binding
        // Null means create; otherwise save edits this store by its id.
        val store = arguments?.getParcelable<Store>("storeItem")
        val repository = MyStoresRepository(requireContext().authService())
        b.rvImgList.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        b.btnAddImgToList.setOnClickListener { imagePicker.launch("image/*") }
        // Only the text fields are prefilled; the picture must be picked again.
        if (store != null) listOf(b.etStoreName to store.name, b.etStoreDesc to store.description, b.etStoreTel to store.phone,
            b.mnAddStoreCountry to store.country, b.mnAddStoreState to store.state, b.mnAddStoreCity to store.city)
            .forEach { it.first.editText?.setText(it.second) }
        b.btnAddStore.setOnClickListener {
            // The part is null when no picture was picked or its path cannot be resolved; either
            // blocks sending.
            val part = picture?.let { imagePart("picture", it) }
            // checkRequired runs first, so both name fields are marked even when the picture is
            // missing.
            if (!checkRequired(b.etStoreName, b.etStoreDesc) || part == null) {
                Snackbar.make(b.root, R.string.check_required_fields, Snackbar.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            // The progress bar stays until sendCallback hides it, whether the save succeeds or
            // fails.
            b.progressBar.visibility = View.VISIBLE
            viewLifecycleOwner.lifecycleScope.launch {
                // Blank optional fields go as null, from optional().
                val call = if (store == null) repository.createStore(b.etStoreName.value(), b.etStoreDesc.value(), b.etStoreTel.optional(),
                    b.mnAddStoreCountry.optional(), b.mnAddStoreState.optional(), b.mnAddStoreCity.optional(), part)
                else repository.editStore(store.id, b.etStoreName.value(), b.etStoreDesc.value(), b.etStoreTel.optional(),
                    b.mnAddStoreCountry.optional(), b.mnAddStoreState.optional(), b.mnAddStoreCity.optional(), part)
                // On success the form closes; on failure it stays filled.
                call.enqueue(sendCallback(b.progressBar))
            }
        }
    }
}
