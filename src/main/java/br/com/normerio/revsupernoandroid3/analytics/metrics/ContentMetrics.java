package br.com.normerio.revsupernoandroid3.analytics.metrics;

import br.com.normerio.revsupernoandroid3.model.ContentElement;
import br.com.normerio.revsupernoandroid3.model.joins.CollectionElement;

/**
 * The content an event is about: its name and its kind (the entity type, e.g. Article).
 */
public class ContentMetrics extends BaseMetrics {

    public ContentMetrics() {
        super("dps.content");
    }

    /**
     * Describes the element's content. A null element, or one without content, sets nothing.
     */
    public void setMetrics(CollectionElement collectionElement) {
        if (collectionElement != null) {
            setMetrics(collectionElement.getContentElement());
        }
    }

    public void setMetrics(ContentElement<?> contentElement) {
        if (contentElement != null) {
            setData("name", contentElement.getName());
            setData("type", contentElement.getType());
        }
    }
}
