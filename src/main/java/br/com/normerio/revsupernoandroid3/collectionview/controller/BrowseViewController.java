package br.com.normerio.revsupernoandroid3.collectionview.controller;

import android.view.View;

import br.com.normerio.revsupernoandroid3.analytics.ArticleEvents;
import br.com.normerio.revsupernoandroid3.analytics.BannerEvents;
import br.com.normerio.revsupernoandroid3.analytics.CollectionEvents;
import br.com.normerio.revsupernoandroid3.analytics.SearchEvents;
import br.com.normerio.revsupernoandroid3.auth.AuthenticationModel;
import br.com.normerio.revsupernoandroid3.chrome.ChromeCustomization;
import br.com.normerio.revsupernoandroid3.collectionview.CollectionContext;
import br.com.normerio.revsupernoandroid3.collectionview.pinning.PinManager;
import br.com.normerio.revsupernoandroid3.collectionview.pinning.PinView;
import br.com.normerio.revsupernoandroid3.collectionview.view.EntityView;
import br.com.normerio.revsupernoandroid3.configuration.SettingsService;
import br.com.normerio.revsupernoandroid3.model.Collection;
import br.com.normerio.revsupernoandroid3.model.ContentElement;
import br.com.normerio.revsupernoandroid3.model.DynamicBanner;
import br.com.normerio.revsupernoandroid3.model.FilteredCollection;
import br.com.normerio.revsupernoandroid3.model.joins.CollectionElement;
import br.com.normerio.revsupernoandroid3.operation.purge.PurgeManager;
import br.com.normerio.revsupernoandroid3.signal.SignalFactory;
import br.com.normerio.revsupernoandroid3.utils.DeviceUtils;
import br.com.normerio.revsupernoandroid3.utils.NetworkUtils;
import br.com.normerio.revsupernoandroid3.utils.concurrent.BackgroundExecutor;
import br.com.normerio.revsupernoandroid3.utils.concurrent.ThreadUtils;
import br.com.normerio.revsupernoandroid3.utils.factories.ViewFactory;

/**
 * Controls a nested collection element, shown as a browse page of cards with the collection's pin
 * button.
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
            // The browse page carries the pin button that saves its collection for offline
            // reading; the button follows the pin state by itself.
            ContentElement<?> content = _collectionElement.getContentElement();
            if (content instanceof FilteredCollection) {
                PinView pinView = _viewFactory.createPinView(_collectionContext.getActivity(), _view);
                pinView.setCollection(_collectionElement, (FilteredCollection) content);
                _view.addView(pinView);
            }
        }
        return _view;
    }

    @Override
    protected void onLifecycleStateChanged(LifecycleState oldState, LifecycleState newState) {
        if (newState == LifecycleState.IN_VIEW) {
            trackBannerImpressions();
        }
    }

    /**
     * The dynamic banners among the loaded elements of the collection are cards of this page, so
     * they are seen when it comes into view. The elements are read off the UI thread.
     */
    private void trackBannerImpressions() {
        final Collection collection = (Collection) _collectionElement.getContentElement();
        _executor.execute(new Runnable() {
            @Override
            public void run() {
                for (CollectionElement element : collection.getLeadingChunk().getElementsClone()) {
                    if (element.getContentElement() instanceof DynamicBanner) {
                        _bannerEvents.trackImpression(element);
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
    }
}
