/*
 * Tracks collection analytics (scrolls, clicks, views, opens, impressions and download outcomes)
 * through AnalyticsTracker, and holds the current collection state that other trackers read
 * through getStateData. One long-lived CollectionMetrics is overwritten by scroll, view, open and
 * the update methods; clicks read it, while impressions and download events use fresh metrics. A
 * one-shot _ignoreNextView flag lets a caller suppress the next view. Search collections are never
 * sent as views or opens; instead trackOpen loads the SearchEvents term into the shared metrics.
 */
package br.com.normerio.revsupernoandroid3.analytics;

import br.com.normerio.revsupernoandroid3.analytics.metrics.CollectionMetrics;
import br.com.normerio.revsupernoandroid3.analytics.metrics.NestedMetrics;
import br.com.normerio.revsupernoandroid3.analytics.metrics.ReferralMetrics;
import br.com.normerio.revsupernoandroid3.collectionview.CollectionContext;
import br.com.normerio.revsupernoandroid3.model.Collection;
import br.com.normerio.revsupernoandroid3.model.ContentElement;
import br.com.normerio.revsupernoandroid3.model.joins.CollectionElement;
import br.com.normerio.revsupernoandroid3.signal.collection.ISignalingPagedChunk;

import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class CollectionEvents {

    /**
     * Shared state describing the collection most recently scrolled, viewed, opened or updated; it
     * is what BannerEvents attaches through getStateData.
     */
    private CollectionMetrics _collectionMetrics;
    /**
     * Set by ignoreNextView and cleared by the next trackView or qualifying trackOpen; while it is
     * set, trackView sends nothing.
     */
    private boolean _ignoreNextView = false;

    @Inject
    AnalyticsTracker _tracker;
    @Inject
    ReferralMetrics _referralMetrics;
    @Inject
    SearchEvents _searchEvents;

    @Inject
    public CollectionEvents() {
        _collectionMetrics = new CollectionMetrics();
    }

    public void trackScroll(CollectionElement element) {
        _collectionMetrics.setMetrics(element);
        // Scrolling also records the element as referrer with the SCROLL gesture, so events sent
        // afterwards carry it in their referral map.
        _referralMetrics.setMetrics(element, ReferralMetrics.GestureType.SCROLL);

        _tracker.trackAction("CollectionScroll", _collectionMetrics.getMapForObject());
    }

    public void trackClick(CollectionElement element, CollectionElement parentElement) {
        // The clicked element is described by a fresh NestedMetrics, while the surrounding
        // collection comes from the shared metrics left by the last view, open or scroll.
        NestedMetrics nestedMetrics = new NestedMetrics();
        nestedMetrics.setMetrics(element);
        _referralMetrics.setMetrics(parentElement, ReferralMetrics.GestureType.CLICK);

        _tracker.trackAction("CollectionClick",
                nestedMetrics.getMapForObject(),
                _collectionMetrics.getMapForObject(),
                _referralMetrics.getMapForObject());
    }

    public void ignoreNextView() {
        _ignoreNextView = true;
    }

    public void trackView(CollectionElement collectionElement, CollectionContext collectionContext) {
        // A pending ignore consumes this call: the flag is cleared and nothing is sent, so each
        // ignoreNextView skips only one view.
        if (_ignoreNextView) {
            _ignoreNextView = false;
        } else if (collectionElement == null ||
                collectionElement.getCollection() == null ||
                !collectionElement.getCollection().isSearch()) {
            // A null element still reaches setMetrics and the home check; it is marked home only
            // when the drawer collection has no leading chunk.
            _collectionMetrics.setMetrics(collectionElement);
            if (isCollectionHome(collectionElement, collectionContext)) {
                _collectionMetrics.setData("type", CollectionMetrics.CollectionType.HOME);
            }
            _tracker.trackState("CollectionView",
                    _collectionMetrics.getPageName(),
                    _collectionMetrics.getMapForObject(),
                    _referralMetrics.getMapForObject());
        }
    }

    public void trackOpen(CollectionElement collectionElement, CollectionContext collectionContext) {
        if (collectionElement == null ||
                collectionElement.getCollection() == null ||
                !collectionElement.getCollection().isSearch()) {
            // A null element opens nothing, so nothing is sent.
            ContentElement<?> contentElement = collectionElement != null ? collectionElement.getContentElement() : null;
            // An open is sent only when the content's name differs from the collection already in
            // the metrics, so reopening the same collection sends no second CollectionOpen.
            if (contentElement != null && !contentElement.getName().equals(_collectionMetrics.getCollectionName())) {
                // Any pending ignore is dropped without sending, so the following trackView is
                // reported normally.
                if (_ignoreNextView) {
                    _ignoreNextView = false;
                }
                // Clearing search metrics first leaves SearchEvents with no cached term, so the
                // next search execution reports no refining value.
                _searchEvents.clearSearchMetrics();
                _collectionMetrics.setMetrics(collectionElement);
                Collection collectionAsContent = ((Collection) contentElement);
                // The value returned by incrementViewCount is recorded as the open count.
                _collectionMetrics.setCollectionOpenCount(collectionAsContent.incrementViewCount());
                if (isCollectionHome(collectionElement, collectionContext)) {
                    _collectionMetrics.setData("type", CollectionMetrics.CollectionType.HOME);
                }
                _tracker.trackState("CollectionOpen",
                        _collectionMetrics.getPageName(),
                        _collectionMetrics.getMapForObject(),
                        _referralMetrics.getMapForObject());
            }
        } else {
            // For a search collection nothing is sent; the shared metrics switch to search form
            // with the current SearchEvents term, which later clicks and banner events read.
            _collectionMetrics.setSearchCollectionMetrics(_searchEvents.getSearchTerm());
        }
    }

    /**
     * Returns true when the drawer collection has no leading chunk, or when the element equals the
     * chunk's first viewable element. An empty chunk or a null first element gives false.
     * collectionContext is dereferenced without a check, so it must be non-null.
     */
    private boolean isCollectionHome(CollectionElement element, CollectionContext collectionContext) {
        boolean isHome = false;
        Collection topLevelCollection = collectionContext.getDrawerCollection();
        if (topLevelCollection.getLeadingChunk() == null) {
            isHome = true;
        } else {
            ISignalingPagedChunk leadingPagedChunk = topLevelCollection.getLeadingChunk();
            if (leadingPagedChunk.currentViewableSize() > 0) {
                CollectionElement firstElementInTopLevelCollection = leadingPagedChunk.getViewableElement(0);
                if (firstElementInTopLevelCollection != null) {
                    isHome = firstElementInTopLevelCollection.equals(element);
                }
            }

        }

        return isHome;
    }


    /**
     * Impressions build both metrics fresh from the same element and leave the shared state
     * untouched.
     */
    public void trackImpression(CollectionElement collectionElement) {
        NestedMetrics nestedMetrics = new NestedMetrics();
        nestedMetrics.setMetrics(collectionElement);

        CollectionMetrics colMetrics = new CollectionMetrics();
        colMetrics.setMetrics(collectionElement);

        _tracker.trackAction("CollectionImpression",
                nestedMetrics.getMapForObject(),
                colMetrics.getMapForObject(),
                _referralMetrics.getMapForObject());
    }

    /**
     * Download events use STATIC-typed metrics built fresh from the collection, so they never
     * change the shared state.
     */
    public void trackDownloadStart(Collection collection) {
        CollectionMetrics metrics = new CollectionMetrics();
        metrics.setMetrics(collection, CollectionMetrics.CollectionType.STATIC);
        metrics.setData("gesture", "Save Collection");

        _tracker.trackAction("CollectionDownloadStart", metrics.getMapForObject());
    }

    public void trackDownloadCompleteByPinning(Collection collection) {
        CollectionMetrics metrics = new CollectionMetrics();
        metrics.setMetrics(collection, CollectionMetrics.CollectionType.STATIC);
        metrics.setData("gesture", "Save Collection");

        _tracker.trackAction("CollectionDownloadComplete", metrics.getMapForObject());
    }

    public void trackDownloadTerminatedByUserCancellation(Collection collection) {
        trackDownloadTerminated(collection, "User Canceled");
    }

    public void trackDownloadTerminatedByError(Collection collection) {
        trackDownloadTerminated(collection, "Download Error");
    }

    public void trackDownloadTerminatedByNoStorage(Collection collection) {
        trackDownloadTerminated(collection, "No Storage Available");
    }

    private void trackDownloadTerminated(Collection collection, String error) {
        CollectionMetrics metrics = new CollectionMetrics();
        metrics.setMetrics(collection, CollectionMetrics.CollectionType.STATIC);
        metrics.setData("error", error);
        metrics.setData("gesture", "Save Collection");

        _tracker.trackAction("CollectionDownloadTerminated", metrics.getMapForObject());
    }

    /**
     * Exposes the shared metrics' map so other trackers can attach it as collection state.
     */
    public Map<String, Object> getStateData() {
        return _collectionMetrics.getMapForObject();
    }

    public void updateMetrics(Collection collection) {
        _collectionMetrics.setMetrics(collection, CollectionMetrics.CollectionType.STATIC);
    }

    public void updateSearchMetrics(String searchTerm) {
        _collectionMetrics.setSearchCollectionMetrics(searchTerm);
    }

    public void clearCachedCollectionMetrics() {
        _collectionMetrics.clearMetrics();
    }
}
