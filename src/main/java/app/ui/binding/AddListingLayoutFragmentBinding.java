/*
 * Gives typed access to the views of the add_listing_layout_fragment layout under a
 * ConstraintLayout root: many TextInputLayout wrappers, two chips, two buttons, a linear layout, a
 * progress bar and a RecyclerView inside a RelativeLayout. inflate builds the tree and passes its
 * root to bind. bind finds all twenty-one children by id and only then calls the private
 * constructor, so a returned binding never holds a missing view. Callers read the public final
 * fields; nothing here sets listeners, adapters or text.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.Chip;
import com.google.android.material.textfield.TextInputLayout;
import com.fenravex.dzads.R;

import androidx.viewbinding.ViewBindings;

public final class AddListingLayoutFragmentBinding {
  /**
   * Typed as ConstraintLayout because bind casts the root to that type; getRoot() returns it
   * unchanged.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnAddImgToList;

  @NonNull
  public final Button btnAddListing;

  /**
   * Each et- and mn-prefixed field is the TextInputLayout wrapper, not the text field inside it;
   * the typed value is read from the EditText that the wrapper exposes through getEditText().
   */
  @NonNull
  public final TextInputLayout etAdDesc;

  @NonNull
  public final TextInputLayout etAdModel;

  @NonNull
  public final TextInputLayout etAdTel;

  @NonNull
  public final TextInputLayout etAdTitle;

  @NonNull
  public final TextInputLayout etAdType;

  @NonNull
  public final TextInputLayout etAdYear;

  @NonNull
  public final TextInputLayout etAddAdInititalOffer;

  @NonNull
  public final TextInputLayout etStoreList;

  @NonNull
  public final LinearLayout llAddAdOfferCondition;

  @NonNull
  public final TextInputLayout mnAddAdCategory;

  @NonNull
  public final TextInputLayout mnAddAdCity;

  @NonNull
  public final TextInputLayout mnAddAdCondition;

  @NonNull
  public final TextInputLayout mnAddAdCountry;

  @NonNull
  public final TextInputLayout mnAddAdState;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RelativeLayout rlAddAdImgList;

  /**
   * Only the view is held; no adapter or layout manager is set by this class, and a RecyclerView
   * shows no items until the caller supplies both.
   */
  @NonNull
  public final RecyclerView rvImgList;

  /**
   * Both chips are bound as plain Chip views; their checked state and text are left to the caller.
   */
  @NonNull
  public final Chip selectStoreChip;

  @NonNull
  public final Chip selectedCategoryChip;

  /**
   * Private, so instances come only from bind after every lookup has succeeded; it stores each
   * reference without further checks.
   */
  private AddListingLayoutFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnAddImgToList, @NonNull Button btnAddListing,
      @NonNull TextInputLayout etAdDesc, @NonNull TextInputLayout etAdModel,
      @NonNull TextInputLayout etAdTel, @NonNull TextInputLayout etAdTitle,
      @NonNull TextInputLayout etAdType, @NonNull TextInputLayout etAdYear,
      @NonNull TextInputLayout etAddAdInititalOffer, @NonNull TextInputLayout etStoreList,
      @NonNull LinearLayout llAddAdOfferCondition, @NonNull TextInputLayout mnAddAdCategory,
      @NonNull TextInputLayout mnAddAdCity, @NonNull TextInputLayout mnAddAdCondition,
      @NonNull TextInputLayout mnAddAdCountry, @NonNull TextInputLayout mnAddAdState,
      @NonNull ProgressBar progressBar, @NonNull RelativeLayout rlAddAdImgList,
      @NonNull RecyclerView rvImgList, @NonNull Chip selectStoreChip,
      @NonNull Chip selectedCategoryChip) {
    this.rootView = rootView;
    this.btnAddImgToList = btnAddImgToList;
    this.btnAddListing = btnAddListing;
    this.etAdDesc = etAdDesc;
    this.etAdModel = etAdModel;
    this.etAdTel = etAdTel;
    this.etAdTitle = etAdTitle;
    this.etAdType = etAdType;
    this.etAdYear = etAdYear;
    this.etAddAdInititalOffer = etAddAdInititalOffer;
    this.etStoreList = etStoreList;
    this.llAddAdOfferCondition = llAddAdOfferCondition;
    this.mnAddAdCategory = mnAddAdCategory;
    this.mnAddAdCity = mnAddAdCity;
    this.mnAddAdCondition = mnAddAdCondition;
    this.mnAddAdCountry = mnAddAdCountry;
    this.mnAddAdState = mnAddAdState;
    this.progressBar = progressBar;
    this.rlAddAdImgList = rlAddAdImgList;
    this.rvImgList = rvImgList;
    this.selectStoreChip = selectStoreChip;
    this.selectedCategoryChip = selectedCategoryChip;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * No one-argument overload exists for this layout, so callers always state a parent, possibly
   * null, and whether to attach.
   */
  @NonNull
  public static AddListingLayoutFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets it supply layout params while inflate still
    // returns the layout root; attachment happens separately below.
    View root = inflater.inflate(R.layout.add_listing_layout_fragment, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent, since parent is dereferenced here with no
      // check.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddListingLayoutFragmentBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    // Any break out of this labeled block skips the return and falls through to the throw, with id
    // left at the lookup that failed.
    missingId: {
      // Lookups run in field-name order, so when several views are missing only the earliest is
      // reported. For example, with both etAdTel and rvImgList absent, the message names etAdTel.
      id = R.id.btnAddImgToList;
      Button btnAddImgToList = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnAddImgToList == null) {
        break missingId;
      }

      id = R.id.btnAddListing;
      Button btnAddListing = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnAddListing == null) {
        break missingId;
      }

      id = R.id.etAdDesc;
      // If a view with this id exists but is not a TextInputLayout, the cast throws
      // ClassCastException instead of reaching the missing-view exit.
      TextInputLayout etAdDesc = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (etAdDesc == null) {
        break missingId;
      }

      id = R.id.etAdModel;
      TextInputLayout etAdModel = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (etAdModel == null) {
        break missingId;
      }

      id = R.id.etAdTel;
      TextInputLayout etAdTel = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (etAdTel == null) {
        break missingId;
      }

      id = R.id.etAdTitle;
      TextInputLayout etAdTitle = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (etAdTitle == null) {
        break missingId;
      }

      id = R.id.etAdType;
      TextInputLayout etAdType = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (etAdType == null) {
        break missingId;
      }

      id = R.id.etAdYear;
      TextInputLayout etAdYear = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (etAdYear == null) {
        break missingId;
      }

      id = R.id.etAddAdInititalOffer;
      TextInputLayout etAddAdInititalOffer = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (etAddAdInititalOffer == null) {
        break missingId;
      }

      id = R.id.etStoreList;
      TextInputLayout etStoreList = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (etStoreList == null) {
        break missingId;
      }

      id = R.id.llAddAdOfferCondition;
      LinearLayout llAddAdOfferCondition = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llAddAdOfferCondition == null) {
        break missingId;
      }

      id = R.id.mnAddAdCategory;
      TextInputLayout mnAddAdCategory = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (mnAddAdCategory == null) {
        break missingId;
      }

      id = R.id.mnAddAdCity;
      TextInputLayout mnAddAdCity = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (mnAddAdCity == null) {
        break missingId;
      }

      id = R.id.mnAddAdCondition;
      TextInputLayout mnAddAdCondition = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (mnAddAdCondition == null) {
        break missingId;
      }

      id = R.id.mnAddAdCountry;
      TextInputLayout mnAddAdCountry = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (mnAddAdCountry == null) {
        break missingId;
      }

      id = R.id.mnAddAdState;
      TextInputLayout mnAddAdState = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (mnAddAdState == null) {
        break missingId;
      }

      // The add-store binding looks up the same progressBar id, but each search stays under its
      // own rootView, so the shared name does not clash.
      id = R.id.progressBar;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rlAddAdImgList;
      RelativeLayout rlAddAdImgList = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (rlAddAdImgList == null) {
        break missingId;
      }

      id = R.id.rvImgList;
      RecyclerView rvImgList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvImgList == null) {
        break missingId;
      }

      id = R.id.selectStoreChip;
      Chip selectStoreChip = (Chip) ViewBindings.findChildViewById(rootView, id);
      if (selectStoreChip == null) {
        break missingId;
      }

      id = R.id.selectedCategoryChip;
      Chip selectedCategoryChip = (Chip) ViewBindings.findChildViewById(rootView, id);
      if (selectedCategoryChip == null) {
        break missingId;
      }

      // The root is cast, not looked up, only after all children are found; a root of another type
      // throws ClassCastException at this point.
      return new AddListingLayoutFragmentBinding((ConstraintLayout) rootView, btnAddImgToList,
          btnAddListing, etAdDesc, etAdModel, etAdTel, etAdTitle, etAdType, etAdYear,
          etAddAdInititalOffer, etStoreList, llAddAdOfferCondition, mnAddAdCategory, mnAddAdCity,
          mnAddAdCondition, mnAddAdCountry, mnAddAdState, progressBar, rlAddAdImgList, rvImgList,
          selectStoreChip, selectedCategoryChip);
    }
    // getResourceName turns the failed int id into a readable name; it throws
    // Resources.NotFoundException if the id is unknown to the root's resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
