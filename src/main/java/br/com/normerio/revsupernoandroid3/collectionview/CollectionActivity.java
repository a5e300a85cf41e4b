package br.com.normerio.revsupernoandroid3.collectionview;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import br.com.normerio.revsupernoandroid3.MainApplication;
import br.com.normerio.revsupernoandroid3.R;
import br.com.normerio.revsupernoandroid3.auth.AuthenticationModel;
import br.com.normerio.revsupernoandroid3.collectionview.controller.CollectionScrollPositionManager;
import br.com.normerio.revsupernoandroid3.collectionview.controller.NavigationController;
import br.com.normerio.revsupernoandroid3.collectionview.view.CollectionDrawerLayout;
import br.com.normerio.revsupernoandroid3.configuration.SettingsService;
import br.com.normerio.revsupernoandroid3.debug.log.DpsLog;
import br.com.normerio.revsupernoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revsupernoandroid3.library.settings.SettingsActivity;
import br.com.normerio.revsupernoandroid3.model.Collection;
import br.com.normerio.revsupernoandroid3.model.Publication;
import br.com.normerio.revsupernoandroid3.model.factory.EntityFactory;
import br.com.normerio.revsupernoandroid3.model.joins.CollectionElement;
import br.com.normerio.revsupernoandroid3.model.preflight.MasterAccount;
import br.com.normerio.revsupernoandroid3.model.joins.UnversionedReference;
import br.com.normerio.revsupernoandroid3.operation.OperationState;
import br.com.normerio.revsupernoandroid3.operation.download.ApplicationDownloadManager;
import br.com.normerio.revsupernoandroid3.operation.refresh.EntityRefreshOperation;
import br.com.normerio.revsupernoandroid3.preflightview.PreflightModel;
import br.com.normerio.revsupernoandroid3.preflightview.PreflightNavigator;
import br.com.normerio.revsupernoandroid3.signal.Signal;
import br.com.normerio.revsupernoandroid3.utils.DpsActivity;
import br.com.normerio.revsupernoandroid3.utils.concurrent.BackgroundExecutor;
import br.com.normerio.revsupernoandroid3.utils.concurrent.ThreadUtils;
import br.com.normerio.revsupernoandroid3.utils.factories.ViewFactory;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;

import javax.inject.Inject;

/**
 * The main screen: the publication's top-level collection in a CollectionFragment. In preview mode
 * it is opened with the project to show (the PreflightPublication extra); opened without one, it
 * sends the producer to the projects list, or to sign-in first.
 */
public class CollectionActivity extends DpsActivity {

    public static final String EXTRA_PREFLIGHT_PUBLICATION = "PreflightPublication";

    private static final String COLLECTION_FRAGMENT_TAG = "CollectionFragment";

    private static final int MENU_ITEM_SETTINGS = 1;

    @Inject ViewFactory _viewFactory;
    @Inject ApplicationDownloadManager _applicationDownloadManager;
    @Inject AuthenticationModel _authenticationModel;
    @Inject SettingsService _settingsService;
    @Inject EntityFactory _entityFactory;
    @Inject BackgroundExecutor _executor;
    @Inject ThreadUtils _threadUtils;
    @Inject PreflightModel _preflightModel;

    private CollectionFragment _collectionFragment;

    /**
     * The collection elements shown before the current one, latest first, so Back returns to them.
     */
    private final Deque<CollectionElement> _previousCollectionElements = new ArrayDeque<>();

    /**
     * In preview mode, runs after each refresh of the accounts: a project the user may no longer
     * see brings up the access-removed prompt.
     */
    private final Signal.Handler<List<MasterAccount>> _accountsRefreshedHandler = new Signal.Handler<List<MasterAccount>>() {
        @Override
        public void onDispatch(List<MasterAccount> accounts) {
            _threadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing() && !_preflightModel.isPublicationViewPermitted(getIntent().getStringExtra(EXTRA_PREFLIGHT_PUBLICATION))) {
                        _preflightModel.showRevokeAccessPrompt(CollectionActivity.this);
                    }
                }
            });
        }
    };

    public CollectionActivity() {
        super();
        MainApplication.getApplication().getApplicationGraph().inject(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String preflightPublication = getIntent().getStringExtra(EXTRA_PREFLIGHT_PUBLICATION);
        if (MainApplication.isPreflight() && preflightPublication == null) {
            if (_authenticationModel.isPreflightSignedIn()) {
                PreflightNavigator.goToDrawerActivity(this);
            } else {
                PreflightNavigator.goToLoginActivity(this);
            }
            return;
        }

        CollectionDrawerLayout drawerLayout = _viewFactory.createCollectionDrawerLayout(this);
        setContentView(drawerLayout);
        // After a recreation the fragment saved in onSaveInstanceState is found again; it has lost
        // its collection, which the load below hands it anew.
        _collectionFragment = _viewFactory.createCollectionFragment(this, savedInstanceState, COLLECTION_FRAGMENT_TAG);

        loadPublication(preflightPublication != null ? preflightPublication : _settingsService.getProjectId());

        if (MainApplication.isPreflight()) {
            // The accounts are asked for again; a refresh already running signals just the same.
            _preflightModel.getAccountListRefreshedSignal().add(_accountsRefreshedHandler);
            _preflightModel.refreshAccounts();
        }
    }

    /**
     * Refreshes the publication and its top-level collection off the UI thread, then hands the
     * collection to the fragment. Without a connection the stored versions are shown.
     */
    private void loadPublication(final String publicationId) {
        _executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final UnversionedReference<Publication> reference = _entityFactory.getOrCreatePublicationReference(publicationId);
                    refresh(reference.getLatest().refresh());
                    Publication publication = reference.getLatest();
                    MainApplication.setPublication(publication);

                    CollectionElement element = publication.getTopLevelCollectionElement();
                    if (element == null) {
                        DpsLog.w(DpsLogCategory.VIEW_CONTROLLER, "Publication %s has no top-level collection", publicationId);
                        return;
                    }
                    Collection collection = (Collection) element.getContentElement();
                    if (collection.isShell()) {
                        // The refresh stores the fetched version as an entity of its own and points
                        // the collection's unversioned reference at it; the shell stays as it was.
                        UnversionedReference<Collection> collectionReference =
                                _entityFactory.getOrCreateUnversionedReference(collection.getEntityId(), collection);
                        refresh(collection.refresh());
                        Collection latest = collectionReference.getLatest();
                        if (latest != collection) {
                            collection = latest;
                            element = CollectionElement.getOrCreateTopLevelElement(collection);
                        }
                    }
                    final CollectionElement topLevelElement = element;
                    // Reads the chunks here so the fragment finds them loaded on the UI thread.
                    collection.getChunks();
                    collection.getLeadingChunk();

                    _threadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!isFinishing() && !isDestroyed()) {
                                _collectionFragment.setCollection(topLevelElement, topLevelElement, reference, false);
                            }
                        }
                    });
                } catch (Exception e) {
                    DpsLog.e(DpsLogCategory.VIEW_CONTROLLER, e, "Could not open publication %s", publicationId);
                }
            }
        });
    }

    private static void refresh(EntityRefreshOperation operation) throws Exception {
        operation.waitForCompletion();
        if (operation.getState() != OperationState.COMPLETED) {
            DpsLog.w(DpsLogCategory.VIEW_CONTROLLER, "Refresh failed, showing the stored version: %s", operation.getThrowable());
        }
    }

    public ApplicationDownloadManager getApplicationDownloadManager() {
        return _applicationDownloadManager;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (_collectionFragment != null && _collectionFragment.isAdded()) {
            getSupportFragmentManager().putFragment(outState, COLLECTION_FRAGMENT_TAG, _collectionFragment);
        }
    }

    @Override
    protected void onDestroy() {
        // A rotation keeps the reading position: the next fragment skips one reset.
        if (isChangingConfigurations()) {
            CollectionScrollPositionManager.IS_ROTATING = true;
        }
        _preflightModel.getAccountListRefreshedSignal().remove(_accountsRefreshedHandler);
        super.onDestroy();
    }

    /**
     * Shows another collection in the fragment (a nested collection opened from its card, the
     * results of a search) under the same drawer element, with the focus on focusElement when it
     * is given. Its elements must be loaded already. Back returns to the collection shown before.
     */
    public void openCollection(CollectionElement collectionElement, CollectionElement focusElement) {
        CollectionContext context = _collectionFragment.getCollectionContext();
        _previousCollectionElements.push(context.getCollectionElement());
        _collectionFragment.setCollection(collectionElement, context.getDrawerCollectionElement(), context.getPublication(), true);
        if (focusElement != null) {
            _collectionFragment.getCollectionContext().getScrollPositionManager().setScrollPosition(focusElement,
                    new NavigationController.ScrollDescriptor(this, false), false);
        }
    }

    /**
     * Back first returns the focus to the element the reader navigated away from, then to the
     * collection shown before.
     */
    @Override
    public void onBackPressed() {
        CollectionContext context = _collectionFragment != null ? _collectionFragment.getCollectionContext() : null;
        if (context == null || !context.getNavigationController().navigateBack()) {
            if (context != null && !_previousCollectionElements.isEmpty()) {
                _collectionFragment.setCollection(_previousCollectionElements.pop(), context.getDrawerCollectionElement(),
                        context.getPublication(), true);
                return;
            }
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, MENU_ITEM_SETTINGS, Menu.NONE, R.string.menu_settings);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_ITEM_SETTINGS) {
            startActivity(new Intent(this, SettingsActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
