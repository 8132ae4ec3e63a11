/*
 * Turns a SearchParams value into a paged result stream from the search repository, caching the
 * pages in this view model's coroutine scope so the stream lasts as long as the view model. Beside
 * that it keeps LiveData holders: searchResults is derived from searchParams, and results and
 * events are handed out to observers.
 */
package app.viewmodels;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModelKt;
import androidx.paging.CachedPagingDataKt;
import androidx.paging.PagingData;

import com.fenravex.dzads.data.SearchParams;
import com.fenravex.dzads.data.repositories.SearchRepository;

import kotlinx.coroutines.flow.Flow;

public final class SearchViewModel extends ViewModel {
    private final String tag = "SearchViewModel";

    @NonNull
    private final SearchRepository searchRepository;

    @NonNull
    private final MutableLiveData loading = new MutableLiveData();

    @NonNull
    private final MutableLiveData results = new MutableLiveData();

    @NonNull
    private final MutableLiveData searchParams = new MutableLiveData();

    /**
     * This is derived in the constructor from searchParams. It forwards a value only when it
     * differs, by equals, from the last one forwarded, so posting equal parameters twice notifies
     * observers once.
     */
    @NonNull
    private final LiveData searchResults;

    @NonNull
    private final MutableLiveData events = new MutableLiveData();

    public SearchViewModel(@NonNull final SearchRepository repository) {
        super();
        this.searchRepository = repository;

        // This works because field initializers run before the constructor body, so searchParams
        // is already created here.
        searchResults = Transformations.distinctUntilChanged(searchParams);
    }

    /**
     * This returns the mutable holder itself, so callers can both observe it and post to it.
     */
    @NonNull
    public final MutableLiveData getResults() {
        return this.results;
    }

    @NonNull
    public final MutableLiveData getEvents() {
        return this.events;
    }

    /**
     * Each call asks the repository for a new stream, so two calls give two separate cached flows
     * that share no pages.
     */
    @Nullable
    public final Flow<PagingData<Object>> search(@Nullable final SearchParams params) {
        // Null params give null, not a stream. Arguments are positional and must follow
        // getSearchResultStream's order; the scope passed is cancelled when this view model is
        // cleared.
        return params != null
                ? CachedPagingDataKt.cachedIn(
                this.searchRepository.getSearchResultStream(
                        params.getTerm(),
                        params.getSelectedCategories(),
                        params.getCondition(),
                        params.getSearchDate(),
                        params.getMinPrice(),
                        params.getMaxPrice(),
                        params.getYear(),
                        params.getModel()
                ), ViewModelKt.getViewModelScope(this)
        )
                : null;
    }
}
