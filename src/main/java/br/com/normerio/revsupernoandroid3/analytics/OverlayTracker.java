/*
 * Reports overlay start, stop and URL-click events for one overlay within one article and
 * collection. The constructor injects AnalyticsTracker from the application graph and then builds
 * the overlay, article and collection metrics once. Every later event sends maps from those same
 * three metrics objects.
 */
package br.com.normerio.revsupernoandroid3.analytics;

import br.com.normerio.revsupernoandroid3.MainApplication;
import br.com.normerio.revsupernoandroid3.analytics.metrics.ArticleMetrics;
import br.com.normerio.revsupernoandroid3.analytics.metrics.CollectionMetrics;
import br.com.normerio.revsupernoandroid3.analytics.metrics.OverlayMetrics;
import br.com.normerio.revsupernoandroid3.articlemodel.Overlay;
import br.com.normerio.revsupernoandroid3.model.Article;
import br.com.normerio.revsupernoandroid3.model.joins.CollectionElement;

import javax.inject.Inject;

public class OverlayTracker {

    @Inject AnalyticsTracker _tracker;

    protected Overlay _overlay;
    protected Article _article;
    protected OverlayMetrics _overlayMetrics;
    protected ArticleMetrics _articleMetrics;
    protected CollectionMetrics _collectionMetrics;

    public OverlayTracker(Overlay overlay, Article article, CollectionElement collectionElement) {
        // Injection runs first, so _tracker is set before any event method can be called; it uses
        // none of the constructor arguments.
        MainApplication.getApplication().getApplicationGraph().inject(this);

        _overlay = overlay;
        _article = article;
        _overlayMetrics = new OverlayMetrics(_overlay);
        _articleMetrics = new ArticleMetrics(_article);
        _collectionMetrics = new CollectionMetrics(collectionElement);
    }

    /**
     * Sends no event at this level; subclasses can override it.
     */
    public void trackView(){}

    /**
     * autoStart picks which engagement map is sent: ENGAGEMENT_AUTO_PLAY when true,
     * ENGAGEMENT_USER_INITIATED when false. The other maps are the same in both branches.
     */
    public void trackStart(boolean autoStart){
        if(autoStart) {
            _tracker.trackAction(
                    "OverlayStart",
                    _overlayMetrics.getMapForObject(),
                    _articleMetrics.getMapForObject(),
                    OverlayMetrics.ENGAGEMENT_AUTO_PLAY.getMapForObject(),
                    _collectionMetrics.getMapForObject());
        }
        else {
            _tracker.trackAction(
                    "OverlayStart",
                    _overlayMetrics.getMapForObject(),
                    _articleMetrics.getMapForObject(),
                    OverlayMetrics.ENGAGEMENT_USER_INITIATED.getMapForObject(),
                    _collectionMetrics.getMapForObject());
        }
    }

    /**
     * Unlike start, stop carries no engagement map.
     */
    public void trackStop(){
        _tracker.trackAction(
                "OverlayStop",
                _overlayMetrics.getMapForObject(),
                _articleMetrics.getMapForObject(),
                _collectionMetrics.getMapForObject());
    }

    /**
     * Sends the tapped URL and its destination through trackURLClick, together with the same three
     * context maps.
     */
    public void trackUrlClick(String tappedUrl, AnalyticsTracker.UrlDestination urlDestination){
        _tracker.trackURLClick(tappedUrl,
                urlDestination,
                _overlayMetrics.getMapForObject(),
                _articleMetrics.getMapForObject(),
                _collectionMetrics.getMapForObject());
    }
}
