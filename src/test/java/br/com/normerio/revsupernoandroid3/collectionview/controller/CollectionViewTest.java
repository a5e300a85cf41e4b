/*
 * Drives the collection screen end to end under Robolectric, using the demo publication content
 * that ContentTestBase serves from the _content folder. The tests cover opening
 * CollectionActivity, the window of entity view controllers around the focus, how scroll positions
 * are moved, rebased, stored and kept across rotation, the update pill, error dialogs, routing in
 * preview mode, pinning nested collections, searching from the menu, and swipe paging with the
 * analytics events it reports. Content JSON is edited on disk through change and write before the
 * screen or load that reads it. Loading runs on other threads, so checks poll with await or
 * awaitCollection, which idle the main looper between 20 ms sleeps and give up after 30 seconds.
 */
package br.com.normerio.revsupernoandroid3.collectionview.controller;

import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import br.com.normerio.revsupernoandroid3.MainApplication;
import br.com.normerio.revsupernoandroid3.R;
import br.com.normerio.revsupernoandroid3.browseview.view.BrowseView;
import br.com.normerio.revsupernoandroid3.browseview.view.ImageCardView;
import br.com.normerio.revsupernoandroid3.browseview.view.UpdatePill;
import br.com.normerio.revsupernoandroid3.chrome.ChromeCustomization;
import br.com.normerio.revsupernoandroid3.chrome.ChromeTextView;
import br.com.normerio.revsupernoandroid3.collectionview.CollectionActivity;
import br.com.normerio.revsupernoandroid3.collectionview.CollectionContext;
import br.com.normerio.revsupernoandroid3.collectionview.CollectionFragment;
import br.com.normerio.revsupernoandroid3.collectionview.pinning.PinManager;
import br.com.normerio.revsupernoandroid3.collectionview.pinning.PinView;
import br.com.normerio.revsupernoandroid3.collectionview.pinning.PinningTest;
import br.com.normerio.revsupernoandroid3.content.delegates.IContentLifecycle.LifecycleState;
import br.com.normerio.revsupernoandroid3.library.settings.SettingsActivity;
import br.com.normerio.revsupernoandroid3.model.Article;
import br.com.normerio.revsupernoandroid3.model.Banner;
import br.com.normerio.revsupernoandroid3.model.Collection;
import br.com.normerio.revsupernoandroid3.model.CollectionScrollPosition;
import br.com.normerio.revsupernoandroid3.model.FilteredCollection;
import br.com.normerio.revsupernoandroid3.model.factory.EntityFactory;
import br.com.normerio.revsupernoandroid3.model.joins.CollectionElement;
import br.com.normerio.revsupernoandroid3.model.vo.ArticleDescriptor;
import br.com.normerio.revsupernoandroid3.model.vo.ContentDescriptor;
import br.com.normerio.revsupernoandroid3.operation.ContentTestBase;
import br.com.normerio.revsupernoandroid3.persistence.ModelObjectCache;
import br.com.normerio.revsupernoandroid3.preflightview.PreflightDrawerActivity;
import br.com.normerio.revsupernoandroid3.preflightview.PreflightLoginActivity;
import br.com.normerio.revsupernoandroid3.signal.collection.ISignalingPagedChunk;

import com.adobe.creativesdk.foundation.internal.auth.AdobeAuthManager;
import com.adobe.mobile.Analytics;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

public class CollectionViewTest extends ContentTestBase {

    /**
     * Opens the main screen and runs its UI work until the collection is handed to the fragment.
     */
    private CollectionFragment openMainScreen() throws InterruptedException {
        // setup takes the activity through create, start and resume before the wait begins.
        return awaitCollection(Robolectric.buildActivity(CollectionActivity.class).setup().get());
    }

    /**
     * Polls for up to 30 seconds. Idling runs posted UI work, then the check passes once the
     * fragment in collection_container has a collection context. The sleep gives loading threads
     * time to progress, and a timeout throws AssertionError.
     */
    private static CollectionFragment awaitCollection(CollectionActivity activity) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            CollectionFragment fragment = (CollectionFragment) activity.getSupportFragmentManager().findFragmentById(R.id.collection_container);
            if (fragment != null && fragment.getCollectionContext() != null) {
                return fragment;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("The collection never reached the fragment");
    }

    private static String name(AbstractEntityViewController controller) {
        return controller.getCollectionElement().getContentElement().getName();
    }

    /**
     * A null name asserts the slot is empty and skips the state check. The location's name is used
     * as the failure message.
     */
    private static void assertWindow(CollectionViewController cvc, WindowLocation location, String name, LifecycleState state) {
        AbstractEntityViewController controller = cvc.getEntityViewController(location);
        assertEquals(location.name(), name, controller == null ? null : name(controller));
        if (controller != null) {
            assertEquals(state, controller.getLifecycleState());
        }
    }

    @Test
    public void mainScreenOpensCollectionAndMovesFocusByElementAndName() throws Exception {
        CollectionFragment fragment = openMainScreen();
        CollectionContext context = fragment.getCollectionContext();
        CollectionViewController cvc = fragment.getCollectionViewController();
        CollectionScrollPositionManager manager = context.getScrollPositionManager();

        // Focus on the first element; the window holds the three articles to its right.
        assertEquals("a1", manager.getScrollPosition().getFocusEntityName());
        // The window fills rightward from the focus: a2 is one step away and NEAR, a3 two steps
        // away and FAR. Nothing lies left of the first element or below.
        assertWindow(cvc, WindowLocation.IN_VIEW, "a1", LifecycleState.IN_VIEW);
        assertWindow(cvc, WindowLocation.NEAR_RIGHT, "a2", LifecycleState.NEAR);
        assertWindow(cvc, WindowLocation.FAR_RIGHT, "a3", LifecycleState.FAR);
        assertWindow(cvc, WindowLocation.NEAR_LEFT, null, null);
        assertWindow(cvc, WindowLocation.NEAR_DOWN, null, null);
        ArticleViewController inView = (ArticleViewController) cvc.getEntityViewController(WindowLocation.IN_VIEW);
        // Only the article in view has an HTML content controller. The far-right article has none.
        assertTrue(inView.getContentViewController() instanceof HtmlArticleContentViewController);
        assertNull(((ArticleViewController) cvc.getEntityViewController(WindowLocation.FAR_RIGHT)).getContentViewController());
        // The in-view controller's view is the fragment's first child.
        assertSame(inView.getView(), ((ViewGroup) fragment.getView()).getChildAt(0));

        // By element: the controller of a2 moves into view, a1's moves left.
        AbstractEntityViewController a2 = cvc.getEntityViewController(WindowLocation.NEAR_RIGHT);
        List<CollectionElement> elements = manager.getScrollPosition().getViewableElements();
        // Focusing the element at index 1, a2, moves the existing controllers rather than
        // rebuilding them: a2's controller becomes IN_VIEW and a1's moves to NEAR_LEFT.
        manager.setScrollPosition(elements.get(1), new NavigationController.ScrollDescriptor(this, false), false);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(a2, cvc.getEntityViewController(WindowLocation.IN_VIEW));
        assertSame(inView, cvc.getEntityViewController(WindowLocation.NEAR_LEFT));
        assertEquals(LifecycleState.NEAR, inView.getLifecycleState());
        // The new focus is also stored on the collection element.
        assertEquals("a2", ((CollectionScrollPosition) context.getCollectionElement().getScrollPosition()).getFocusEntityName());

        // By name through the navigation controller; back returns to a2.
        context.getNavigationController().navigateTo("a3", false);
        // After navigating to a3, a1 sits two slots left at FAR_LEFT and nothing lies to the right
        // of the last element. a1's controller has dropped its content controller, and the
        // zero-based focus index is 2.
        shadowOf(Looper.getMainLooper()).idle();
        assertWindow(cvc, WindowLocation.IN_VIEW, "a3", LifecycleState.IN_VIEW);
        assertWindow(cvc, WindowLocation.FAR_LEFT, "a1", LifecycleState.FAR);
        assertWindow(cvc, WindowLocation.NEAR_RIGHT, null, null);
        assertNull(inView.getContentViewController());
        assertEquals(2, ((CollectionScrollPosition) context.getCollectionElement().getScrollPosition()).getFocusIndex());
        // navigateBack returns true and restores the previous focus, a2.
        assertTrue(context.getNavigationController().navigateBack());
        assertEquals("a2", manager.getScrollPosition().getFocusEntityName());

        // An unknown name leaves the focus where it is.
        manager.setScrollPosition("missing", null);
        // A name that matches no element leaves the position as it was.
        assertEquals("a2", manager.getScrollPosition().getFocusEntityName());

        // The settings item of the options menu opens the settings screen.
        CollectionActivity activity = (CollectionActivity) fragment.getActivity();
        // The settings item is expected first in the options menu.
        Menu menu = shadowOf(activity).getOptionsMenu();
        MenuItem settings = menu.getItem(0);
        assertEquals(activity.getString(R.string.menu_settings), settings.getTitle().toString());
        activity.onOptionsItemSelected(settings);
        assertEquals(SettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void recreatedScreenFindsItsFragmentAgainAndKeepsThePosition() throws Exception {
        ActivityController<CollectionActivity> controller = Robolectric.buildActivity(CollectionActivity.class).setup();
        CollectionFragment fragment = awaitCollection(controller.get());
        CollectionScrollPositionManager manager = fragment.getCollectionContext().getScrollPositionManager();
        // The focus is moved to a3 so recreation can show that the position survives.
        manager.setScrollPosition("a3", null);
        CollectionElement a1 = manager.getScrollPosition().getViewableElements().get(0);
        // A nested position on a1 that a reset would clear, used to show that the rotation kept
        // it.
        CollectionScrollPosition nestedPosition = new CollectionScrollPosition(0, 0, 0, "x", null, null);
        a1.setScrollPosition(nestedPosition, null, false);

        controller.recreate();
        CollectionFragment again = awaitCollection(controller.get());
        // Recreation builds a new fragment, yet its manager reopens at a3.
        assertTrue(again != fragment);
        assertEquals("a3", again.getCollectionContext().getScrollPositionManager().getScrollPosition().getFocusEntityName());
        // The rotation skipped the reset of the element positions once.
        assertSame(nestedPosition, a1.getScrollPosition());
        // The rotation flag is cleared once used, so the skip of the reset happens only one time.
        assertFalse(CollectionScrollPositionManager.IS_ROTATING);
    }

    /**
     * True when the view or one of its descendants has text matching as findViewsWithText does.
     */
    private static boolean shows(View view, String text) {
        ArrayList<View> found = new ArrayList<>();
        view.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    @Test
    public void onResumeTheUpdatePillShowsANewVersionWhichTheNextStartFollows() throws Exception {
        ActivityController<CollectionActivity> controller = Robolectric.buildActivity(CollectionActivity.class).setup();
        CollectionFragment fragment = awaitCollection(controller.get());
        ViewGroup container = controller.get().findViewById(R.id.collection_container);
        // The top collection goes to version 2 and its first element's version and title change,
        // so a later check can find the newer version.
        change("publication/demo/collection/top.json", "\"version\": \"1\"", "\"version\": \"2\"");
        change("publication/demo/collection/top/contentElements.json", "\"version\": \"1\",\n      \"title\": \"Welcome\"",
                "\"version\": \"2\",\n      \"title\": \"Fresh News\"");

        // Pausing and resuming the screen makes it check again. The pill is then expected as the
        // container's last child.
        controller.pause().resume();
        await(() -> container.getChildAt(container.getChildCount() - 1) instanceof UpdatePill);
        View pill = container.getChildAt(container.getChildCount() - 1);
        assertTrue(shows(pill, controller.get().getString(R.string.update_pill)));
        // The old title stays on screen until the pill is tapped.
        assertTrue(shows(fragment.getView(), "Welcome"));
        // The tap removes the pill from its parent and shows the new title.
        pill.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(pill.getParent());
        assertTrue(shows(fragment.getView(), "Fresh News"));

        // The publication names a newer collection version than the latest one known: the next
        // start shows the version its refresh brings.
        change("publication/demo.json", "\"version\": \"1\"", "\"version\": \"2\"");
        change("publication/demo.json", "top?version=1", "top?version=3");
        change("publication/demo/collection/top.json", "\"version\": \"2\"", "\"version\": \"3\"");
        assertEquals("3", openMainScreen().getCollectionContext().getCollection().getVersion());
    }

    /**
     * Opens a fresh screen and waits until the latest alert dialog is showing with exactly the
     * given string resource as its message. await fails after 30 seconds.
     */
    private static void assertErrorShown(int message) throws InterruptedException {
        Robolectric.buildActivity(CollectionActivity.class).setup();
        String expected = MainApplication.getAppContext().getString(message);
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && expected.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
    }

    @Test
    public void aPublicationThatCannotBeShownTellsWhyAndStoredContentIsShownOffline() throws Exception {
        // The first open stores the content that the offline check at the end relies on.
        openMainScreen();
        // An unknown project id is reported as content not found.
        System.setProperty("settings.Delivery/ProjectId", "missing");
        try {
            assertErrorShown(R.string.content_not_found);

            // The endpoint points at a closed local port, so delivery cannot connect and the
            // unknown error shows.
            System.setProperty("settings.Delivery/Endpoint", "http://127.0.0.1:" + PinningTest.closedPort() + "/delivery");
            assertErrorShown(R.string.unknown_error);
        } finally {
            System.clearProperty("settings.Delivery/ProjectId");
        }
        // Only the project id is cleared, and the endpoint still points at the closed port, so
        // "Welcome" comes from stored content.
        assertTrue(shows(openMainScreen().getView(), "Welcome"));
    }

    @Test
    public void previewModeWithoutAProjectGoesToSignInOrToTheProjects() {
        System.setProperty("settings.Preview", "true");
        try {
            CollectionActivity activity = Robolectric.buildActivity(CollectionActivity.class).setup().get();
            // In preview with nobody signed in, the screen starts the login activity and finishes
            // itself.
            assertEquals(PreflightLoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            assertTrue(activity.isFinishing());

            // Once signed in, the same start goes to the drawer activity instead.
            AdobeAuthManager.sharedAuthManager().login("Producer", "token");
            activity = Robolectric.buildActivity(CollectionActivity.class).setup().get();
            assertEquals(PreflightDrawerActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        } finally {
            // Signing out and clearing preview keeps this state away from later tests.
            AdobeAuthManager.sharedAuthManager().logout();
            System.clearProperty("settings.Preview");
        }
    }

    /**
     * A link-only element JSON entry that names the article at version 1.
     */
    private static String link(String article) {
        return "{\"href\": \"publication/demo/article/" + article + "?version=1\"}";
    }

    private void write(String path, String text) throws IOException {
        // The path is relative to _content and the text is written as UTF-8, replacing any file
        // already there.
        Files.write(new File(_content, path).toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void elementsArrivingWaitForTheManagerLockHeldBySetScrollPosition() throws Exception {
        // The first page has a1 to a4 and links to a second page with a5.
        writeTwoPages();
        CollectionContext context = openMainScreen().getCollectionContext();
        CollectionScrollPositionManager manager = context.getScrollPositionManager();
        ISignalingPagedChunk chunk = context.getCollection().getLeadingChunk();

        // Holding the manager's lock the way setScrollPosition does: the page lands in the chunk
        // on the load thread, but the position is not rebased until the lock is released.
        br.com.normerio.revsupernoandroid3.operation.Operation<?> load;
        // Holding the manager's monitor blocks its synchronized update, while the load can still
        // fill the chunk.
        synchronized (manager) {
            load = context.getCollection().loadMoreElements(chunk, ISignalingPagedChunk.LoadMoreOption.NEXT);
            long end = System.currentTimeMillis() + 10000;
            // Waits up to 10 seconds for the chunk to reach 5 elements.
            while (chunk.currentViewableSize() < 5 && System.currentTimeMillis() < end) {
                Thread.sleep(10);
            }
            // The extra 300 ms gives the load thread time to attempt the rebase. Seeing 4
            // afterwards shows it is blocked on the lock.
            Thread.sleep(300);
            assertEquals(5, chunk.currentViewableSize());
            assertEquals(4, manager.getScrollPosition().getViewableElements().size());
        }
        // Once the lock is released the load completes and the position holds all 5 elements.
        assertCompleted(load);
        assertEquals(5, manager.getScrollPosition().getViewableElements().size());
    }

    @Test
    public void positionsAreRebasedByFocusName() throws Exception {
        CollectionScrollPositionManager manager = openMainScreen().getCollectionContext().getScrollPositionManager();
        // The reversed list orders the elements a3, a2, a1.
        CollectionScrollPosition current = manager.getScrollPosition();
        List<CollectionElement> reversed = new ArrayList<>(current.getViewableElements());
        Collections.reverse(reversed);
        ISignalingPagedChunk chunk = current.getChunk();

        // Found: the spans around the focus are kept, unclamped.
        CollectionScrollPosition found = manager.getUpdatedScrollPositionWithFocusEntityName(
                new CollectionScrollPosition(0, 1, 0, "a1", chunk, current.getViewableElements()), chunk, reversed);
        // a1 moves from index 0 to index 2, and every index shifts by the same 2: (0, 1, 0)
        // becomes (2, 3, 2). The 3 lies past the last index and is kept.
        assertEquals(new CollectionScrollPosition(2, 3, 2, "a1", chunk, reversed), found);
        // Not found, or no name: back to the start without a name.
        CollectionScrollPosition start = new CollectionScrollPosition(0, 0, 0, null, chunk, reversed);
        // A name that is not found, or no name at all, falls back to (0, 0, 0) with no name.
        assertEquals(start, manager.getUpdatedScrollPositionWithFocusEntityName(
                new CollectionScrollPosition(1, 1, 1, "gone", chunk, current.getViewableElements()), chunk, reversed));
        assertEquals(start, manager.getUpdatedScrollPositionWithFocusEntityName(
                new CollectionScrollPosition(1, 1, 1, null, chunk, current.getViewableElements()), chunk, reversed));
        // An element without a name is passed over.
        ArticleDescriptor unnamed = new ArticleDescriptor();
        // The unnamed article is put at index 0. Trace: a1 goes from index 2 to index 3, found by
        // skipping the element with no name, and getViewablePosition gives the same 3.
        unnamed.entityType = "article";
        unnamed.entityId = "demo:article:unnamed";
        unnamed.version = "1";
        List<CollectionElement> withUnnamed = new ArrayList<>(reversed);
        withUnnamed.add(0, new CollectionElement(null, (Article) get(EntityFactory.class).getOrCreateEntity(unnamed), 0));
        assertEquals(3, manager.getUpdatedScrollPositionWithFocusEntityName(
                new CollectionScrollPosition(0, 0, 0, "a1", chunk, current.getViewableElements()), chunk, withUnnamed).getFocusIndex());
        assertEquals(3, new CollectionScrollPosition(0, 0, 0, null, chunk, withUnnamed).getViewablePosition("a1"));

        // A position built on another list is moved onto the current list by its focus name.
        manager.setScrollPosition(new CollectionScrollPosition(0, 0, 0, "a3", chunk, reversed), null, false, false);
        assertSame(current.getViewableElements(), manager.getScrollPosition().getViewableElements());
        assertEquals(2, manager.getScrollPosition().getFocusIndex());
    }

    @Test
    public void pinningModeFollowsTheElementAndRefusesToSetPositions() throws Exception {
        CollectionContext context = openMainScreen().getCollectionContext();
        CollectionElement element = context.getCollectionElement();
        // A second manager for the same element, in pinning mode, which reads the element's
        // position rather than owning one.
        CollectionScrollPositionManager pinning = get(ViewControllerFactory.class).createCollectionScrollPositionManager(
                element, context.getCollection(), CollectionScrollPositionManager.ScrollPositionManagerMode.PINNING, false);
        CollectionScrollPosition current = pinning.getScrollPosition();
        CollectionScrollPosition moved = new CollectionScrollPosition(1, 1, 1, "a2", current.getChunk(), current.getViewableElements());
        // A position set on the element is returned by the pinning manager as the same instance.
        element.setScrollPosition(moved, null, false);
        assertSame(moved, pinning.getScrollPosition());

        // Each of the three setScrollPosition overloads throws IllegalStateException, and the
        // position stays as it was.
        for (Runnable set : new Runnable[] {
                () -> pinning.setScrollPosition(moved, null, true, true),
                () -> pinning.setScrollPosition("a1", null),
                () -> pinning.setScrollPosition(current.getViewableElements().get(0), null, false)}) {
            try {
                set.run();
                fail("pinning mode set a position");
            } catch (IllegalStateException expected) {
                assertSame(moved, pinning.getScrollPosition());
            }
        }
        // The manager made here is destroyed at the end.
        pinning.onDestroy();
    }

    @Test
    public void resetPositionOnReadingPositionResetIsSkippedOnceAfterRotation() throws Exception {
        // Adds a reading position of reset to top.json before the screen loads it.
        change("publication/demo/collection/top.json", "\"accessState\"", "\"readingPosition\": \"reset\", \"accessState\"");
        CollectionContext context = openMainScreen().getCollectionContext();
        Collection collection = context.getCollection();
        assertEquals(Collection.ReadingPosition.RESET, collection.getReadingPosition());
        ViewControllerFactory factory = get(ViewControllerFactory.class);
        // A nested element of the collection, so only the reading position asks for the reset.
        CollectionElement nested = new CollectionElement(collection, collection, 0);
        // Built by hand, so it gets its dependencies from the application graph here.
        MainApplication.getApplication().getApplicationGraph().inject(nested);
        CollectionElement a1 = collection.getLeadingChunk().getViewableElement(0);
        CollectionScrollPosition saved = new CollectionScrollPosition(0, 0, 0, "x", null, null);

        // With the rotation flag set, creating a manager leaves a1's saved position and clears the
        // flag.
        a1.setScrollPosition(saved, null, false);
        CollectionScrollPositionManager.IS_ROTATING = true;
        factory.createCollectionScrollPositionManager(nested, collection, CollectionScrollPositionManager.ScrollPositionManagerMode.COLLECTION_FRAGMENT, false).onDestroy();
        assertSame(saved, a1.getScrollPosition());
        assertFalse(CollectionScrollPositionManager.IS_ROTATING);

        // Without rotation the reading position resets, and a1's position becomes null.
        factory.createCollectionScrollPositionManager(nested, collection, CollectionScrollPositionManager.ScrollPositionManagerMode.COLLECTION_FRAGMENT, false).onDestroy();
        assertNull(a1.getScrollPosition());
    }

    @Test
    public void controllerIsChosenByContentType() throws Exception {
        CollectionContext context = openMainScreen().getCollectionContext();
        ViewControllerFactory factory = get(ViewControllerFactory.class);
        CollectionElement article = context.getCollection().getLeadingChunk().getViewableElement(0);
        // An article gets an ArticleViewController and the collection's own element gets a
        // BrowseViewController.
        assertTrue(factory.createEntityViewController(context, article, 0, 0, false, false) instanceof ArticleViewController);
        assertTrue(factory.createEntityViewController(context, context.getCollectionElement(), 0, 0, false, false) instanceof BrowseViewController);

        ContentDescriptor descriptor = new ContentDescriptor();
        descriptor.entityType = "banner";
        descriptor.entityId = "demo:banner:b1";
        descriptor.name = "b1";
        Banner banner = get(EntityFactory.class).getOrCreateBanner(descriptor);
        try {
            // A banner element has no entity view controller, and the factory throws
            // IllegalArgumentException.
            factory.createEntityViewController(context, new CollectionElement(context.getCollection(), banner, 3), 0, 3, false, false);
            fail("a banner got an entity view controller");
        } catch (IllegalArgumentException expected) {
        }
    }

    private String read(String path) throws IOException {
        // The path is relative to delivery/publication/demo under _content, decoded as UTF-8.
        return new String(Files.readAllBytes(new File(_content, "delivery/publication/demo/" + path).toPath()), StandardCharsets.UTF_8);
    }

    /**
     * The top collection starts with the nested collection "shelf", linked only (a shell) or listed
     * as an entity whose elements are linked: a1 and a2 on its first page, a3 on the next. Opens
     * the main screen and waits for the shelf's cards.
     */
    private CollectionFragment openShelf(boolean listedAsEntity) throws Exception {
        // shelf.json is a copy of top.json with every "top" replaced by "shelf". Its first page
        // lists a1 and a2 with a next link, and page2 holds a3.
        String folder = "delivery/publication/demo/collection/";
        write(folder + "shelf.json", read("collection/top.json").replace("top", "shelf"));
        new File(_content, folder + "shelf").mkdir();
        write(folder + "shelf/contentElements.json", "{\"totalNumberOfItems\": 3, \"elements\": [" + read("article/a1.json")
                + ", " + read("article/a2.json") + "], \"links\": {\"next\": {\"href\": \"publication/demo/collection/shelf/page2\"}}}");
        write(folder + "shelf/page2.json", "{\"totalNumberOfItems\": 3, \"elements\": [" + read("article/a3.json") + "]}");
        // The top collection lists the shelf first and a3 second, either as the shelf's full JSON
        // or as a link only.
        write(folder + "top/contentElements.json", "{\"elements\": [" + (listedAsEntity ? read("collection/shelf.json")
                : "{\"href\": \"publication/demo/collection/shelf?version=1\"}") + ", " + link("a3") + "]}");
        CollectionFragment fragment = openMainScreen();
        // Waits for the two cards of the shelf's first page.
        await(() -> cards(page(fragment)).size() == 2);
        return fragment;
    }

    private static BrowseView page(CollectionFragment fragment) {
        // The browse_view inside the in-view controller's view.
        return (BrowseView) fragment.getCollectionViewController().getEntityViewController(WindowLocation.IN_VIEW).getView()
                .findViewById(R.id.browse_view);
    }

    private static List<ImageCardView> cards(BrowseView page) {
        List<ImageCardView> cards = new ArrayList<>();
        // Keeps only card children, skipping the pin view that sits at child 0.
        for (int i = 0; i < page.getChildCount(); i++) {
            if (page.getChildAt(i) instanceof ImageCardView) {
                cards.add((ImageCardView) page.getChildAt(i));
            }
        }
        return cards;
    }

    /**
     * The top collection's first page lists only the links of a1 to a4, its second page a5; a4
     * and a5 are served like a3 under their own names and titles.
     */
    private void writeTwoPages() throws IOException {
        // a4 and a5 are copies of a3 with its name and title replaced.
        String a3 = read("article/a3.json");
        for (String name : new String[] {"a4", "a5"}) {
            write("delivery/publication/demo/article/" + name + ".json", a3.replace("a3", name).replace("A Third Read", "Read " + name));
        }
        String page = "delivery/publication/demo/collection/top/contentElements";
        // totalNumberOfItems is 5 while the first page lists 4 links, with next pointing at
        // contentElements2.
        write(page + ".json", "{\"totalNumberOfItems\": 5, \"elements\": [" + link("a1") + ", " + link("a2") + ", " + link("a3")
                + ", " + link("a4") + "], \"links\": {\"next\": {\"href\": \"publication/demo/collection/top/contentElements2\"}}}");
        write(page + "2.json", "{\"totalNumberOfItems\": 5, \"elements\": [" + link("a5") + "]}");
    }

    /**
     * A quick horizontal swipe over the middle of the view, right to left for a negative
     * direction.
     */
    private static void swipe(View view, int direction) {
        // Trace: the touch goes down at the center, moves five times by 30 px ten milliseconds
        // apart, and lifts 160 px away after 60 ms. A direction of -1 moves the finger left,
        // toward the next element.
        long start = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(start, start + i * 10, MotionEvent.ACTION_MOVE, x + direction * i * 30, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(start, start + 60, MotionEvent.ACTION_UP, x + direction * 160, y, 0));
        // Idling lets the page change triggered by the swipe run before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The condition is checked once before any idle. After that, each round sleeps 20 ms and idles
     * the main looper, failing with "timed out" after 30 seconds.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void nestedCollectionShowsItsCardsThePinButtonSavesAndUnpinsItAndACardOpensItsElement() throws Exception {
        // Clears recorded analytics so the impression and click counts cover only this test.
        Analytics.clearCalls();
        CollectionFragment fragment = openShelf(false);
        CollectionActivity activity = (CollectionActivity) fragment.getActivity();
        BrowseView page = page(fragment);
        CollectionElement shelfElement = fragment.getCollectionContext().getCollectionElementInFocus();
        FilteredCollection shelf = (FilteredCollection) shelfElement.getContentElement();
        PinView pin = (PinView) page.getChildAt(0);
        // The page holds the pin and two cards, and one CollectionImpression is reported for each
        // card.
        assertEquals(3, page.getChildCount());
        assertEquals("Welcome", cards(page).get(0).getText().toString());
        assertEquals(2, events("trackAction", "CollectionImpression").size());

        // The pin saves every page and element; the card of the later page shows up.
        pin.performClick();
        // The pin loads the shelf's second page, so a third card, a3, appears and every element is
        // installed.
        await(() -> pin.getText().toString().equals(activity.getString(R.string.pin_state_pinned)));
        assertEquals("A Third Read", cards(page).get(2).getText().toString());
        for (CollectionElement element : shelf.getLeadingChunk().getElementsClone()) {
            assertTrue(((Article) element.getContentElement()).isInstalled());
        }
        // A second tap unpins and the pin state returns to NONE.
        pin.performClick();
        await(() -> pin.getText().toString().equals(activity.getString(R.string.pin_state_none)));
        assertTrue(shelf.isPinStateSet(FilteredCollection.PinState.NONE));

        // A card shows the shelf with its element in focus; Back returns to the top collection.
        cards(page).get(1).performClick();
        // The card at index 1 opens the shelf as the screen's collection, focused on a2, and
        // reports one ArticleClick.
        assertSame(shelfElement, fragment.getCollectionContext().getCollectionElement());
        assertEquals("a2", fragment.getCollectionContext().getScrollPositionManager().getScrollPosition().getFocusEntityName());
        assertEquals(1, events("trackAction", "ArticleClick").size());
        // Back returns to the top collection with the shelf element in focus again.
        activity.onBackPressed();
        assertSame(shelfElement, fragment.getCollectionContext().getCollectionElementInFocus());
    }

    @Test
    public void aTapWhileThePinRunsCancelsItAndAPinStoppedByAnUnreachableServerResumes() throws Exception {
        Analytics.clearCalls();
        // The shelf listed as an entity shows its cards and its pin saves its three articles.
        CollectionFragment fragment = openShelf(true);
        CollectionActivity activity = (CollectionActivity) fragment.getActivity();
        PinView pin = (PinView) page(fragment).getChildAt(0);
        FilteredCollection shelf = (FilteredCollection) fragment.getCollectionContext().getCollectionElementInFocus().getContentElement();
        PinManager pinManager = get(PinManager.class);
        // Synchronized because the pin state signal fires on the pin's thread while the test
        // thread reads the list.
        List<Object> states = Collections.synchronizedList(new ArrayList<>());
        CountDownLatch started = new CountDownLatch(1);
        CountDownLatch tapped = new CountDownLatch(1);
        // The first pin is held once it is in progress, until the second tap.
        shelf.getPinStateChangedSignal().add(change -> {
            // Records every new state. The first call blocks the pin thread until tapped counts
            // down, so the second tap lands while the pin is in progress.
            states.add(change.getNewValue());
            if (started.getCount() > 0) {
                started.countDown();
                try {
                    tapped.await();
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
            }
        });
        pin.performClick();
        assertTrue(started.await(10, TimeUnit.SECONDS));
        // The tap during progress cancels the pin. Releasing the latch lets the pin thread see the
        // cancel and go back to NONE.
        pin.performClick();
        tapped.countDown();
        await(() -> !pinManager.isPinning(shelf) && shelf.isPinStateSet(FilteredCollection.PinState.NONE));
        assertEquals(Arrays.asList(FilteredCollection.PinState.PIN_IN_PROGRESS, FilteredCollection.PinState.NONE), states);
        // The terminated download is reported with the user-cancel reason.
        assertTrue(String.valueOf(events("trackAction", "CollectionDownloadTerminated").get(0)).contains("User Canceled"));

        // With the server unreachable the pin stops in progress; once it is back a tap goes on.
        String endpoint = System.getProperty("settings.Delivery/Endpoint");
        // The closed port makes the pin fail. It stops in progress with the button still enabled.
        System.setProperty("settings.Delivery/Endpoint", "http://127.0.0.1:" + PinningTest.closedPort() + "/delivery");
        pin.performClick();
        await(() -> !pinManager.isPinning(shelf));
        assertTrue(shelf.isPinStateSet(FilteredCollection.PinState.PIN_IN_PROGRESS));
        assertTrue(pin.isEnabled());
        // With the endpoint restored, a tap continues the pin through to PINNED with all three
        // articles installed.
        System.setProperty("settings.Delivery/Endpoint", endpoint);
        pin.performClick();
        await(() -> pin.getText().toString().equals(activity.getString(R.string.pin_state_pinned)));
        for (CollectionElement element : shelf.getLeadingChunk().getElementsClone()) {
            assertTrue(((Article) element.getContentElement()).isInstalled());
        }
        assertEquals(3, shelf.getLeadingChunk().currentSize());
        // The full state sequence across the cancel and the resumed pin.
        assertEquals(Arrays.asList(FilteredCollection.PinState.PIN_IN_PROGRESS, FilteredCollection.PinState.NONE,
                FilteredCollection.PinState.PIN_IN_PROGRESS, FilteredCollection.PinState.PINNED), states);
    }

    /** Types the term into the search dialog the menu's Search item opens and taps Search. */
    private static AlertDialog search(CollectionActivity activity, String term) {
        // Search is expected as the second item of the options menu.
        MenuItem item = shadowOf(activity).getOptionsMenu().getItem(1);
        assertEquals(activity.getString(R.string.menu_search), item.getTitle().toString());
        activity.onOptionsItemSelected(item);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(term);
        // The positive button is expected to run the search.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        return dialog;
    }

    /** The data of the analytics calls of the method for the event (an action's name, a state's dps.event). */
    private static List<Map<?, ?>> events(String method, String event) {
        // An action matches by its name, a state by its dps.event value. Each call's second
        // argument is taken to be its data map.
        shadowOf(Looper.getMainLooper()).idle();
        List<Map<?, ?>> data = new ArrayList<>();
        for (Analytics.Call call : Analytics.getCalls()) {
            if (call.method.equals(method)) {
                Map<?, ?> map = (Map<?, ?>) call.args.get(1);
                if (call.args.get(0).equals(event) || event.equals(map.get("dps.event"))) {
                    data.add(map);
                }
            }
        }
        return data;
    }

    @Test
    public void searchFromTheMenuShowsTheHitsOrSaysThereAreNone() throws Exception {
        // a2 has the term in its title, a3 only in its text.
        change("publication/demo/article/a3/contents/index.html", "</h1>", "</h1><p>Second thoughts</p>");
        // a3's text now contains "Second thoughts" while its title does not, so only a full-text
        // search finds a3.
        CollectionFragment fragment = openMainScreen();
        CollectionActivity activity = (CollectionActivity) fragment.getActivity();
        Collection top = fragment.getCollectionContext().getCollection();
        // Clearing after the screen opens leaves out the opening events.
        Analytics.clearCalls();

        // An empty term is refused; the search that follows is the only one executed.
        search(activity, "  ");
        // The blank term is refused, so "nowhere" is the only search executed.
        AlertDialog searchDialog = search(activity, "nowhere");
        // Waits until a newer dialog replaces the search dialog, up to 30 seconds.
        long end = System.currentTimeMillis() + 30000;
        while (ShadowAlertDialog.getLatestAlertDialog() == searchDialog && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The no-results message shows and the screen stays on the top collection. One
        // SearchExecution with a result count of 0 is reported.
        assertEquals(activity.getString(R.string.no_results_found), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertSame(top, fragment.getCollectionContext().getCollection());
        assertEquals(1, events("trackAction", "SearchExecution").size());
        assertEquals(0, ((Number) events("trackState", "SearchResultsView").get(0).get("dps.search.resultCount")).intValue());

        // "SECOND" is expected to match "Second" without regard to case: a2 by its title and a3 by
        // its text.
        search(activity, "SECOND");
        // Reuses the earlier 30-second limit while waiting for a search collection to replace the
        // shown one.
        while (!fragment.getCollectionContext().getCollection().isSearch() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        CollectionScrollPosition results = fragment.getCollectionContext().getScrollPositionManager().getScrollPosition();
        List<String> names = new ArrayList<>();
        for (CollectionElement element : results.getViewableElements()) {
            names.add(element.getContentElement().getName());
        }
        // Hits keep collection order, and focus goes to the first hit.
        assertEquals(Arrays.asList("a2", "a3"), names);
        assertEquals("a2", results.getFocusEntityName());
        assertWindow(fragment.getCollectionViewController(), WindowLocation.IN_VIEW, "a2", LifecycleState.IN_VIEW);
        // The results replace the view that was shown.
        assertEquals(1, ((ViewGroup) fragment.getView()).getChildCount());
        // The second SearchResultsView carries the term as typed and 2 results.
        Map<?, ?> view = events("trackState", "SearchResultsView").get(1);
        assertEquals("SECOND", view.get("dps.search.term"));
        assertEquals(2, ((Number) view.get("dps.search.resultCount")).intValue());

        // Back returns to the collection the search started from.
        activity.onBackPressed();
        // Back returns to the collection the search started from.
        assertEquals("top", fragment.getCollectionContext().getCollection().getName());
    }

    /** The text of the page in view. */
    private static String pageText(CollectionFragment fragment) {
        // Expects the fragment's first child to hold a TextView as its own first child.
        return ((TextView) ((ViewGroup) ((ViewGroup) fragment.getView()).getChildAt(0)).getChildAt(0)).getText().toString();
    }

    /** The events the analytics stand-in received, each with the article it names. */
    @SuppressWarnings("unchecked")
    private static List<String> events() {
        shadowOf(Looper.getMainLooper()).idle();
        List<String> events = new ArrayList<>();
        for (Analytics.Call call : Analytics.getCalls()) {
            if (call.method.equals("trackState") || call.method.equals("trackAction")) {
                Map<String, Object> data = (Map<String, Object>) call.args.get(1);
                events.add((call.method.equals("trackState") ? data.get("dps.state") : call.args.get(0)) + " " + data.get("dps.article.name"));
            }
        }
        return events;
    }

    @Test
    public void swipesPageThroughTheElementsWhoseReadingIsKeptLoadedAndReported() throws Exception {
        writeTwoPages();
        Analytics.clearCalls();
        ActivityController<CollectionActivity> controller = Robolectric.buildActivity(CollectionActivity.class).setup();
        CollectionFragment fragment = awaitCollection(controller.get());
        CollectionScrollPositionManager manager = fragment.getCollectionContext().getScrollPositionManager();
        // The first page listed only links: the page in view shows its title once its metadata
        // arrived, and the manifest.json of the article next to it is downloaded.
        await(() -> pageText(fragment).equals("Welcome"));
        // a2 is next to the focus, and its manifest.json is downloaded ahead of time.
        Article a2 = (Article) manager.getScrollPosition().getViewableElements().get(1).getContentElement();
        await(() -> new File(a2.getRoot(), "manifest.json").exists());

        // Three leftward swipes move the focus from a1 to a4.
        for (int i = 0; i < 3; i++) {
            swipe(fragment.getView(), -1);
        }
        assertEquals("a4", manager.getScrollPosition().getFocusEntityName());
        await(() -> pageText(fragment).equals("Read a4"));
        // The focus window reached the last element of the first page, so the second one arrived
        // with the focus kept on a4.
        await(() -> manager.getScrollPosition().getViewableElements().size() == 5);
        // When the second page arrives, focus stays on a4 at index 3 and a5 becomes the near-right
        // element.
        assertEquals(3, manager.getScrollPosition().getFocusIndex());
        assertWindow(fragment.getCollectionViewController(), WindowLocation.NEAR_RIGHT, "a5", LifecycleState.NEAR);
        // A rightward swipe returns to a3.
        swipe(fragment.getView(), 1);
        // Each focus change reports an ArticleScroll and then an ArticleView for the article now
        // in view, including on the way back.
        assertEquals(Arrays.asList("CollectionOpen null", "CollectionView null", "ArticleView a1",
                "ArticleScroll a2", "ArticleView a2", "ArticleScroll a3", "ArticleView a3", "ArticleScroll a4",
                "ArticleView a4", "ArticleScroll a3", "ArticleView a3"), events());

        // The place is stored: a new start opens at a3.
        CollectionElement element = fragment.getCollectionContext().getCollectionElement();
        // Destroying the screen stores its position.
        controller.pause().stop().destroy();
        await(() -> {
            get(ModelObjectCache.class).clearAll();
            // Clearing the cache inside the poll makes each query read the stored row, not a
            // cached object, until a3 is found.
            try {
                Object stored = CollectionElement.getDao().queryForId(element.getId()).getScrollPosition();
                return stored != null && "a3".equals(((CollectionScrollPosition) stored).getFocusEntityName());
            } catch (SQLException e) {
                throw new AssertionError(e);
            }
        });
        // A new start opens at the stored a3.
        assertEquals("a3", openMainScreen().getCollectionContext().getScrollPositionManager().getScrollPosition().getFocusEntityName());
    }

    @Test
    public void aSwipeAtEitherEndLeavesTheFocus() throws Exception {
        CollectionFragment fragment = openMainScreen();
        CollectionScrollPositionManager manager = fragment.getCollectionContext().getScrollPositionManager();
        Analytics.clearCalls();
        // A rightward swipe at the first element leaves the focus and reports nothing.
        swipe(fragment.getView(), 1);
        assertEquals("a1", manager.getScrollPosition().getFocusEntityName());
        // The third leftward swipe hits the last element, a3, and reports nothing, so only two
        // scroll and view pairs are recorded.
        for (int i = 0; i < 3; i++) {
            swipe(fragment.getView(), -1);
        }
        assertEquals("a3", manager.getScrollPosition().getFocusEntityName());
        assertEquals(Arrays.asList("ArticleScroll a2", "ArticleView a2", "ArticleScroll a3", "ArticleView a3"), events());
    }

    @Test
    public void aBrowsePageInViewReportsItsDynamicBanners() throws Exception {
        // The top collection holds a1 and the collection shelf, whose one element is a banner.
        String collection = "delivery/publication/demo/collection/";
        // The top collection holds a1 and a link to the shelf, whose only element is a dynamic
        // banner.
        write(collection + "top/contentElements.json", "{\"elements\": [" + link("a1") + ", {\"href\": \"publication/demo/collection/shelf?version=1\"}]}");
        write(collection + "shelf.json", read("collection/top.json").replace("top", "shelf"));
        new File(_content, collection + "shelf").mkdir();
        write(collection + "shelf/contentElements.json", "{\"elements\": [{\"entityType\": \"dynamicBanner\", \"entityName\": \"b1\", \"version\": \"1\", "
                + "\"links\": {\"self\": {\"href\": \"publication/demo/dynamicBanner/b1?version=1\"}}}]}");
        // The shelf is refreshed before the screen opens, so its banner element is known.
        assertCompleted(loadDemo().getLeadingChunk().getViewableElement(1).getContentElement().refresh());

        CollectionFragment fragment = openMainScreen();
        // Clearing after the screen opens leaves out the opening events.
        Analytics.clearCalls();
        // Swiping onto the shelf's browse page reports a CollectionScroll first, then a
        // BannerImpression.
        swipe(fragment.getView(), -1);
        await(() -> events().contains("BannerImpression null"));
        assertEquals("CollectionScroll null", events().get(0));
        // Back on a1, its events carry the screen's collection again.
        swipe(fragment.getView(), 1);
        // Back on a1, the article events name the screen's collection, top.
        assertEquals("top", events("trackAction", "ArticleScroll").get(0).get("dps.collection.name"));
    }

    private static void assertStoredPaging(Collection collection, int total, String next) throws SQLException {
        get(ModelObjectCache.class).clearAll();
        Collection stored = Collection.getDao().queryForId(collection.getId());
        assertTrue(stored != collection);
        assertEquals(total, stored.getTotalNumberOfElements());
        assertEquals(next, stored.getNextElementsHref());
    }

    @Test
    public void theStoredCollectionKeepsItsPagingStateAfterARefreshAndAfterEachPage() throws Exception {
        writeTwoPages();
        Collection collection = loadDemo();
        // After the first load the stored collection holds the total of 5 and the link to the
        // second page.
        assertStoredPaging(collection, 5, "publication/demo/collection/top/contentElements2");
        assertCompleted(collection.loadMoreElements(collection.getLeadingChunk(), ISignalingPagedChunk.LoadMoreOption.NEXT));
        // Once the last page is loaded, the stored next link is null.
        assertStoredPaging(collection, 5, null);
    }

    @Test
    public void theBarTakesTheChromeStyles() throws Exception {
        get(ChromeCustomization.class).loadStyles(new ByteArrayInputStream(("NAVIGATION_BAR_STYLE.backgroundColor=#336699\n"
                + "NAVIGATION_BAR_STYLE.primaryColor=#FFFFFF\nSTATUS_BAR_STYLE.backgroundColor=#112233\n").getBytes("UTF-8")));
        // Styles are loaded before the screen opens so its bar picks them up.
        CollectionActivity activity = (CollectionActivity) openMainScreen().getActivity();
        ChromeTextView title = (ChromeTextView) activity.getSupportActionBar().getCustomView();
        assertEquals(activity.getTitle().toString(), title.getText().toString());
        // The title text takes the primary colour, #FFFFFF, and the status bar takes its own
        // background colour.
        assertEquals(Color.WHITE, title.getCurrentTextColor());
        assertEquals(Color.parseColor("#112233"), activity.getWindow().getStatusBarColor());
    }
}
