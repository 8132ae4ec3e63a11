/*
 * Paging footer that shows the current load state below a list. Each holder it creates gets the
 * same retry action, and its retry button calls that action. Binding passes the LoadState to the
 * holder, which decides what to show.
 */
package adapters;

import android.view.ViewGroup;

import androidx.paging.LoadState;
import androidx.paging.LoadStateAdapter;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.functions.Function0;

public final class LoadStateFooterAdapter extends LoadStateAdapter {

    private final Function0 retryAction;

    public LoadStateFooterAdapter(Function0 retry) {
        retryAction = retry;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, LoadState loadState) {
        bindLoadState((LoadStateViewHolder) holder, loadState);
    }

    public void bindLoadState(LoadStateViewHolder holder, LoadState loadState) {
        holder.showState(loadState);
    }

    @Override
    public LoadStateViewHolder onCreateViewHolder(ViewGroup parent, LoadState loadState) {
        return new LoadStateViewHolder(parent, retryAction);
    }
}
