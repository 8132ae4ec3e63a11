/*
 * Binds home_layout_fragment: a LinearLayout root and 28 views found by id. By type these are
 * three FrameLayouts, three Buttons plus the MaterialButton btnRetry, seven ProgressBars, seven
 * RecyclerViews, four TextViews, a ChipGroup, a LinearLayout and a NestedScrollView. inflate
 * builds the tree and calls bind, and bind resolves every id before the constructor runs, so all
 * fields are final and filled. A layout lacking any of the 28 ids fails in bind with a
 * NullPointerException that names the first missing id in lookup order.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.ChipGroup;
import com.fenravex.dzads.R;

/**
 * Each public field is non-null once constructed; if the layout lacks a view, no binding is
 * produced at all.
 */
public final class HomeLayoutBinding {
  /**
   * Private and reachable only through getRoot.
   */
  @NonNull private final LinearLayout rootView;
  /**
   * One of three FrameLayout fields; bind checks only that a FrameLayout with this id exists, not
   * what it contains.
   */
  @NonNull public final FrameLayout adViewContainer;
  /**
   * Three plain Buttons. btnRetry alone is typed MaterialButton, so only it exposes Material
   * button methods without a cast.
   */
  @NonNull public final Button btnCarsMore;
  @NonNull public final Button btnElectronicsMore;
  @NonNull public final Button btnEstateMore;
  @NonNull public final MaterialButton btnRetry;
  @NonNull public final ProgressBar carsLoading;
  /**
   * A ChipGroup and a RecyclerView are both bound for categories, and bind fails if either is
   * absent.
   */
  @NonNull public final ChipGroup categoriesChipGroup;
  @NonNull public final ProgressBar categoriesLoading;
  @NonNull public final ProgressBar electronicsLoading;
  @NonNull public final ProgressBar estateLoading;
  @NonNull public final ProgressBar hotDealsLoading;
  @NonNull public final ProgressBar latestLoading;
  @NonNull public final LinearLayout llHomeRetryLoading;
  @NonNull public final FrameLayout mainTopAdContainer;
  @NonNull public final FrameLayout nativeAdContainer;
  /**
   * Bound by id like the rest. Views nested inside it are still found directly, because the lookup
   * searches the whole tree under rootView.
   */
  @NonNull public final NestedScrollView nsHomeContainer;
  @NonNull public final RecyclerView rvCarsListings;
  @NonNull public final RecyclerView rvCategories;
  @NonNull public final RecyclerView rvElectronicsListings;
  @NonNull public final RecyclerView rvEstatesListings;
  @NonNull public final RecyclerView rvHotDeals;
  @NonNull public final RecyclerView rvLatestAds;
  @NonNull public final RecyclerView rvStores;
  @NonNull public final ProgressBar storesLoading;
  @NonNull public final TextView tvNoCarsListings;
  @NonNull public final TextView tvNoCategories;
  @NonNull public final TextView tvNoElectronicsListings;
  @NonNull public final TextView tvNoEstatesListings;

  /**
   * Parameter order must match the call in bind. A swap within a run of same-typed parameters,
   * such as the seven RecyclerViews, would still compile and then bind the wrong views.
   */
  private HomeLayoutBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout adViewContainer,
      @NonNull Button btnCarsMore, @NonNull Button btnElectronicsMore,
      @NonNull Button btnEstateMore, @NonNull MaterialButton btnRetry,
      @NonNull ProgressBar carsLoading, @NonNull ChipGroup categoriesChipGroup,
      @NonNull ProgressBar categoriesLoading, @NonNull ProgressBar electronicsLoading,
      @NonNull ProgressBar estateLoading, @NonNull ProgressBar hotDealsLoading,
      @NonNull ProgressBar latestLoading, @NonNull LinearLayout llHomeRetryLoading,
      @NonNull FrameLayout mainTopAdContainer, @NonNull FrameLayout nativeAdContainer,
      @NonNull NestedScrollView nsHomeContainer, @NonNull RecyclerView rvCarsListings,
      @NonNull RecyclerView rvCategories, @NonNull RecyclerView rvElectronicsListings,
      @NonNull RecyclerView rvEstatesListings, @NonNull RecyclerView rvHotDeals,
      @NonNull RecyclerView rvLatestAds, @NonNull RecyclerView rvStores,
      @NonNull ProgressBar storesLoading, @NonNull TextView tvNoCarsListings,
      @NonNull TextView tvNoCategories, @NonNull TextView tvNoElectronicsListings,
      @NonNull TextView tvNoEstatesListings) {
    // Only stores references; no listeners or state are set, so the views keep whatever the layout
    // gave them.
    this.rootView = rootView;
    this.adViewContainer = adViewContainer;
    this.btnCarsMore = btnCarsMore;
    this.btnElectronicsMore = btnElectronicsMore;
    this.btnEstateMore = btnEstateMore;
    this.btnRetry = btnRetry;
    this.carsLoading = carsLoading;
    this.categoriesChipGroup = categoriesChipGroup;
    this.categoriesLoading = categoriesLoading;
    this.electronicsLoading = electronicsLoading;
    this.estateLoading = estateLoading;
    this.hotDealsLoading = hotDealsLoading;
    this.latestLoading = latestLoading;
    this.llHomeRetryLoading = llHomeRetryLoading;
    this.mainTopAdContainer = mainTopAdContainer;
    this.nativeAdContainer = nativeAdContainer;
    this.nsHomeContainer = nsHomeContainer;
    this.rvCarsListings = rvCarsListings;
    this.rvCategories = rvCategories;
    this.rvElectronicsListings = rvElectronicsListings;
    this.rvEstatesListings = rvEstatesListings;
    this.rvHotDeals = rvHotDeals;
    this.rvLatestAds = rvLatestAds;
    this.rvStores = rvStores;
    this.storesLoading = storesLoading;
    this.tvNoCarsListings = tvNoCarsListings;
    this.tvNoCategories = tvNoCategories;
    this.tvNoElectronicsListings = tvNoElectronicsListings;
    this.tvNoEstatesListings = tvNoEstatesListings;
  }

  /**
   * Returns the same root view on every call; the binding never creates views after bind.
   */
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the layout's own root rather than parent, which
    // bind needs; parent still supplies layout params.
    View root = inflater.inflate(R.layout.home_layout_fragment, parent, false);
    // With the flag true, parent must be non-null or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Does no inflation, so it also works on a tree inflated elsewhere from the same layout, as long
   * as its top view is a LinearLayout.
   */
  @NonNull
  public static HomeLayoutBinding bind(@NonNull View rootView) {
    // Tracks the id under lookup; after a break it holds exactly the missing one.
    int id;
    // Lookups run in a fixed order, and the first null breaks out, so later ids are not checked.
    // For example, if both btnRetry and rvStores are missing, only btnRetry is reported.
    missingId: {
      id = R.id.adViewContainer;
      // A view with the right id but another class throws ClassCastException at this assignment,
      // because the generic result is cast here. If several views share an id, the first match in
      // the tree is the one bound.
      FrameLayout adViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (adViewContainer == null) break missingId;
      id = R.id.btnCarsMore;
      Button btnCarsMore = ViewBindings.findChildViewById(rootView, id);
      if (btnCarsMore == null) break missingId;
      id = R.id.btnElectronicsMore;
      Button btnElectronicsMore = ViewBindings.findChildViewById(rootView, id);
      if (btnElectronicsMore == null) break missingId;
      id = R.id.btnEstateMore;
      Button btnEstateMore = ViewBindings.findChildViewById(rootView, id);
      if (btnEstateMore == null) break missingId;
      id = R.id.btnRetry;
      MaterialButton btnRetry = ViewBindings.findChildViewById(rootView, id);
      if (btnRetry == null) break missingId;
      id = R.id.carsLoading;
      ProgressBar carsLoading = ViewBindings.findChildViewById(rootView, id);
      if (carsLoading == null) break missingId;
      id = R.id.categoriesChipGroup;
      ChipGroup categoriesChipGroup = ViewBindings.findChildViewById(rootView, id);
      if (categoriesChipGroup == null) break missingId;
      id = R.id.categoriesLoading;
      ProgressBar categoriesLoading = ViewBindings.findChildViewById(rootView, id);
      if (categoriesLoading == null) break missingId;
      id = R.id.electronicsLoading;
      ProgressBar electronicsLoading = ViewBindings.findChildViewById(rootView, id);
      if (electronicsLoading == null) break missingId;
      id = R.id.estateLoading;
      ProgressBar estateLoading = ViewBindings.findChildViewById(rootView, id);
      if (estateLoading == null) break missingId;
      id = R.id.hotDealsLoading;
      ProgressBar hotDealsLoading = ViewBindings.findChildViewById(rootView, id);
      if (hotDealsLoading == null) break missingId;
      id = R.id.latestLoading;
      ProgressBar latestLoading = ViewBindings.findChildViewById(rootView, id);
      if (latestLoading == null) break missingId;
      id = R.id.llHomeRetryLoading;
      LinearLayout llHomeRetryLoading = ViewBindings.findChildViewById(rootView, id);
      if (llHomeRetryLoading == null) break missingId;
      id = R.id.mainTopAdContainer;
      FrameLayout mainTopAdContainer = ViewBindings.findChildViewById(rootView, id);
      if (mainTopAdContainer == null) break missingId;
      id = R.id.nativeAdContainer;
      FrameLayout nativeAdContainer = ViewBindings.findChildViewById(rootView, id);
      if (nativeAdContainer == null) break missingId;
      id = R.id.nsHomeContainer;
      NestedScrollView nsHomeContainer = ViewBindings.findChildViewById(rootView, id);
      if (nsHomeContainer == null) break missingId;
      id = R.id.rvCarsListings;
      RecyclerView rvCarsListings = ViewBindings.findChildViewById(rootView, id);
      if (rvCarsListings == null) break missingId;
      id = R.id.rvCategories;
      RecyclerView rvCategories = ViewBindings.findChildViewById(rootView, id);
      if (rvCategories == null) break missingId;
      id = R.id.rvElectronicsListings;
      RecyclerView rvElectronicsListings = ViewBindings.findChildViewById(rootView, id);
      if (rvElectronicsListings == null) break missingId;
      id = R.id.rvEstatesListings;
      RecyclerView rvEstatesListings = ViewBindings.findChildViewById(rootView, id);
      if (rvEstatesListings == null) break missingId;
      id = R.id.rvHotDeals;
      RecyclerView rvHotDeals = ViewBindings.findChildViewById(rootView, id);
      if (rvHotDeals == null) break missingId;
      id = R.id.rvLatestAds;
      RecyclerView rvLatestAds = ViewBindings.findChildViewById(rootView, id);
      if (rvLatestAds == null) break missingId;
      id = R.id.rvStores;
      RecyclerView rvStores = ViewBindings.findChildViewById(rootView, id);
      if (rvStores == null) break missingId;
      id = R.id.storesLoading;
      ProgressBar storesLoading = ViewBindings.findChildViewById(rootView, id);
      if (storesLoading == null) break missingId;
      id = R.id.tvNoCarsListings;
      TextView tvNoCarsListings = ViewBindings.findChildViewById(rootView, id);
      if (tvNoCarsListings == null) break missingId;
      id = R.id.tvNoCategories;
      TextView tvNoCategories = ViewBindings.findChildViewById(rootView, id);
      if (tvNoCategories == null) break missingId;
      id = R.id.tvNoElectronicsListings;
      TextView tvNoElectronicsListings = ViewBindings.findChildViewById(rootView, id);
      if (tvNoElectronicsListings == null) break missingId;
      id = R.id.tvNoEstatesListings;
      TextView tvNoEstatesListings = ViewBindings.findChildViewById(rootView, id);
      if (tvNoEstatesListings == null) break missingId;
      // rootView is cast to LinearLayout only here, so a tree whose top is another class throws
      // ClassCastException after all 28 lookups have succeeded.
      return new HomeLayoutBinding((LinearLayout) rootView, adViewContainer, btnCarsMore,
          btnElectronicsMore, btnEstateMore, btnRetry, carsLoading, categoriesChipGroup,
          categoriesLoading, electronicsLoading, estateLoading, hotDealsLoading, latestLoading,
          llHomeRetryLoading, mainTopAdContainer, nativeAdContainer, nsHomeContainer,
          rvCarsListings, rvCategories, rvElectronicsListings, rvEstatesListings, rvHotDeals,
          rvLatestAds, rvStores, storesLoading, tvNoCarsListings, tvNoCategories,
          tvNoElectronicsListings, tvNoEstatesListings);
    }
    // getResourceName gives a package:id/name string. For example, a missing tvNoEstatesListings,
    // the last lookup, is reported only after the other 27 succeeded.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
