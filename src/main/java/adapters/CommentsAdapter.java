package adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.fenravex.dzads.App;
import com.fenravex.dzads.R;
import com.fenravex.dzads.data.AdComment;
import com.fenravex.dzads.data.UserDetails;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import utils.DateFormatter;

/**
 * Shows AdComment rows. The list changes through setComments, addComment and removeComment, and
 * each is followed by a full rebind.
 */
public final class CommentsAdapter extends RecyclerView.Adapter {

    private final Context context;
    private List comments;
    private final Function1 listener;

    /**
     * The listener may be null. Long presses then do nothing.
     */
    public CommentsAdapter(Context context, Function1 listener) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
        this.listener = listener;
        this.comments = new ArrayList();
    }

    /**
     * Always returns true, so the long press is consumed even when no callback runs.
     */
    private static final boolean handleLongClick(CommentsAdapter adapter, int position, View v) {
        Intrinsics.checkNotNullParameter(adapter, "this$0");
        Log.i("MyComAdapter", "onBindViewHolder: " + ((AdComment) adapter.comments.get(position)).getUser());
        UserDetails user = ((AdComment) adapter.comments.get(position)).getUser();
        // only the author of a comment may act on it
        if (user != null && user.getId() == App.userId) {
            Function1 callback = adapter.listener;
            if (callback != null) {
                // The callback receives the comment id, not its position. Comments without an id
                // are skipped.
                Integer id = ((AdComment) adapter.comments.get(position)).getId();
                if (id != null) {
                    callback.invoke(id.intValue());
                }
            }
        }
        return true;
    }

    /**
     * Appends at the end of the list.
     */
    public final void addComment(AdComment comment) {
        Intrinsics.checkNotNullParameter(comment, "comment");
        this.comments.add(comment);
        notifyDataSetChanged();
    }

    /**
     * Removes every comment with this id, duplicates included. Comments without an id always stay.
     * An id that matches nothing leaves the list unchanged but still rebinds.
     */
    public final void removeComment(int id) {
        Iterable items = this.comments;
        Collection remaining = new ArrayList();
        for (Object item : items) {
            Integer itemId = ((AdComment) item).getId();
            boolean keep = false;
            if (itemId == null || itemId.intValue() != id) {
                keep = true;
            }
            if (keep) {
                remaining.add(item);
            }
        }
        // The filtered copy replaces the list rather than editing it in place.
        this.comments = CollectionsKt.toMutableList(remaining);
        notifyDataSetChanged();
    }

    public void bindComment(CommentViewHolder viewHolder, int position) {
        Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
        TextView titleView = viewHolder.getTitleView();
        UserDetails user = ((AdComment) this.comments.get(position)).getUser();
        // A comment with no user shows an empty title.
        titleView.setText(user != null ? user.getName() : null);
        viewHolder.getDescView().setText(((AdComment) this.comments.get(position)).getComment());
        TextView dateView = viewHolder.getDateView();
        Number created_at = ((AdComment) this.comments.get(position)).getCreated_at();
        // created_at is in seconds, and times 1000 gives milliseconds, e.g. 90 becomes 90000. A
        // missing timestamp leaves the date empty.
        dateView.setText(created_at != null ? DateFormatter.INSTANCE.formatDateTime(created_at.longValue() * 1000) : null);
        ImageView imageView = viewHolder.getPicView();
        RequestManager requestManager = Glide.with(this.context);
        // The user picture is loaded as given, without the pics_url prefix used for messages and
        // wishes. No user means a null load source.
        UserDetails commentUser = ((AdComment) this.comments.get(position)).getUser();
        ((RequestBuilder) ((RequestBuilder) requestManager.load(commentUser != null ? commentUser.getUserPic() : null)
                .placeholder(this.context.getResources().getDrawable(R.drawable.ic_profile, null))).circleCrop()).into(imageView);
        viewHolder.getCardView().setOnLongClickListener(view -> {
            return CommentsAdapter.handleLongClick(CommentsAdapter.this, position, view);
        });
    }

    @Override
    public CommentViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Intrinsics.checkNotNullParameter(viewGroup, "viewGroup");
        // Comment rows reuse the category item layout, which is why the holder looks up row_Cat
        // ids.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.category_list_item_layout, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(view, "view");
        return new CommentViewHolder(view);
    }

    public final void setComments(List commentsList) {
        Intrinsics.checkNotNullParameter(commentsList, "commentsList");
        // Copies the list so the adapter owns its own mutable list for addComment.
        this.comments = CollectionsKt.toMutableList((Collection) commentsList);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.comments.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindComment((CommentViewHolder) holder, position);
    }

    public static final class CommentViewHolder extends RecyclerView.ViewHolder {
        private CardView cardView;
        private TextView dateView;
        private TextView descView;
        private ImageView picView;
        private TextView adsCountView;
        private TextView titleView;

        public CommentViewHolder(View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "view");
            View viewFindViewById = view.findViewById(R.id.row_Cat_Title);
            Intrinsics.checkNotNullExpressionValue(viewFindViewById, "view.findViewById(R.id.row_Cat_Title)");
            this.titleView = (TextView) viewFindViewById;
            View viewFindViewById2 = view.findViewById(R.id.row_Cat_Desc);
            Intrinsics.checkNotNullExpressionValue(viewFindViewById2, "view.findViewById(R.id.row_Cat_Desc)");
            this.descView = (TextView) viewFindViewById2;
            View viewFindViewById3 = view.findViewById(R.id.tvDate);
            Intrinsics.checkNotNullExpressionValue(viewFindViewById3, "view.findViewById(R.id.tvDate)");
            this.dateView = (TextView) viewFindViewById3;
            View viewFindViewById4 = view.findViewById(R.id.row_Cat_Pic);
            Intrinsics.checkNotNullExpressionValue(viewFindViewById4, "view.findViewById(R.id.row_Cat_Pic)");
            this.picView = (ImageView) viewFindViewById4;
            View viewFindViewById5 = view.findViewById(R.id.row_Cat_nbrAds);
            Intrinsics.checkNotNullExpressionValue(viewFindViewById5, "view.findViewById(R.id.row_Cat_nbrAds)");
            this.adsCountView = (TextView) viewFindViewById5;
            View viewFindViewById6 = view.findViewById(R.id.crd_row_cat);
            Intrinsics.checkNotNullExpressionValue(viewFindViewById6, "view.findViewById(R.id.crd_row_cat)");
            this.cardView = (CardView) viewFindViewById6;
        }

        public final CardView getCardView() {
            return this.cardView;
        }

        public final TextView getDescView() {
            return this.descView;
        }

        public final TextView getTitleView() {
            return this.titleView;
        }

        public final ImageView getPicView() {
            return this.picView;
        }

        public final TextView getDateView() {
            return this.dateView;
        }
    }
}
