/*
 * Builds a ReportViewModel around the report repository passed to the constructor, so the
 * lifecycle framework can create a view model that takes an argument.
 */
package app.viewmodels;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.fenravex.dzads.data.repositories.ReportRepository;

public final class ReportViewModelFactory implements ViewModelProvider.Factory {
    @NonNull
    private final ReportRepository repository;

    public ReportViewModelFactory(@NonNull final ReportRepository repository) {
        this.repository = repository;
    }

    @NonNull
    @Override
    public ViewModel create(@NonNull final Class modelClass) {
        // This passes for ReportViewModel and for any of its supertypes, ViewModel.class included.
        // Every other class throws IllegalArgumentException.
        if (modelClass.isAssignableFrom(ReportViewModel.class)) {
            return new ReportViewModel(repository);
        } else {
            throw new IllegalArgumentException("ViewModel Not Found");
        }
    }
}
