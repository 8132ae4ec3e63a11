/*
 * Builds a WishesViewModel around the wishes repository passed to the constructor, so the
 * lifecycle framework can create a view model that takes an argument.
 */
package app.viewmodels;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.fenravex.dzads.data.repositories.WishesRepository;

public final class WishesViewModelFactory implements ViewModelProvider.Factory {
    @NonNull
    private final WishesRepository repository;

    public WishesViewModelFactory(@NonNull final WishesRepository repository) {
        this.repository = repository;
    }

    @NonNull
    @Override
    public ViewModel create(@NonNull final Class modelClass) {
        // This passes for WishesViewModel and for any of its supertypes, ViewModel.class included.
        // Every other class throws IllegalArgumentException.
        if (modelClass.isAssignableFrom(WishesViewModel.class)) {
            return new WishesViewModel(repository);
        } else {
            throw new IllegalArgumentException("ViewModel Not Found");
        }
    }
}
