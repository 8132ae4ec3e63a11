/*
 * Binds user_profile_page_fragment_layout, rooted at a ConstraintLayout, to seventeen typed final
 * fields: two cards with their list containers and RecyclerViews, empty-state texts, section
 * headers, the profile picture, name, bio, join date and rating, a progress bar and the scroll
 * view. inflate builds the tree without attaching it, optionally adds it to parent, and passes the
 * root to bind. bind searches for each child in a fixed order and throws on the first one missing,
 * so a returned binding has no unset field. Several fields come from snake_case ids, so field and
 * id names differ.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;
import com.fenravex.dzads.R;

public final class UserProfilePageFragmentBinding {
  /**
   * The view given to bind, cast to ConstraintLayout; it is not searched for like the public
   * fields.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView cvUserListings;

  @NonNull
  public final MaterialCardView cvUserStores;

  /**
   * Found through R.id.join_date. Fields for snake_case ids such as join_date, listings_header,
   * profile_picture, stores_header, user_bio, user_name and user_rating have camelCase names, so
   * renaming a field does not change which id bind searches.
   */
  @NonNull
  public final TextView joinDate;

  @NonNull
  public final TextView listingsHeader;

  @NonNull
  public final LinearLayout llUserListingsContainer;

  @NonNull
  public final LinearLayout llUserStoresContainer;

  @NonNull
  public final ShapeableImageView profilePicture;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * bind only locates the two RecyclerViews and sets nothing on them; adapters and any other setup
   * are left to the caller.
   */
  @NonNull
  public final RecyclerView rvUserListings;

  @NonNull
  public final RecyclerView rvUserStores;

  @NonNull
  public final TextView storesHeader;

  @NonNull
  public final NestedScrollView svUserProfile;

  @NonNull
  public final TextView tvNoUserAds;

  @NonNull
  public final TextView tvNoUserStores;

  @NonNull
  public final TextView userBio;

  @NonNull
  public final TextView userName;

  @NonNull
  public final RatingBar userRating;

  /**
   * Private, so bind is the only entry point; it assigns all seventeen references as given, after
   * bind has rejected any missing view.
   */
  private UserProfilePageFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView cvUserListings, @NonNull MaterialCardView cvUserStores,
      @NonNull TextView joinDate, @NonNull TextView listingsHeader,
      @NonNull LinearLayout llUserListingsContainer, @NonNull LinearLayout llUserStoresContainer,
      @NonNull ShapeableImageView profilePicture, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView rvUserListings, @NonNull RecyclerView rvUserStores,
      @NonNull TextView storesHeader, @NonNull NestedScrollView svUserProfile,
      @NonNull TextView tvNoUserAds, @NonNull TextView tvNoUserStores, @NonNull TextView userBio,
      @NonNull TextView userName, @NonNull RatingBar userRating) {
    this.rootView = rootView;
    this.cvUserListings = cvUserListings;
    this.cvUserStores = cvUserStores;
    this.joinDate = joinDate;
    this.listingsHeader = listingsHeader;
    this.llUserListingsContainer = llUserListingsContainer;
    this.llUserStoresContainer = llUserStoresContainer;
    this.profilePicture = profilePicture;
    this.progressBar = progressBar;
    this.rvUserListings = rvUserListings;
    this.rvUserStores = rvUserStores;
    this.storesHeader = storesHeader;
    this.svUserProfile = svUserProfile;
    this.tvNoUserAds = tvNoUserAds;
    this.tvNoUserStores = tvNoUserStores;
    this.userBio = userBio;
    this.userName = userName;
    this.userRating = userRating;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserProfilePageFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false for attachToRoot so that the returned view is the layout root and not parent;
    // bind depends on receiving that root.
    View root = inflater.inflate(R.layout.user_profile_page_fragment_layout, parent, false);
    // When attachToParent is true, parent must not be null, or addView fails before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Seventeen separate lookups run against rootView; the first one that returns null ends the
   * search, and the views after it are never looked up.
   */
  @NonNull
  public static UserProfilePageFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name below.
    int id;
    // A break leaves id holding the lookup that failed. For example, with both cards found but
    // join_date absent, id is R.id.join_date when control reaches the error below.
    missingId: {
      id = R.id.cvUserListings;
      MaterialCardView cvUserListings = ViewBindings.findChildViewById(rootView, id);
      if (cvUserListings == null) {
        break missingId;
      }

      id = R.id.cvUserStores;
      MaterialCardView cvUserStores = ViewBindings.findChildViewById(rootView, id);
      if (cvUserStores == null) {
        break missingId;
      }

      // A missing view here is reported by its resource entry name, join_date, not by the field
      // name joinDate.
      id = R.id.join_date;
      TextView joinDate = ViewBindings.findChildViewById(rootView, id);
      if (joinDate == null) {
        break missingId;
      }

      id = R.id.listings_header;
      TextView listingsHeader = ViewBindings.findChildViewById(rootView, id);
      if (listingsHeader == null) {
        break missingId;
      }

      id = R.id.llUserListingsContainer;
      LinearLayout llUserListingsContainer = ViewBindings.findChildViewById(rootView, id);
      if (llUserListingsContainer == null) {
        break missingId;
      }

      id = R.id.llUserStoresContainer;
      LinearLayout llUserStoresContainer = ViewBindings.findChildViewById(rootView, id);
      if (llUserStoresContainer == null) {
        break missingId;
      }

      id = R.id.profile_picture;
      ShapeableImageView profilePicture = ViewBindings.findChildViewById(rootView, id);
      if (profilePicture == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rvUserListings;
      RecyclerView rvUserListings = ViewBindings.findChildViewById(rootView, id);
      if (rvUserListings == null) {
        break missingId;
      }

      id = R.id.rvUserStores;
      RecyclerView rvUserStores = ViewBindings.findChildViewById(rootView, id);
      if (rvUserStores == null) {
        break missingId;
      }

      id = R.id.stores_header;
      TextView storesHeader = ViewBindings.findChildViewById(rootView, id);
      if (storesHeader == null) {
        break missingId;
      }

      id = R.id.svUserProfile;
      NestedScrollView svUserProfile = ViewBindings.findChildViewById(rootView, id);
      if (svUserProfile == null) {
        break missingId;
      }

      id = R.id.tvNoUserAds;
      TextView tvNoUserAds = ViewBindings.findChildViewById(rootView, id);
      if (tvNoUserAds == null) {
        break missingId;
      }

      id = R.id.tvNoUserStores;
      TextView tvNoUserStores = ViewBindings.findChildViewById(rootView, id);
      if (tvNoUserStores == null) {
        break missingId;
      }

      id = R.id.user_bio;
      TextView userBio = ViewBindings.findChildViewById(rootView, id);
      if (userBio == null) {
        break missingId;
      }

      id = R.id.user_name;
      TextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      id = R.id.user_rating;
      RatingBar userRating = ViewBindings.findChildViewById(rootView, id);
      if (userRating == null) {
        break missingId;
      }

      // Runs only after all seventeen lookups succeed; a root that is not a ConstraintLayout then
      // fails with ClassCastException instead of the missing-view error.
      return new UserProfilePageFragmentBinding((ConstraintLayout) rootView, cvUserListings,
          cvUserStores, joinDate, listingsHeader, llUserListingsContainer, llUserStoresContainer,
          profilePicture, progressBar, rvUserListings, rvUserStores, storesHeader, svUserProfile,
          tvNoUserAds, tvNoUserStores, userBio, userName, userRating);
    }
    // Converts the failing id into its full resource name, in the form package:id/entry, for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
