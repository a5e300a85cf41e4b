/*
 * Maps an entity to the mime type used when requesting and checking it. The public constants give
 * one type per kind of entity, and getMimeType chooses among seven of them with instanceof tests.
 * VIEW_ELEMENTS has no entity class, so code that loads a page of elements, such as
 * CollectionLoadMoreElementsOperation, names it directly.
 */
package br.com.normerio.revsupernoandroid3.operation;

import br.com.normerio.revsupernoandroid3.model.Article;
import br.com.normerio.revsupernoandroid3.model.CardTemplate;
import br.com.normerio.revsupernoandroid3.model.Collection;
import br.com.normerio.revsupernoandroid3.model.DynamicBanner;
import br.com.normerio.revsupernoandroid3.model.Entity;
import br.com.normerio.revsupernoandroid3.model.Layout;
import br.com.normerio.revsupernoandroid3.model.Publication;
import br.com.normerio.revsupernoandroid3.model.SharedResource;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The mime type the delivery service answers for each kind of entity. A request accepts only the
 * mime type of the entity it fetches, and a response of another type is rejected.
 */
@Singleton
public class VersionedEntityMimeTypes {

    public static final String PUBLICATION = "application/vnd.dps.publication+json";
    public static final String COLLECTION = "application/vnd.dps.collection+json";
    public static final String ARTICLE = "application/vnd.dps.article+json";
    public static final String LAYOUT = "application/vnd.dps.layout+json";
    public static final String CARD_TEMPLATE = "application/vnd.dps.cardTemplate+json";
    public static final String DYNAMIC_BANNER = "application/vnd.dps.dynamicBanner+json";
    public static final String SHARED_RESOURCE = "application/vnd.dps.sharedResource+json";
    /** A page of a collection's elements. */
    public static final String VIEW_ELEMENTS = "application/vnd.dps.view-elements+json";

    @Inject
    public VersionedEntityMimeTypes() {
    }

    /**
     * The tests run in this order and the first match wins. If one of these classes extended
     * another, the earlier test would decide its type.
     */
    public String getMimeType(Entity entity) {
        if (entity instanceof Publication) {
            return PUBLICATION;
        } else if (entity instanceof Collection) {
            return COLLECTION;
        } else if (entity instanceof Article) {
            return ARTICLE;
        } else if (entity instanceof Layout) {
            return LAYOUT;
        } else if (entity instanceof CardTemplate) {
            return CARD_TEMPLATE;
        } else if (entity instanceof DynamicBanner) {
            return DYNAMIC_BANNER;
        } else if (entity instanceof SharedResource) {
            return SHARED_RESOURCE;
        }
        // A null entity fails every instanceof test and ends up here, as does any other Entity
        // subtype. No default type is returned.
        throw new IllegalArgumentException("No mime type for " + entity);
    }
}
