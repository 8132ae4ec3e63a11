/*
 * Feeds a RecyclerView with a mixed list of listing records (AdItem) and NativeAd objects,
 * choosing a row layout for each element by its runtime type. Callers replace the whole list with
 * setAds or drop one listing by id with removeAd, and both redraw every row. onCreateViewHolder
 * and onBindViewHolder branch on the same getItemViewType result: a NativeAd is drawn by
 * NativeAdLoader into its row, while an AdItem fills text, picture and owner buttons. Listing
 * clicks go to the delete, modify or item callbacks given to the constructor, or open an affiliate
 * link when the listing has a program name.
 */
package adapters

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.fenravex.dzads.App
import com.fenravex.dzads.R
import com.fenravex.dzads.data.AdItem

import utils.DateFormatter
import utils.NativeAdLoader

/**
 * deleteListener and modifyListener may be null; their buttons still show for the owner, but
 * clicks then do nothing.
 */
class AdsAdapter(
    private val context: Context,
    private val itemClickListener: (AdItem) -> Unit,
    private val deleteListener: ((Int) -> Unit)?,
    private val modifyListener: ((AdItem) -> Unit)?
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Only AdItem and NativeAd elements are expected here: anything that is not a NativeAd gets
     * the listing view type and is cast to AdItem when bound.
     */
    private var items: MutableList<Any> = mutableListOf()
    private val tag = AdsAdapter::class.java.simpleName
    private val spanCount = 3
    /**
     * The two view type codes returned by getItemViewType and matched in onCreateViewHolder and
     * onBindViewHolder.
     */
    private val adItemViewType = 0
    private val adViewType = 1
    private var spareItems: MutableList<Any> = mutableListOf()

    /**
     * Builds a new list without every AdItem whose id matches; NativeAd entries and other listings
     * keep their order. An unknown id leaves the content unchanged but still redraws all rows.
     */
    fun removeAd(id: Int) {
        items = items.filterNot { (it is AdItem && it.id == id) }.toMutableList()
        notifyDataSetChanged()

    }

    /**
     * Stores a copy, so later changes to the caller's list do not reach the adapter until setAds
     * is called again.
     */
    fun setAds(adsList: List<Any>) {
        items = adsList.toMutableList()
        notifyDataSetChanged()
    }


    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * The type is decided per element, e.g. the list [AdItem, NativeAd, AdItem] yields 0, 1, 0.
     */
    override fun getItemViewType(position: Int): Int {
        if (items[position] is NativeAd)
            return adViewType
        else
            return adItemViewType
    }

    /**
     * Passes only the listing id; an exception thrown by the callback is caught and printed rather
     * than leaving the click handler.
     */
    private fun onDeleteClick(item: AdItem, v: View) {
        try {
            this.deleteListener?.let { it(item.id) }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Passes the whole AdItem to the modify callback, with the same catch-and-print handling as
     * onDeleteClick.
     */
    private fun onModifyClick(item: AdItem, v: View) {
        try {
            this.modifyListener?.let { it(item) }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Listings with a program_name open an affiliate URL built as main_url + "affiliate/" + id, so
     * id 42 gives main_url followed by "affiliate/42"; all other listings go to itemClickListener.
     */
    private fun onAdClick(item: AdItem, v: View) {
        if (item.program_name != null) {
            val url = context.getString(R.string.main_url) + "affiliate/" + item.id
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            // The activity starts only when some app can handle the VIEW intent; otherwise the
            // click does nothing.
            if (intent.resolveActivity(context.packageManager) != null) {
                ContextCompat.startActivity(context, intent, null)
            }
        } else {
            this.itemClickListener(item)
        }
    }

    /**
     * viewType comes from getItemViewType, so adViewType rows get the native ad layout and every
     * other value gets the listing layout.
     */
    override fun onCreateViewHolder(
        viewGroup: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {

        if (viewType == adViewType) {
            val adView =
                LayoutInflater.from(viewGroup.context)
                    .inflate(R.layout.native_ad_list_item, viewGroup, false)
            return NativeAdViewHolder(adView)
        } else {
            val view = LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.listing_item_layout, viewGroup, false)
            return AdItemViewHolder(view)
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // The holder was created for the same type by onCreateViewHolder, so the casts in each
        // branch match the row.
        if (getItemViewType(position) == adViewType) {
            val adView = viewHolder.itemView as NativeAdView
            NativeAdLoader.populateNativeAdView(items[position] as NativeAd, adView)
        } else {
            val holder = viewHolder as AdItemViewHolder
            val item = items[position] as AdItem

            holder.title.text = item.title
            holder.description.text = item.description
            // A null price leaves the text empty; otherwise the string is parsed as a Float (e.g.
            // "1500" becomes 1500.0) and formatted with the first three characters of
            // App.mCurrency.
            holder.price.text = item.price?.let {
                val parsedPrice = it.toFloat()
                DateFormatter.formatPrice(App.mCurrency.take(3), parsedPrice)
            }
            holder.views.text = item.views.toString()
            val user = item.user
            // Set on every bind, VISIBLE or GONE, so a recycled row never keeps another listing's
            // owner buttons.
            holder.deleteButton.visibility = if (item.user_id == App.userId) View.VISIBLE else View.GONE
            holder.modifyButton.visibility =
                if (item.user_id == App.userId)
                    View.VISIBLE
                else
                    View.GONE
            Log.d(tag, "onBindViewHolder: ${App.userId} ${user?.id}")
            // Values starting with "http" are used as is, and others are appended to pics_url; the
            // same no-picture drawable serves as both placeholder and error image.
            val picUrl = item.picture?.let {
                if (it.startsWith("http")) {
                    it
                } else {
                    context.getString(R.string.pics_url) + item.picture
                }
            }
            if (item.picture != null)
                Log.d("TAG", "onBindViewHolderPic: " + item.picture)
            Glide.with(context)
                .load(picUrl)
                .placeholder(AppCompatResources.getDrawable(context, R.drawable.img_no_pic))
                .error(AppCompatResources.getDrawable(context, R.drawable.img_no_pic))
                .into(holder.picture)
            // Listeners are reattached on every bind so they capture this position's item rather
            // than one from an earlier use of the recycled holder.
            holder.deleteButton.setOnClickListener { onDeleteClick(item, it) }
            holder.modifyButton.setOnClickListener { onModifyClick(item, it) }
            holder.card.setOnClickListener { onAdClick(item, it) }
        }
    }

    /**
     * Looks up each child view once when the row is created, so binding only assigns values.
     */
    class AdItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title = view.findViewById<TextView>(R.id.crdTitle)
        val description = view.findViewById<TextView>(R.id.crdDesc)
        val price = view.findViewById<TextView>(R.id.crdPrix)
        val picture = view.findViewById<ImageView>(R.id.crdPic)
        val deleteButton = view.findViewById<ImageButton>(R.id.ivAdDelete)
        val modifyButton = view.findViewById<ImageButton>(R.id.ivAdModify)
        val views = view.findViewById<TextView>(R.id.crdSeen)
        val card = view.findViewById<CardView>(R.id.crd_Top_Ads)
    }

    class NativeAdViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val headline = view.findViewById<TextView>(R.id.ad_headline)
        private val picture = view.findViewById<ImageView>(R.id.native_ad_pic)
    }
}
