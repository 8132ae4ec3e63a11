/*
 * Paged RecyclerView adapter for stores. Rows are inflated through StoresListItemBinding. Binding
 * passes the store at each position to the holder's bind method, together with the item click
 * listener and the two action callbacks. PagingDataAdapter works out item changes with the diff
 * callback given to the superclass.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.paging.PagingDataAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.fenravex.dzads.data.Store;

import app.ui.binding.StoresListItemBinding;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class StoreAdapter extends PagingDataAdapter {
    private final Function1 clickListener;
    private final Function2 primaryAction;
    private final Function2 secondaryAction;

    /**
     * The two action callbacks may be null.
     */
    public StoreAdapter(Function1 itemClickListener, Function2 primaryAction, Function2 secondaryAction) {
        // default main and worker dispatchers
        super(new StoreDiffCallback());
        this.clickListener = itemClickListener;
        this.primaryAction = primaryAction;
        this.secondaryAction = secondaryAction;
    }

    public void bindStore(StoreViewHolder holder, int position) {
        // getItem may return null for a placeholder that has not loaded yet, and that null is
        // passed on to bind. The call also tells the pager this position was read, which can
        // trigger loading more pages.
        holder.bind((Store) getItem(position), this.clickListener, this.primaryAction, this.secondaryAction);
    }

    @Override
    public StoreViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        StoresListItemBinding storeListItemBinding = StoresListItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new StoreViewHolder(parent.getContext(), storeListItemBinding);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindStore((StoreViewHolder) holder, position);
    }
}
