package adapters

import androidx.recyclerview.widget.DiffUtil
import com.fenravex.dzads.data.Store

/** Stores are the same row when their ids match. */
class StoreDiffCallback : DiffUtil.ItemCallback<Any>() {
    override fun areItemsTheSame(oldItem: Any, newItem: Any) = (oldItem as Store).id == (newItem as Store).id

    override fun areContentsTheSame(oldItem: Any, newItem: Any) = oldItem == newItem
}
