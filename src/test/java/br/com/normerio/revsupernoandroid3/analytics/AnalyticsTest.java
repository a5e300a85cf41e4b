/*
 * Checks the app's analytics layer against the calls recorded by the Analytics class. It covers
 * the usage-tracking prompt and the privacy status, how metric maps are merged, and the data maps
 * that the collection, article, banner, search and overlay event classes send through trackAction
 * and trackState. Each test starts with the recorded calls cleared and ends with the
 * settings.Preview property cleared. Events reach Analytics only once the main looper is idled, so
 * every check reads calls through delivered or lastData, which idle it first.
 */
package br.com.normerio.revsupernoandroid3.analytics;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import br.com.normerio.revsupernoandroid3.AppTestBase;
import br.com.normerio.revsupernoandroid3.MainApplication;
import br.com.normerio.revsupernoandroid3.articlemodel.VideoOverlay;
import br.com.normerio.revsupernoandroid3.articlemodel.parser.OverlayType;
import br.com.normerio.revsupernoandroid3.collectionview.CollectionContext;
import br.com.normerio.revsupernoandroid3.collectionview.controller.ViewControllerFactory;
import br.com.normerio.revsupernoandroid3.library.settings.SettingsActivity;
import br.com.normerio.revsupernoandroid3.model.Article;
import br.com.normerio.revsupernoandroid3.model.Collection;
import br.com.normerio.revsupernoandroid3.model.ContentElement;
import br.com.normerio.revsupernoandroid3.model.factory.EntityFactory;
import br.com.normerio.revsupernoandroid3.model.joins.CollectionElement;
import br.com.normerio.revsupernoandroid3.model.vo.ArticleDescriptor;
import br.com.normerio.revsupernoandroid3.model.vo.CollectionDescriptor;
import br.com.normerio.revsupernoandroid3.operation.download.ApplicationDownloadManager;
import br.com.normerio.revsupernoandroid3.utils.PreferencesService;

import com.adobe.mobile.Analytics;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AnalyticsTest extends AppTestBase {

    /**
     * Clears calls already recorded so counts cover only this test. Events still queued on the
     * main looper arrive later and are counted, which is why the first test sees exactly one
     * setContext from app start.
     */
    @Before
    public void clearLibrary() {
        Analytics.clearCalls();
    }

    /**
     * Preview mode is read from this system property. Clearing it after each test keeps a test
     * that turns preview on from changing the opt-in defaults of the tests that follow.
     */
    @After
    public void clearPreview() {
        System.clearProperty("settings.Preview");
    }

    /** The calls the library stand-in received, once the queued events are delivered. */
    private static List<Analytics.Call> delivered(String method) {
        // Idling first delivers every event the app posted to the main looper, so the filter below
        // sees them all.
        shadowOf(Looper.getMainLooper()).idle();
        List<Analytics.Call> calls = new ArrayList<>();
        // Keeps arrival order, so callers can take the last element as the most recent call of the
        // method.
        for (Analytics.Call call : Analytics.getCalls()) {
            if (call.method.equals(method)) {
                calls.add(call);
            }
        }
        return calls;
    }

    /**
     * Takes the latest call of the method, asserts that its first argument is the expected event
     * name, and returns its second argument as the data map. With no such call, calls.get(-1)
     * throws and the test fails.
     */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> lastData(String method, String name) {
        List<Analytics.Call> calls = delivered(method);
        Analytics.Call last = calls.get(calls.size() - 1);
        assertEquals(name, last.args.get(0));
        return (Map<String, Object>) last.args.get(1);
    }

    /**
     * The name also serves as the entity id. The search flag sets isSearch, and that flag decides
     * whether article events add the dps.search keys.
     */
    private static Collection collection(String name, boolean search) {
        CollectionDescriptor descriptor = new CollectionDescriptor();
        descriptor.entityType = "collection";
        descriptor.entityId = descriptor.name = name;
        descriptor.version = "1";
        descriptor.isSearch = search;
        return (Collection) get(EntityFactory.class).getOrCreateEntity(descriptor);
    }

    /**
     * The index is zero-based: the banner test places an article at index 2 and reads position 3.
     */
    private static CollectionElement article(Collection collection, String name, int index) {
        ArticleDescriptor descriptor = new ArticleDescriptor();
        descriptor.entityType = "article";
        descriptor.entityId = descriptor.name = name;
        descriptor.version = "1";
        return element(collection, (Article) get(EntityFactory.class).getOrCreateEntity(descriptor), index);
    }

    /** An element made and injected the way EntityFactory makes one; a null collection makes a top-level one. */
    private static CollectionElement element(Collection collection, ContentElement<?> content, int index) {
        CollectionElement element = new CollectionElement(collection, content, index);
        // Dependencies come from the application graph before postConstruct runs, in this order.
        MainApplication.getApplication().getApplicationGraph().inject(element);
        element.postConstruct();
        return element;
    }

    @Test
    public void trackingPromptIsAnsweredOnceAndThePrivacyStatusReachesTheLibrary() {
        // App start reported the launch; the start events wait on the main looper until now.
        assertEquals(1, delivered("setContext").size());
        // A new user: the settings ask for the prompt and nothing is stored, so the first screen asks.
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        // The prompt shows during setup because no answer is stored yet. getLatestDialog returns
        // the last dialog Robolectric saw.
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        // Setting the screen up starts lifecycle data collection exactly once.
        assertEquals(1, delivered("collectLifecycleData").size());

        // The negative button declines. After idling, the stored answer is false and the latest
        // setPrivacyStatus call carries false.
        prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Boolean.FALSE, get(PreferencesService.class).getBoolean(PreferencesService.ANALYTICS_USAGE_TRACKING_STATUS));
        List<Analytics.Call> privacy = delivered("setPrivacyStatus");
        assertEquals(Collections.<Object>singletonList(false), privacy.get(privacy.size() - 1).args);

        // Back on screen later: the answer is stored, so nothing is asked again.
        controller.pause().resume();
        // After pause and resume the latest dialog is still the old, hidden one, so the stored
        // answer stopped a second prompt. The pause produced one pauseCollectingLifecycleData.
        assertSame(prompt, ShadowDialog.getLatestDialog());
        assertFalse(prompt.isShowing());
        assertEquals(1, delivered("pauseCollectingLifecycleData").size());
    }

    @Test
    public void withNoStoredAnswerPreviewBuildsAreOptedOutAndOthersOptedIn() {
        AnalyticsTracker tracker = get(AnalyticsTracker.class);
        // A null status means no stored answer. Outside preview this defaults to opted in, with
        // the prompt still required.
        tracker.setPrivacyStatus(null);
        assertTrue(tracker.isOptedIn());
        assertTrue(tracker.isOptInDialogRequired());

        // With preview on, the same null answer means opted out and no prompt. The last two
        // privacy calls are true from the first setPrivacyStatus, then false from the second.
        System.setProperty("settings.Preview", "true");
        tracker.setPrivacyStatus(null);
        assertFalse(tracker.isOptedIn());
        assertFalse(tracker.isOptInDialogRequired());
        List<Analytics.Call> privacy = delivered("setPrivacyStatus");
        assertEquals(Collections.<Object>singletonList(true), privacy.get(privacy.size() - 2).args);
        assertEquals(Collections.<Object>singletonList(false), privacy.get(privacy.size() - 1).args);
    }

    @Test
    public void promptIsReusedForTheSameActivityAndRebuiltForAnother() {
        AnalyticsTracker tracker = get(AnalyticsTracker.class);
        Activity first = Robolectric.buildActivity(Activity.class).setup().get();
        // Hiding the prompt keeps the dialog, so asking again for the same activity shows that
        // same instance.
        tracker.showEnableUsageTrackerPrompt(first);
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        prompt.hide();
        tracker.showEnableUsageTrackerPrompt(first);
        assertSame(prompt, ShadowDialog.getLatestDialog());
        assertTrue(prompt.isShowing());

        Activity second = Robolectric.buildActivity(Activity.class).setup().get();
        // A different activity gets a new dialog, and the previous one stops showing.
        tracker.showEnableUsageTrackerPrompt(second);
        assertNotSame(prompt, ShadowDialog.getLatestDialog());
        assertFalse(prompt.isShowing());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void combineMetricsLetsLaterMapsWinAndRejectsNulls() {
        Map<String, Object> first = new HashMap<>();
        first.put("a", 1);
        first.put("b", 1);
        Map<String, Object> second = Collections.<String, Object>singletonMap("a", 2);
        // The maps are merged left to right, so for "a" the 1 from first is overwritten by the 2
        // from second, while "b" keeps 1.
        Map<String, Object> combined = AnalyticsTracker.combineMetrics(first, second);
        assertEquals(2, combined.get("a"));
        assertEquals(1, combined.get("b"));

        // A null varargs array gives null and no arguments give an empty map. A null map or a null
        // value throws NullPointerException.
        assertNull(AnalyticsTracker.combineMetrics((Map<String, Object>[]) null));
        assertTrue(AnalyticsTracker.combineMetrics().isEmpty());
        assertThrows(NullPointerException.class, () -> AnalyticsTracker.combineMetrics(first, null));
        assertThrows(NullPointerException.class,
                () -> AnalyticsTracker.combineMetrics(Collections.<String, Object>singletonMap("a", null)));
    }

    @Test
    public void eachEventsClassSendsItsMapsToTheLibrary() {
        // home is not a search collection, which is reported as type Static.
        Collection home = collection("home", false);
        CollectionElement story = article(home, "story", 2);

        get(CollectionEvents.class).trackScroll(story);
        Map<String, Object> scroll = lastData("trackAction", "CollectionScroll");
        assertEquals("home", scroll.get("dps.collection.name"));
        assertEquals("Static", scroll.get("dps.collection.type").toString());
        // Network and orientation come from the test device's state.
        assertEquals("Online", scroll.get("dps.device.network"));
        assertEquals("PORTRAIT", scroll.get("dps.device.orientation"));

        get(ArticleEvents.class).trackView(story);
        // An article view is a state named "Article:" plus the article name, carrying the
        // collection it sits in.
        Map<String, Object> view = lastData("trackState", "Article:story");
        assertEquals("ArticleView", view.get("dps.state"));
        assertEquals("story", view.get("dps.article.name"));
        assertEquals("Article", view.get("dps.content.type"));
        assertEquals("home", view.get("dps.collection.name"));

        get(BannerEvents.class).trackClick(story, element(null, home, 0));
        // The element at index 2 is reported as banner position 3, a one-based position. The
        // referral is the top-level element wrapping home, clicked.
        Map<String, Object> banner = lastData("trackAction", "BannerClick");
        assertEquals(3L, ((Number) banner.get("dps.banner.position")).longValue());
        assertEquals("Click", banner.get("dps.referral.gesture").toString());
        assertEquals("home", banner.get("dps.referral.name"));

        get(SearchEvents.class).setSearchTerm("cats");
        get(SearchEvents.class).trackSearchExecution(story);
        // No term was executed before, so there is no refining key.
        Map<String, Object> search = lastData("trackAction", "SearchExecution");
        assertEquals("cats", search.get("dps.search.term"));
        assertFalse(search.containsKey("dps.search.refining"));

        // trackStart(true) is reported as AutoPlay engagement, together with the overlay's type
        // and the article it belongs to.
        new OverlayTracker(new VideoOverlay("clip"), (Article) story.getContentElement(), story).trackStart(true);
        Map<String, Object> overlay = lastData("trackAction", "OverlayStart");
        assertEquals(OverlayType.VIDEO, overlay.get("dps.rich.type"));
        assertEquals("AutoPlay", overlay.get("dps.rich.engagement"));
        assertEquals("story", overlay.get("dps.article.name"));
    }

    @Test
    public void articleEventsAddSearchMetricsOnlyInSearchCollections() {
        get(SearchEvents.class).setSearchTerm("dogs");
        get(ArticleEvents.class).trackView(article(collection("results", true), "hit", 4));
        // In a search collection the article at index 4 reports search position 5. The current
        // term appears as both dps.search.term and dps.collection.searchTerm.
        Map<String, Object> inSearch = lastData("trackState", "Article:hit");
        assertEquals("dogs", inSearch.get("dps.search.term"));
        assertEquals(5L, ((Number) inSearch.get("dps.search.position")).longValue());
        assertEquals("dogs", inSearch.get("dps.collection.searchTerm"));

        get(ArticleEvents.class).trackScroll(article(collection("plain", false), "story", 0));
        // In a plain collection, none of the keys start with dps.search.
        Map<String, Object> plain = lastData("trackAction", "ArticleScroll");
        for (String key : plain.keySet()) {
            assertFalse(key, key.startsWith("dps.search."));
        }
    }

    @Test
    public void articleClickInAPlainCollectionCarriesTheReferralItSets() {
        Collection home = collection("home", false);
        get(ArticleEvents.class).trackClick(article(home, "story", 0), element(null, home, 0));
        // The referral gesture is compared through String.valueOf, so the check works whatever
        // type the value holds.
        Map<String, Object> click = lastData("trackAction", "ArticleClick");
        assertEquals("Click", String.valueOf(click.get("dps.referral.gesture")));
        assertEquals("home", click.get("dps.referral.name"));
    }

    @Test
    public void collectionEventsSkipAnIgnoredViewAndAReopenUnderTheSameName() {
        CollectionEvents events = get(CollectionEvents.class);
        // Both are top-level elements. news is also the element the context is built around.
        CollectionElement news = element(null, collection("news", false), 0);
        CollectionElement sports = element(null, collection("sports", false), 1);
        CollectionContext context = new CollectionContext(null, null, news, null,
                element(null, collection("top", false), 0), null,
                get(ApplicationDownloadManager.class), get(ViewControllerFactory.class), false);

        // Reopening under the same name sends nothing and does not count.
        events.trackOpen(news, context);
        // The first open of news sends the Collection:news state with an open count of 1.
        assertEquals(1L, lastData("trackState", "Collection:news").get("dps.collection.openCount"));
        // A second open under the same name sends nothing, and neither does a null element, so
        // only one trackState exists.
        events.trackOpen(news, context);
        // A null element opens nothing.
        events.trackOpen(null, context);
        assertEquals(1, delivered("trackState").size());

        // One ignored view is swallowed; the next one is sent.
        events.ignoreNextView();
        // The pending ignore swallows this view, so the count stays at 1. The following view is
        // sent.
        events.trackView(news, context);
        assertEquals(1, delivered("trackState").size());
        events.trackView(news, context);
        assertEquals("CollectionView", lastData("trackState", "Collection:news").get("dps.state"));

        // Opening another name cancels a pending ignore, so the next view is sent.
        events.ignoreNextView();
        // Opening sports clears the pending ignore, so the sports view right after it is reported.
        events.trackOpen(sports, context);
        events.trackView(sports, context);
        assertEquals("CollectionView", lastData("trackState", "Collection:sports").get("dps.state"));
        // Reopening news after sports counts again, raising its open count to 2.
        events.trackOpen(news, context);
        assertEquals(2L, lastData("trackState", "Collection:news").get("dps.collection.openCount"));
    }

    @Test
    public void searchEventsSendThePreviousTermAsRefining() {
        SearchEvents events = get(SearchEvents.class);
        CollectionElement results = article(collection("results", true), "hit", 0);
        // Trace: "cat" is executed, then "" and "cats" are set. The second execution sends "cats"
        // as the term and "cat" as the refining term, so the empty term was not kept as the
        // previous one.
        events.setSearchTerm("cat");
        events.trackSearchExecution(results);
        events.setSearchTerm("");
        events.setSearchTerm("cats");
        events.trackSearchExecution(results);
        Map<String, Object> refined = lastData("trackAction", "SearchExecution");
        assertEquals("cats", refined.get("dps.search.term"));
        assertEquals("cat", refined.get("dps.search.refining"));
        assertEquals("cat", refined.get("dps.collection.searchTerm"));
    }
}
