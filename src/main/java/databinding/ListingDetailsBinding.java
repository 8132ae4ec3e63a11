/*
 * Binds listing_details, whose root is a NestedScrollView, to 23 typed child views. These are
 * seven MaterialButtons, nine TextViews, a ViewPager2, a RecyclerView, a ProgressBar, a
 * FrameLayout, a LinearLayout and two image views, one of them a ShapeableImageView. inflate
 * creates the tree and hands it to bind, which resolves each id in a fixed order and either builds
 * the binding or throws naming the first missing id. A NestedScrollView hosts a single direct
 * child, so every bound view sits below that child.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.fenravex.dzads.R;

/**
 * No field can be null after construction; a layout missing any of the 23 ids yields no binding.
 */
public final class ListingDetailsBinding {
  /**
   * Typed NestedScrollView, so getRoot returns a scroll container; bind casts to this type at the
   * end.
   */
  @NonNull private final NestedScrollView rootView;
  @NonNull public final MaterialButton btnComment;
  @NonNull public final MaterialButton btnLike;
  @NonNull public final MaterialButton btnMessage;
  @NonNull public final MaterialButton btnReport;
  @NonNull public final MaterialButton btnShare;
  @NonNull public final MaterialButton btnUserReport;
  @NonNull public final MaterialButton btnWisch;
  /**
   * Held as a LinearLayout; if the view with this id is another class, bind throws
   * ClassCastException at the assignment.
   */
  @NonNull public final LinearLayout clSellerInfos;
  @NonNull public final FrameLayout flAdplaceholder;
  @NonNull public final ImageView ivListItemCover;
  /**
   * ShapeableImageView is an ImageView subclass, and the field keeps the narrower type so shape
   * settings need no cast.
   */
  @NonNull public final ShapeableImageView ivProfile;
  @NonNull public final ProgressBar progressListing;
  @NonNull public final RecyclerView rvListings;
  @NonNull public final TextView tvDate;
  @NonNull public final TextView tvDescription;
  @NonNull public final TextView tvNoSimilarListings;
  @NonNull public final TextView tvOnDate;
  @NonNull public final TextView tvPhone;
  @NonNull public final TextView tvPrice;
  @NonNull public final TextView tvStoreName;
  @NonNull public final TextView tvTitle;
  @NonNull public final TextView tvViews;
  /**
   * Only the pager view is bound here; views on its pages are not among the looked-up ids.
   */
  @NonNull public final ViewPager2 vpImgSlider;

  /**
   * Argument order must match the call in bind. The seven MaterialButtons and nine TextViews sit
   * in runs where a swap still compiles but binds the wrong view.
   */
  private ListingDetailsBinding(@NonNull NestedScrollView rootView,
      @NonNull MaterialButton btnComment, @NonNull MaterialButton btnLike,
      @NonNull MaterialButton btnMessage, @NonNull MaterialButton btnReport,
      @NonNull MaterialButton btnShare, @NonNull MaterialButton btnUserReport,
      @NonNull MaterialButton btnWisch, @NonNull LinearLayout clSellerInfos,
      @NonNull FrameLayout flAdplaceholder, @NonNull ImageView ivListItemCover,
      @NonNull ShapeableImageView ivProfile, @NonNull ProgressBar progressListing,
      @NonNull RecyclerView rvListings, @NonNull TextView tvDate, @NonNull TextView tvDescription,
      @NonNull TextView tvNoSimilarListings, @NonNull TextView tvOnDate, @NonNull TextView tvPhone,
      @NonNull TextView tvPrice, @NonNull TextView tvStoreName, @NonNull TextView tvTitle,
      @NonNull TextView tvViews, @NonNull ViewPager2 vpImgSlider) {
    this.rootView = rootView;
    this.btnComment = btnComment;
    this.btnLike = btnLike;
    this.btnMessage = btnMessage;
    this.btnReport = btnReport;
    this.btnShare = btnShare;
    this.btnUserReport = btnUserReport;
    this.btnWisch = btnWisch;
    this.clSellerInfos = clSellerInfos;
    this.flAdplaceholder = flAdplaceholder;
    this.ivListItemCover = ivListItemCover;
    this.ivProfile = ivProfile;
    this.progressListing = progressListing;
    this.rvListings = rvListings;
    this.tvDate = tvDate;
    this.tvDescription = tvDescription;
    this.tvNoSimilarListings = tvNoSimilarListings;
    this.tvOnDate = tvOnDate;
    this.tvPhone = tvPhone;
    this.tvPrice = tvPrice;
    this.tvStoreName = tvStoreName;
    this.tvTitle = tvTitle;
    this.tvViews = tvViews;
    this.vpImgSlider = vpImgSlider;
  }

  /**
   * Returns the view bind received, cast once in the constructor call.
   */
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListingDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the returned view is the layout's root rather than parent; parent only
    // supplies layout params.
    View root = inflater.inflate(R.layout.listing_details, parent, false);
    // parent must be non-null when the flag is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListingDetailsBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it is the id that failed.
    int id;
    // Lookups follow field order, and the first missing id ends the block. For example, with
    // btnLike and tvViews both absent, only btnLike is reported.
    missingId: {
      id = R.id.btnComment;
      // findChildViewById searches the whole tree below rootView, not rootView itself; with a
      // duplicated id, the first match found is bound.
      MaterialButton btnComment = ViewBindings.findChildViewById(rootView, id);
      if (btnComment == null) break missingId;
      id = R.id.btnLike;
      MaterialButton btnLike = ViewBindings.findChildViewById(rootView, id);
      if (btnLike == null) break missingId;
      id = R.id.btnMessage;
      MaterialButton btnMessage = ViewBindings.findChildViewById(rootView, id);
      if (btnMessage == null) break missingId;
      id = R.id.btnReport;
      MaterialButton btnReport = ViewBindings.findChildViewById(rootView, id);
      if (btnReport == null) break missingId;
      id = R.id.btnShare;
      MaterialButton btnShare = ViewBindings.findChildViewById(rootView, id);
      if (btnShare == null) break missingId;
      id = R.id.btnUserReport;
      MaterialButton btnUserReport = ViewBindings.findChildViewById(rootView, id);
      if (btnUserReport == null) break missingId;
      id = R.id.btnWisch;
      MaterialButton btnWisch = ViewBindings.findChildViewById(rootView, id);
      if (btnWisch == null) break missingId;
      id = R.id.clSellerInfos;
      LinearLayout clSellerInfos = ViewBindings.findChildViewById(rootView, id);
      if (clSellerInfos == null) break missingId;
      id = R.id.flAdplaceholder;
      FrameLayout flAdplaceholder = ViewBindings.findChildViewById(rootView, id);
      if (flAdplaceholder == null) break missingId;
      id = R.id.ivListItemCover;
      ImageView ivListItemCover = ViewBindings.findChildViewById(rootView, id);
      if (ivListItemCover == null) break missingId;
      id = R.id.ivProfile;
      ShapeableImageView ivProfile = ViewBindings.findChildViewById(rootView, id);
      if (ivProfile == null) break missingId;
      id = R.id.progressListing;
      ProgressBar progressListing = ViewBindings.findChildViewById(rootView, id);
      if (progressListing == null) break missingId;
      id = R.id.rvListings;
      RecyclerView rvListings = ViewBindings.findChildViewById(rootView, id);
      if (rvListings == null) break missingId;
      id = R.id.tvDate;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) break missingId;
      id = R.id.tvDescription;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) break missingId;
      id = R.id.tvNoSimilarListings;
      TextView tvNoSimilarListings = ViewBindings.findChildViewById(rootView, id);
      if (tvNoSimilarListings == null) break missingId;
      id = R.id.tvOnDate;
      TextView tvOnDate = ViewBindings.findChildViewById(rootView, id);
      if (tvOnDate == null) break missingId;
      id = R.id.tvPhone;
      TextView tvPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvPhone == null) break missingId;
      id = R.id.tvPrice;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) break missingId;
      id = R.id.tvStoreName;
      TextView tvStoreName = ViewBindings.findChildViewById(rootView, id);
      if (tvStoreName == null) break missingId;
      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) break missingId;
      id = R.id.tvViews;
      TextView tvViews = ViewBindings.findChildViewById(rootView, id);
      if (tvViews == null) break missingId;
      id = R.id.vpImgSlider;
      ViewPager2 vpImgSlider = ViewBindings.findChildViewById(rootView, id);
      if (vpImgSlider == null) break missingId;
      // Reached only when all 23 lookups succeeded; the root cast throws ClassCastException if
      // rootView is not a NestedScrollView.
      return new ListingDetailsBinding((NestedScrollView) rootView, btnComment, btnLike,
          btnMessage, btnReport, btnShare, btnUserReport, btnWisch, clSellerInfos, flAdplaceholder,
          ivListItemCover, ivProfile, progressListing, rvListings, tvDate, tvDescription,
          tvNoSimilarListings, tvOnDate, tvPhone, tvPrice, tvStoreName, tvTitle, tvViews,
          vpImgSlider);
    }
    // The name has the form package:type/entry, for example ending in id/vpImgSlider when that
    // lookup, the last one, failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
