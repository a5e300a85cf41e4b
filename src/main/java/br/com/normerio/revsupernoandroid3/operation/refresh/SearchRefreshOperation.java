/*
 * Refreshes a search collection and rejects results that have no items. After the collection
 * helper step, an empty result records an empty-search event, clears cached collection metrics and
 * throws SEARCH_COLLECTION_NO_RESULTS. Otherwise the descriptor is marked as a search and given
 * the collection's keyword and self link.
 */
package br.com.normerio.revsupernoandroid3.operation.refresh;

import br.com.normerio.revsupernoandroid3.ViewerExceptionCode;
import br.com.normerio.revsupernoandroid3.analytics.CollectionEvents;
import br.com.normerio.revsupernoandroid3.analytics.SearchEvents;
import br.com.normerio.revsupernoandroid3.model.Collection;
import br.com.normerio.revsupernoandroid3.model.vo.CollectionDescriptor;
import br.com.normerio.revsupernoandroid3.model.vo.EntityDescriptor;
import br.com.normerio.revsupernoandroid3.operation.exceptions.ModelObjectException;

public class SearchRefreshOperation extends CollectionRefreshOperation {

    private final Collection _collection;
    private SearchEvents _searchEvents;
    private CollectionEvents _collectionEvents;

    public SearchRefreshOperation(Collection collection, SearchEvents searchEvents, CollectionEvents collectionEvents) {
        super(collection);
        _collection = collection;
        _searchEvents = searchEvents;
        _collectionEvents = collectionEvents;
    }

    @Override
    protected void processDependencies(EntityDescriptor newDesc) throws Throwable {
        // The parent step runs first, so the dependency helper sees the descriptor before its
        // search fields are set.
        super.processDependencies(newDesc);

        CollectionDescriptor cd = (CollectionDescriptor)newDesc;
        // Zero and negative counts both count as empty, and the throw leaves doWork before any
        // persistence.
        if (cd.elements.totalNumberOfItems <= 0) {
            _searchEvents.trackEmptySearchViewResults();
            _collectionEvents.clearCachedCollectionMetrics();
            throw new ModelObjectException(ViewerExceptionCode.SEARCH_COLLECTION_NO_RESULTS, "Elements list contain zero results", null);
        } else {
            ((CollectionDescriptor) newDesc).isSearch = true;
            ((CollectionDescriptor) newDesc).searchKeyword = _collection.getSearchKeyword();
            ((CollectionDescriptor) newDesc).selfHref = _collection.getSelfHref();
        }
    }

}
