/*
 * Feeds a RecyclerView with one category_list_item_layout row per entry of categories, showing the
 * name in row_Cat_Title. Tapping a row passes that row's category id to onClick. Inflation uses
 * the constructor's context instead of the parent's.
 */
package adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenravex.dzads.R
import com.fenravex.dzads.data.CategoryItem

/** Categories by row; a tap hands the row's category id to onClick. */
class CategoriesAdapter(private val context: Context, private val onClick: (Int) -> Unit) :
    RecyclerView.Adapter<CategoriesAdapter.CategoryViewHolder>() {
    /**
     * This list is the adapter's only row source; getItemCount and onBindViewHolder both read it.
     */
    private val categories: List<CategoryItem> = listOf()

    override fun getItemCount() = categories.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        CategoryViewHolder(LayoutInflater.from(context).inflate(R.layout.category_list_item_layout, parent, false))

    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
        val category = categories[position]
        holder.title.text = category.name
        // The listener is replaced on every bind, so a reused holder reports the id of its current
        // category.
        holder.itemView.setOnClickListener { onClick(category.id) }
    }

    class CategoryViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.row_Cat_Title)
    }
}
