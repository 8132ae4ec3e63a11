/*
 * Shows the inbox through a fragment-scoped MessagesViewModel, page by page. A second
 * MessagesViewModel, scoped to the activity, holds the unread total: MainActivity's call to
 * showUnreadBadge observes it, and opening the inbox reloads it on that same instance, so the
 * badge refreshes. A tap marks the message read and opens the chat with the other side.
 */
package com.fenravex.dzads.ui.fragments

import adapters.LoadStateFooterAdapter
import adapters.MessagesAdapter
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.viewmodels.MessagesViewModel
import app.viewmodels.MyMessagesViewModelFactory
import com.fenravex.dzads.App
import com.fenravex.dzads.R
import com.fenravex.dzads.data.MessageItem
import com.fenravex.dzads.data.repositories.MyMessagesRepository
import com.google.android.material.bottomnavigation.BottomNavigationView
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import utils.DateFormatter

/** The messages inbox: the conversations, paged; a tap marks one read and opens the chat with the other user. */
class MessagesFragment : Fragment(R.layout.messages_fragment_layout) {
    /**
     * Fragment-scoped, so its paging state lives only as long as this screen.
     */
    private val viewModel: MessagesViewModel by viewModels { factory(requireContext()) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val adapter = InboxAdapter { m ->
            viewModel.markMessageRead(m.id!!)
            // The partner is whichever side is not the current user: with userId 7, sender 7 and
            // receiver 12, the chat opens with 12.
            findNavController().navigate(R.id.chatFragment, bundleOf("senderId" to if (m.sender == App.userId) m.receiver else m.sender))
        }
        view.findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = LinearLayoutManager(context)
            // The retry footer calls this same adapter's retry.
            this.adapter = adapter.withLoadStateFooter(LoadStateFooterAdapter { adapter.retry() })
        }
        viewLifecycleOwner.lifecycleScope.launch { viewModel.getPagedMessages().collectLatest(adapter::submitData) }
        // The activity-scoped instance that showUnreadBadge observes, so this reload updates the
        // badge.
        ViewModelProvider(requireActivity(), factory(requireContext()))[MessagesViewModel::class.java].loadUnreadTotal()
    }

    /**
     * Binds every row with MessagesAdapter's holder and the received-message layout.
     */
    private class InboxAdapter(private val open: (MessageItem) -> Unit) :
        PagingDataAdapter<MessageItem, MessagesAdapter.MessageViewHolder>(object : DiffUtil.ItemCallback<MessageItem>() {
            /**
             * Rows match by id; contents use full data-class equality, so a change in the read
             * flag rebinds the row.
             */
            override fun areItemsTheSame(a: MessageItem, b: MessageItem) = a.id == b.id
            override fun areContentsTheSame(a: MessageItem, b: MessageItem) = a == b
        }) {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = MessagesAdapter.MessageViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.message_item_received_layout, parent, false))

        override fun onBindViewHolder(holder: MessagesAdapter.MessageViewHolder, position: Int) {
            // getItem is null for a placeholder that has not loaded; that row is left as it was.
            val m = getItem(position) ?: return
            holder.senderNameView.text = m.senderName
            holder.bodyView.text = m.body
            // created_at is in seconds, so it is scaled to milliseconds: 1000 becomes 1000000.
            holder.timeView.text = m.created_at?.let { DateFormatter.formatDateTime(it * 1000) }
            holder.itemView.setOnClickListener { open(m) }
        }
    }

    companion object {
        /**
         * Builds a new authenticated repository each call; ViewModelProvider uses the factory only
         * when no instance exists yet.
         */
        private fun factory(context: Context) = MyMessagesViewModelFactory(MyMessagesRepository(context.authService()))

        /** Shows the unread total as the inbox's badge in the bottom navigation; opening the inbox reloads it. */
        fun showUnreadBadge(activity: FragmentActivity, nav: BottomNavigationView) {
            val unread = ViewModelProvider(activity, factory(activity))[MessagesViewModel::class.java]
            // A null total counts as 0, and the badge is hidden at 0. It is observed for the
            // activity's lifetime.
            unread.unreadTotal.observe(activity) { n -> nav.getOrCreateBadge(R.id.messagesFragment).apply { number = n ?: 0; isVisible = number > 0 } }
            // Loads once now; later reloads come from opening the inbox.
            unread.loadUnreadTotal()
        }
    }
}
