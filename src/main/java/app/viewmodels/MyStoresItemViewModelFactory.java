/*
 * Builds a MyStoresViewModel for one store, passing it the repository and the store id fixed when
 * this factory is made.
 */
package app.viewmodels;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.fenravex.dzads.data.repositories.MyStoresRepository;

public final class MyStoresItemViewModelFactory implements ViewModelProvider.Factory {
    @NonNull
    private final MyStoresRepository repository;
    /**
     * Every view model this factory creates gets this same id, so showing another store needs a
     * new factory.
     */
    private final int storeId;

    public MyStoresItemViewModelFactory(@NonNull final MyStoresRepository repository, final int storeId) {
        this.repository = repository;
        this.storeId = storeId;
    }

    @NonNull
    @Override
    public ViewModel create(@NonNull final Class modelClass) {
        // This passes for MyStoresViewModel and for any of its supertypes. Other classes throw
        // IllegalArgumentException.
        if (modelClass.isAssignableFrom(MyStoresViewModel.class)) {
            return new MyStoresViewModel(repository, storeId);
        } else {
            throw new IllegalArgumentException("ViewModel Not Found");
        }
    }
}
