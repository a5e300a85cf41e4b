/*
 * Reports search executions and result views, and keeps the search state between them.
 * SearchMetrics holds the current term, which is set through setSearchTerm. _cachedSearchTerm
 * remembers the previously reported term, so a change can be sent as a refining value, and
 * _cachedContentElement stops the same collection element's results from being reported twice.
 * CollectionEvents reads the term through getSearchTerm and resets the state through
 * clearSearchMetrics.
 */
package br.com.normerio.revsupernoandroid3.analytics;

import br.com.normerio.revsupernoandroid3.analytics.metrics.CollectionMetrics;
import br.com.normerio.revsupernoandroid3.analytics.metrics.ReferralMetrics;
import br.com.normerio.revsupernoandroid3.analytics.metrics.SearchMetrics;
import br.com.normerio.revsupernoandroid3.model.joins.CollectionElement;

import com.google.common.base.Strings;

import java.util.Objects;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class SearchEvents {
    private String _cachedSearchTerm = null;
    private CollectionElement _cachedContentElement = null;
    private SearchMetrics _searchMetrics;

    @Inject AnalyticsTracker _tracker;
    @Inject
    ReferralMetrics _referralMetrics;

    @Inject
    public SearchEvents() {
        _searchMetrics = new SearchMetrics();
    }

    public void trackSearchExecution(CollectionElement collectionElement) {
        _searchMetrics.resetSearchPosition();
        _searchMetrics.resetSearchResultCount();
        CollectionMetrics collectionMetrics = new CollectionMetrics(collectionElement);

        // For example, after a search for "a", searching "b" sends refining "a", while searching
        // "a" again sends refining null.
        if(!Strings.isNullOrEmpty(_cachedSearchTerm)) {
            collectionMetrics.setSearchCollectionMetrics(_cachedSearchTerm);
            // A repeat of the same term refines nothing.
            _searchMetrics.setData("refining", _cachedSearchTerm.equals(_searchMetrics.getSearchTerm()) ? null : _cachedSearchTerm);
        }
        // Caching the current term makes it the refining candidate for the next execution and for
        // trackSearchViewResults.
        _cachedSearchTerm = _searchMetrics.getSearchTerm();

        _referralMetrics.setSearchTerm(_searchMetrics.getSearchTerm());

        _tracker.trackAction("SearchExecution",
                _searchMetrics.getMapForObject(),
                collectionMetrics.getMapForObject());
    }

    public void trackSearchViewResults(CollectionElement collectionElement, int count) {
        // The check is by identity, so a repeat call with the same element sends nothing until
        // resetCachedContentElement runs. collectionElement and its collection must be non-null.
        if (collectionElement.getCollection().isSearch() && _cachedContentElement != collectionElement) {
            if(!Objects.equals(_cachedSearchTerm, _searchMetrics.getSearchTerm())) {
                _searchMetrics.setData("refining", _cachedSearchTerm);
                _cachedSearchTerm  = _searchMetrics.getSearchTerm();
            }
            _cachedContentElement = collectionElement;

            _searchMetrics.setSearchResultCount(count);
            _searchMetrics.resetSearchPosition();
            _tracker.trackState("SearchResultsView",
                    _searchMetrics.getPageName(),
                    _searchMetrics.getMapForObject());
        }
    }

    public void trackEmptySearchViewResults() {
        _searchMetrics.resetSearchPosition();
        _searchMetrics.setSearchResultCount(0);
        _tracker.trackState("SearchResultsView",
                _searchMetrics.getPageName(),
                _searchMetrics.getMapForObject());
    }

    public void setSearchTerm(String txt) {
        // Null or empty text is ignored, so the previous term stays in place.
        if(!Strings.isNullOrEmpty(txt)) {
            _searchMetrics.setSearchTerm(txt);
        }
    }

    public String getSearchTerm() {
        return _searchMetrics.getSearchTerm();
    }

    public void resetCachedContentElement() {
        _cachedContentElement = null;
    }

    public void clearSearchMetrics() {
        _searchMetrics.clearMetrics();
        _cachedSearchTerm = null;
    }
}
