/*
 * Binds the views of the stores_list_item_mcard layout, whose root is a MaterialCardView, to typed
 * final fields so callers reach each child without searching the tree again. Instances come only
 * from bind, either called directly on a view that is already inflated or through inflate, which
 * inflates the layout and then hands the new root to bind. bind looks up each required child in a
 * fixed order and stops at the first one that is absent, so any binding it returns has every field
 * set.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.chip.Chip;
import com.fenravex.dzads.R;

/**
 * Holds one reference per view of a single inflated item, so a maintainer can keep one instance
 * per item view and reuse it instead of repeating lookups.
 */
public final class StoresListItemBinding {
  /**
   * Exposed only through getRoot; it is the same object as cardView, because bind casts the root
   * itself instead of searching for a card among its children.
   */
  @NonNull
  private final com.google.android.material.card.MaterialCardView rootView;

  @NonNull
  public final Chip chipStoreItemFollow;

  @NonNull
  public final MaterialCardView cardView;

  @NonNull
  public final ImageView crdStorePic;

  @NonNull
  public final ImageButton ivStoreDelete;

  @NonNull
  public final ImageButton ivStoreEdit;

  @NonNull
  public final LinearLayout llStoreInfos;

  @NonNull
  public final LinearLayout llStoreItemDetails;

  @NonNull
  public final TextView ratingLabel;

  @NonNull
  public final RatingBar ratingStoreItem;

  @NonNull
  public final TextView tvStoreIemDesc;

  @NonNull
  public final TextView tvStoreItemTitle;

  @NonNull
  public final TextView tvStoreViews;

  @NonNull
  public final TextView viewsLabel;

  /**
   * Private, so bind is the only way to build an instance; it stores each reference as given,
   * relying on bind having already rejected any missing view.
   */
  private StoresListItemBinding(@NonNull com.google.android.material.card.MaterialCardView rootView,
      @NonNull Chip chipStoreItemFollow, @NonNull com.google.android.material.card.MaterialCardView cardView,
      @NonNull ImageView crdStorePic, @NonNull ImageButton ivStoreDelete,
      @NonNull ImageButton ivStoreEdit, @NonNull LinearLayout llStoreInfos,
      @NonNull LinearLayout llStoreItemDetails, @NonNull TextView ratingLabel,
      @NonNull RatingBar ratingStoreItem, @NonNull TextView tvStoreIemDesc,
      @NonNull TextView tvStoreItemTitle, @NonNull TextView tvStoreViews,
      @NonNull TextView viewsLabel) {
    this.rootView = rootView;
    this.chipStoreItemFollow = chipStoreItemFollow;
    this.cardView = cardView;
    this.crdStorePic = crdStorePic;
    this.ivStoreDelete = ivStoreDelete;
    this.ivStoreEdit = ivStoreEdit;
    this.llStoreInfos = llStoreInfos;
    this.llStoreItemDetails = llStoreItemDetails;
    this.ratingLabel = ratingLabel;
    this.ratingStoreItem = ratingStoreItem;
    this.tvStoreIemDesc = tvStoreIemDesc;
    this.tvStoreItemTitle = tvStoreItemTitle;
    this.tvStoreViews = tvStoreViews;
    this.viewsLabel = viewsLabel;
  }

  @NonNull
  public com.google.android.material.card.MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static StoresListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so that the returned view is the layout's own root, which
    // bind needs, and not parent; parent only supplies layout parameters here, and attaching is
    // done by hand below.
    View root = inflater.inflate(R.layout.stores_list_item_mcard, parent, false);
    // When attachToParent is true, parent must not be null, or addView throws a
    // NullPointerException before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Returns a binding only when all twelve searched children exist. Besides the missing-view
   * error, the casts of the root to MaterialCardView throw ClassCastException if the view passed
   * in is of another type.
   */
  @NonNull
  public static StoresListItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name below.
    int id;
    // Any break leaves id holding the lookup that failed. For example, if chipStoreItemFollow and
    // crdStorePic are found but ivStoreDelete is not, id is R.id.ivStoreDelete when control leaves
    // the block, and the later views are never searched.
    missingId: {
      id = R.id.chipStoreItemFollow;
      Chip chipStoreItemFollow = ViewBindings.findChildViewById(rootView, id);
      if (chipStoreItemFollow == null) {
        break missingId;
      }

      // Taken from the root rather than looked up, so this cast fails with ClassCastException when
      // rootView is not a MaterialCardView, even when every remaining child exists.
      com.google.android.material.card.MaterialCardView cardView = (com.google.android.material.card.MaterialCardView) rootView;

      id = R.id.crdStorePic;
      ImageView crdStorePic = ViewBindings.findChildViewById(rootView, id);
      if (crdStorePic == null) {
        break missingId;
      }

      id = R.id.ivStoreDelete;
      ImageButton ivStoreDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivStoreDelete == null) {
        break missingId;
      }

      id = R.id.ivStoreEdit;
      ImageButton ivStoreEdit = ViewBindings.findChildViewById(rootView, id);
      if (ivStoreEdit == null) {
        break missingId;
      }

      id = R.id.llStoreInfos;
      LinearLayout llStoreInfos = ViewBindings.findChildViewById(rootView, id);
      if (llStoreInfos == null) {
        break missingId;
      }

      id = R.id.llStoreItemDetails;
      LinearLayout llStoreItemDetails = ViewBindings.findChildViewById(rootView, id);
      if (llStoreItemDetails == null) {
        break missingId;
      }

      id = R.id.ratingLabel;
      TextView ratingLabel = ViewBindings.findChildViewById(rootView, id);
      if (ratingLabel == null) {
        break missingId;
      }

      id = R.id.ratingStoreItem;
      RatingBar ratingStoreItem = ViewBindings.findChildViewById(rootView, id);
      if (ratingStoreItem == null) {
        break missingId;
      }

      id = R.id.tvStoreIemDesc;
      TextView tvStoreIemDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvStoreIemDesc == null) {
        break missingId;
      }

      id = R.id.tvStoreItemTitle;
      TextView tvStoreItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvStoreItemTitle == null) {
        break missingId;
      }

      id = R.id.tvStoreViews;
      TextView tvStoreViews = ViewBindings.findChildViewById(rootView, id);
      if (tvStoreViews == null) {
        break missingId;
      }

      id = R.id.viewsLabel;
      TextView viewsLabel = ViewBindings.findChildViewById(rootView, id);
      if (viewsLabel == null) {
        break missingId;
      }

      return new StoresListItemBinding((com.google.android.material.card.MaterialCardView) rootView,
          chipStoreItemFollow, cardView, crdStorePic, ivStoreDelete, ivStoreEdit, llStoreInfos,
          llStoreItemDetails, ratingLabel, ratingStoreItem, tvStoreIemDesc, tvStoreItemTitle,
          tvStoreViews, viewsLabel);
    }
    // Reached only through a break. getResourceName turns the failing id into its full resource
    // name for the message, and the failure is thrown as a NullPointerException rather than
    // returned as null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
