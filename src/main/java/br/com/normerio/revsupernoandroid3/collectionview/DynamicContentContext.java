/*
 * Holds the collection element and dynamic content for one content item, indexes its shared
 * resources by entity id, and decides once, at construction, whether web view caching may be used.
 */
package br.com.normerio.revsupernoandroid3.collectionview;

import android.os.Build;

import br.com.normerio.revsupernoandroid3.model.DynamicContent;
import br.com.normerio.revsupernoandroid3.model.SharedResource;
import br.com.normerio.revsupernoandroid3.model.joins.CollectionElement;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DynamicContentContext {

    private final CollectionElement _collectionElement;

    private final DynamicContent _dynamicContent;

    private final Map<String, SharedResource> _sharedResources;

    private final boolean _enableWebViewCaching;

    public DynamicContentContext(CollectionElement collectionElement,
                                 DynamicContent dynamicContent,
                                 List<SharedResource> sharedResources) {
        _collectionElement = collectionElement;
        _dynamicContent = dynamicContent;
        // A later resource with the same entity id replaces an earlier one; a null list throws
        // NullPointerException in the loop.
        Map<String, SharedResource> sharedResourceMap = new HashMap<>();
        for (SharedResource sharedResource : sharedResources) {
            sharedResourceMap.put(sharedResource.getEntityId(), sharedResource);
        }
        _sharedResources = sharedResourceMap;
        // Caching is on when there are no shared resources or the device runs API 21 (Lollipop) or
        // later: three resources on API 19 give false, none on API 19 give true.
        _enableWebViewCaching = _sharedResources == null || _sharedResources.isEmpty() ||
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public CollectionElement getCollectionElement() {
        return _collectionElement;
    }

    public DynamicContent getDynamicContent() {
        return _dynamicContent;
    }

    /**
     * Returns the internal map itself, so a caller's changes are seen by this context.
     */
    public Map<String, SharedResource> getSharedResources() {
        return _sharedResources;
    }

    public boolean isWebViewCachingEnabled() {
        return _enableWebViewCaching;
    }
}
