/*
 * Controls one article element of the focus window. It builds its ArticleView lazily with the
 * article's title and keeps that title current through the article's changed signal. It also owns
 * at most one content view controller, which it creates when the element leaves FAR and destroys
 * when it returns to FAR or is destroyed. The constructor subscribes to the signal and onDestroy
 * unsubscribes. _contentController is guarded by this, but destroy() and setLifecycleState() are
 * called on the content controller after the lock is released.
 */
package br.com.normerio.revsupernoandroid3.collectionview.controller;

import android.view.View;

import br.com.normerio.revsupernoandroid3.MainApplication;
import br.com.normerio.revsupernoandroid3.collectionview.CollectionContext;
import br.com.normerio.revsupernoandroid3.collectionview.DynamicContentContext;
import br.com.normerio.revsupernoandroid3.collectionview.view.ArticleView;
import br.com.normerio.revsupernoandroid3.debug.log.DpsLog;
import br.com.normerio.revsupernoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revsupernoandroid3.model.Article;
import br.com.normerio.revsupernoandroid3.model.SharedResource;
import br.com.normerio.revsupernoandroid3.model.joins.DynamicContentSharedResource;
import br.com.normerio.revsupernoandroid3.model.joins.CollectionElement;
import br.com.normerio.revsupernoandroid3.signal.PropertyChange;
import br.com.normerio.revsupernoandroid3.signal.Signal;
import br.com.normerio.revsupernoandroid3.signal.SignalFactory;
import br.com.normerio.revsupernoandroid3.utils.DeviceUtils;
import br.com.normerio.revsupernoandroid3.utils.concurrent.BackgroundExecutor;
import br.com.normerio.revsupernoandroid3.utils.concurrent.ThreadUtils;
import br.com.normerio.revsupernoandroid3.utils.factories.ViewFactory;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Controls an article element. Once the article comes NEAR the focus it gets a content view
 * controller of the kind its content needs; when it goes FAR again or leaves the window that
 * controller is released.
 */
public class ArticleViewController extends AbstractEntityViewController {

    /**
     * Filled by the application graph in the constructor, after the super constructor, so it is
     * set before any lifecycle change can reach onLifecycleStateChanged.
     */
    @Inject ViewControllerFactory _controllerFactory;

    private final Article _article;
    private final boolean _preventDelays;
    private final ViewFactory _viewFactory;
    private final BackgroundExecutor _executor;
    private final ThreadUtils _threadUtils;
    private final DeviceUtils _deviceUtils;
    private final SignalFactory _signalFactory;
    private final ArticleViewUtils _articleViewUtils;

    /**
     * Null until getView() first runs; the change handler skips the title update while it is null,
     * and getView() reads the current title when it builds the view, so no change is lost.
     */
    private ArticleView _view;

    private AbstractArticleContentViewController _contentController;

    /**
     * The metadata of a shell arrives after its page was built; the title follows it.
     */
    private final Signal.Handler<List<PropertyChange<Article>>> _articleChangedHandler = new Signal.Handler<List<PropertyChange<Article>>>() {
        @Override
        public void onDispatch(List<PropertyChange<Article>> changes) {
            // Whatever thread dispatches the change, the view is touched only inside this
            // UI-thread runnable.
            _threadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (_view != null) {
                        _view.setTitle(_article.getTitle());
                    }
                }
            });
        }
    };

    public ArticleViewController(CollectionContext collectionContext, CollectionElement collectionElement,
                                 Article article, int distanceFromFocusElement, int viewableElementIndex,
                                 boolean preventDelays, boolean preventNewDownloads, ViewFactory viewFactory,
                                 BackgroundExecutor executor, ThreadUtils threadUtils, DeviceUtils deviceUtils,
                                 SignalFactory signalFactory, ArticleViewUtils articleViewUtils) {
        super(collectionContext, collectionElement, distanceFromFocusElement, viewableElementIndex, preventNewDownloads);
        MainApplication.getApplication().getApplicationGraph().inject(this);
        _article = article;
        _preventDelays = preventDelays;
        _viewFactory = viewFactory;
        _executor = executor;
        _threadUtils = threadUtils;
        _deviceUtils = deviceUtils;
        _signalFactory = signalFactory;
        _articleViewUtils = articleViewUtils;
        // Paired with the removal in onDestroy; until then every change to the article reschedules
        // a title update.
        _article.getChangedSignal().add(_articleChangedHandler);
    }

    @Override
    public View getView() {
        // Not synchronized, so _view relies on getView() being called on the UI thread only.
        if (_view == null) {
            _view = _viewFactory.createArticleView(_collectionContext.getActivity());
            _view.setTitle(_article.getTitle());
        }
        return _view;
    }

    /**
     * The content controller that renders the article while it is NEAR or IN_VIEW, else null.
     */
    public synchronized AbstractArticleContentViewController getContentViewController() {
        return _contentController;
    }

    @Override
    protected void onLifecycleStateChanged(LifecycleState oldState, LifecycleState newState) {
        AbstractArticleContentViewController controller;
        // Only the choice is made under the lock; the content controller's own synchronized
        // methods are called after it is released.
        synchronized (this) {
            if (newState == LifecycleState.FAR) {
                controller = _contentController;
                _contentController = null;
            } else {
                if (_contentController == null) {
                    // Each shared resource is resolved to its latest version only when a content
                    // controller is created. A NEAR to IN_VIEW move reuses the same controller, so
                    // a newer version is picked up only after the element goes FAR and comes back.
                    List<SharedResource> sharedResources = new ArrayList<>();
                    for (DynamicContentSharedResource join : _article.getSharedResources()) {
                        sharedResources.add(join.getSharedResource().getLatest());
                    }
                    DynamicContentContext contentContext = new DynamicContentContext(_collectionElement, _article, sharedResources);
                    // The distance is read once here; later setPosition calls do not reach the
                    // content controller.
                    _contentController = _controllerFactory.createArticleContentViewController(_collectionContext, contentContext, getDistanceFromFocusElement(), _preventDelays);
                    DpsLog.d(DpsLogCategory.VIEW_CONTROLLER, "Created %s for %s", _contentController.getClass().getSimpleName(), _article.getName());
                }
                controller = _contentController;
            }
        }
        // For example, NEAR, then IN_VIEW, then NEAR keeps one content controller and only
        // forwards each state. FAR destroys it, and the next non-FAR state builds a fresh one.
        if (newState == LifecycleState.FAR) {
            if (controller != null) {
                controller.destroy();
            }
        } else {
            // Never null here, because the else branch above either reused or created
            // _contentController.
            controller.setLifecycleState(newState);
        }
    }

    @Override
    protected void onDestroy() {
        _article.getChangedSignal().remove(_articleChangedHandler);
        AbstractArticleContentViewController controller;
        // Swapping to null under the lock means that if a lifecycle change runs at the same time,
        // only one of the two paths gets the controller to destroy.
        synchronized (this) {
            controller = _contentController;
            _contentController = null;
        }
        if (controller != null) {
            controller.destroy();
        }
    }
}
