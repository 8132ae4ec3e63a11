/*
 * Shows Store records in a RecyclerView with one card layout per row. setStores replaces the list
 * with a copy and removeStore drops stores by id, and both redraw every row. onBindViewHolder
 * fills the card and attaches listeners that route card clicks, user rating changes, delete and
 * edit clicks to the constructor callbacks, the last three of which are optional. Follow chip
 * changes are only logged. The delete and edit buttons appear only when the store's user_id
 * matches App.userId.
 */
package adapters

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.google.android.material.chip.Chip
import com.fenravex.dzads.App
import com.fenravex.dzads.R
import com.fenravex.dzads.data.Store

class StoresAdapter(
    private val context: Context,
    private val itemClickListener: (Store) -> Unit,
    private val ratingListener: ((Int, Float) -> Unit)?,
    private val deleteListener: ((Int) -> Unit)?,
    private val editListener: ((Store) -> Unit)?
) :
    RecyclerView.Adapter<StoresAdapter.StoreViewHolder>() {
    /**
     * Replaced, never changed in place, by setStores and removeStore; the positions captured by
     * the click and rating handlers index into it.
     */
    private var stores: MutableList<Store> = mutableListOf()


    override fun getItemCount(): Int {
        return stores.size
    }


    override fun onCreateViewHolder(
        viewGroup: ViewGroup,
        viewType: Int
    ): StoreViewHolder {

        val view = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.stores_list_item_mcard, viewGroup, false)
        return StoreViewHolder(view)
    }

    /**
     * Stores a copy, so later changes to the caller's list do not show until setStores is called
     * again.
     */
    fun setStores(stores: List<Store>) {
        this.stores = stores.toMutableList()
        notifyDataSetChanged()
    }

    /**
     * Keeps every store whose id differs, in order; an unknown id leaves the list as it is but
     * still redraws all rows.
     */
    fun removeStore(id: Int) {
        stores = stores.filterNot { (it is Store && it.id == id) }.toMutableList()
        notifyDataSetChanged()

    }

    /**
     * Looks the store up by the position captured when the row was bound and hands it to
     * itemClickListener.
     */
    private fun onItemClick(position: Int, v: View) {
        val store = stores[position]
        this.itemClickListener(store)
    }

    private fun onRatingChanged(position: Int, ratingBar: RatingBar, rating: Float, fromUser: Boolean) {
        // With no rating listener, rating changes are not passed on; nor are those not made by the
        // user, such as the rating set when a recycled row is bound.
        if (ratingListener != null && fromUser) {
            // Sends the store id and the new rating.
            ratingListener(stores[position].id, rating)
        }
    }

    /**
     * Only writes the new checked state to the log; no callback receives follow changes.
     */
    private fun onFollowChanged(button: CompoundButton, isChecked: Boolean) {
        Log.d("StoresAdapter", "onBindViewHolderChip: " + isChecked.toString())
    }

    /**
     * Passes only the store id; an exception thrown by the callback is caught and printed rather
     * than leaving the click handler.
     */
    private fun onDeleteClick(store: Store, v: View) {
        try {
            this.deleteListener?.let { it(store.id) }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Passes the whole Store to the edit callback, with the same catch-and-print handling as
     * onDeleteClick.
     */
    private fun onEditClick(store: Store, v: View) {
        try {
            this.editListener?.let { it(store) }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onBindViewHolder(viewHolder: StoreViewHolder, position: Int) {
        val store = stores[position]
        viewHolder.name.setText(stores[position].name)
        viewHolder.description.setText(stores[position].description)
        viewHolder.views.setText(stores[position].views.toString())
        // The rating is applied before this bind's listener is attached, so any listener left from
        // an earlier bind sees the change with fromUser false and ignores it.
        viewHolder.ratingBar.rating = stores[position].rating
        // Set on every bind, VISIBLE or GONE, so a recycled card never keeps another store's owner
        // buttons.
        viewHolder.deleteButton.visibility =
            if (store.user_id == App.userId) View.VISIBLE else View.GONE
        viewHolder.editButton.visibility =
            if (store.user_id == App.userId) View.VISIBLE else View.GONE
        // Shows one decimal, e.g. rating 4 becomes "4.0"; String.format uses the default locale,
        // so the separator may be a comma.
        viewHolder.ratingLabel.setText(String.format("%.1f", stores[position].rating))
        // Any is_following value above zero checks the chip; zero or a negative value leaves it
        // unchecked.
        viewHolder.followChip.isChecked = stores[position].is_following > 0
        viewHolder.ratingBar.setOnRatingBarChangeListener { ratingBar, rating, fromUser -> onRatingChanged(position, ratingBar, rating, fromUser) }
        // The kitchen drawable shows while loading; picture is passed to Glide exactly as stored,
        // with no base URL prepended.
        Glide.with(context)
            .load(stores[position].picture)
            .placeholder(R.drawable.kitchen)
            .into(viewHolder.picture)
        viewHolder.deleteButton.setOnClickListener { onDeleteClick(store, it) }
        viewHolder.editButton.setOnClickListener { onEditClick(store, it) }
        viewHolder.card.setOnClickListener { onItemClick(position, it) }
        viewHolder.followChip.setOnCheckedChangeListener { button, isChecked -> onFollowChanged(button, isChecked) }
    }

    /**
     * Looks up each child view once when the card is created, so binding only assigns values.
     */
    class StoreViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name = view.findViewById<TextView>(R.id.tvStoreItemTitle)
        val description = view.findViewById<TextView>(R.id.tvStoreIemDesc)
        val views = view.findViewById<TextView>(R.id.tvStoreViews)
        val ratingLabel = view.findViewById<TextView>(R.id.ratingLabel)
        val picture = view.findViewById<ImageView>(R.id.crdStorePic)
        val ratingBar = view.findViewById<RatingBar>(R.id.ratingStoreItem)
        val followChip = view.findViewById<Chip>(R.id.chipStoreItemFollow)
        val card = view.findViewById<CardView>(R.id.crdStoreItem)
        val deleteButton = view.findViewById<ImageButton>(R.id.ivStoreDelete)
        val editButton = view.findViewById<ImageButton>(R.id.ivStoreEdit)
    }
}
