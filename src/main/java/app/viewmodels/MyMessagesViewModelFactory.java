/*
 * Builds a MessagesViewModel from the messages repository passed to the constructor, so the
 * lifecycle framework can create a view model that takes an argument.
 */
package app.viewmodels;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.fenravex.dzads.data.repositories.MyMessagesRepository;

public final class MyMessagesViewModelFactory implements ViewModelProvider.Factory {
    @NonNull
    private final MyMessagesRepository repository;

    public MyMessagesViewModelFactory(@NonNull final MyMessagesRepository repository) {
        this.repository = repository;
    }

    @NonNull
    @Override
    public ViewModel create(@NonNull final Class modelClass) {
        // This checks MessagesViewModel, not a class named after the factory. It passes for that
        // class and for its supertypes, and any other class throws.
        if (modelClass.isAssignableFrom(MessagesViewModel.class)) {
            return new MessagesViewModel(repository);
        } else {
            throw new IllegalArgumentException("ViewModel Not Found");
        }
    }
}
