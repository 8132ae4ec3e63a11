/*
 * Gives typed access to the views of the app_settings_fragment_layout layout: a NestedScrollView
 * root holding linear layouts, a ShapeableImageView, a MaterialButton, a progress bar, two
 * RecyclerViews and many text views. inflate builds the tree and passes it to bind. bind finds
 * each child by id and calls the private constructor only when none is missing. The root is
 * exposed twice, through getRoot() and through the scrollView field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.fenravex.dzads.R;

import androidx.viewbinding.ViewBindings;

public final class AppSettingsFragmentLayoutBinding {
  /**
   * Same object as the public scrollView field, because bind passes one reference for both.
   */
  @NonNull
  private final NestedScrollView rootView;

  /**
   * The capitalised name mirrors the layout id R.id.UserAdsStores used in bind; it is an ordinary
   * instance field.
   */
  @NonNull
  public final LinearLayout UserAdsStores;

  /**
   * Typed as MaterialButton rather than a plain Button, so its material-specific methods are
   * available without a cast.
   */
  @NonNull
  public final MaterialButton btnEditProfile;

  @NonNull
  public final ShapeableImageView ivUserDp;

  @NonNull
  public final LinearLayout llAboutUser;

  @NonNull
  public final LinearLayout llUserInfo;

  @NonNull
  public final LinearLayout llUserJoinDate;

  @NonNull
  public final ProgressBar progressbar;

  /**
   * Both RecyclerViews are held bare; adapter and layout manager must be set by the caller before
   * either shows items.
   */
  @NonNull
  public final RecyclerView rvAccountUserListings;

  @NonNull
  public final RecyclerView rvAccountUserStores;

  /**
   * Refers to the root itself, not a child, so it is never the subject of a missing-view error.
   */
  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView tvAboutUserLabel;

  @NonNull
  public final TextView tvCurrencyLabel;

  @NonNull
  public final TextView tvCurrencyValue;

  @NonNull
  public final TextView tvNoUserAds;

  @NonNull
  public final TextView tvNoUserStores;

  @NonNull
  public final TextView tvUserAdsLabel;

  @NonNull
  public final TextView tvUserJoinDate;

  @NonNull
  public final TextView tvUserJoinDateLabel;

  @NonNull
  public final TextView tvUserName;

  @NonNull
  public final TextView tvUserStoresLabel;

  /**
   * Private, so instances come only from bind after all lookups succeed; it stores references
   * unchanged.
   */
  private AppSettingsFragmentLayoutBinding(@NonNull NestedScrollView rootView,
      @NonNull LinearLayout UserAdsStores, @NonNull MaterialButton btnEditProfile,
      @NonNull ShapeableImageView ivUserDp, @NonNull LinearLayout llAboutUser,
      @NonNull LinearLayout llUserInfo, @NonNull LinearLayout llUserJoinDate,
      @NonNull ProgressBar progressbar, @NonNull RecyclerView rvAccountUserListings,
      @NonNull RecyclerView rvAccountUserStores, @NonNull NestedScrollView scrollView,
      @NonNull TextView tvAboutUserLabel, @NonNull TextView tvCurrencyLabel,
      @NonNull TextView tvCurrencyValue, @NonNull TextView tvNoUserAds,
      @NonNull TextView tvNoUserStores, @NonNull TextView tvUserAdsLabel,
      @NonNull TextView tvUserJoinDate, @NonNull TextView tvUserJoinDateLabel,
      @NonNull TextView tvUserName, @NonNull TextView tvUserStoresLabel) {
    this.rootView = rootView;
    this.UserAdsStores = UserAdsStores;
    this.btnEditProfile = btnEditProfile;
    this.ivUserDp = ivUserDp;
    this.llAboutUser = llAboutUser;
    this.llUserInfo = llUserInfo;
    this.llUserJoinDate = llUserJoinDate;
    this.progressbar = progressbar;
    this.rvAccountUserListings = rvAccountUserListings;
    this.rvAccountUserStores = rvAccountUserStores;
    this.scrollView = scrollView;
    this.tvAboutUserLabel = tvAboutUserLabel;
    this.tvCurrencyLabel = tvCurrencyLabel;
    this.tvCurrencyValue = tvCurrencyValue;
    this.tvNoUserAds = tvNoUserAds;
    this.tvNoUserStores = tvNoUserStores;
    this.tvUserAdsLabel = tvUserAdsLabel;
    this.tvUserJoinDate = tvUserJoinDate;
    this.tvUserJoinDateLabel = tvUserJoinDateLabel;
    this.tvUserName = tvUserName;
    this.tvUserStoresLabel = tvUserStoresLabel;
  }

  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static AppSettingsFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout root, not the parent, is what gets bound; attaching is
    // done below when asked.
    View root = inflater.inflate(R.layout.app_settings_fragment_layout, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent, which is dereferenced here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppSettingsFragmentLayoutBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    // A break leaves this block with id set to the failed lookup, skipping the return and reaching
    // the throw.
    missingId: {
      id = R.id.UserAdsStores;
      LinearLayout UserAdsStores = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (UserAdsStores == null) {
        break missingId;
      }

      id = R.id.btnEditProfile;
      MaterialButton btnEditProfile = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnEditProfile == null) {
        break missingId;
      }

      id = R.id.ivUserDp;
      ShapeableImageView ivUserDp = (ShapeableImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivUserDp == null) {
        break missingId;
      }

      id = R.id.llAboutUser;
      LinearLayout llAboutUser = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llAboutUser == null) {
        break missingId;
      }

      id = R.id.llUserInfo;
      LinearLayout llUserInfo = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llUserInfo == null) {
        break missingId;
      }

      id = R.id.llUserJoinDate;
      LinearLayout llUserJoinDate = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llUserJoinDate == null) {
        break missingId;
      }

      // This lookup uses the lowercase progressbar id, a different id from the progressBar used by
      // the two form bindings; a layout using the other spelling would fail here.
      id = R.id.progressbar;
      ProgressBar progressbar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressbar == null) {
        break missingId;
      }

      id = R.id.rvAccountUserListings;
      RecyclerView rvAccountUserListings = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvAccountUserListings == null) {
        break missingId;
      }

      id = R.id.rvAccountUserStores;
      RecyclerView rvAccountUserStores = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvAccountUserStores == null) {
        break missingId;
      }

      // Cast in place of a lookup, so it sits between the lookups without affecting which missing
      // view is reported; a root that is not a NestedScrollView throws ClassCastException.
      NestedScrollView scrollView = (NestedScrollView) rootView;

      id = R.id.tvAboutUserLabel;
      // A view under this id of a non-TextView type makes the cast throw ClassCastException
      // instead of reaching the missing-view exit.
      TextView tvAboutUserLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvAboutUserLabel == null) {
        break missingId;
      }

      id = R.id.tvCurrencyLabel;
      TextView tvCurrencyLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvCurrencyLabel == null) {
        break missingId;
      }

      id = R.id.tvCurrencyValue;
      TextView tvCurrencyValue = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvCurrencyValue == null) {
        break missingId;
      }

      id = R.id.tvNoUserAds;
      TextView tvNoUserAds = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvNoUserAds == null) {
        break missingId;
      }

      id = R.id.tvNoUserStores;
      TextView tvNoUserStores = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvNoUserStores == null) {
        break missingId;
      }

      id = R.id.tvUserAdsLabel;
      TextView tvUserAdsLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvUserAdsLabel == null) {
        break missingId;
      }

      id = R.id.tvUserJoinDate;
      TextView tvUserJoinDate = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvUserJoinDate == null) {
        break missingId;
      }

      id = R.id.tvUserJoinDateLabel;
      TextView tvUserJoinDateLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvUserJoinDateLabel == null) {
        break missingId;
      }

      id = R.id.tvUserName;
      TextView tvUserName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      id = R.id.tvUserStoresLabel;
      TextView tvUserStoresLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvUserStoresLabel == null) {
        break missingId;
      }

      // scrollView is passed twice, as the private root and as the public field, so getRoot() and
      // scrollView return the same view.
      return new AppSettingsFragmentLayoutBinding(scrollView, UserAdsStores,
          btnEditProfile, ivUserDp, llAboutUser, llUserInfo, llUserJoinDate, progressbar,
          rvAccountUserListings, rvAccountUserStores, scrollView, tvAboutUserLabel,
          tvCurrencyLabel, tvCurrencyValue, tvNoUserAds, tvNoUserStores, tvUserAdsLabel,
          tvUserJoinDate, tvUserJoinDateLabel, tvUserName, tvUserStoresLabel);
    }
    // For example, if tvUserName is absent while all earlier lookups succeed, id is
    // R.id.tvUserName and the message ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
