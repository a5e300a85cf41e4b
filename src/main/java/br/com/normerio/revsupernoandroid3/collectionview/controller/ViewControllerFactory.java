/*
 * Builds the collection view's controllers, contexts and managers from one shared set of services.
 * The container fills the injected fields, and each create method passes the subset a product
 * needs together with the caller's arguments. createEntityViewController and
 * createArticleContentViewController choose the concrete controller from the content's runtime
 * type or properties. The other methods each construct one fixed type. createCollectionContext
 * passes the factory itself into the context, which ties the context to this factory and its
 * services.
 */
package br.com.normerio.revsupernoandroid3.collectionview.controller;

import br.com.normerio.revsupernoandroid3.analytics.ArticleEvents;
import br.com.normerio.revsupernoandroid3.analytics.BannerEvents;
import br.com.normerio.revsupernoandroid3.analytics.CollectionEvents;
import br.com.normerio.revsupernoandroid3.analytics.SearchEvents;
import br.com.normerio.revsupernoandroid3.analytics.metrics.ReferralMetrics;
import br.com.normerio.revsupernoandroid3.auth.AuthenticationModel;
import br.com.normerio.revsupernoandroid3.chrome.ChromeCustomization;
import br.com.normerio.revsupernoandroid3.collectionview.CollectionActivity;
import br.com.normerio.revsupernoandroid3.collectionview.CollectionContext;
import br.com.normerio.revsupernoandroid3.collectionview.CollectionFragment;
import br.com.normerio.revsupernoandroid3.collectionview.DynamicContentContext;
import br.com.normerio.revsupernoandroid3.collectionview.paywall.MeteringDwellManager;
import br.com.normerio.revsupernoandroid3.collectionview.pinning.PinManager;
import br.com.normerio.revsupernoandroid3.collectionview.view.CollectionView;
import br.com.normerio.revsupernoandroid3.configuration.SettingsService;
import br.com.normerio.revsupernoandroid3.content.overlays.binding.OverlayBindingActionService;
import br.com.normerio.revsupernoandroid3.entitlement.EntitlementService;
import br.com.normerio.revsupernoandroid3.model.Article;
import br.com.normerio.revsupernoandroid3.model.Collection;
import br.com.normerio.revsupernoandroid3.model.ContentElement;
import br.com.normerio.revsupernoandroid3.model.DynamicContent;
import br.com.normerio.revsupernoandroid3.model.Publication;
import br.com.normerio.revsupernoandroid3.model.joins.CollectionElement;
import br.com.normerio.revsupernoandroid3.model.joins.UnversionedReference;
import br.com.normerio.revsupernoandroid3.operation.download.ApplicationDownloadManager;
import br.com.normerio.revsupernoandroid3.operation.download.CollectionDownloadManager;
import br.com.normerio.revsupernoandroid3.operation.purge.PurgeManager;
import br.com.normerio.revsupernoandroid3.signal.SignalFactory;
import br.com.normerio.revsupernoandroid3.utils.DeviceUtils;
import br.com.normerio.revsupernoandroid3.utils.FontUtils;
import br.com.normerio.revsupernoandroid3.utils.NetworkUtils;
import br.com.normerio.revsupernoandroid3.utils.PreferencesService;
import br.com.normerio.revsupernoandroid3.utils.concurrent.BackgroundExecutor;
import br.com.normerio.revsupernoandroid3.utils.concurrent.ThreadUtils;
import br.com.normerio.revsupernoandroid3.utils.factories.ViewFactory;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Singleton scope means the container creates one factory for the graph and reuses it, so every
 * object built here receives the references held in this one object's fields.
 */
@Singleton
public class ViewControllerFactory {

    /**
     * Fields are package-private so the injection adapter in the same package can assign them
     * directly. All of them are null until injection finishes, which is after the constructor
     * returns.
     */
    @Inject
    NetworkUtils _networkUtils;

    @Inject
    BackgroundExecutor _executor;

    @Inject
    ViewFactory _viewFactory;

    @Inject
    ThreadUtils _threadUtils;

    @Inject
    SettingsService _settingsService;

    @Inject
    ArticleViewUtils _articleViewUtils;

    @Inject
    DeviceUtils _deviceUtils;

    @Inject
    SignalFactory _signalFactory;

    @Inject
    CollectionEvents _collectionEvents;

    @Inject
    ArticleEvents _articleEvents;

    @Inject
    BannerEvents _bannerEvents;

    @Inject
    SearchEvents _searchEvents;

    @Inject
    FontUtils _fontUtils;

    @Inject
    ReferralMetrics _referralMetrics;

    @Inject
    EntitlementService _entitlementService;

    @Inject
    AuthenticationModel _authenticationModel;

    @Inject
    PreferencesService _preferencesService;

    @Inject
    PurgeManager _purgeManager;

    @Inject
    PinManager _pinManager;

    @Inject
    ChromeCustomization _chromeCustomization;

    @Inject
    public ViewControllerFactory() {

    }

    /**
     * Selects the controller by the element's content type. An Article becomes an
     * ArticleViewController, the only branch that receives preventDelays. A Collection becomes a
     * BrowseViewController, which gets preventNewDownloads, no article and a much larger set of
     * services. Any other type throws IllegalArgumentException, with the type's simple class name
     * in the message.
     */
    public AbstractEntityViewController createEntityViewController(final CollectionContext collectionContext, CollectionElement collectionElement, int distanceFromFocusElement, int viewableElementIndex, boolean preventDelays, boolean preventNewDownloads) {
        ContentElement<?> contentElement = collectionElement.getContentElement();
        if (contentElement instanceof Article) {
            Article article = (Article) contentElement;

            return new ArticleViewController(collectionContext, collectionElement, article, distanceFromFocusElement, viewableElementIndex, preventDelays, preventNewDownloads, _viewFactory, _executor, _threadUtils, _deviceUtils, _signalFactory, _articleViewUtils);
        } else if (contentElement instanceof Collection) {
            return new BrowseViewController(collectionContext, collectionElement, distanceFromFocusElement, viewableElementIndex, preventNewDownloads, _threadUtils, _executor, _settingsService, _deviceUtils, _viewFactory, _networkUtils, _collectionEvents, _articleEvents, _bannerEvents, _signalFactory, _purgeManager, _authenticationModel, _searchEvents, _pinManager, _chromeCustomization);
        } else {
            throw new IllegalArgumentException("Unhandled collection element type: " + contentElement.getClass().getSimpleName());
        }
    }

    /**
     * The HTML check runs first, so content that _articleViewUtils reports as HTML gets an
     * HtmlArticleContentViewController even if it is a fit-to-screen Article. Otherwise a
     * fit-to-screen Article gets the fixed-layout controller, the only one that receives
     * preventDelays. Everything else, including dynamic content that is not an Article, falls to
     * the PDF fit-width controller.
     */
    public AbstractArticleContentViewController createArticleContentViewController(CollectionContext collectionContext, DynamicContentContext dynamicContentContext, int distanceFromFocusElement, boolean preventDelays) {
        DynamicContent content = dynamicContentContext.getDynamicContent();
        if (_articleViewUtils.isHtmlArticle(content)) {
            return new HtmlArticleContentViewController(collectionContext, dynamicContentContext, distanceFromFocusElement, _signalFactory, _collectionEvents, _articleEvents);
        } else {
            if (content instanceof Article && ((Article) content).isFitToScreen()) {
                return new FixedLayoutArticleContentViewController(collectionContext, dynamicContentContext, distanceFromFocusElement, preventDelays, _signalFactory, _collectionEvents, _articleEvents);
            } else {
                return new PdfFitWidthArticleContentViewController(collectionContext, dynamicContentContext, distanceFromFocusElement, _signalFactory, _collectionEvents, _articleEvents);
            }
        }
    }

    public CollectionViewController createCollectionViewController(CollectionActivity collectionActivity, HudViewController hudViewController, CollectionFragment collectionFragment, CollectionView container, LoadAt loadAt) {
        return new CollectionViewController(collectionActivity, hudViewController, collectionFragment, container, loadAt, _collectionEvents, _articleEvents);
    }

    public HudViewController createHudViewController(CollectionActivity collectionActivity) {
        return new HudViewController(collectionActivity, _threadUtils, _referralMetrics, _executor, _networkUtils, _entitlementService, _authenticationModel, _viewFactory, _preferencesService, _deviceUtils, _searchEvents, _fontUtils, _chromeCustomization);
    }

    /**
     * Passes this factory into the context along with every caller argument, so the context is
     * bound to the same factory and its services.
     */
    public CollectionContext createCollectionContext(CollectionActivity collectionActivity, HudViewController hudViewController, CollectionElement initialCollectionElement, UnversionedReference<Publication> publicationReference, CollectionElement initialTopLevelCollectionElement, CollectionFragment collectionFragment, ApplicationDownloadManager applicationDownloadManager, boolean directOpenTo) {
        return new CollectionContext(collectionActivity, hudViewController, initialCollectionElement, publicationReference, initialTopLevelCollectionElement, collectionFragment, applicationDownloadManager, this, directOpenTo);
    }

    public OverlayBindingActionService createOverlayBindingActionService(CollectionFragment collectionFragment) {
        return new OverlayBindingActionService(_executor, collectionFragment);
    }

    /**
     * The boolean true is passed for every collection; callers cannot change it through this
     * method.
     */
    public CollectionDownloadManager createCollectionDownloadManager(Collection collection, CollectionScrollPositionManager collectionScrollPositionManager) {
        return new CollectionDownloadManager(collection, true, collectionScrollPositionManager, _signalFactory);
    }

    /**
     * Uses none of the injected services; it only combines the given context and scroll manager.
     */
    public MeteringDwellManager createMeteringDwellManager(CollectionContext context, CollectionScrollPositionManager scrollPositionManager) {
        return new MeteringDwellManager(context, scrollPositionManager);
    }

    public CollectionScrollPositionManager createCollectionScrollPositionManager(
            CollectionElement collectionElement,
            Collection collection,
            CollectionScrollPositionManager.ScrollPositionManagerMode managerMode,
            boolean directOpenTo) {
        // Adds only the signal factory to the caller's arguments; directOpenTo is passed through
        // unchanged.
        return new CollectionScrollPositionManager(collectionElement, collection, managerMode, _signalFactory, directOpenTo);
    }
}
