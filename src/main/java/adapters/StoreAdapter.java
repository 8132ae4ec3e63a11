package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.paging.PagingDataAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.fenravex.dzads.data.Store;

import app.ui.binding.StoresListItemBinding;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

/**
 * Paged store list. The diff callback lets PagingDataAdapter update only the rows that changed.
 */
public final class StoreAdapter extends PagingDataAdapter {
    private final Function1 clickListener;
    private final Function2 primaryAction;
    private final Function2 secondaryAction;

    /**
     * The two action callbacks may be null. Only itemClickListener is checked.
     */
    public StoreAdapter(Function1 itemClickListener, Function2 primaryAction, Function2 secondaryAction) {
        // default main and worker dispatchers
        super(new StoreDiffCallback());
        Intrinsics.checkNotNullParameter(itemClickListener, "itemClickListener");
        this.clickListener = itemClickListener;
        this.primaryAction = primaryAction;
        this.secondaryAction = secondaryAction;
    }

    public void bindStore(StoreViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // All three callbacks are passed to the holder on every bind.
        holder.bind((Store) getItem(position), this.clickListener, this.primaryAction, this.secondaryAction);
    }

    @Override
    public StoreViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        Context context = parent.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "parent.context");
        // attachToRoot is false because RecyclerView attaches the row itself.
        StoresListItemBinding storeListItemBinding = StoresListItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        Intrinsics.checkNotNullExpressionValue(storeListItemBinding, "inflate(\n               …rent, false\n            )");
        return new StoreViewHolder(context, storeListItemBinding);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindStore((StoreViewHolder) holder, position);
    }
}
