/*
 * View binding for the fragment_store_details layout, with a NestedScrollView root and 19 required
 * child views. inflate inflates the layout, attaches it to the parent if asked, and hands the root
 * to bind. bind looks up each child by id in a fixed order, and the first one not found raises an
 * exception naming its id. Callers read the public fields and use getRoot as the fragment's view.
 * A binding is only ever created by bind, so every field is non-null once it exists.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.ToggleButton;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;
import com.fenravex.dzads.R;

public final class FragmentStoreDetailsBinding {
  /**
   * Kept private and exposed only through getRoot.
   */
  @NonNull private final NestedScrollView rootView;
  @NonNull public final ProgressBar adsProgress;
  @NonNull public final Button btnComments;
  @NonNull public final ToggleButton btnFollow;
  @NonNull public final ImageButton btnLike;
  @NonNull public final Button btnMessage;
  @NonNull public final Button btnReport;
  @NonNull public final Button btnShare;
  @NonNull public final FrameLayout flAdplaceholder;
  @NonNull public final ImageView ivStorePicture;
  @NonNull public final RatingBar rbStoreRating;
  @NonNull public final RecyclerView rvStoreProducts;
  @NonNull public final ProgressBar storeProgress;
  @NonNull public final TextView tvAdsCount;
  @NonNull public final TextView tvCreatedAt;
  @NonNull public final TextView tvFollowersCount;
  @NonNull public final TextView tvNoStoreProducts;
  @NonNull public final TextView tvStoreDescription;
  @NonNull public final TextView tvStoreName;
  @NonNull public final TextView tvViewsCount;

  /**
   * Private, so every binding goes through bind and has all its views found.
   */
  private FragmentStoreDetailsBinding(@NonNull NestedScrollView rootView,
      @NonNull ProgressBar adsProgress, @NonNull Button btnComments,
      @NonNull ToggleButton btnFollow, @NonNull ImageButton btnLike, @NonNull Button btnMessage,
      @NonNull Button btnReport, @NonNull Button btnShare, @NonNull FrameLayout flAdplaceholder,
      @NonNull ImageView ivStorePicture, @NonNull RatingBar rbStoreRating,
      @NonNull RecyclerView rvStoreProducts, @NonNull ProgressBar storeProgress,
      @NonNull TextView tvAdsCount, @NonNull TextView tvCreatedAt,
      @NonNull TextView tvFollowersCount, @NonNull TextView tvNoStoreProducts,
      @NonNull TextView tvStoreDescription, @NonNull TextView tvStoreName,
      @NonNull TextView tvViewsCount) {
    this.rootView = rootView;
    this.adsProgress = adsProgress;
    this.btnComments = btnComments;
    this.btnFollow = btnFollow;
    this.btnLike = btnLike;
    this.btnMessage = btnMessage;
    this.btnReport = btnReport;
    this.btnShare = btnShare;
    this.flAdplaceholder = flAdplaceholder;
    this.ivStorePicture = ivStorePicture;
    this.rbStoreRating = rbStoreRating;
    this.rvStoreProducts = rvStoreProducts;
    this.storeProgress = storeProgress;
    this.tvAdsCount = tvAdsCount;
    this.tvCreatedAt = tvCreatedAt;
    this.tvFollowersCount = tvFollowersCount;
    this.tvNoStoreProducts = tvNoStoreProducts;
    this.tvStoreDescription = tvStoreDescription;
    this.tvStoreName = tvStoreName;
    this.tvViewsCount = tvViewsCount;
  }

  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStoreDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached and then added by hand, so bind sees the inflated layout root
    // itself. When attachToParent is true, parent must be non-null or addView fails.
    View root = inflater.inflate(R.layout.fragment_store_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStoreDetailsBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up, so after a break it names the view that was missing.
    int id;
    // Any null lookup breaks out of this labeled block to the throw below. Only a complete set of
    // views reaches the constructor.
    missingId: {
      id = R.id.adsProgress;
      // findChildViewById searches the root's descendants. Because the lookups run in a fixed
      // order, only the first missing view is reported.
      ProgressBar adsProgress = ViewBindings.findChildViewById(rootView, id);
      if (adsProgress == null) break missingId;
      id = R.id.btnComments;
      Button btnComments = ViewBindings.findChildViewById(rootView, id);
      if (btnComments == null) break missingId;
      id = R.id.btnFollow;
      ToggleButton btnFollow = ViewBindings.findChildViewById(rootView, id);
      if (btnFollow == null) break missingId;
      id = R.id.btnLike;
      ImageButton btnLike = ViewBindings.findChildViewById(rootView, id);
      if (btnLike == null) break missingId;
      id = R.id.btnMessage;
      Button btnMessage = ViewBindings.findChildViewById(rootView, id);
      if (btnMessage == null) break missingId;
      id = R.id.btnReport;
      Button btnReport = ViewBindings.findChildViewById(rootView, id);
      if (btnReport == null) break missingId;
      id = R.id.btnShare;
      Button btnShare = ViewBindings.findChildViewById(rootView, id);
      if (btnShare == null) break missingId;
      // The layout id is fl_adplaceholder, while the field is named flAdplaceholder.
      id = R.id.fl_adplaceholder;
      FrameLayout flAdplaceholder = ViewBindings.findChildViewById(rootView, id);
      if (flAdplaceholder == null) break missingId;
      id = R.id.ivStorePicture;
      ImageView ivStorePicture = ViewBindings.findChildViewById(rootView, id);
      if (ivStorePicture == null) break missingId;
      id = R.id.rbStoreRating;
      RatingBar rbStoreRating = ViewBindings.findChildViewById(rootView, id);
      if (rbStoreRating == null) break missingId;
      id = R.id.rvStoreProducts;
      RecyclerView rvStoreProducts = ViewBindings.findChildViewById(rootView, id);
      if (rvStoreProducts == null) break missingId;
      id = R.id.storeProgress;
      ProgressBar storeProgress = ViewBindings.findChildViewById(rootView, id);
      if (storeProgress == null) break missingId;
      id = R.id.tvAdsCount;
      TextView tvAdsCount = ViewBindings.findChildViewById(rootView, id);
      if (tvAdsCount == null) break missingId;
      id = R.id.tvCreatedAt;
      TextView tvCreatedAt = ViewBindings.findChildViewById(rootView, id);
      if (tvCreatedAt == null) break missingId;
      id = R.id.tvFollowersCount;
      TextView tvFollowersCount = ViewBindings.findChildViewById(rootView, id);
      if (tvFollowersCount == null) break missingId;
      id = R.id.tvNoStoreProducts;
      TextView tvNoStoreProducts = ViewBindings.findChildViewById(rootView, id);
      if (tvNoStoreProducts == null) break missingId;
      id = R.id.tvStoreDescription;
      TextView tvStoreDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvStoreDescription == null) break missingId;
      id = R.id.tvStoreName;
      TextView tvStoreName = ViewBindings.findChildViewById(rootView, id);
      if (tvStoreName == null) break missingId;
      id = R.id.tvViewsCount;
      TextView tvViewsCount = ViewBindings.findChildViewById(rootView, id);
      if (tvViewsCount == null) break missingId;
      // A root that is not a NestedScrollView makes this cast throw ClassCastException.
      return new FragmentStoreDetailsBinding((NestedScrollView) rootView, adsProgress, btnComments,
          btnFollow, btnLike, btnMessage, btnReport, btnShare, flAdplaceholder, ivStorePicture,
          rbStoreRating, rvStoreProducts, storeProgress, tvAdsCount, tvCreatedAt, tvFollowersCount,
          tvNoStoreProducts, tvStoreDescription, tvStoreName, tvViewsCount);
    }
    // getResourceName gives the missing view's full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
