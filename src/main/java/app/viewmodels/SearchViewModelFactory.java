/*
 * Builds a SearchViewModel around the search repository passed to the constructor, so the
 * lifecycle framework can create a view model that takes an argument.
 */
package app.viewmodels;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.fenravex.dzads.data.repositories.SearchRepository;

public final class SearchViewModelFactory implements ViewModelProvider.Factory {
    @NonNull
    private final SearchRepository repository;

    public SearchViewModelFactory(@NonNull final SearchRepository repository) {
        this.repository = repository;
    }

    @NonNull
    @Override
    public ViewModel create(@NonNull final Class modelClass) {
        // This passes for SearchViewModel and for any of its supertypes, ViewModel.class included.
        // Every other class throws IllegalArgumentException.
        if (modelClass.isAssignableFrom(SearchViewModel.class)) {
            return new SearchViewModel(repository);
        } else {
            throw new IllegalArgumentException("ViewModel Not Found");
        }
    }
}
