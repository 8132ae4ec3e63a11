/*
 * Builds a MyAdsSavedViewModel around the repository passed to the constructor, so the lifecycle
 * framework can create a view model that takes an argument.
 */
package app.viewmodels;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.fenravex.dzads.data.repositories.MyAdsRepository;

public final class MyAdsSavedViewModelFactory implements ViewModelProvider.Factory {
    @NonNull
    private final MyAdsRepository repository;

    public MyAdsSavedViewModelFactory(@NonNull final MyAdsRepository repository) {
        this.repository = repository;
    }

    @NonNull
    @Override
    public ViewModel create(@NonNull final Class modelClass) {
        // This passes for MyAdsSavedViewModel and for any of its supertypes, ViewModel.class
        // included. Every other class throws IllegalArgumentException.
        if (modelClass.isAssignableFrom(MyAdsSavedViewModel.class)) {
            return new MyAdsSavedViewModel(repository);
        } else {
            throw new IllegalArgumentException("ViewModel Not Found");
        }
    }
}
