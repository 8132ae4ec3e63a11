/*
 * Builds one full-size ImageView page per SliderData and loads its picture with Glide, showing
 * img_no_pic as the placeholder. Tapping a page passes the adapter position it was bound at to
 * clickListener. A null listener makes taps do nothing.
 */
package adapters

import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.fenravex.dzads.R
import com.fenravex.dzads.data.SliderData

/** The pages of a listing's picture slider; a tap gives the page's position to the listener. */
class PicturesAdapter(
    private val pictures: List<SliderData>,
    private val clickListener: ((Int) -> Unit)?
) : RecyclerView.Adapter<PicturesAdapter.PictureViewHolder>() {

    class PictureViewHolder(val image: ImageView) : RecyclerView.ViewHolder(image)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PictureViewHolder {
        /**
         * The page view is created in code, with no layout file, and set to fill the parent in
         * both directions.
         */
        val image = ImageView(parent.context)
        image.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return PictureViewHolder(image)
    }

    override fun getItemCount() = pictures.size

    override fun onBindViewHolder(holder: PictureViewHolder, position: Int) {
        Glide.with(holder.image).load(pictures[position].picture).placeholder(R.drawable.img_no_pic).into(holder.image)
        // The captured position is the one from this bind.
        holder.image.setOnClickListener { clickListener?.invoke(position) }
    }
}
