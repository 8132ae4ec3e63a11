/*
 * Builds a MyAdsViewModel for one ad, handing it both the repository and the ad id fixed when this
 * factory is made.
 */
package app.viewmodels;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.fenravex.dzads.data.repositories.MyAdsRepository;

public final class MyAdsItemViewModelFactory implements ViewModelProvider.Factory {
    @NonNull
    private final MyAdsRepository repository;
    /**
     * Every view model this factory creates gets this same id, so a different ad needs a new
     * factory.
     */
    private final int adId;

    public MyAdsItemViewModelFactory(@NonNull final MyAdsRepository repository, final int adId) {
        this.repository = repository;
        this.adId = adId;
    }

    @NonNull
    @Override
    public ViewModel create(@NonNull final Class modelClass) {
        // This passes for MyAdsViewModel and for any supertype of it. Other classes throw.
        if (modelClass.isAssignableFrom(MyAdsViewModel.class)) {
            return new MyAdsViewModel(repository, adId);
        } else {
            throw new IllegalArgumentException("ViewModel Not Found");
        }
    }
}
