/*
 * Keeps a message list view in step with incoming message lists, writing into the adapter that
 * StoreDetailsFragment owns and toggling the empty-state text. The adapter is reached through the
 * fragment's static accessor on every update, so it always uses the fragment's current adapter
 * instance.
 */
package com.fenravex.dzads.ui.fragments;

import android.view.View;
import android.widget.TextView;

import com.fenravex.dzads.R;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Ignores null lists. A non-empty list replaces the messages in the shared adapter. An empty list
 * empties the adapter and shows the no_messages text.
 */
final class MessagesListObserver extends Lambda implements Function1 {
    final TextView noMessagesText;
    final StoreDetailsFragment fragment;

    public final void onMessagesChanged(List messages) {
        if (messages != null) {
            if (!messages.isEmpty()) {
                // The text is hidden but not reset, so a later empty list writes no_messages into
                // it again.
                noMessagesText.setVisibility(View.GONE);
                StoreDetailsFragment.getMyMessagesAdapter(fragment).setMessages(messages);
            } else {
                // Passing the empty list still goes through the adapter, so the shown rows match
                // the latest list.
                StoreDetailsFragment.getMyMessagesAdapter(fragment).setMessages(messages);
                noMessagesText.setText(fragment.getString(R.string.no_messages));
                noMessagesText.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public Object invoke(Object value) {
        onMessagesChanged((List) value);
        return Unit.INSTANCE;
    }

    MessagesListObserver(TextView noMessagesText, StoreDetailsFragment fragment) {
        super(1);
        this.noMessagesText = noMessagesText;
        this.fragment = fragment;
    }
}
