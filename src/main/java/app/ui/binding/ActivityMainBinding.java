/*
 * Gives typed access to the views of the activity_main layout: its RelativeLayout root, a fragment
 * container, a bottom navigation bar, two buttons, a progress bar, a text view, a frame container
 * and an included toolbar. Either inflate creates the view tree and hands its root to bind. bind
 * finds each child by id, wraps the toolbar in its own ToolbarBinding and then calls the private
 * constructor. An instance exists only when every lookup succeeded, and its final fields stay tied
 * to that one tree.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.fenravex.dzads.R;

import androidx.viewbinding.ViewBindings;

public final class ActivityMainBinding {
  /**
   * Returned by getRoot(); mainActivity refers to this same object, since bind uses the root for
   * both.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout adViewContainer;

  @NonNull
  public final BottomNavigationView bottomNavigation;

  @NonNull
  public final Button btnCountry;

  @NonNull
  public final Button btnSearch;

  @NonNull
  public final RelativeLayout mainActivity;

  @NonNull
  public final FragmentContainerView mainFragmentContainer;

  @NonNull
  public final ProgressBar progressbar;

  /**
   * Holds the included toolbar's own binding rather than its view, so toolbar children are reached
   * through this object's fields.
   */
  @NonNull
  public final ToolbarBinding toolBar;

  @NonNull
  public final TextView tvNoNetwork;

  private ActivityMainBinding(@NonNull RelativeLayout rootView, @NonNull FrameLayout adViewContainer,
      @NonNull BottomNavigationView bottomNavigation, @NonNull Button btnCountry,
      @NonNull Button btnSearch, @NonNull RelativeLayout mainActivity,
      @NonNull FragmentContainerView mainFragmentContainer, @NonNull ProgressBar progressbar,
      @NonNull ToolbarBinding toolBar, @NonNull TextView tvNoNetwork) {
    this.rootView = rootView;
    this.adViewContainer = adViewContainer;
    this.bottomNavigation = bottomNavigation;
    this.btnCountry = btnCountry;
    this.btnSearch = btnSearch;
    this.mainActivity = mainActivity;
    this.mainFragmentContainer = mainFragmentContainer;
    this.progressbar = progressbar;
    this.toolBar = toolBar;
    this.tvNoNetwork = tvNoNetwork;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false: the result is detached, and with no parent the
    // inflater has no container from which to build the root's layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is kept false so the inflater returns the layout root rather than the parent.
    // Attaching is done by hand below, which requires a non-null parent whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = R.id.adViewContainer;
      FrameLayout adViewContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (adViewContainer == null) {
        break missingId;
      }

      id = R.id.bottom_navigation;
      BottomNavigationView bottomNavigation = (BottomNavigationView) ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigation == null) {
        break missingId;
      }

      id = R.id.btnCountry;
      Button btnCountry = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnCountry == null) {
        break missingId;
      }

      id = R.id.btnSearch;
      Button btnSearch = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnSearch == null) {
        break missingId;
      }

      // The root itself serves as this field, so there is no lookup and no missing-id exit; a root
      // that is not a RelativeLayout throws ClassCastException.
      RelativeLayout mainActivity = (RelativeLayout) rootView;

      id = R.id.mainFragmentContainer;
      FragmentContainerView mainFragmentContainer = (FragmentContainerView) ViewBindings.findChildViewById(rootView, id);
      if (mainFragmentContainer == null) {
        break missingId;
      }

      id = R.id.progressbar;
      ProgressBar progressbar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressbar == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      // Fetched as a plain View because it is handed to ToolbarBinding.bind instead of being cast
      // to one widget type.
      View toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }
      ToolbarBinding binding_toolBar = ToolbarBinding.bind(toolBar);

      id = R.id.tvNoNetwork;
      TextView tvNoNetwork = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvNoNetwork == null) {
        break missingId;
      }

      return new ActivityMainBinding((RelativeLayout) rootView, adViewContainer, bottomNavigation,
          btnCountry, btnSearch, mainActivity, mainFragmentContainer, progressbar, binding_toolBar,
          tvNoNetwork);
    }
    // id still holds the last value assigned, which is the lookup that failed. For example, with
    // btnSearch absent, id is R.id.btnSearch and the message ends with that entry's name in the
    // package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
