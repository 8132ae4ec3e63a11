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

    override fun onBindViewHolder(b: AdsAdapter.AdItemViewHolder, position: Int) {
        val item = getItem(position) ?: return
        b.title.text = item.title
        b.description.text = item.description
        b.price.text = item.price?.let { DateFormatter.formatPrice(App.mCurrency.take(3), it.toFloat()) }
        b.views.text = item.views.toString()
        b.deleteButton.visibility = View.GONE
        b.modifyButton.visibility = View.GONE
        val pic = item.picture?.let { if (it.startsWith("http")) it else b.itemView.context.getString(R.string.pics_url) + it }
        Glide.with(b.itemView).load(pic).placeholder(R.drawable.img_no_pic).into(b.picture)
        b.card.setOnClickListener { itemClickListener(item) }
    }

    class ListingDiffCallback : DiffUtil.ItemCallback<AdItem>() {
        override fun areItemsTheSame(oldItem: AdItem, newItem: AdItem) = oldItem.id == newItem.id
        override fun areContentsTheSame(oldItem: AdItem, newItem: AdItem) = oldItem == newItem
    }
}
