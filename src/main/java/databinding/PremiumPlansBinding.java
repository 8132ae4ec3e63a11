/*
 * Gives typed access to the premium plans layout's subscription-state text. inflate builds the
 * tree unattached, optionally adds it to the parent, and hands it to bind. bind requires a child
 * with id tvSubscriptionState and a LinearLayout root.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import com.fenravex.dzads.R;

public final class PremiumPlansBinding {
  @NonNull private final LinearLayout rootView;
  @NonNull public final TextView tvSubscriptionState;

  private PremiumPlansBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvSubscriptionState) {
    this.rootView = rootView;
    this.tvSubscriptionState = tvSubscriptionState;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PremiumPlansBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached so its own root reaches bind; a true attachToParent needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.premium_plans_fragment_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PremiumPlansBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tvSubscriptionState;
      TextView tvSubscriptionState = ViewBindings.findChildViewById(rootView, id);
      // A missing view exits the block with id still set, so the exception message carries that
      // view's resource name.
      if (tvSubscriptionState == null) break missingId;
      return new PremiumPlansBinding((LinearLayout) rootView, tvSubscriptionState);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
