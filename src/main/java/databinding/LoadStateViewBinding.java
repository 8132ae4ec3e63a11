/*
 * Binds the load-state layout's retry button, progress bar and error text to typed fields. inflate
 * builds the view tree without attaching it, adds it to the parent only on request, then passes it
 * to bind. bind looks up each child by id and throws on the first one absent. The fields are set
 * once in the private constructor and point into the inflated tree.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.button.MaterialButton;
import com.fenravex.dzads.R;

public final class LoadStateViewBinding {
  @NonNull private final LinearLayout rootView;
  @NonNull public final MaterialButton btnLoadStateRetry;
  @NonNull public final ProgressBar progressBar;
  @NonNull public final TextView tvLoadErrorMessage;

  private LoadStateViewBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnLoadStateRetry, @NonNull ProgressBar progressBar,
      @NonNull TextView tvLoadErrorMessage) {
    this.rootView = rootView;
    this.btnLoadStateRetry = btnLoadStateRetry;
    this.progressBar = progressBar;
    this.tvLoadErrorMessage = tvLoadErrorMessage;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadStateViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false makes inflate return the layout root rather than the
    // parent, so bind receives the right view; when attachToParent is true, parent must be
    // non-null or addView throws.
    View root = inflater.inflate(R.layout.load_state_view_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoadStateViewBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup breaks out of this labeled block on the first missing view while id still holds
    // that view's id, so a layout lacking progressBar throws with progressBar's resource name.
    missingId: {
      id = R.id.btnLoadStateRetry;
      MaterialButton btnLoadStateRetry = ViewBindings.findChildViewById(rootView, id);
      if (btnLoadStateRetry == null) break missingId;
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) break missingId;
      id = R.id.tvLoadErrorMessage;
      TextView tvLoadErrorMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvLoadErrorMessage == null) break missingId;
      // The root is cast to LinearLayout, so a layout with any other root type throws
      // ClassCastException.
      return new LoadStateViewBinding((LinearLayout) rootView, btnLoadStateRetry, progressBar,
          tvLoadErrorMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
