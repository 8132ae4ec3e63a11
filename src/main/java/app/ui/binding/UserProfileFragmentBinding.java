/*
 * Binds the user_profile_fragment_layout tree, rooted at a RelativeLayout, to fourteen typed final
 * fields covering its buttons, text input layouts, avatar image, progress bar and containers.
 * inflate inflates the layout without attaching it, optionally adds it to parent, and then passes
 * the new root to bind. bind searches for each required child in a fixed order and throws on the
 * first absent one, so any binding it returns has every field set. getRoot gives back the same
 * RelativeLayout that was passed to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.fenravex.dzads.R;

public final class UserProfileFragmentBinding {
  /**
   * Not searched for: it is the view given to bind, cast to RelativeLayout, so the layout's root
   * element must be of that type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final com.google.android.material.button.MaterialButton btnChangeAvatar;

  @NonNull
  public final com.google.android.material.button.MaterialButton btnChangePsw;

  @NonNull
  public final com.google.android.material.button.MaterialButton btnClose;

  @NonNull
  public final com.google.android.material.button.MaterialButton btnDone;

  /**
   * The TextInputLayout fields hold the wrapper layouts, not the edit fields inside them; reaching
   * the typed text goes through getEditText on each layout.
   */
  @NonNull
  public final TextInputLayout itBio;

  @NonNull
  public final TextInputLayout itBirthday;

  @NonNull
  public final TextInputLayout itProfileEmail;

  @NonNull
  public final TextInputLayout itProfileLastName;

  @NonNull
  public final TextInputLayout itProfileName;

  @NonNull
  public final com.google.android.material.imageview.ShapeableImageView ivUserDp;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RelativeLayout rlProfileActions;

  @NonNull
  public final NestedScrollView scEditProfileContainer;

  @NonNull
  public final TextView tvEditProfileLabel;

  /**
   * Private, so instances exist only after bind has found all fourteen children; the references
   * are stored without further checks.
   */
  private UserProfileFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull com.google.android.material.button.MaterialButton btnChangeAvatar,
      @NonNull com.google.android.material.button.MaterialButton btnChangePsw,
      @NonNull com.google.android.material.button.MaterialButton btnClose,
      @NonNull com.google.android.material.button.MaterialButton btnDone,
      @NonNull TextInputLayout itBio, @NonNull TextInputLayout itBirthday,
      @NonNull TextInputLayout itProfileEmail, @NonNull TextInputLayout itProfileLastName,
      @NonNull TextInputLayout itProfileName,
      @NonNull com.google.android.material.imageview.ShapeableImageView ivUserDp,
      @NonNull ProgressBar progressBar, @NonNull RelativeLayout rlProfileActions,
      @NonNull NestedScrollView scEditProfileContainer, @NonNull TextView tvEditProfileLabel) {
    this.rootView = rootView;
    this.btnChangeAvatar = btnChangeAvatar;
    this.btnChangePsw = btnChangePsw;
    this.btnClose = btnClose;
    this.btnDone = btnDone;
    this.itBio = itBio;
    this.itBirthday = itBirthday;
    this.itProfileEmail = itProfileEmail;
    this.itProfileLastName = itProfileLastName;
    this.itProfileName = itProfileName;
    this.ivUserDp = ivUserDp;
    this.progressBar = progressBar;
    this.rlProfileActions = rlProfileActions;
    this.scEditProfileContainer = scEditProfileContainer;
    this.tvEditProfileLabel = tvEditProfileLabel;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserProfileFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false for attachToRoot so the inflater returns this layout's root, which bind
    // requires; passing true would return parent instead, and every lookup would run against the
    // wrong tree.
    View root = inflater.inflate(R.layout.user_profile_fragment_layout, parent, false);
    // With attachToParent true, a null parent makes addView throw a NullPointerException, and bind
    // is never reached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each of the fourteen lookups is a separate search under rootView, and the order of the lookups
   * decides which missing view gets reported when several are absent.
   */
  @NonNull
  public static UserProfileFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name below.
    int id;
    // A break leaves id set to the view that was not found. For example, if itBio exists but
    // itBirthday does not, the block exits with id equal to R.id.itBirthday, and the views after
    // it are never searched.
    missingId: {
      id = R.id.btnChangeAvatar;
      com.google.android.material.button.MaterialButton btnChangeAvatar = ViewBindings.findChildViewById(rootView, id);
      if (btnChangeAvatar == null) {
        break missingId;
      }

      id = R.id.btnChangePsw;
      com.google.android.material.button.MaterialButton btnChangePsw = ViewBindings.findChildViewById(rootView, id);
      if (btnChangePsw == null) {
        break missingId;
      }

      id = R.id.btnClose;
      com.google.android.material.button.MaterialButton btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btnDone;
      com.google.android.material.button.MaterialButton btnDone = ViewBindings.findChildViewById(rootView, id);
      if (btnDone == null) {
        break missingId;
      }

      id = R.id.itBio;
      TextInputLayout itBio = ViewBindings.findChildViewById(rootView, id);
      if (itBio == null) {
        break missingId;
      }

      id = R.id.itBirthday;
      TextInputLayout itBirthday = ViewBindings.findChildViewById(rootView, id);
      if (itBirthday == null) {
        break missingId;
      }

      id = R.id.itProfileEmail;
      TextInputLayout itProfileEmail = ViewBindings.findChildViewById(rootView, id);
      if (itProfileEmail == null) {
        break missingId;
      }

      id = R.id.itProfileLastName;
      TextInputLayout itProfileLastName = ViewBindings.findChildViewById(rootView, id);
      if (itProfileLastName == null) {
        break missingId;
      }

      id = R.id.itProfileName;
      TextInputLayout itProfileName = ViewBindings.findChildViewById(rootView, id);
      if (itProfileName == null) {
        break missingId;
      }

      id = R.id.ivUserDp;
      com.google.android.material.imageview.ShapeableImageView ivUserDp = ViewBindings.findChildViewById(rootView, id);
      if (ivUserDp == null) {
        break missingId;
      }

      // R.id.progressBar is a single id constant used by other layouts as well; the search is
      // limited to this rootView's subtree, so it matches only a progress bar inside this layout.
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rlProfileActions;
      RelativeLayout rlProfileActions = ViewBindings.findChildViewById(rootView, id);
      if (rlProfileActions == null) {
        break missingId;
      }

      id = R.id.scEditProfileContainer;
      NestedScrollView scEditProfileContainer = ViewBindings.findChildViewById(rootView, id);
      if (scEditProfileContainer == null) {
        break missingId;
      }

      id = R.id.tvEditProfileLabel;
      TextView tvEditProfileLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvEditProfileLabel == null) {
        break missingId;
      }

      // The root is cast only after every lookup succeeds, so a root of the wrong type whose
      // children are all present fails here with ClassCastException rather than with the
      // missing-view error.
      return new UserProfileFragmentBinding((RelativeLayout) rootView, btnChangeAvatar,
          btnChangePsw, btnClose, btnDone, itBio, itBirthday, itProfileEmail, itProfileLastName,
          itProfileName, ivUserDp, progressBar, rlProfileActions, scEditProfileContainer,
          tvEditProfileLabel);
    }
    // getResourceName turns the stored id into its full resource name, so the message names the
    // exact view the layout lacks; the error is always thrown as a NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
