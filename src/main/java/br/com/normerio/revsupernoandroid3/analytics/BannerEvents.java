/*
 * Sends banner click and impression events through AnalyticsTracker from one shared instance. Each
 * call builds a fresh BannerMetrics from the element. It also attaches the current collection
 * state from CollectionEvents and the referral data held by ReferralMetrics, so whatever those
 * collaborators last recorded travels with every banner event.
 */
package br.com.normerio.revsupernoandroid3.analytics;

import br.com.normerio.revsupernoandroid3.analytics.metrics.BannerMetrics;
import br.com.normerio.revsupernoandroid3.analytics.metrics.ReferralMetrics;
import br.com.normerio.revsupernoandroid3.model.joins.CollectionElement;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class BannerEvents {
    private BannerMetrics _bannerMetrics;

    @Inject
    AnalyticsTracker _tracker;
    @Inject
    CollectionEvents _collectionEvents;
    @Inject
    ReferralMetrics _referralMetrics;

    @Inject
    public BannerEvents() {
        _bannerMetrics = new BannerMetrics();
    }

    public void trackClick(CollectionElement element, CollectionElement parentElement) {
        BannerMetrics bannerMetrics = new BannerMetrics();
        bannerMetrics.setMetrics(element);
        // Referral data is set from the parent element, as a click, before its map is read below,
        // so the referral map sent with this event already describes the parent.
        _referralMetrics.setMetrics(parentElement, ReferralMetrics.GestureType.CLICK);

        _tracker.trackAction("BannerClick",
                bannerMetrics.getMapForObject(),
                _collectionEvents.getStateData(),
                _referralMetrics.getMapForObject());
    }

    public void trackImpression(CollectionElement element) {
        BannerMetrics bannerMetrics = new BannerMetrics();
        bannerMetrics.setMetrics(element);

        // Unlike trackClick, this leaves referral data untouched, so the event carries whatever
        // ReferralMetrics last held.
        _tracker.trackAction("BannerImpression",
                bannerMetrics.getMapForObject(),
                _collectionEvents.getStateData(),
                _referralMetrics.getMapForObject());
    }
}
