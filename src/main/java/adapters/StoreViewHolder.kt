/*
 * Fills a StoresListItemBinding from a Store and hides the delete and edit icons. A row tap gives
 * the store to click. User rating changes call rate with the store id and new rating. Follow chip
 * taps call follow with the id and the chip's new checked state. A null rate or follow leaves that
 * control with no effect.
 */
package adapters

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.StoresListItemBinding
import com.bumptech.glide.Glide
import com.fenravex.dzads.R
import com.fenravex.dzads.data.Store

/** One row of StoreAdapter: a tap gives the store; rating and follow go to the two optional actions with its id. */
class StoreViewHolder(private val context: Context, private val binding: StoresListItemBinding) :
    RecyclerView.ViewHolder(binding.root) {
    fun bind(store: Store, click: (Store) -> Unit, rate: ((Int, Float) -> Unit)?, follow: ((Int, Boolean) -> Unit)?) {
        binding.tvStoreItemTitle.text = store.name
        binding.tvStoreIemDesc.text = store.description
        binding.tvStoreViews.text = store.views.toString()
        binding.ratingStoreItem.rating = store.rating
        // Uses the default locale, so a rating of 4 shows as "4.0", or "4,0" where the decimal
        // mark is a comma.
        binding.ratingLabel.text = String.format("%.1f", store.rating)
        // Any is_following above zero shows as followed.
        binding.chipStoreItemFollow.isChecked = store.is_following > 0
        binding.ivStoreDelete.visibility = View.GONE
        binding.ivStoreEdit.visibility = View.GONE
        Glide.with(context).load(store.picture).placeholder(R.drawable.kitchen).into(binding.crdStorePic)
        binding.root.setOnClickListener { click(store) }
        // The user flag stops changes made in code, such as the rating set during a later bind,
        // from being reported.
        binding.ratingStoreItem.setOnRatingBarChangeListener { _, r, user -> if (user) rate?.invoke(store.id, r) }
        // isChecked is read after the click has toggled the chip, so follow receives the new
        // state.
        binding.chipStoreItemFollow.setOnClickListener { follow?.invoke(store.id, binding.chipStoreItemFollow.isChecked) }
    }
}
