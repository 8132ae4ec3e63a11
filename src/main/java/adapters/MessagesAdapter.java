/*
 * Shows chat messages in a RecyclerView and picks a sent or received row layout by comparing each
 * message's sender with App.userId. One list holds the messages: setMessages replaces it with a
 * copy and addMessage inserts at the front, and both redraw the whole list. Each row shows the
 * sender name, the body, the time and a round picture loaded from the pics_url base string.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fenravex.dzads.App;
import com.fenravex.dzads.R;
import com.fenravex.dzads.data.MessageItem;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import utils.DateFormatter;

public final class MessagesAdapter extends RecyclerView.Adapter {

    private final Context context;
    private List messages;
    private final Function1 listener;
    /**
     * View type codes: sentType 1 marks the current user's messages and receivedType 2 marks all
     * others. getItemViewType returns them and onCreateViewHolder picks the layout from them.
     */
    private final int receivedType;
    private final int sentType;

    public MessagesAdapter(Context context, Function1 listener) {
        this.context = context;
        this.listener = listener;
        this.sentType = 1;
        this.receivedType = 2;
        this.messages = new ArrayList();
    }

    /**
     * Inserts at index 0, so a new message becomes the first item rather than the last.
     */
    public final void addMessage(MessageItem message) {
        this.messages.add(0, message);
        notifyDataSetChanged();
    }

    public void bindMessage(MessageViewHolder viewHolder, int position) {
        viewHolder.getSenderNameView().setText(((MessageItem) this.messages.get(position)).getSenderName());
        viewHolder.getBodyView().setText(((MessageItem) this.messages.get(position)).getBody());
        Number created_at = ((MessageItem) this.messages.get(position)).getCreated_at();
        // Seconds times 1000 gives milliseconds; a null time leaves the field empty.
        viewHolder.getTimeView().setText(created_at != null ? DateFormatter.INSTANCE.formatDateTime(created_at.longValue() * 1000) : null);
        // The load URL is the pics_url string resource followed by the message's picture path,
        // shown round with the profile icon as the placeholder.
        Glide.with(this.context)
                .load(this.context.getString(R.string.pics_url) + ((MessageItem) this.messages.get(position)).getPicture())
                .placeholder(ResourcesCompat.getDrawable(this.context.getResources(), R.drawable.ic_profile, null))
                .circleCrop()
                .into(viewHolder.getPicView());
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Any view type other than sentType gets the received layout.
        if (viewType == this.sentType) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.message_sent_item_layout, viewGroup, false);
            return new MessageViewHolder(view);
        }
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.message_item_received_layout, viewGroup, false);
        return new MessageViewHolder(view);
    }

    public final void setMessages(List msgList) {
        // Copies into a new mutable list, so addMessage never changes the caller's list.
        this.messages = CollectionsKt.toMutableList(msgList);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.messages.size();
    }

    @Override
    public int getItemViewType(int position) {
        Integer sender = ((MessageItem) this.messages.get(position)).getSender();
        // A null sender, or any sender other than App.userId, counts as received. For example,
        // with App.userId 7, sender 7 gives sentType 1, while sender 3 or null gives receivedType
        // 2.
        return (sender == null || sender.intValue() != App.userId) ? this.receivedType : this.sentType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindMessage((MessageViewHolder) holder, position);
    }

    /**
     * One holder type serves both message layouts, so both layouts must define these four view
     * ids.
     */
    public static final class MessageViewHolder extends RecyclerView.ViewHolder {
        private TextView bodyView;
        private ImageView picView;
        private TextView senderNameView;
        private TextView timeView;

        public MessageViewHolder(View view) {
            super(view);
            this.senderNameView = view.findViewById(R.id.tvName);
            this.timeView = view.findViewById(R.id.tvMsgTime);
            this.picView = view.findViewById(R.id.ivUserPic);
            this.bodyView = view.findViewById(R.id.tvMsgBody);
        }

        public final TextView getBodyView() {
            return this.bodyView;
        }

        public final TextView getTimeView() {
            return this.timeView;
        }

        public final ImageView getPicView() {
            return this.picView;
        }

        public final TextView getSenderNameView() {
            return this.senderNameView;
        }
    }
}
