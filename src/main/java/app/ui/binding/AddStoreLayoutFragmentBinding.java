/*
 * Gives typed access to the views of the add_store_layout_fragment layout under a ConstraintLayout
 * root: TextInputLayout wrappers, two buttons, a progress bar and a RecyclerView inside a
 * RelativeLayout. inflate builds the tree and hands the root to bind. bind finds all eleven
 * children by id before calling the private constructor. If any child is missing, no binding is
 * created and the exception names the first one not found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.fenravex.dzads.R;

import androidx.viewbinding.ViewBindings;

public final class AddStoreLayoutFragmentBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * btnAddImgToList, progressBar and rvImgList share their id names with the listing form's
   * binding, yet each lookup here searches only this layout's tree.
   */
  @NonNull
  public final Button btnAddImgToList;

  @NonNull
  public final Button btnAddStore;

  /**
   * The et- and mn- fields hold TextInputLayout wrappers; entered text is read through each
   * wrapper's getEditText().
   */
  @NonNull
  public final TextInputLayout etStoreDesc;

  @NonNull
  public final TextInputLayout etStoreName;

  @NonNull
  public final TextInputLayout etStoreTel;

  @NonNull
  public final TextInputLayout mnAddStoreCity;

  @NonNull
  public final TextInputLayout mnAddStoreCountry;

  @NonNull
  public final TextInputLayout mnAddStoreState;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RelativeLayout rlAddStoreImgList;

  @NonNull
  public final RecyclerView rvImgList;

  /**
   * Private, reached only from bind once every child was found; it just stores the references.
   */
  private AddStoreLayoutFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnAddImgToList, @NonNull Button btnAddStore,
      @NonNull TextInputLayout etStoreDesc, @NonNull TextInputLayout etStoreName,
      @NonNull TextInputLayout etStoreTel, @NonNull TextInputLayout mnAddStoreCity,
      @NonNull TextInputLayout mnAddStoreCountry, @NonNull TextInputLayout mnAddStoreState,
      @NonNull ProgressBar progressBar, @NonNull RelativeLayout rlAddStoreImgList,
      @NonNull RecyclerView rvImgList) {
    this.rootView = rootView;
    this.btnAddImgToList = btnAddImgToList;
    this.btnAddStore = btnAddStore;
    this.etStoreDesc = etStoreDesc;
    this.etStoreName = etStoreName;
    this.etStoreTel = etStoreTel;
    this.mnAddStoreCity = mnAddStoreCity;
    this.mnAddStoreCountry = mnAddStoreCountry;
    this.mnAddStoreState = mnAddStoreState;
    this.progressBar = progressBar;
    this.rlAddStoreImgList = rlAddStoreImgList;
    this.rvImgList = rvImgList;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddStoreLayoutFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the return value is always the layout root; the parent, if
    // given, only supplies layout params here.
    View root = inflater.inflate(R.layout.add_store_layout_fragment, parent, false);
    if (attachToParent) {
      // Reached only with attachToParent true, which requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddStoreLayoutFragmentBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    // Breaking out of this block skips the return, leaving id at the failed lookup for the message
    // below.
    missingId: {
      id = R.id.btnAddImgToList;
      Button btnAddImgToList = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnAddImgToList == null) {
        break missingId;
      }

      id = R.id.btnAddStore;
      Button btnAddStore = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnAddStore == null) {
        break missingId;
      }

      // A view found under this id that is not a TextInputLayout makes the cast throw
      // ClassCastException rather than the missing-view exception.
      id = R.id.etStoreDesc;
      TextInputLayout etStoreDesc = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (etStoreDesc == null) {
        break missingId;
      }

      id = R.id.etStoreName;
      TextInputLayout etStoreName = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (etStoreName == null) {
        break missingId;
      }

      id = R.id.etStoreTel;
      TextInputLayout etStoreTel = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (etStoreTel == null) {
        break missingId;
      }

      id = R.id.mnAddStoreCity;
      TextInputLayout mnAddStoreCity = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (mnAddStoreCity == null) {
        break missingId;
      }

      id = R.id.mnAddStoreCountry;
      TextInputLayout mnAddStoreCountry = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (mnAddStoreCountry == null) {
        break missingId;
      }

      id = R.id.mnAddStoreState;
      TextInputLayout mnAddStoreState = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (mnAddStoreState == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rlAddStoreImgList;
      RelativeLayout rlAddStoreImgList = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (rlAddStoreImgList == null) {
        break missingId;
      }

      id = R.id.rvImgList;
      RecyclerView rvImgList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvImgList == null) {
        break missingId;
      }

      // The root cast comes after all lookups, so a non-ConstraintLayout root is only detected
      // once every child has been found.
      return new AddStoreLayoutFragmentBinding((ConstraintLayout) rootView, btnAddImgToList,
          btnAddStore, etStoreDesc, etStoreName, etStoreTel, mnAddStoreCity, mnAddStoreCountry,
          mnAddStoreState, progressBar, rlAddStoreImgList, rvImgList);
    }
    // For example, with mnAddStoreState absent while every earlier lookup succeeded, id is
    // R.id.mnAddStoreState and the message ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
