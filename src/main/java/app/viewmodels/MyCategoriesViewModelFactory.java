/*
 * Builds a MyCategoriesViewModel around the categories repository passed to the constructor, so
 * the lifecycle framework can create a view model that takes an argument.
 */
package app.viewmodels;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.fenravex.dzads.data.repositories.MyCategoriesRepository;

public final class MyCategoriesViewModelFactory implements ViewModelProvider.Factory {
    @NonNull
    private final MyCategoriesRepository repository;

    public MyCategoriesViewModelFactory(@NonNull final MyCategoriesRepository repository) {
        this.repository = repository;
    }

    @NonNull
    @Override
    public ViewModel create(@NonNull final Class modelClass) {
        // This passes for MyCategoriesViewModel and for any of its supertypes, so ViewModel.class
        // also gets one. Anything else throws.
        if (modelClass.isAssignableFrom(MyCategoriesViewModel.class)) {
            return new MyCategoriesViewModel(repository);
        } else {
            throw new IllegalArgumentException("ViewModel Not Found");
        }
    }
}
