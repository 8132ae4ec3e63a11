/*
 * Holds typed references to the views of chat_fragment_layout, found once by id so callers read
 * fields instead of searching the tree. inflate creates the layout and passes it to bind. bind
 * looks up each required id in turn and either builds the binding with all eleven child views or
 * throws, naming the first id it could not find.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textfield.TextInputLayout;
import com.fenravex.dzads.R;

/**
 * Fields are final and set only by the private constructor, so a binding always holds the views
 * found by one bind call.
 */
public final class ChatBinding {
  /**
   * The inflated layout's top view, kept private and reachable through getRoot.
   */
  @NonNull private final LinearLayout rootView;
  @NonNull public final LinearLayout adLayout;
  @NonNull public final MaterialButton btnSend;
  @NonNull public final TextInputLayout inputLayout;
  @NonNull public final ImageView ivAdImage;
  @NonNull public final ShapeableImageView ivProfile;
  @NonNull public final ProgressBar progressBar;
  @NonNull public final RecyclerView recyclerView;
  @NonNull public final RelativeLayout rlMsgAd;
  @NonNull public final TextView tvAdPrice;
  @NonNull public final TextView tvAdTitle;
  @NonNull public final TextView tvNoContent;

  private ChatBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout adLayout,
      @NonNull MaterialButton btnSend, @NonNull TextInputLayout inputLayout,
      @NonNull ImageView ivAdImage, @NonNull ShapeableImageView ivProfile,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView recyclerView,
      @NonNull RelativeLayout rlMsgAd, @NonNull TextView tvAdPrice, @NonNull TextView tvAdTitle,
      @NonNull TextView tvNoContent) {
    this.rootView = rootView;
    this.adLayout = adLayout;
    this.btnSend = btnSend;
    this.inputLayout = inputLayout;
    this.ivAdImage = ivAdImage;
    this.ivProfile = ivProfile;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.rlMsgAd = rlMsgAd;
    this.tvAdPrice = tvAdPrice;
    this.tvAdTitle = tvAdTitle;
    this.tvNoContent = tvNoContent;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the layout's own root rather than parent, which
    // is what bind needs. Parent still supplies layout params, and attaching is done by hand
    // below.
    View root = inflater.inflate(R.layout.chat_fragment_layout, parent, false);
    // A true flag with a null parent throws here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so after a break it names the missing view.
    int id;
    // Any break out of this labeled block skips the constructor and reaches the throw below.
    missingId: {
      id = R.id.adLayout;
      // findChildViewById searches the tree below rootView. Its generic result is cast on
      // assignment, so a view of another class throws ClassCastException rather than taking the
      // null path.
      LinearLayout adLayout = ViewBindings.findChildViewById(rootView, id);
      if (adLayout == null) break missingId;
      id = R.id.btnSend;
      MaterialButton btnSend = ViewBindings.findChildViewById(rootView, id);
      if (btnSend == null) break missingId;
      id = R.id.inputLayout;
      TextInputLayout inputLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputLayout == null) break missingId;
      id = R.id.ivAdImage;
      ImageView ivAdImage = ViewBindings.findChildViewById(rootView, id);
      if (ivAdImage == null) break missingId;
      id = R.id.ivProfile;
      ShapeableImageView ivProfile = ViewBindings.findChildViewById(rootView, id);
      if (ivProfile == null) break missingId;
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) break missingId;
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) break missingId;
      id = R.id.rlMsgAd;
      RelativeLayout rlMsgAd = ViewBindings.findChildViewById(rootView, id);
      if (rlMsgAd == null) break missingId;
      id = R.id.tvAdPrice;
      TextView tvAdPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvAdPrice == null) break missingId;
      id = R.id.tvAdTitle;
      TextView tvAdTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAdTitle == null) break missingId;
      id = R.id.tvNoContent;
      TextView tvNoContent = ViewBindings.findChildViewById(rootView, id);
      if (tvNoContent == null) break missingId;
      // The root cast throws ClassCastException if the bound view is not a LinearLayout.
      return new ChatBinding((LinearLayout) rootView, adLayout, btnSend, inputLayout, ivAdImage,
          ivProfile, progressBar, recyclerView, rlMsgAd, tvAdPrice, tvAdTitle, tvNoContent);
    }
    // For example, a layout without btnSend stops at the second lookup, and the message ends with
    // a name of the form package:id/btnSend.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
