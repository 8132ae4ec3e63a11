/*
 * PagingDataAdapter that shows paged listings in listing_item_layout rows held by
 * AdsAdapter.AdItemViewHolder. Paging uses ListingDiffCallback, which matches rows by listing id
 * and compares their contents with equals. Each bind fills the text, price, views and picture,
 * hides the delete and modify buttons, and wires a card tap to itemClickListener with the bound
 * listing.
 */
package adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import com.bumptech.glide.Glide
import com.fenravex.dzads.App
import com.fenravex.dzads.R
import com.fenravex.dzads.data.AdItem
import utils.DateFormatter

/** Paged listing rows in AdsAdapter's row layout and view holder; a tap gives the listing. */
class ListingsPagingAdapter(private val itemClickListener: (AdItem) -> Unit) :
    PagingDataAdapter<AdItem, AdsAdapter.AdItemViewHolder>(ListingDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        AdsAdapter.AdItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.listing_item_layout, parent, false))

    override fun onBindViewHolder(holder: AdsAdapter.AdItemViewHolder, position: Int) {
        // getItem returns null for a placeholder row, which is then left unbound.
        val item = getItem(position) ?: return
        holder.title.text = item.title
        holder.description.text = item.description
        // A null price leaves the text null. Otherwise the first three characters of App.mCurrency
        // are used as the currency.
        holder.price.text = item.price?.let { DateFormatter.formatPrice(App.mCurrency.take(3), it.toFloat()) }
        holder.views.text = item.views.toString()
        holder.deleteButton.visibility = View.GONE
        holder.modifyButton.visibility = View.GONE
        // A picture starting with "http" is used as is. Any other path gets the pics_url string
        // prepended, and a null picture stays null.
        val pic = item.picture?.let { if (it.startsWith("http")) it else holder.itemView.context.getString(R.string.pics_url) + it }
        Glide.with(holder.itemView).load(pic).placeholder(R.drawable.img_no_pic).into(holder.picture)
        holder.card.setOnClickListener { itemClickListener(item) }
    }

    class ListingDiffCallback : DiffUtil.ItemCallback<AdItem>() {
        /**
         * Rows with the same listing id are treated as the same item, so an edited listing updates
         * in place.
         */
        override fun areItemsTheSame(oldItem: AdItem, newItem: AdItem) = oldItem.id == newItem.id
        override fun areContentsTheSame(oldItem: AdItem, newItem: AdItem) = oldItem == newItem
    }
}
