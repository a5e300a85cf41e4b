/*
 * Lets CollectionActivity swap the collection on screen at any time. setCollection and
 * onCreateView can arrive in either order, since the activity loads the publication off the UI
 * thread while the fragment's view is still being made. Whichever comes second calls
 * showCollection. Each new collection first tears down the objects built for the old one. Until a
 * collection is shown, and after teardown, getCollectionContext returns null, so callers must
 * check for that.
 */
package br.com.normerio.revsupernoandroid3.collectionview;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.normerio.revsupernoandroid3.MainApplication;
import br.com.normerio.revsupernoandroid3.chrome.ChromeCustomization;
import br.com.normerio.revsupernoandroid3.collectionview.controller.CollectionViewController;
import br.com.normerio.revsupernoandroid3.collectionview.controller.CollectionViewUtils;
import br.com.normerio.revsupernoandroid3.collectionview.controller.HudViewController;
import br.com.normerio.revsupernoandroid3.collectionview.controller.LoadAt;
import br.com.normerio.revsupernoandroid3.collectionview.controller.ViewControllerFactory;
import br.com.normerio.revsupernoandroid3.collectionview.pinning.PinManager;
import br.com.normerio.revsupernoandroid3.collectionview.view.CollectionView;
import br.com.normerio.revsupernoandroid3.debug.log.DpsLog;
import br.com.normerio.revsupernoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revsupernoandroid3.model.Publication;
import br.com.normerio.revsupernoandroid3.model.joins.CollectionElement;
import br.com.normerio.revsupernoandroid3.model.joins.UnversionedReference;
import br.com.normerio.revsupernoandroid3.signal.SignalFactory;
import br.com.normerio.revsupernoandroid3.utils.DeviceUtils;
import br.com.normerio.revsupernoandroid3.utils.concurrent.BackgroundExecutor;
import br.com.normerio.revsupernoandroid3.utils.concurrent.ThreadUtils;
import br.com.normerio.revsupernoandroid3.utils.factories.ViewFactory;

import javax.inject.Inject;

/**
 * Shows one collection. Once it has both its view and a collection element, it builds the HUD,
 * the CollectionContext and the CollectionViewController through ViewControllerFactory; the
 * context is destroyed with the fragment or when another collection replaces it.
 */
public class CollectionFragment extends Fragment {

    @Inject ViewControllerFactory _controllerFactory;
    @Inject CollectionViewUtils _collectionViewUtils;
    @Inject SignalFactory _signalFactory;
    @Inject ChromeCustomization _chromeCustomization;
    @Inject DeviceUtils _deviceUtils;
    @Inject BackgroundExecutor _executor;
    @Inject ThreadUtils _threadUtils;
    @Inject ViewFactory _viewFactory;
    @Inject PinManager _pinManager;

    /**
     * Set only by setCollection and kept until its next call; while _collectionElement is null,
     * showCollection is never reached.
     */
    private CollectionElement _collectionElement;
    private CollectionElement _topLevelCollectionElement;
    private UnversionedReference<Publication> _publication;
    /**
     * Handed on to createCollectionContext. CollectionActivity passes false for the publication's
     * top-level collection and for the update pill, and true for collections opened from a card,
     * search results and Back.
     */
    private boolean _directOpenTo;

    /**
     * Made in onCreateView; while it is null, setCollection only stores its arguments.
     */
    private CollectionView _collectionView;
    private HudViewController _hudViewController;
    /**
     * Read by CollectionActivity for Back, search, openCollection and the update check; null means
     * no collection is shown.
     */
    private CollectionContext _collectionContext;
    private CollectionViewController _collectionViewController;

    public CollectionFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fragments made with new (ViewFactory) or recreated by the fragment manager are not built
        // by the graph, so they inject themselves once.
        if (_controllerFactory == null) {
            MainApplication.getApplication().getApplicationGraph().inject(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        _collectionView = _viewFactory.createCollectionFragmentLayout(getActivity());
        // The collection arrived before the view, so it is shown now that the view exists.
        if (_collectionElement != null) {
            showCollection();
        }
        return _collectionView;
    }

    /**
     * Hands the fragment the collection to show. The top-level element is the one of the drawer;
     * for the publication's top-level collection it is the same element. A collection shown before
     * is torn down first.
     */
    public void setCollection(CollectionElement collectionElement, CollectionElement topLevelCollectionElement,
                              UnversionedReference<Publication> publication, boolean directOpenTo) {
        // Runs before the fields change, so the old controller and context are destroyed rather
        // than left running next to the new ones.
        destroyCollection();
        _collectionElement = collectionElement;
        _topLevelCollectionElement = topLevelCollectionElement;
        _publication = publication;
        _directOpenTo = directOpenTo;
        // With no view yet, onCreateView will show the collection later.
        if (_collectionView != null) {
            showCollection();
        }
    }

    private void showCollection() {
        CollectionActivity activity = (CollectionActivity) getActivity();
        DpsLog.d(DpsLogCategory.VIEW_CONTROLLER, "Showing collection %s", _collectionElement.getContentElement().getName());
        // The HUD controller is made first because both the context and the view controller are
        // given it.
        _hudViewController = _controllerFactory.createHudViewController(activity);
        _collectionContext = _controllerFactory.createCollectionContext(activity, _hudViewController,
                _collectionElement, _publication, _topLevelCollectionElement, this,
                activity.getApplicationDownloadManager(), _directOpenTo);
        // Built last, after the context, on the same view each time; every collection starts
        // loading at its saved position.
        _collectionViewController = _controllerFactory.createCollectionViewController(activity,
                _hudViewController, this, _collectionView, LoadAt.SAVED_POSITION);
    }

    public CollectionContext getCollectionContext() {
        return _collectionContext;
    }

    public CollectionViewController getCollectionViewController() {
        return _collectionViewController;
    }

    private void destroyCollection() {
        // The controller is destroyed before the context. Nulling both makes a repeated call do
        // nothing, for example setCollection followed by onDestroy.
        if (_collectionViewController != null) {
            _collectionViewController.onDestroy();
            _collectionViewController = null;
        }
        if (_collectionContext != null) {
            _collectionContext.onDestroy();
            _collectionContext = null;
        }
    }

    @Override
    public void onDestroy() {
        // Tears down the shown collection before the fragment itself is destroyed.
        destroyCollection();
        super.onDestroy();
    }
}
