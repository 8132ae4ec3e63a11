/*
 * Builds a MyAdsViewModel2 around the repository passed to the constructor, so the lifecycle
 * framework can create a view model that needs that argument.
 */
package app.viewmodels;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.fenravex.dzads.data.repositories.MyAdsRepository;

public final class MyAdsViewModelFactory implements ViewModelProvider.Factory {
    @NonNull
    private final MyAdsRepository repository;

    public MyAdsViewModelFactory(@NonNull final MyAdsRepository repository) {
        this.repository = repository;
    }

    @NonNull
    @Override
    public ViewModel create(@NonNull final Class modelClass) {
        // This passes for MyAdsViewModel2 and for any of its supertypes, ViewModel.class included.
        // Other requested classes throw.
        if (modelClass.isAssignableFrom(MyAdsViewModel2.class)) {
            return new MyAdsViewModel2(repository);
        } else {
            throw new IllegalArgumentException("ViewModel Not Found");
        }
    }
}
