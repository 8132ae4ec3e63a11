package app.viewmodels;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;
import androidx.lifecycle.m0_2;
import androidx.lifecycle.x_2;

import com.fenravex.dzads.data.SearchParams;
import com.fenravex.dzads.data.repositories.SearchRepository;

/**
 * Each call to search starts a separate result stream from the repository.
 */
public final class SearchViewModel extends ViewModel {
    private final String tag = "SearchViewModel";

    @NonNull
    private final SearchRepository searchRepository;

    @NonNull
    private final x_2 loading = new x_2();

    @NonNull
    private final x_2 results = new x_2();

    @NonNull
    private final x_2 searchParams = new x_2();

    @NonNull
    private final LiveData searchResults;

    @NonNull
    private final x_2 events = new x_2();

    public SearchViewModel(@NonNull final SearchRepository repository) {
        super();
        this.searchRepository = repository;

        // Field initialisers have already run here, so searchParams is non-null when searchResults
        // is derived from it.
        searchResults = m0_2.a(searchParams);
    }

    @NonNull
    public final x_2 getResults() {
        return this.results;
    }

    @NonNull
    public final x_2 getEvents() {
        return this.events;
    }

    @Nullable
    public final rb.d_2 search(@Nullable final SearchParams SearchParams) {
        // A null SearchParams yields null, not a stream. Arguments are positional and must follow
        // getSearchResultStream's order; the scope passed is cancelled when this view model is
        // cleared.
        return SearchParams != null
                ? v0.d_2.a(
                this.searchRepository.getSearchResultStream(
                        SearchParams.getTerm(),
                        SearchParams.getSelectedCategories(),
                        SearchParams.getCondition(),
                        SearchParams.getSearchDate(),
                        SearchParams.getMinPrice(),
                        SearchParams.getMaxPrice(),
                        SearchParams.getYear(),
                        SearchParams.getModel()
                ), ViewModelKt.getViewModelScope(this)
        )
                : null;
    }
}
