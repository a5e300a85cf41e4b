package br.com.normerio.revsupernoandroid3.analytics.metrics;

import br.com.normerio.revsupernoandroid3.model.Collection;
import br.com.normerio.revsupernoandroid3.model.ContentElement;
import br.com.normerio.revsupernoandroid3.model.joins.CollectionElement;

/**
 * Where the reader came from: the element last scrolled to or clicked, the collection holding it,
 * the gesture, and the last search term. One shared instance (ApplicationModule provides it), so
 * every later event reports the last referral set.
 */
public class ReferralMetrics extends BaseMetrics {

    /**
     * toString gives the label sent under "dps.referral.gesture".
     */
    public enum GestureType {
        SCROLL("Scroll"),
        CLICK("Click");

        private final String _label;

        GestureType(String label) {
            _label = label;
        }

        @Override
        public String toString() {
            return _label;
        }
    }

    public ReferralMetrics() {
        super("dps.referral");
    }

    /**
     * Replaces the element, collection and gesture; the search term stays. A null element records
     * the gesture alone.
     */
    public void setMetrics(CollectionElement collectionElement, GestureType gestureType) {
        ContentElement<?> contentElement = collectionElement != null ? collectionElement.getContentElement() : null;
        Collection collection = collectionElement != null ? collectionElement.getCollection() : null;
        setData("name", contentElement != null ? contentElement.getName() : null);
        setData("collection", collection != null ? collection.getName() : null);
        setData("gesture", gestureType);
    }

    /**
     * Null clears the term.
     */
    public void setSearchTerm(String searchTerm) {
        setData("searchTerm", searchTerm);
    }
}
