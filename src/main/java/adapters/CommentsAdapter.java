/*
 * Shows ad comments in a RecyclerView. Each row shows the commenter's name, the comment text, the
 * posting time and a round profile picture. One mutable list backs the rows: setComments replaces
 * it with a copy, addComment appends to it and removeComment swaps in a filtered copy, and each of
 * these redraws the whole list with notifyDataSetChanged. Binding attaches a long-click handler to
 * each row's card. That handler passes the comment's id to the listener only when the comment's
 * user id equals App.userId.
 */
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
import com.fenravex.dzads.App;
import com.fenravex.dzads.R;
import com.fenravex.dzads.data.AdComment;
import com.fenravex.dzads.data.UserDetails;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import utils.DateFormatter;

public final class CommentsAdapter extends RecyclerView.Adapter {

    private final Context context;
    /**
     * Every bind reads this list; setComments and removeComment replace it with a new list, while
     * addComment changes it in place.
     */
    private List comments;
    /**
     * Receives the comment id as an int; it may be null, in which case long-clicks are still
     * consumed but nothing is called.
     */
    private final Function1 listener;

    public CommentsAdapter(Context context, Function1 listener) {
        this.context = context;
        this.listener = listener;
        this.comments = new ArrayList();
    }

    /**
     * Reads the comment at the position captured when the row was bound. It returns true in every
     * case, so the long-click counts as consumed even when the user is not the author or the id is
     * null.
     */
    private static final boolean handleLongClick(CommentsAdapter adapter, int position, View v) {
        Log.i("MyComAdapter", "onBindViewHolder: " + ((AdComment) adapter.comments.get(position)).getUser());
        UserDetails user = ((AdComment) adapter.comments.get(position)).getUser();
        // only the author of a comment may act on it
        if (user != null && user.getId() == App.userId) {
            Function1 callback = adapter.listener;
            if (callback != null) {
                Integer id = ((AdComment) adapter.comments.get(position)).getId();
                if (id != null) {
                    callback.invoke(id.intValue());
                }
            }
        }
        return true;
    }

    /**
     * Appends at the end, so the new comment shows as the last row after the full redraw.
     */
    public final void addComment(AdComment comment) {
        this.comments.add(comment);
        notifyDataSetChanged();
    }

    /**
     * Keeps every comment whose id differs from id, and comments with a null id are always kept.
     * If several comments share the id, all of them go; if none match, the content is unchanged
     * but the list is still redrawn.
     */
    public final void removeComment(int id) {
        Collection remaining = new ArrayList();
        for (Object item : this.comments) {
            Integer itemId = ((AdComment) item).getId();
            if (itemId == null || itemId.intValue() != id) {
                remaining.add(item);
            }
        }
        this.comments = CollectionsKt.toMutableList(remaining);
        notifyDataSetChanged();
    }

    public void bindComment(CommentViewHolder viewHolder, int position) {
        UserDetails user = ((AdComment) this.comments.get(position)).getUser();
        viewHolder.getTitleView().setText(user != null ? user.getName() : null);
        viewHolder.getDescView().setText(((AdComment) this.comments.get(position)).getComment());
        Number created_at = ((AdComment) this.comments.get(position)).getCreated_at();
        // created_at is in seconds and times 1000 gives milliseconds, so 1700000000 becomes
        // 1700000000000. A null time leaves the field empty.
        viewHolder.getDateView().setText(created_at != null ? DateFormatter.INSTANCE.formatDateTime(created_at.longValue() * 1000) : null);
        UserDetails commentUser = ((AdComment) this.comments.get(position)).getUser();
        // Loads the user's picture URL into the round image view, with the profile icon as the
        // placeholder.
        Glide.with(this.context)
                .load(commentUser != null ? commentUser.getUserPic() : null)
                .placeholder(this.context.getResources().getDrawable(R.drawable.ic_profile, null))
                .circleCrop()
                .into(viewHolder.getPicView());
        viewHolder.getCardView().setOnLongClickListener(view -> handleLongClick(this, position, view));
    }

    @Override
    public CommentViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Reuses the category row layout, so the holder finds its views by that layout's ids.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.category_list_item_layout, viewGroup, false);
        return new CommentViewHolder(view);
    }

    public final void setComments(List commentsList) {
        // Copies into a new mutable list, so later adds and removals leave the caller's list
        // untouched.
        this.comments = CollectionsKt.toMutableList(commentsList);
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

    /**
     * Looks up the row's views once at creation, so binding does not search the layout again.
     */
    public static final class CommentViewHolder extends RecyclerView.ViewHolder {
        private CardView cardView;
        private TextView dateView;
        private TextView descView;
        private ImageView picView;
        private TextView adsCountView;
        private TextView titleView;

        public CommentViewHolder(View view) {
            super(view);
            this.titleView = view.findViewById(R.id.row_Cat_Title);
            this.descView = view.findViewById(R.id.row_Cat_Desc);
            this.dateView = view.findViewById(R.id.tvDate);
            this.picView = view.findViewById(R.id.row_Cat_Pic);
            this.adsCountView = view.findViewById(R.id.row_Cat_nbrAds);
            this.cardView = view.findViewById(R.id.crd_row_cat);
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
