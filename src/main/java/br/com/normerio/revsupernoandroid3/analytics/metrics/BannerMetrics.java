/*
 * Describes a banner under the "dps.banner" prefix: the name of its content and its position in
 * the collection, counted from 1, for AnalyticsTracker to combine into an event.
 */
package br.com.normerio.revsupernoandroid3.analytics.metrics;

import br.com.normerio.revsupernoandroid3.model.ContentElement;
import br.com.normerio.revsupernoandroid3.model.joins.CollectionElement;

/**
 * The banner an event is about and its position (from 1) in its collection.
 */
public class BannerMetrics extends BaseMetrics {

    public BannerMetrics() {
        super("dps.banner");
    }

    public void setMetrics(CollectionElement collectionElement) {
        if (collectionElement != null) {
            ContentElement<?> contentElement = collectionElement.getContentElement();
            if (contentElement != null) {
                setData("name", contentElement.getName());
            }
            // The position is set even when the element has no content, and index 0 is sent as 1.
            setData("position", collectionElement.getIndex() + 1);
        }
    }
}
