/*
 * Binds wishes_fragment_layout, whose root is a NestedScrollView, to four child views: a
 * ConstraintLayout container, a progress bar, the wishes RecyclerView and the text shown for an
 * empty list. inflate builds the tree and optionally attaches it, then bind looks up the four
 * children in order and throws a NullPointerException naming the first one missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.fenravex.dzads.R;

public final class WishesFragmentBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final ConstraintLayout clWishesContainer;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView rvWishesList;

  @NonNull
  public final TextView tvWishesListEmpty;

  private WishesFragmentBinding(@NonNull NestedScrollView rootView,
      @NonNull ConstraintLayout clWishesContainer, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView rvWishesList, @NonNull TextView tvWishesListEmpty) {
    this.rootView = rootView;
    this.clWishesContainer = clWishesContainer;
    this.progressBar = progressBar;
    this.rvWishesList = rvWishesList;
    this.tvWishesListEmpty = tvWishesListEmpty;
  }

  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static WishesFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses attachToRoot false so the returned view is the NestedScrollView root that bind casts;
    // attaching to parent is done separately below.
    View root = inflater.inflate(R.layout.wishes_fragment_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WishesFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name below.
    int id;
    // A break leaves id holding the lookup that failed. For example, if rvWishesList is missing,
    // id is R.id.rvWishesList, and tvWishesListEmpty is never searched.
    missingId: {
      id = R.id.clWishesContainer;
      ConstraintLayout clWishesContainer = ViewBindings.findChildViewById(rootView, id);
      if (clWishesContainer == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rvWishesList;
      RecyclerView rvWishesList = ViewBindings.findChildViewById(rootView, id);
      if (rvWishesList == null) {
        break missingId;
      }

      id = R.id.tvWishesListEmpty;
      TextView tvWishesListEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvWishesListEmpty == null) {
        break missingId;
      }

      // The root cast happens only after all four children are found, so a root that is not a
      // NestedScrollView fails here with ClassCastException.
      return new WishesFragmentBinding((NestedScrollView) rootView, clWishesContainer, progressBar,
          rvWishesList, tvWishesListEmpty);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
