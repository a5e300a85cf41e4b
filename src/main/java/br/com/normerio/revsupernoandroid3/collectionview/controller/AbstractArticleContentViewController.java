package br.com.normerio.revsupernoandroid3.collectionview.controller;

import br.com.normerio.revsupernoandroid3.analytics.ArticleEvents;
import br.com.normerio.revsupernoandroid3.analytics.CollectionEvents;
import br.com.normerio.revsupernoandroid3.collectionview.CollectionContext;
import br.com.normerio.revsupernoandroid3.collectionview.DynamicContentContext;
import br.com.normerio.revsupernoandroid3.content.delegates.IContentLifecycle;
import br.com.normerio.revsupernoandroid3.signal.SignalFactory;

/**
 * Renders the content of one article while its element is NEAR or IN_VIEW. The kinds differ in
 * the renderer they drive (HTML, fixed-layout pages, PDF pages fit to width); ArticleViewController
 * gets the right kind from ViewControllerFactory.
 */
public abstract class AbstractArticleContentViewController implements IContentLifecycle {

    protected final CollectionContext _collectionContext;
    protected final DynamicContentContext _contentContext;
    protected final int _distanceFromFocusElement;
    protected final SignalFactory _signalFactory;
    protected final CollectionEvents _collectionEvents;
    protected final ArticleEvents _articleEvents;

    private LifecycleState _lifecycleState = LifecycleState.FAR;

    private boolean _destroyed = false;

    protected AbstractArticleContentViewController(CollectionContext collectionContext,
                                                   DynamicContentContext contentContext,
                                                   int distanceFromFocusElement,
                                                   SignalFactory signalFactory,
                                                   CollectionEvents collectionEvents,
                                                   ArticleEvents articleEvents) {
        _collectionContext = collectionContext;
        _contentContext = contentContext;
        _distanceFromFocusElement = distanceFromFocusElement;
        _signalFactory = signalFactory;
        _collectionEvents = collectionEvents;
        _articleEvents = articleEvents;
    }

    @Override
    public synchronized LifecycleState getLifecycleState() {
        return _lifecycleState;
    }

    /**
     * The article is reported as viewed each time it comes into view.
     */
    @Override
    public synchronized void setLifecycleState(LifecycleState state) {
        if (!_destroyed) {
            if (state == LifecycleState.IN_VIEW && _lifecycleState != LifecycleState.IN_VIEW) {
                _articleEvents.trackView(_contentContext.getCollectionElement());
            }
            _lifecycleState = state;
        }
    }

    /**
     * Releases the renderer; the controller is not used afterwards.
     */
    public synchronized void destroy() {
        _destroyed = true;
    }
}
