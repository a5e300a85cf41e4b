package br.com.normerio.revsupernoandroid3.collectionview.controller;

import android.view.GestureDetector;
import android.view.MotionEvent;

import br.com.normerio.revsupernoandroid3.MainApplication;
import br.com.normerio.revsupernoandroid3.analytics.ArticleEvents;
import br.com.normerio.revsupernoandroid3.analytics.CollectionEvents;
import br.com.normerio.revsupernoandroid3.auth.AuthenticationModel;
import br.com.normerio.revsupernoandroid3.collectionview.CollectionActivity;
import br.com.normerio.revsupernoandroid3.collectionview.CollectionContext;
import br.com.normerio.revsupernoandroid3.collectionview.CollectionFragment;
import br.com.normerio.revsupernoandroid3.collectionview.pinning.PinManager;
import br.com.normerio.revsupernoandroid3.collectionview.view.CollectionView;
import br.com.normerio.revsupernoandroid3.content.MediaPlaybackManager;
import br.com.normerio.revsupernoandroid3.content.MemoryManager;
import br.com.normerio.revsupernoandroid3.debug.log.DpsLog;
import br.com.normerio.revsupernoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revsupernoandroid3.entitlement.EntitlementService;
import br.com.normerio.revsupernoandroid3.model.Collection;
import br.com.normerio.revsupernoandroid3.model.CollectionScrollPosition;
import br.com.normerio.revsupernoandroid3.model.factory.EntityFactory;
import br.com.normerio.revsupernoandroid3.model.joins.CollectionElement;
import br.com.normerio.revsupernoandroid3.operation.OperationFactory;
import br.com.normerio.revsupernoandroid3.operation.OperationManager;
import br.com.normerio.revsupernoandroid3.operation.download.ApplicationDownloadManager;
import br.com.normerio.revsupernoandroid3.placeholder.peekaboo.PeekabooManager;
import br.com.normerio.revsupernoandroid3.signal.PropertyChange;
import br.com.normerio.revsupernoandroid3.signal.Signal;
import br.com.normerio.revsupernoandroid3.utils.NetworkUtils;
import br.com.normerio.revsupernoandroid3.utils.concurrent.BackgroundExecutor;
import br.com.normerio.revsupernoandroid3.utils.concurrent.ThreadUtils;
import br.com.normerio.revsupernoandroid3.utils.factories.ViewFactory;
import br.com.normerio.revsupernoandroid3.webview.DpsCordovaWebViewFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * Keeps the focus window of one collection fragment: for every enabled WindowLocation, the element
 * at that distance from the focus element of the scroll position manager gets an entity view
 * controller in the location's lifecycle state. When the position changes, controllers of elements
 * still in the window move to their new location, new elements get new controllers, and the
 * controllers of elements that left are destroyed.
 */
public class CollectionViewController {

    @Inject BackgroundExecutor _executor;
    @Inject EntityFactory _entityFactory;
    @Inject ViewFactory _viewFactory;
    @Inject ViewControllerFactory _controllerFactory;
    @Inject MemoryManager _memoryManager;
    @Inject ThreadUtils _threadUtils;
    @Inject MediaPlaybackManager _mediaManager;
    @Inject PeekabooManager _peekabooManager;
    @Inject NetworkUtils _networkUtils;
    @Inject EntitlementService _entitlementService;
    @Inject CollectionViewUtils _collectionViewUtils;
    @Inject ApplicationDownloadManager _applicationDownloadManager;
    @Inject AuthenticationModel _authenticationModel;
    @Inject DpsCordovaWebViewFactory _webViewFactory;
    @Inject PinManager _pinManager;
    @Inject OperationManager _operationManager;
    @Inject OperationFactory _operationFactory;

    /**
     * Window locations nearest first; at equal distance the sub-priority decides (right, down,
     * left, up). In a collection's single row of elements, right and down (left and up) name the
     * same element, which goes to the first of them.
     */
    private static final List<WindowLocation> LOCATIONS_BY_PRIORITY;

    static {
        List<WindowLocation> locations = new ArrayList<>(Arrays.asList(WindowLocation.values()));
        Collections.sort(locations, new Comparator<WindowLocation>() {
            @Override
            public int compare(WindowLocation a, WindowLocation b) {
                int byDistance = Math.abs(a.getDistanceFromInView()) - Math.abs(b.getDistanceFromInView());
                return byDistance != 0 ? byDistance : a.getSubPriorityWithinWindow() - b.getSubPriorityWithinWindow();
            }
        });
        LOCATIONS_BY_PRIORITY = Collections.unmodifiableList(locations);
    }

    private final CollectionActivity _activity;
    private final HudViewController _hudViewController;
    private final CollectionFragment _fragment;
    private final CollectionView _container;
    private final LoadAt _loadAt;
    private final CollectionContext _collectionContext;
    private final CollectionEvents _collectionEvents;
    private final ArticleEvents _articleEvents;

    /**
     * The controllers of the window, by the location their element occupies. Touched on the UI
     * thread only.
     */
    private final Map<WindowLocation, AbstractEntityViewController> _window = new EnumMap<>(WindowLocation.class);

    /**
     * The controller whose view the container shows: the one IN_VIEW after the last update.
     */
    private AbstractEntityViewController _shown = null;

    private boolean _destroyed = false;

    private final Signal.Handler<PropertyChange<CollectionScrollPositionManager>> _positionChangedHandler =
            new Signal.Handler<PropertyChange<CollectionScrollPositionManager>>() {
        @Override
        public void onDispatch(PropertyChange<CollectionScrollPositionManager> change) {
            // Positions change on background threads too (a page of elements arrived), and the
            // window holds views, so it is always rebuilt on the UI thread.
            _threadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateWindow();
                }
            });
        }
    };

    /**
     * A horizontal fling over the collection view moves the focus to the next element (right to
     * left) or the previous one, reported for the element scrolled to; at either end the focus
     * stays.
     */
    private final GestureDetector.SimpleOnGestureListener _gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent event) {
            return true;
        }

        @Override
        public boolean onFling(MotionEvent down, MotionEvent up, float velocityX, float velocityY) {
            CollectionScrollPosition position = _collectionContext.getScrollPositionManager().getScrollPosition();
            int index = position.getFocusIndex() + (velocityX < 0 ? 1 : -1);
            if (Math.abs(velocityX) <= Math.abs(velocityY) || index < 0 || index >= position.getViewableElements().size()) {
                return false;
            }
            CollectionElement element = position.getViewableElements().get(index);
            if (element.getContentElement() instanceof Collection) {
                _collectionEvents.trackScroll(element);
            } else {
                // The cached collection metrics may name a nested collection scrolled to before.
                _collectionEvents.updateMetrics(element.getCollection());
                _articleEvents.trackScroll(element);
            }
            _collectionContext.getScrollPositionManager().setScrollPosition(element,
                    new NavigationController.ScrollDescriptor(CollectionViewController.this, true), false);
            return true;
        }
    };

    /**
     * The fragment's CollectionContext must exist already; the controller reports the collection
     * as opened and builds the window for its current position at once.
     */
    public CollectionViewController(CollectionActivity activity, HudViewController hudViewController,
                                    CollectionFragment fragment, CollectionView container, LoadAt loadAt,
                                    CollectionEvents collectionEvents, ArticleEvents articleEvents) {
        MainApplication.getApplication().getApplicationGraph().inject(this);
        _activity = activity;
        _hudViewController = hudViewController;
        _fragment = fragment;
        _container = container;
        _loadAt = loadAt;
        _collectionContext = fragment.getCollectionContext();
        _collectionEvents = collectionEvents;
        _articleEvents = articleEvents;
        _collectionEvents.trackOpen(_collectionContext.getCollectionElement(), _collectionContext);
        _collectionEvents.trackView(_collectionContext.getCollectionElement(), _collectionContext);
        _container.setGestureListener(_gestureListener);

        CollectionScrollPositionManager manager = _collectionContext.getScrollPositionManager();
        manager.getPositionChangedSignal().add(_positionChangedHandler);
        if (_loadAt == LoadAt.BEGINNING) {
            CollectionScrollPosition position = manager.getScrollPosition();
            if (!position.getViewableElements().isEmpty()) {
                manager.setScrollPosition(position.getViewableElements().get(0), new NavigationController.ScrollDescriptor(this, false), false);
            }
        }
        updateWindow();
    }

    /**
     * The controller of the element at the window location, or null when none is there.
     */
    public AbstractEntityViewController getEntityViewController(WindowLocation location) {
        return _window.get(location);
    }

    /**
     * Rebuilds the window around the current focus element, reusing the controller of every
     * element that stays inside it.
     */
    void updateWindow() {
        if (_destroyed) {
            return;
        }
        CollectionScrollPosition position = _collectionContext.getScrollPositionManager().getScrollPosition();
        List<CollectionElement> elements = position.getViewableElements();
        int focusIndex = position.getFocusIndex();

        // Existing controllers by element, compared by identity like the position's list.
        Map<CollectionElement, AbstractEntityViewController> previous = new IdentityHashMap<>();
        for (AbstractEntityViewController controller : _window.values()) {
            previous.put(controller.getCollectionElement(), controller);
        }

        Map<WindowLocation, AbstractEntityViewController> window = new EnumMap<>(WindowLocation.class);
        Map<CollectionElement, AbstractEntityViewController> placed = new IdentityHashMap<>();
        for (WindowLocation location : LOCATIONS_BY_PRIORITY) {
            if (!location.isEnabled()) {
                continue;
            }
            int index = focusIndex + location.getDistanceFromInView();
            if (index < 0 || index >= elements.size()) {
                continue;
            }
            CollectionElement element = elements.get(index);
            if (placed.containsKey(element)) {
                continue;
            }
            AbstractEntityViewController controller = previous.remove(element);
            if (controller == null) {
                controller = _controllerFactory.createEntityViewController(_collectionContext, element,
                        location.getDistanceFromInView(), index, false, false);
            } else {
                controller.setPosition(location.getDistanceFromInView(), index);
            }
            controller.setLifecycleState(location.getLifecycleState());
            placed.put(element, controller);
            window.put(location, controller);
        }

        // Elements that left the window lose their controllers and views.
        for (AbstractEntityViewController gone : previous.values()) {
            if (gone == _shown) {
                _container.removeView(gone.getView());
                _shown = null;
            }
            gone.destroy();
        }
        _window.clear();
        _window.putAll(window);

        // Only the element in view is shown in the container.
        AbstractEntityViewController inView = _window.get(WindowLocation.IN_VIEW);
        if (inView != _shown) {
            if (_shown != null) {
                _container.removeView(_shown.getView());
            }
            if (inView != null) {
                _container.addView(inView.getView());
            }
            _shown = inView;
        }
        DpsLog.d(DpsLogCategory.VIEW_CONTROLLER, "Focus window around %s holds %d controllers", position, _window.size());
    }

    /**
     * Stops following the position, takes the shown view out of the container (so the next
     * collection shown in it is not covered) and destroys every controller of the window.
     */
    public void onDestroy() {
        _destroyed = true;
        _container.setGestureListener(null);
        _collectionContext.getScrollPositionManager().getPositionChangedSignal().remove(_positionChangedHandler);
        for (AbstractEntityViewController controller : _window.values()) {
            controller.destroy();
        }
        _window.clear();
        if (_shown != null) {
            _container.removeView(_shown.getView());
        }
        _shown = null;
    }
}
