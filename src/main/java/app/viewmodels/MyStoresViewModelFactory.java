/*
 * Builds a MyStoresViewModel2 around the stores repository passed to the constructor, so the
 * lifecycle framework can create a view model that takes an argument.
 */
package app.viewmodels;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.fenravex.dzads.data.repositories.MyStoresRepository;

public final class MyStoresViewModelFactory implements ViewModelProvider.Factory {
    @NonNull
    private final MyStoresRepository repository;

    public MyStoresViewModelFactory(@NonNull final MyStoresRepository repository) {
        this.repository = repository;
    }

    @NonNull
    @Override
    public ViewModel create(@NonNull final Class modelClass) {
        // This passes for MyStoresViewModel2 and for any of its supertypes, ViewModel.class
        // included. Any other class throws.
        if (modelClass.isAssignableFrom(MyStoresViewModel2.class)) {
            return new MyStoresViewModel2(repository);
        } else {
            throw new IllegalArgumentException("ViewModel Not Found");
        }
    }
}
