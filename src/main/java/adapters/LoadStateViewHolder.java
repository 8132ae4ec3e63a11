/*
 * Footer row that reflects a paging LoadState: a progress bar while loading, and an error message
 * with a retry button on failure. The constructor inflates the layout, binds it through view
 * binding and wires the retry button once to the given action.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.paging.LoadState;
import androidx.recyclerview.widget.RecyclerView;

import com.fenravex.dzads.R;

import databinding.LoadStateViewBinding;
import kotlin.jvm.functions.Function0;

public final class LoadStateViewHolder extends RecyclerView.ViewHolder {
    private final LoadStateViewBinding binding;
    private final ProgressBar progressBar;
    private final TextView errorMessageView;
    private final Button retryButton;

    public LoadStateViewHolder(ViewGroup parent, Function0 retry) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.load_state_view_layout, parent, false));
        this.binding = LoadStateViewBinding.bind(this.itemView);
        this.progressBar = this.binding.progressBar;
        this.errorMessageView = this.binding.tvLoadErrorMessage;
        this.retryButton = this.binding.btnLoadStateRetry;
        // Wired only here, so binding a new state never changes which action runs.
        this.retryButton.setOnClickListener(view -> handleRetryClick(retry, view));
    }

    private static final void handleRetryClick(Function0 retry, View view) {
        retry.invoke();
    }

    public final void showState(LoadState loadState) {
        // For a NotLoading state all three views end up GONE.
        boolean isError = loadState instanceof LoadState.Error;
        if (isError) {
            // The text is set only on error, so a hidden message view keeps its last error text
            // until the next error.
            this.errorMessageView.setText(((LoadState.Error) loadState).getError().getLocalizedMessage());
        }
        // Hidden parts are GONE, so they take no space.
        this.progressBar.setVisibility(loadState instanceof LoadState.Loading ? View.VISIBLE : View.GONE);
        this.retryButton.setVisibility(isError ? View.VISIBLE : View.GONE);
        this.errorMessageView.setVisibility(isError ? View.VISIBLE : View.GONE);
    }
}
