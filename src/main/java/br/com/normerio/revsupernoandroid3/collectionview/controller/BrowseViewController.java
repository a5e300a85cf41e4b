package br.com.normerio.revsupernoandroid3.collectionview.controller;

import android.view.View;

import br.com.normerio.revsupernoandroid3.R;
import br.com.normerio.revsupernoandroid3.analytics.ArticleEvents;
import br.com.normerio.revsupernoandroid3.analytics.BannerEvents;
import br.com.normerio.revsupernoandroid3.analytics.CollectionEvents;
import br.com.normerio.revsupernoandroid3.analytics.SearchEvents;
import br.com.normerio.revsupernoandroid3.auth.AuthenticationModel;
import br.com.normerio.revsupernoandroid3.browseview.view.BrowseView;
import br.com.normerio.revsupernoandroid3.browseview.view.ImageCardView;
import br.com.normerio.revsupernoandroid3.chrome.ChromeCustomization;
import br.com.normerio.revsupernoandroid3.collectionview.CollectionContext;
import br.com.normerio.revsupernoandroid3.collectionview.pinning.PinManager;
import br.com.normerio.revsupernoandroid3.collectionview.pinning.PinView;
import br.com.normerio.revsupernoandroid3.collectionview.view.EntityView;
import br.com.normerio.revsupernoandroid3.configuration.SettingsService;
import br.com.normerio.revsupernoandroid3.debug.log.DpsLog;
import br.com.normerio.revsupernoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revsupernoandroid3.model.ChunkElementsAddedData;
import br.com.normerio.revsupernoandroid3.model.Collection;
import br.com.normerio.revsupernoandroid3.model.ContentElement;
import br.com.normerio.revsupernoandroid3.model.DynamicBanner;
import br.com.normerio.revsupernoandroid3.model.FilteredCollection;
import br.com.normerio.revsupernoandroid3.model.joins.CollectionElement;
import br.com.normerio.revsupernoandroid3.operation.OperationState;
import br.com.normerio.revsupernoandroid3.operation.purge.PurgeManager;
import br.com.normerio.revsupernoandroid3.operation.refresh.EntityRefreshOperation;
import br.com.normerio.revsupernoandroid3.signal.Signal;
import br.com.normerio.revsupernoandroid3.signal.SignalFactory;
import br.com.normerio.revsupernoandroid3.signal.collection.ISignalingPagedChunk;
import br.com.normerio.revsupernoandroid3.utils.DeviceUtils;
import br.com.normerio.revsupernoandroid3.utils.NetworkUtils;
import br.com.normerio.revsupernoandroid3.utils.concurrent.BackgroundExecutor;
import br.com.normerio.revsupernoandroid3.utils.concurrent.ThreadUtils;
import br.com.normerio.revsupernoandroid3.utils.factories.ViewFactory;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

/**
 * Controls a nested collection element, shown as a browse page of cards with the collection's pin
 * button. Once the element comes NEAR the focus its collection is loaded in the background (a
 * shell is refreshed first) and each viewable element gets a card; elements added to the chunk
 * later get theirs as they arrive. A tap on a card shows the collection with that element in
 * focus.
 */
public class BrowseViewController extends AbstractEntityViewController {

    private final ThreadUtils _threadUtils;
    private final BackgroundExecutor _executor;
    private final SettingsService _settingsService;
    private final DeviceUtils _deviceUtils;
    private final ViewFactory _viewFactory;
    private final NetworkUtils _networkUtils;
    private final CollectionEvents _collectionEvents;
    private final ArticleEvents _articleEvents;
    private final BannerEvents _bannerEvents;
    private final SignalFactory _signalFactory;
    private final PurgeManager _purgeManager;
    private final AuthenticationModel _authenticationModel;
    private final SearchEvents _searchEvents;
    private final PinManager _pinManager;
    private final ChromeCustomization _chromeCustomization;

    private EntityView _view;
    private BrowseView _browseView;
    private PinView _pinView;
    private View _spinningWheel;

    /**
     * The elements that have a card, on the UI thread only.
     */
    private final Set<CollectionElement> _shownElements = Collections.newSetFromMap(new IdentityHashMap<CollectionElement, Boolean>());

    private boolean _loadStarted = false;

    /**
     * The chunk whose additions are followed, and whether the controller was destroyed; both
     * guarded by this.
     */
    private ISignalingPagedChunk _chunk;
    private boolean _destroyed = false;

    /**
     * Pages arrive on the loading threads: the elements are read there and shown on the UI thread.
     */
    private final Signal.Handler<ChunkElementsAddedData> _elementsAddedHandler = new Signal.Handler<ChunkElementsAddedData>() {
        @Override
        public void onDispatch(ChunkElementsAddedData data) {
            showCardsLater(data.chunk);
        }
    };

    public BrowseViewController(CollectionContext collectionContext, CollectionElement collectionElement,
                                int distanceFromFocusElement, int viewableElementIndex, boolean preventNewDownloads,
                                ThreadUtils threadUtils, BackgroundExecutor executor, SettingsService settingsService,
                                DeviceUtils deviceUtils, ViewFactory viewFactory, NetworkUtils networkUtils,
                                CollectionEvents collectionEvents, ArticleEvents articleEvents, BannerEvents bannerEvents,
                                SignalFactory signalFactory, PurgeManager purgeManager,
                                AuthenticationModel authenticationModel, SearchEvents searchEvents,
                                PinManager pinManager, ChromeCustomization chromeCustomization) {
        super(collectionContext, collectionElement, distanceFromFocusElement, viewableElementIndex, preventNewDownloads);
        _threadUtils = threadUtils;
        _executor = executor;
        _settingsService = settingsService;
        _deviceUtils = deviceUtils;
        _viewFactory = viewFactory;
        _networkUtils = networkUtils;
        _collectionEvents = collectionEvents;
        _articleEvents = articleEvents;
        _bannerEvents = bannerEvents;
        _signalFactory = signalFactory;
        _purgeManager = purgeManager;
        _authenticationModel = authenticationModel;
        _searchEvents = searchEvents;
        _pinManager = pinManager;
        _chromeCustomization = chromeCustomization;
    }

    @Override
    public View getView() {
        if (_view == null) {
            _view = _viewFactory.createBrowseView(_collectionContext.getActivity());
            _browseView = (BrowseView) _view.findViewById(R.id.browse_view);
            // The browse page carries the pin button that saves its collection for offline
            // reading; the button follows the pin state by itself.
            ContentElement<?> content = _collectionElement.getContentElement();
            if (content instanceof FilteredCollection) {
                _pinView = _viewFactory.createPinView(_collectionContext.getActivity(), _browseView);
                _pinView.setCollection(_collectionElement, (FilteredCollection) content);
                _browseView.addView(_pinView);
            }
            // The wheel turns until the first cards are shown.
            _spinningWheel = _viewFactory.createSpinningWheelCardView(_browseView);
            _browseView.addView(_spinningWheel);
        }
        return _view;
    }

    @Override
    protected void onLifecycleStateChanged(LifecycleState oldState, LifecycleState newState) {
        if (newState == LifecycleState.IN_VIEW) {
            // Once loaded; a page still loading reports its banners when the load ends.
            _executor.execute(new Runnable() {
                @Override
                public void run() {
                    ISignalingPagedChunk chunk;
                    synchronized (BrowseViewController.this) {
                        chunk = _chunk;
                    }
                    if (chunk != null) {
                        trackBannerImpressions(chunk);
                    }
                }
            });
        }
        if (newState == LifecycleState.FAR || _loadStarted) {
            return;
        }
        _loadStarted = true;
        _executor.execute(new Runnable() {
            @Override
            public void run() {
                load();
            }
        });
    }

    /**
     * Runs in the background: refreshes a shell, which has no elements yet, then follows the
     * leading chunk and shows its elements. Without a connection the stored elements are shown.
     */
    private void load() {
        Collection collection = (Collection) _collectionElement.getContentElement();
        if (collection.isShell()) {
            try {
                EntityRefreshOperation refresh = collection.refresh();
                refresh.waitForCompletion();
                if (refresh.getState() != OperationState.COMPLETED) {
                    DpsLog.w(DpsLogCategory.VIEW_CONTROLLER, "Refresh of %s failed: %s", collection, refresh.getThrowable());
                }
            } catch (Exception e) {
                DpsLog.e(DpsLogCategory.VIEW_CONTROLLER, e, "Could not refresh %s", collection);
            }
        }
        ISignalingPagedChunk chunk = collection.getLeadingChunk();
        synchronized (this) {
            if (_destroyed) {
                return;
            }
            _chunk = chunk;
            chunk.getElementsAddedSignal().add(_elementsAddedHandler);
        }
        if (getLifecycleState() == LifecycleState.IN_VIEW) {
            trackBannerImpressions(chunk);
        }
        showCardsLater(chunk);
    }

    /**
     * The dynamic banners among the loaded elements of the collection are cards of this page, so
     * they are seen when it is in view. Runs off the UI thread.
     */
    private void trackBannerImpressions(ISignalingPagedChunk chunk) {
        for (CollectionElement element : chunk.getElementsClone()) {
            if (element.getContentElement() instanceof DynamicBanner) {
                _bannerEvents.trackImpression(element);
            }
        }
    }

    /**
     * Reads the chunk's viewable elements on the calling thread and shows their cards on the UI
     * thread.
     */
    private void showCardsLater(ISignalingPagedChunk chunk) {
        final List<CollectionElement> elements = chunk.getViewableElements();
        _threadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                synchronized (BrowseViewController.this) {
                    if (_destroyed) {
                        return;
                    }
                }
                showCards(elements);
            }
        });
    }

    /**
     * Adds a card for each element that has none yet, each reported as an impression.
     */
    private void showCards(List<CollectionElement> elements) {
        getView();
        if (_spinningWheel != null) {
            _browseView.removeView(_spinningWheel);
            _spinningWheel = null;
        }
        for (final CollectionElement element : elements) {
            if (!_shownElements.add(element)) {
                continue;
            }
            ImageCardView card = _viewFactory.createImageCardView(_browseView);
            card.setText(element.getContentElement().getTitle());
            card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openElement(element);
                }
            });
            _browseView.addView(card);
            _collectionEvents.trackImpression(element);
        }
    }

    /**
     * Shows this collection in the collection view with the tapped element in focus.
     */
    private void openElement(CollectionElement element) {
        if (element.getContentElement() instanceof Collection) {
            _collectionEvents.trackClick(element, _collectionElement);
        } else {
            _articleEvents.trackClick(element, _collectionElement);
        }
        _collectionContext.getActivity().openCollection(_collectionElement, element);
    }

    @Override
    protected void onDestroy() {
        synchronized (this) {
            _destroyed = true;
            if (_chunk != null) {
                _chunk.getElementsAddedSignal().remove(_elementsAddedHandler);
                _chunk = null;
            }
        }
        if (_pinView != null) {
            _pinView.setCollection(null, null);
        }
    }
}
