package br.com.normerio.revsupernoandroid3.collectionview;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.view.View;
import android.view.ViewGroup;

import br.com.normerio.revsupernoandroid3.MainApplication;
import br.com.normerio.revsupernoandroid3.R;
import br.com.normerio.revsupernoandroid3.ViewerException;
import br.com.normerio.revsupernoandroid3.analytics.SearchEvents;
import br.com.normerio.revsupernoandroid3.auth.AuthenticationModel;
import br.com.normerio.revsupernoandroid3.browseview.view.UpdatePill;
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
import br.com.normerio.revsupernoandroid3.model.vo.CollectionDescriptor;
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

import java.net.URLEncoder;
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
    private static final int MENU_ITEM_SEARCH = 2;

    @Inject ViewFactory _viewFactory;
    @Inject ApplicationDownloadManager _applicationDownloadManager;
    @Inject AuthenticationModel _authenticationModel;
    @Inject SettingsService _settingsService;
    @Inject EntityFactory _entityFactory;
    @Inject BackgroundExecutor _executor;
    @Inject ThreadUtils _threadUtils;
    @Inject PreflightModel _preflightModel;
    @Inject SearchEvents _searchEvents;

    private CollectionFragment _collectionFragment;

    /**
     * False until the first onResume; each later one checks for an update.
     */
    private boolean _hasResumed = false;

    /**
     * The update pill over the collection while a newer version waits to be shown.
     */
    private UpdatePill _updatePill;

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
     * collection to the fragment. Without a connection the stored versions are shown; when nothing
     * is stored, the user is told why.
     */
    private void loadPublication(final String publicationId) {
        _executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final UnversionedReference<Publication> reference = _entityFactory.getOrCreatePublicationReference(publicationId);
                    Throwable failure = refresh(reference.getLatest().refresh());
                    Publication publication = reference.getLatest();
                    MainApplication.setPublication(publication);

                    if (publication.getTopLevelCollectionElement() == null) {
                        DpsLog.w(DpsLogCategory.VIEW_CONTROLLER, "Publication %s has no top-level collection", publicationId);
                        showError(failure);
                        return;
                    }
                    final CollectionElement topLevelElement = getNewestTopLevelElement(publication, false);

                    _threadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!isFinishing() && !isDestroyed()) {
                                _collectionFragment.setCollection(topLevelElement, topLevelElement, reference, false);
                            }
                        }
                    });
                } catch (Throwable e) {
                    DpsLog.e(DpsLogCategory.VIEW_CONTROLLER, e, "Could not open publication %s", publicationId);
                    showError(e);
                }
            }
        });
    }

    /**
     * The element of the newest stored version of the publication's top-level collection, with its
     * chunks read so the fragment finds them loaded on the UI thread. A shell is refreshed: the
     * refresh fills it in place when it finds the version the shell names, which then becomes the
     * latest version of the collection's unversioned reference, and otherwise stores the version
     * it finds as an entity of its own and points the reference at it. A stored collection is
     * checked for an update when check is set. When nothing of the collection is stored, the
     * refresh's failure is thrown.
     */
    private CollectionElement getNewestTopLevelElement(Publication publication, boolean check) throws Throwable {
        CollectionElement element = publication.getTopLevelCollectionElement();
        Collection collection = (Collection) element.getContentElement();
        UnversionedReference<Collection> collectionReference =
                _entityFactory.getOrCreateUnversionedReference(collection.getEntityId(), collection);
        if (collection.isShell()) {
            Throwable failure = refresh(collection.refresh());
            if (!collection.isShell()) {
                collectionReference.setLatest(collection);
            } else if (collectionReference.getLatest().isShell()) {
                throw failure;
            }
        } else if (check) {
            collectionReference.checkForUpdate(true, false).waitForCompletion();
        }
        Collection latest = collectionReference.getLatest();
        if (latest != collection) {
            element = CollectionElement.getOrCreateTopLevelElement(latest);
        }
        latest.getChunks();
        latest.getLeadingChunk();
        return element;
    }

    /**
     * Waits for the refresh and returns its failure, null when it completed.
     */
    private static Throwable refresh(EntityRefreshOperation operation) throws Exception {
        operation.waitForCompletion();
        if (operation.getState() != OperationState.COMPLETED) {
            DpsLog.w(DpsLogCategory.VIEW_CONTROLLER, "Refresh failed, showing the stored version: %s", operation.getThrowable());
        }
        return operation.getThrowable();
    }

    /**
     * Tells the user why the publication cannot be shown, or a search found nothing: the message
     * of a ViewerException, the general one for any other failure.
     */
    private void showError(Throwable failure) {
        final String message = failure instanceof ViewerException
                ? ((ViewerException) failure).getUserFacingErrorMessage() : getString(R.string.unknown_error);
        _threadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing() && !isDestroyed()) {
                    new AlertDialog.Builder(CollectionActivity.this).setMessage(message)
                            .setPositiveButton(R.string.alert_ok, null).show();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (_hasResumed) {
            checkForUpdate();
        }
        _hasResumed = true;
    }

    /**
     * Checks the publication and its top-level collection for an update off the UI thread; a
     * version other than the one shown brings up the update pill. While the pill waits, no other
     * check is made.
     */
    private void checkForUpdate() {
        CollectionContext context = _collectionFragment != null ? _collectionFragment.getCollectionContext() : null;
        if (context == null || _updatePill != null) {
            return;
        }
        final UnversionedReference<Publication> reference = context.getPublication();
        final Collection shown = context.getDrawerCollection();
        _executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    reference.checkForUpdate(true, false).waitForCompletion();
                    final CollectionElement element = getNewestTopLevelElement(reference.getLatest(), true);
                    if (!element.getContentElement().getId().equals(shown.getId())) {
                        _threadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!isFinishing() && !isDestroyed() && _updatePill == null) {
                                    showUpdatePill(reference, element);
                                }
                            }
                        });
                    }
                } catch (Throwable e) {
                    DpsLog.w(DpsLogCategory.CONTENT_UPDATE, e, "Update check of %s failed", reference);
                }
            }
        });
    }

    /**
     * Shows the update pill over the collection. A tap shows the new version of the top-level
     * collection in place of what is shown (the collections shown before are forgotten, they
     * belong to the old version) and removes the pill.
     */
    private void showUpdatePill(final UnversionedReference<Publication> reference, final CollectionElement element) {
        final ViewGroup container = (ViewGroup) findViewById(R.id.collection_container);
        _updatePill = _viewFactory.createUpdatePill(this, container);
        _updatePill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                container.removeView(_updatePill);
                _updatePill = null;
                _previousCollectionElements.clear();
                _collectionFragment.setCollection(element, element, reference, false);
            }
        });
        container.addView(_updatePill);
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
        menu.add(Menu.NONE, MENU_ITEM_SEARCH, Menu.NONE, R.string.menu_search);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_ITEM_SETTINGS) {
            startActivity(new Intent(this, SettingsActivity.class));
            return true;
        } else if (item.getItemId() == MENU_ITEM_SEARCH) {
            showSearchDialog();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Asks for a search term. An empty term is refused: nothing is searched.
     */
    private void showSearchDialog() {
        final EditText termText = new EditText(this);
        termText.setSingleLine();
        new AlertDialog.Builder(this)
                .setTitle(R.string.menu_search)
                .setView(termText)
                .setPositiveButton(R.string.menu_search, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String term = termText.getText().toString().trim();
                        if (!term.isEmpty()) {
                            search(term);
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * Searches the current publication off the UI thread through its search collection, whose
     * refresh fails when nothing is found. The results open in the collection view with the focus
     * on the first one; otherwise the failure's message is shown and the screen stays as it was.
     */
    private void search(final String term) {
        CollectionContext context = _collectionFragment.getCollectionContext();
        if (context == null) {
            // The publication is not shown yet, so there is nothing to search.
            return;
        }
        final CollectionElement searchedElement = context.getCollectionElement();
        final String publicationId = context.getPublication().getEntityId();
        _executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    CollectionDescriptor descriptor = new CollectionDescriptor();
                    descriptor.entityType = "collection";
                    descriptor.entityId = publicationId + ":collection:search";
                    descriptor.name = "search";
                    descriptor.selfHref = "publication/" + publicationId + "/collection/search?q=" + URLEncoder.encode(term, "UTF-8");
                    descriptor.latestVersionHref = descriptor.selfHref;
                    descriptor.isShell = true;
                    descriptor.isSearch = true;
                    descriptor.searchKeyword = term;
                    Collection collection = _entityFactory.getOrCreateFilteredCollection(descriptor);
                    // The one search collection of the publication is kept from search to search:
                    // it takes the href and keyword of the new term.
                    collection.updateWith(null, CollectionActivity.this, descriptor, false);

                    _searchEvents.setSearchTerm(term);
                    _searchEvents.trackSearchExecution(searchedElement);
                    EntityRefreshOperation operation = collection.refresh();
                    operation.waitForCompletion();
                    if (operation.getState() != OperationState.COMPLETED) {
                        Throwable throwable = operation.getThrowable();
                        DpsLog.w(DpsLogCategory.VIEW_CONTROLLER, "Search for %s failed: %s", term, throwable);
                        showError(throwable);
                        return;
                    }
                    final CollectionElement searchElement = CollectionElement.getOrCreateTopLevelElement(collection);
                    final CollectionElement firstResult = collection.getLeadingChunk().getElementsClone().get(0);
                    _searchEvents.trackSearchViewResults(firstResult, collection.getTotalNumberOfElements());
                    _threadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!isFinishing() && !isDestroyed()) {
                                openCollection(searchElement, firstResult);
                            }
                        }
                    });
                } catch (Exception e) {
                    DpsLog.e(DpsLogCategory.VIEW_CONTROLLER, e, "Could not search for %s", term);
                }
            }
        });
    }
}
