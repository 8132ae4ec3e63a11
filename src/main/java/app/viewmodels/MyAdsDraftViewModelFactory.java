/*
 * Builds a MyAdsDraftViewModel around the repository passed to the constructor, for the Android
 * lifecycle framework whose default factory cannot pass constructor arguments.
 */
package app.viewmodels;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.fenravex.dzads.data.repositories.MyAdsRepository;

public final class MyAdsDraftViewModelFactory implements ViewModelProvider.Factory {
    @NonNull
    private final MyAdsRepository repository;

    public MyAdsDraftViewModelFactory(@NonNull final MyAdsRepository repository) {
        this.repository = repository;
    }

    @NonNull
    @Override
    public ViewModel create(@NonNull final Class modelClass) {
        // This passes for MyAdsDraftViewModel and for any of its supertypes, so asking for
        // ViewModel.class also returns a draft view model. Any other class throws.
        if (modelClass.isAssignableFrom(MyAdsDraftViewModel.class)) {
            return new MyAdsDraftViewModel(repository);
        } else {
            throw new IllegalArgumentException("ViewModel Not Found");
        }
    }
}
