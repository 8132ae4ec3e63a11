/*
 * Holds the listing form plus helpers that the store form also uses. onViewCreated fills the
 * fields from an optional "adItem" and wires the pickers; the category and store pickers set catId
 * and storeId, and the image picker appends to pictures. send checks the required fields, turns
 * each picture into a multipart part, and asks the repository for a create or edit call.
 * sendCallback then hides the progress bar, shows the outcome and goes back once saved.
 */
package com.fenravex.dzads.ui.fragments

import android.app.AlertDialog
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import adapters.PicturesAdapter
import app.api.ApiClient
import app.api.ApiService
import app.ui.binding.AddListingLayoutFragmentBinding
import app.viewmodels.MyCategoriesViewModel
import app.viewmodels.MyStoresListViewModel
import app.viewmodels.MyStoresListViewModelFactory
import base.BaseFragment
import com.fenravex.dzads.R
import com.fenravex.dzads.data.AdItem
import com.fenravex.dzads.data.SliderData
import com.fenravex.dzads.data.repositories.MyAdsRepository
import com.fenravex.dzads.data.repositories.MyStoresRepository
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputLayout
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import utils.FilePathResolver
import utils.TokenManager
import java.io.File

/** Adds a listing, or edits the one given as "adItem". */
class AddNewAdFragment : BaseFragment() {
    private lateinit var binding: AddListingLayoutFragmentBinding
    /**
     * The activity's instance, created and loaded by MainActivity; the picker reads its current
     * value.
     */
    private val categoriesViewModel: MyCategoriesViewModel by activityViewModels()
    /**
     * Pictures picked on this screen, in pick order; each becomes one "pictures[]" part on send.
     */
    private val pictures = mutableListOf<Uri>()
    /**
     * Null until a category is picked or taken from the edited ad; send refuses while it is null.
     */
    private var catId: Int? = null
    /**
     * Null unless a store is picked or the edited ad has one; it is passed to the repository as
     * is.
     */
    private var storeId: Int? = null
    /**
     * Registered as a field initializer, since registerForActivityResult must be called before the
     * fragment is started.
     */
    private val imagePicker = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) {
            // A cancelled pick gives null and changes nothing.
            pictures.add(uri)
            // Each pick rebuilds the adapter with the whole list, shown from the URI strings.
            binding.rvImgList.adapter = PicturesAdapter(pictures.map { SliderData(it.toString()) }, null)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = AddListingLayoutFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Null means a new listing; otherwise send edits this ad by its id.
        val ad = arguments?.getParcelable<AdItem>("adItem")
        // An authenticated service, used both for loading stores and for saving.
        val apiService = requireContext().authService()
        // Scoped to this fragment, since only this form lists the user's stores; it reloads each
        // time the view is created.
        val storesViewModel = ViewModelProvider(this, MyStoresListViewModelFactory(MyStoresRepository(apiService)))[MyStoresListViewModel::class.java]
        storesViewModel.loadMyStores()
        binding.rvImgList.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        (binding.mnAddAdCondition.editText as AutoCompleteTextView)
            .setAdapter(ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1, listOf("new", "used")))
        // Lists only the categories loaded so far; if none have loaded, the dialog is empty.
        binding.selectedCategoryChip.setOnClickListener {
            val categories = categoriesViewModel.categories.value.orEmpty()
            choose(categories.map { it.name }) {
                // The picked index maps back to the same list, because the names were mapped from
                // it in order.
                catId = categories[it].id
                binding.selectedCategoryChip.text = categories[it].name
                binding.mnAddAdCategory.editText?.setText(categories[it].name)
            }
        }
        // Lists the stores loaded so far, in the same way as the category picker.
        binding.selectStoreChip.setOnClickListener {
            val stores = storesViewModel.stores.value.orEmpty()
            choose(stores.map { it.name }) {
                storeId = stores[it].id
                binding.selectStoreChip.text = stores[it].name
                binding.etStoreList.editText?.setText(stores[it].name)
            }
        }
        binding.btnAddImgToList.setOnClickListener { imagePicker.launch("image/*") }
        // Taking catId and storeId from the ad lets an unchanged edit keep them. The year is shown
        // as text, so 0 shows as "0".
        if (ad != null) {
            catId = ad.category_id
            storeId = ad.store_id
            listOf(binding.etAdTitle to ad.title, binding.etAdDesc to ad.description, binding.etAdType to ad.type,
                binding.etAdModel to ad.model, binding.etAdYear to ad.year.toString(), binding.mnAddAdCondition to ad.condition,
                binding.etAddAdInititalOffer to ad.price, binding.etAdTel to ad.phone, binding.mnAddAdCountry to ad.country,
                binding.mnAddAdState to ad.state, binding.mnAddAdCity to ad.city).forEach { it.first.editText?.setText(it.second) }
        }
        // Null ad sends a create call; otherwise an edit call.
        binding.btnAddListing.setOnClickListener { send(ad, MyAdsRepository(apiService)) }
    }

    private fun choose(names: List<String?>, onPick: (Int) -> Unit) {
        // The index i is a position in names, which each caller built in the order of its own
        // list.
        AlertDialog.Builder(requireContext()).setItems(names.toTypedArray()) { _, i -> onPick(i) }.show()
    }

    private fun send(ad: AdItem?, repository: MyAdsRepository) {
        val b = binding
        // "12.5" parses; "12,5" or blank gives null and blocks sending.
        val price = b.etAddAdInititalOffer.value().toFloatOrNull()
        val category = catId
        // checkRequired runs first, so every blank field gets marked even when the category or
        // price also fails.
        if (!checkRequired(b.etAdTitle, b.etAdDesc, b.mnAddAdCondition, b.etAddAdInititalOffer) || category == null || price == null) {
            Snackbar.make(b.root, R.string.check_required_fields, Snackbar.LENGTH_SHORT).show()
            return
        }
        // Pictures whose path cannot be resolved are dropped without notice.
        val parts = pictures.mapNotNull { imagePart("pictures[]", it) }
        // A blank or non-numeric year sends 0.
        val year = b.etAdYear.value().toIntOrNull() ?: 0
        // New listings send validity 0; edits keep the ad's value.
        val validity = ad?.validity ?: 0
        b.progressBar.visibility = View.VISIBLE
        // The form values are read when this coroutine runs; it is cancelled if the view is
        // destroyed first.
        viewLifecycleOwner.lifecycleScope.launch {
            // The repository returns a Retrofit Call; blank optional fields go as null.
            val call = if (ad == null) repository.postAdToServer(category, storeId, b.etAdTel.optional(), b.etAdTitle.value(),
                b.etAdDesc.value(), b.mnAddAdCondition.value(), b.mnAddAdCountry.optional(), b.mnAddAdState.optional(),
                b.mnAddAdCity.optional(), price, b.etAdType.optional(), b.etAdModel.optional(), year, validity, parts)
            else repository.editListing(ad.id, category, storeId, b.etAdTel.optional(), b.etAdTitle.value(),
                b.etAdDesc.value(), b.mnAddAdCondition.value(), b.mnAddAdCountry.optional(), b.mnAddAdState.optional(),
                b.mnAddAdCity.optional(), price, b.etAdType.optional(), b.etAdModel.optional(), year, validity, parts)
            // On Android, Retrofit delivers the answer on the main thread, where the callback
            // touches views.
            call.enqueue(sendCallback(b.progressBar))
        }
    }
}

/**
 * Gives "" when the layout has no edit text.
 */
internal fun TextInputLayout.value() = editText?.text?.toString().orEmpty()

/**
 * Turns a blank optional field into null rather than "".
 */
internal fun TextInputLayout.optional() = value().ifBlank { null }

/**
 * Reads the token from the same "prefs" file that App and MainActivity use.
 */
internal fun Context.authService(): ApiService =
    ApiClient.createServiceWithAuth(ApiService::class.java, TokenManager.getInstance(getSharedPreferences("prefs", Context.MODE_PRIVATE)))

/** Marks each blank field as UserProfileFragment does; true when none is blank. */
internal fun Fragment.checkRequired(vararg layouts: TextInputLayout) = layouts.filter { it.value().isBlank() }.onEach {
    // Both the error and the helper text are set; nothing here clears them once the field is
    // filled.
    it.editText?.error = getString(R.string.this_field_required)
    it.helperText = getString(R.string.this_field_required)
}.isEmpty()

internal fun Fragment.imagePart(key: String, uri: Uri): MultipartBody.Part? {
    // Returns null when the URI has no resolvable file path, which callers treat as no picture.
    val file = File(FilePathResolver.resolve(requireContext(), uri) ?: return null)
    return MultipartBody.Part.createFormData(key, file.name, file.asRequestBody("image/*".toMediaTypeOrNull()))
}

/** Hides the progress bar, tells the outcome, and goes back once saved. */
internal fun <T> Fragment.sendCallback(progressBar: View) = object : Callback<T> {
    // A non-2xx response counts as a failure, the same as a network error.
    override fun onResponse(call: Call<T>, response: Response<T>) = done(response.isSuccessful)
    override fun onFailure(call: Call<T>, t: Throwable) = done(false)

    // Runs when the call returns; the fragment must still be attached for requireContext and
    // navigation.
    private fun done(saved: Boolean) {
        progressBar.visibility = View.GONE
        Toast.makeText(requireContext(), if (saved) R.string.success else R.string.failure, Toast.LENGTH_SHORT).show()
        // Only a successful save leaves the form; after a failure the user can edit and try again.
        if (saved) findNavController().navigateUp()
    }
}
