package br.com.normerio.revsupernoandroid3.analytics.metrics;

import br.com.normerio.revsupernoandroid3.model.Collection;
import br.com.normerio.revsupernoandroid3.model.ContentElement;
import br.com.normerio.revsupernoandroid3.model.joins.CollectionElement;

/**
 * The collection an event happens in: its name and type, and where it applies the open count and
 * the search term.
 */
public class CollectionMetrics extends BaseMetrics {

    /**
     * toString gives the label sent under "dps.collection.type".
     */
    public enum CollectionType {
        HOME("Home"),
        STATIC("Static"),
        SEARCH("Search");

        private final String _label;

        CollectionType(String label) {
            _label = label;
        }

        @Override
        public String toString() {
            return _label;
        }
    }

    public CollectionMetrics() {
        super("dps.collection");
    }

    public CollectionMetrics(CollectionElement collectionElement) {
        this();
        setMetrics(collectionElement);
    }

    /**
     * Replaces the metrics with the element's collection: the element's content when that is a
     * collection (an opened or viewed collection), otherwise the collection that holds the element.
     * A null element leaves the metrics empty.
     */
    public void setMetrics(CollectionElement collectionElement) {
        clearMetrics();
        if (collectionElement != null) {
            ContentElement<?> contentElement = collectionElement.getContentElement();
            Collection collection = contentElement instanceof Collection
                    ? (Collection) contentElement : collectionElement.getCollection();
            if (collection != null) {
                setCollection(collection, collection.isSearch() ? CollectionType.SEARCH : CollectionType.STATIC);
            }
        }
    }

    /**
     * Replaces the metrics with the collection, reported as the given type.
     */
    public void setMetrics(Collection collection, CollectionType collectionType) {
        clearMetrics();
        setCollection(collection, collectionType);
    }

    private void setCollection(Collection collection, CollectionType collectionType) {
        setData("name", collection.getName());
        setData("type", collectionType);
    }

    public String getCollectionName() {
        return (String) getData("name");
    }

    /**
     * How many times this collection has been opened, counting this open.
     */
    public void setCollectionOpenCount(long openCount) {
        setData("openCount", openCount);
    }

    /**
     * Marks the metrics as a search collection's, with the term searched for.
     */
    public void setSearchCollectionMetrics(String searchTerm) {
        setData("type", CollectionType.SEARCH);
        setData("searchTerm", searchTerm);
    }

    /**
     * "Collection:name", the state id of a collection view or open.
     */
    public String getPageName() {
        return pageName("Collection", getData("name"));
    }
}
