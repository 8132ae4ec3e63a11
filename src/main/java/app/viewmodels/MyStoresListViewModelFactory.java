/*
 * Builds a MyStoresListViewModel around the stores repository passed to the constructor, so the
 * lifecycle framework can create a view model that takes an argument.
 */
package app.viewmodels;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.fenravex.dzads.data.repositories.MyStoresRepository;

public final class MyStoresListViewModelFactory implements ViewModelProvider.Factory {
    @NonNull
    private final MyStoresRepository repository;

    public MyStoresListViewModelFactory(@NonNull final MyStoresRepository repository) {
        this.repository = repository;
    }

    @NonNull
    @Override
    public ViewModel create(@NonNull final Class modelClass) {
        // This passes for MyStoresListViewModel and for any of its supertypes, so ViewModel.class
        // also gets one. Other classes throw.
        if (modelClass.isAssignableFrom(MyStoresListViewModel.class)) {
            return new MyStoresListViewModel(repository);
        } else {
            throw new IllegalArgumentException("ViewModel Not Found");
        }
    }
}
