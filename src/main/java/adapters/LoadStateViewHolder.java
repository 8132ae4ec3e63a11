package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.paging.LoadState;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.fenravex.dzads.R;

import databinding.LoadStateViewBinding;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class LoadStateViewHolder extends RecyclerView.ViewHolder {
    private final LoadStateViewBinding binding;
    private final ProgressBar progressBar;
    private final TextView errorMessageView;
    private final Button retryButton;

    /**
     * The row is inflated in the super call so itemView exists before the binding is made.
     */
    public LoadStateViewHolder(ViewGroup parent, Function0 retry) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.load_state_view_layout, parent, false));
        Intrinsics.checkNotNullParameter(parent, "parent");
        Intrinsics.checkNotNullParameter(retry, "retry");
        LoadStateViewBinding binding = LoadStateViewBinding.bind(this.itemView);
        Intrinsics.checkNotNullExpressionValue(binding, "bind(itemView)");
        this.binding = binding;
        ProgressBar progressBar = this.binding.progressBar;
        Intrinsics.checkNotNullExpressionValue(progressBar, "binding.progressBar");
        this.progressBar = progressBar;
        TextView errorMessage = this.binding.tvLoadErrorMessage;
        Intrinsics.checkNotNullExpressionValue(errorMessage, "binding.tvLoadErrorMessage");
        this.errorMessageView = errorMessage;
        MaterialButton retryButton = this.binding.btnLoadStateRetry;
        retryButton.setOnClickListener(view -> {
            LoadStateViewHolder.handleRetryClick(retry, view);
        });
        Intrinsics.checkNotNullExpressionValue(retryButton, "binding.btnLoadStateRetr…ner { retry() }\n        }");
        this.retryButton = retryButton;
    }

    private static final void handleRetryClick(Function0 retry, View view) {
        Intrinsics.checkNotNullParameter(retry, "$retry");
        retry.invoke();
    }

    /**
     * Either the spinner or the error block shows, never both. NotLoading hides everything.
     */
    public final void showState(LoadState loadState) {
        Intrinsics.checkNotNullParameter(loadState, "loadState");
        boolean z = loadState instanceof LoadState.Error;
        if (z) {
            // The error text is set only on Error. Otherwise the old text stays but is hidden.
            this.errorMessageView.setText(((LoadState.Error) loadState).getError().getLocalizedMessage());
        }
        // 0 is View.VISIBLE and 8 is View.GONE, so hidden parts take no space.
        this.progressBar.setVisibility(loadState instanceof LoadState.Loading ? 0 : 8);
        this.retryButton.setVisibility(z ? 0 : 8);
        this.errorMessageView.setVisibility(z ? 0 : 8);
    }
}
