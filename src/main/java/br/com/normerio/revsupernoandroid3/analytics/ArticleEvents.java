/*
 * Turns article-level user actions into analytics calls on AnalyticsTracker: scroll, click, view,
 * impression, preview and social share. Scroll and click first record a referral gesture in
 * ReferralMetrics. Those two, plus view and impression, then go through trackArticleEvent, which
 * builds content, search and article-or-ad metrics, merges them with collection state and referral
 * data, and sends a state for views or an action otherwise. Only content elements that are
 * Articles are tracked; preview and list events log and drop anything else, while share drops it
 * silently. The injected singletons carry shared state, so referral and search data set by one
 * call appear in later events.
 */
package br.com.normerio.revsupernoandroid3.analytics;

import br.com.normerio.revsupernoandroid3.analytics.metrics.AdMetrics;
import br.com.normerio.revsupernoandroid3.analytics.metrics.AppMetrics;
import br.com.normerio.revsupernoandroid3.analytics.metrics.ArticleMetrics;
import br.com.normerio.revsupernoandroid3.analytics.metrics.ContentMetrics;
import br.com.normerio.revsupernoandroid3.analytics.metrics.MeteredMetrics;
import br.com.normerio.revsupernoandroid3.analytics.metrics.ReferralMetrics;
import br.com.normerio.revsupernoandroid3.analytics.metrics.SearchMetrics;
import br.com.normerio.revsupernoandroid3.analytics.metrics.ShareMetrics;
import br.com.normerio.revsupernoandroid3.configuration.SettingsService;
import br.com.normerio.revsupernoandroid3.debug.log.DpsLog;
import br.com.normerio.revsupernoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revsupernoandroid3.model.Article;
import br.com.normerio.revsupernoandroid3.model.ContentElement;
import br.com.normerio.revsupernoandroid3.model.joins.CollectionElement;

import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ArticleEvents {

    @Inject
    AnalyticsTracker _tracker;
    @Inject
    CollectionEvents _collectionEvents;
    @Inject
    ReferralMetrics _referralMetrics;
    @Inject
    SearchEvents _searchEvents;
    @Inject
    SettingsService _settingsService;

    @Inject
    public ArticleEvents() {
    }

    /**
     * Scroll records the referral from the scrolled element itself, whereas click records it from
     * the parent element.
     */
    public void trackScroll(final CollectionElement collectionElement) {
        _referralMetrics.setMetrics(collectionElement, ReferralMetrics.GestureType.SCROLL);
        trackArticleEvent("ArticleScroll", collectionElement, false);
    }

    public void trackClick(final CollectionElement collectionElement, final CollectionElement parentCollectionElement) {
        _referralMetrics.setMetrics(parentCollectionElement, ReferralMetrics.GestureType.CLICK);
        trackArticleEvent("ArticleClick", collectionElement, false);
    }

    /**
     * View is the only event sent as a state, using the article or ad page name as its state id.
     */
    public void trackView(final CollectionElement collectionElement) {
        trackArticleEvent("ArticleView", collectionElement, true);
    }

    public void trackPreview(final ContentElement contentElement, final double dwellTime) {

        // instanceof is also false for null, so a null element reaches the log branch.
        if (contentElement instanceof Article) {


            // Set content and metered metrics
            final ContentMetrics contentMetrics = new ContentMetrics();
            contentMetrics.setMetrics(contentElement);
            final MeteredMetrics meteredMetrics = new MeteredMetrics();
            meteredMetrics.setDwellTime(dwellTime);

            // Ads and articles differ only in the first metrics map; the other four maps are the
            // same in both branches.
            if (contentElement.isAd()) {

                // Set tracking metrics (for AD)
                final AdMetrics adMetrics = new AdMetrics();
                adMetrics.setMetrics(contentElement);
                // Map order matters because combineMetrics lets later maps win, so metered metrics
                // override earlier maps on key collisions.
                _tracker.trackAction("ArticlePreview",
                        adMetrics.getMapForObject(),
                        contentMetrics.getMapForObject(),
                        _collectionEvents.getStateData(),
                        _referralMetrics.getMapForObject(),
                        meteredMetrics.getMapForObject());
            } else {

                // Set tracking metrics (for Article)

                final ArticleMetrics articleMetrics = new ArticleMetrics();
                articleMetrics.setMetrics(contentElement);
                _tracker.trackAction("ArticlePreview",
                        articleMetrics.getMapForObject(),
                        contentMetrics.getMapForObject(),
                        _collectionEvents.getStateData(),
                        _referralMetrics.getMapForObject(),
                        meteredMetrics.getMapForObject());

            }

        } else {
            DpsLog.d(DpsLogCategory.ANALYTICS, "Null or wrong content element for tracking article events");
        }
    }

    public void trackSocialShare(final CollectionElement collectionElement, final String shareChannel) {
        // A null element or a non-Article content element is skipped here without any log entry.
        final ContentElement contentElement = collectionElement != null ? collectionElement.getContentElement() : null;

        if (contentElement instanceof Article) {
            final ShareMetrics shareMetrics = new ShareMetrics();
            shareMetrics.setMetrics(shareChannel);
            final ArticleMetrics articleMetrics = new ArticleMetrics();
            articleMetrics.setMetrics(contentElement);
            final AppMetrics appMetrics = new AppMetrics(_settingsService.getProjectId());

            _tracker.trackAction("SocialShare",
                    shareMetrics.getMapForObject(),
                    articleMetrics.getMapForObject(),
                    _referralMetrics.getMapForObject(),
                    appMetrics.getMapForObject());
        }
    }

    public void trackImpression(final CollectionElement collectionElement) {
        trackArticleEvent("ArticleImpression", collectionElement, false);
    }

    private void trackArticleEvent(final String eventName, final CollectionElement collectionElement, final boolean isState) {

        final ContentMetrics contentMetrics = new ContentMetrics();
        // Called before the null check below, so ContentMetrics receives the element even when it
        // is null.
        contentMetrics.setMetrics(collectionElement);

        final SearchMetrics searchMetrics = new SearchMetrics();
        searchMetrics.setData("term", _searchEvents.getSearchTerm());
        if (collectionElement != null) {
            // Example: the element at index 0 is reported as search position 1.
            searchMetrics.setSearchPosition(collectionElement.getIndex() + 1);   // start index for position number is 1
        }

        Map<String, Object> data = null;
        // A non-null content element implies that collectionElement is non-null, so the
        // getCollection calls below are reached only with an element.
        final ContentElement<?> contentElement = collectionElement != null ? collectionElement.getContentElement() : null;

        if (contentElement instanceof Article) {
            String stateId;

            if (contentElement.isAd()) {

                // Set tracking metrics (for AD)
                final AdMetrics adMetrics = new AdMetrics();
                adMetrics.setMetrics(contentElement);
                // The page name is used only when isState is true, where it becomes the state id.
                stateId = adMetrics.getPageName();

                // For search collections, the cached content element is reset and the term is
                // pushed into collection events before getStateData is read for the merge, and the
                // search metrics map is added last.
                if (collectionElement.getCollection().isSearch()) {

                    // Reset the last cached content element
                    _searchEvents.resetCachedContentElement();

                    // Set the search term within collection events
                    _collectionEvents.updateSearchMetrics(searchMetrics.getSearchTerm());

                    data = AnalyticsTracker.combineMetrics(adMetrics.getMapForObject(),
                            contentMetrics.getMapForObject(),
                            _collectionEvents.getStateData(),
                            _referralMetrics.getMapForObject(),
                            searchMetrics.getMapForObject());
                } else {
                    data = AnalyticsTracker.combineMetrics(adMetrics.getMapForObject(),
                            contentMetrics.getMapForObject(),
                            _collectionEvents.getStateData(),
                            _referralMetrics.getMapForObject());
                }
            } else {

                // Set tracking metrics (for Article)
                final ArticleMetrics articleMetrics = new ArticleMetrics();
                articleMetrics.setMetrics(contentElement);
                // Same flow as the ad branch, with article metrics supplying the page name and the
                // first map.
                stateId = articleMetrics.getPageName();

                // If this is part of a search collection, set all the search metrics
                // Check if the parent collection is a SearchCollection
                if (collectionElement.getCollection().isSearch()) {

                    // Reset the last cached content element
                    _searchEvents.resetCachedContentElement();

                    // Set the search term
                    _collectionEvents.updateSearchMetrics(searchMetrics.getSearchTerm());

                    // Add the search metadata to the collection metadata
                    data = AnalyticsTracker.combineMetrics(articleMetrics.getMapForObject(),
                            contentMetrics.getMapForObject(),
                            _collectionEvents.getStateData(),
                            _referralMetrics.getMapForObject(),
                            searchMetrics.getMapForObject());
                } else {
                    data = AnalyticsTracker.combineMetrics(articleMetrics.getMapForObject(),
                            contentMetrics.getMapForObject(), _collectionEvents.getStateData(), _referralMetrics.getMapForObject());
                }
            }

            if (isState) {
                // trackState additionally sets dps.state and dps.event to eventName on its own
                // copy of data.
                _tracker.trackState(eventName, stateId, data);
            } else {
                _tracker.trackAction(eventName, data);
            }
        } else {
            DpsLog.d(DpsLogCategory.ANALYTICS, "Null or wrong content element for tracking article events");
        }
    }
}
