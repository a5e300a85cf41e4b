/*
 * Describes a collection shown inside another one, under the "dps.nested" prefix, with the same
 * name and position keys that BannerMetrics fills for a banner.
 */
package br.com.normerio.revsupernoandroid3.analytics.metrics;

import br.com.normerio.revsupernoandroid3.model.Collection;
import br.com.normerio.revsupernoandroid3.model.ContentElement;
import br.com.normerio.revsupernoandroid3.model.joins.CollectionElement;

/**
 * A collection shown inside another one: its name and its position (from 1) there.
 */
public class NestedMetrics extends BaseMetrics {

    public NestedMetrics() {
        super("dps.nested");
    }

    public void setMetrics(CollectionElement collectionElement) {
        if (collectionElement != null) {
            ContentElement<?> contentElement = collectionElement.getContentElement();
            // Without content nothing removes the earlier name, so it stays while the position is
            // replaced.
            if (contentElement != null) {
                setData("name", contentElement.getName());
            }
            // The index counts from 0, so index 2 is reported as position 3.
            setData("position", collectionElement.getIndex() + 1);
        }
    }
}
