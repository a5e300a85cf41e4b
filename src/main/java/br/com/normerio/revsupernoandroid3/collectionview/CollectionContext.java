/*
 * Bundles everything one displayed collection screen needs: the activity, fragment, HUD
 * controller, publication reference and drawer element, plus services it builds through the
 * ViewControllerFactory. The constructor wires these in dependency order. It hands itself to the
 * binding service, the navigation controller and the metering manager. It also registers its
 * download manager with the application-wide one, and onDestroy undoes that registration. A
 * lock-guarded cache keeps one overlay view model per overlay, and nothing in this class removes
 * entries from it.
 */
package br.com.normerio.revsupernoandroid3.collectionview;

import br.com.normerio.revsupernoandroid3.articlemodel.Dimension;
import br.com.normerio.revsupernoandroid3.articlemodel.Overlay;
import br.com.normerio.revsupernoandroid3.articlemodel.VideoOverlay;
import br.com.normerio.revsupernoandroid3.collectionview.controller.BackStackManager;
import br.com.normerio.revsupernoandroid3.collectionview.controller.CollectionScrollPositionManager;
import br.com.normerio.revsupernoandroid3.collectionview.controller.HudViewController;
import br.com.normerio.revsupernoandroid3.collectionview.controller.NavigationController;
import br.com.normerio.revsupernoandroid3.collectionview.controller.ViewControllerFactory;
import br.com.normerio.revsupernoandroid3.collectionview.model.AbstractContentViewModel;
import br.com.normerio.revsupernoandroid3.collectionview.model.VideoOverlayViewModel;
import br.com.normerio.revsupernoandroid3.collectionview.paywall.MeteringDwellManager;
import br.com.normerio.revsupernoandroid3.content.overlays.binding.OverlayBindingActionService;
import br.com.normerio.revsupernoandroid3.model.Collection;
import br.com.normerio.revsupernoandroid3.model.Publication;
import br.com.normerio.revsupernoandroid3.model.joins.CollectionElement;
import br.com.normerio.revsupernoandroid3.model.joins.UnversionedReference;
import br.com.normerio.revsupernoandroid3.operation.download.ApplicationDownloadManager;
import br.com.normerio.revsupernoandroid3.operation.download.CollectionDownloadManager;

import java.util.HashMap;
import java.util.Map;

public class CollectionContext {

    private final CollectionActivity _activity;

    private final HudViewController _hudViewController;

    private final CollectionElement _collectionElement;

    private final Collection _displayedCollection;

    private final UnversionedReference<Publication> _publication;

    private final CollectionElement _drawerCollectionElement;

    private final CollectionFragment _fragment;

    private final OverlayBindingActionService _bindingService;

    private final CollectionScrollPositionManager _scrollPositionManager;

    private final CollectionDownloadManager _collectionDownloadManager;

    private final ApplicationDownloadManager _applicationDownloadManager;

    private final BackStackManager _backStackManager;

    private final NavigationController _navController;

    private final MeteringDwellManager _meteringDwellManager;

    /**
     * Keyed through Overlay's equals and hashCode, and guarded by synchronizing on the map itself
     * inside getOverlay.
     */
    private final Map<Overlay, AbstractContentViewModel<?>> _currentOverlays = new HashMap<>();

    private Dimension _targetDimension = null;

    public CollectionContext(CollectionActivity activity,
                             HudViewController hudViewController,
                             CollectionElement collectionElement,
                             UnversionedReference<Publication> publication,
                             CollectionElement drawerCollectionElement,
                             CollectionFragment fragment,
                             ApplicationDownloadManager applicationDownloadManager,
                             ViewControllerFactory controllerFactory,
                             boolean isDirectOpenTo) {
        _activity = activity;
        _hudViewController = hudViewController;
        _collectionElement = collectionElement;
        // The cast throws ClassCastException if the element's content is not a Collection; this
        // value is fixed here, unlike getCollection, which re-reads the element on each call.
        _displayedCollection = (Collection) collectionElement.getContentElement();
        _publication = publication;
        _drawerCollectionElement = drawerCollectionElement;
        _fragment = fragment;
        _bindingService = controllerFactory.createOverlayBindingActionService(_fragment);
        // The scroll position manager must exist before the collection download manager and the
        // metering manager, because both receive it as an argument.
        _scrollPositionManager =
                controllerFactory.createCollectionScrollPositionManager(_collectionElement,
                        (Collection) _collectionElement.getContentElement(),
                        CollectionScrollPositionManager.ScrollPositionManagerMode.COLLECTION_FRAGMENT, isDirectOpenTo);
        _collectionDownloadManager = controllerFactory
                .createCollectionDownloadManager(
                        (Collection) collectionElement.getContentElement(),
                        _scrollPositionManager);
        _applicationDownloadManager = applicationDownloadManager;
        // This registration is paired with the removal in onDestroy; if onDestroy is never called,
        // this download manager stays registered with the application-wide manager.
        _applicationDownloadManager.addFragmentDownloadManager(_collectionDownloadManager);
        _backStackManager = new BackStackManager();
        // The navigation controller works on a back stack owned by this context alone.
        _navController = new NavigationController(_backStackManager);
        // The postConstruct callbacks run once the other fields are set, so they can use this
        // context's getters, but _meteringDwellManager is still null at this point.
        _bindingService.postConstruct(this);
        _navController.postConstruct(this);
        _meteringDwellManager =
                controllerFactory.createMeteringDwellManager(this, _scrollPositionManager);
    }

    public CollectionActivity getActivity() {
        return _activity;
    }

    public CollectionFragment getFragment() {
        return _fragment;
    }

    public OverlayBindingActionService getOverlayBindingActionService() {
        return _bindingService;
    }

    public CollectionDownloadManager getCollectionDownloadManager() {
        return _collectionDownloadManager;
    }

    public NavigationController getNavigationController() {
        return _navController;
    }

    public MeteringDwellManager getMeteringDwellManager() {
        return _meteringDwellManager;
    }

    public CollectionScrollPositionManager getScrollPositionManager() {
        return _scrollPositionManager;
    }

    public CollectionElement getCollectionElement() {
        return _collectionElement;
    }

    /**
     * Reads the element's content on every call, whereas getDisplayedCollection returns the
     * instance captured in the constructor.
     */
    public Collection getCollection() {
        return (Collection) _collectionElement.getContentElement();
    }

    public Collection getDisplayedCollection() {
        return _displayedCollection;
    }

    public UnversionedReference<Publication> getPublication() {
        return _publication;
    }

    public CollectionElement getDrawerCollectionElement() {
        return _drawerCollectionElement;
    }

    public Collection getDrawerCollection() {
        return (Collection) _drawerCollectionElement.getContentElement();
    }

    public HudViewController getHudViewController() {
        return _hudViewController;
    }

    /**
     * Derived from the current scroll position, so the result follows the user's scrolling rather
     * than being stored here.
     */
    public CollectionElement getCollectionElementInFocus() {
        return _scrollPositionManager.getScrollPosition().getFocusElement();
    }

    public void setTargetDimension(Dimension dim) {
        _targetDimension = dim;
    }

    public AbstractContentViewModel<?> getOverlay(
            CollectionContext collectionContext,
            DynamicContentContext contentContext,
            Overlay overlay) {
        // The lock makes the lookup and insert one atomic step, so two threads asking for the same
        // overlay get the same view model.
        synchronized (_currentOverlays) {
            AbstractContentViewModel<?> viewModel = _currentOverlays.get(overlay);
            if (viewModel == null) {
                // Only video overlays produce a model; any other overlay type returns null on
                // every call and is never cached, so callers must handle null.
                if (overlay instanceof VideoOverlay) {
                    // The model is built from the passed collectionContext's element, not
                    // necessarily this context's own element.
                    viewModel = new VideoOverlayViewModel((VideoOverlay) overlay,
                            contentContext.getDynamicContent(),
                            collectionContext.getCollectionElement());
                    _currentOverlays.put(overlay, viewModel);
                } else {
                    return null;
                }
            }
            return viewModel;
        }
    }

    public void onDestroy() {
        // Purges the download manager before unregistering it from the application-wide manager,
        // then releases the scroll position manager.
        _collectionDownloadManager.purgeAndDestroy();
        _applicationDownloadManager.removeFragmentDownloadManager(_collectionDownloadManager);
        _scrollPositionManager.onDestroy();
    }

    public boolean isTopLevelElement() {
        // Compares references, not contents: true only when the drawer element is the very same
        // object as the displayed element, as when the context opens at the drawer's root.
        return _drawerCollectionElement == _collectionElement;
    }
}
