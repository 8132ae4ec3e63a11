/*
 * Builds a ProfileViewModel around the profile repository passed to the constructor, so the
 * lifecycle framework can create a view model that takes an argument.
 */
package app.viewmodels;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.fenravex.dzads.data.repositories.ProfileRepository;

public final class ProfileViewModelFactory implements ViewModelProvider.Factory {
    @NonNull
    private final ProfileRepository repository;

    public ProfileViewModelFactory(@NonNull final ProfileRepository repository) {
        this.repository = repository;
    }

    @NonNull
    @Override
    public ViewModel create(@NonNull final Class modelClass) {
        // This passes for ProfileViewModel and for any of its supertypes, ViewModel.class
        // included. Every other class throws IllegalArgumentException.
        if (modelClass.isAssignableFrom(ProfileViewModel.class)) {
            return new ProfileViewModel(repository);
        } else {
            throw new IllegalArgumentException("ViewModel Not Found");
        }
    }
}
