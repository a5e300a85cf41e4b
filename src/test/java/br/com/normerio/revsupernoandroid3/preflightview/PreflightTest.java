/*
 * Drives the preview-mode screens and PreflightModel against a MockWebServer that answers only the
 * permissions path, with the app's endpoints redirected to it through system properties. Tests
 * change the volatile fields _body, _code and _gate between refreshes, and the dispatcher, running
 * on the server's own thread, reads them on each request. Each refresh is observed by a one-shot
 * handler on the model's refreshed signal (expectRefresh), registered before the refresh starts.
 * awaitRefresh then waits for the model's running flag to clear and idles the main looper, so UI
 * work posted by the refresh is done before any assertion. The list helpers lay out the
 * RecyclerView and read its rows' texts top to bottom.
 */
package br.com.normerio.revsupernoandroid3.preflightview;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import br.com.normerio.revsupernoandroid3.AppTestBase;
import br.com.normerio.revsupernoandroid3.MainApplication;
import br.com.normerio.revsupernoandroid3.R;
import br.com.normerio.revsupernoandroid3.collectionview.CollectionActivity;
import br.com.normerio.revsupernoandroid3.configuration.SettingsService;
import br.com.normerio.revsupernoandroid3.model.factory.EntityFactory;
import br.com.normerio.revsupernoandroid3.model.preflight.MasterAccount;
import br.com.normerio.revsupernoandroid3.model.preflight.PreflightPublication;
import br.com.normerio.revsupernoandroid3.signal.Signal;
import br.com.normerio.revsupernoandroid3.utils.PreferencesService;

import com.adobe.creativesdk.foundation.auth.AdobeUXAuthManager;
import com.adobe.creativesdk.foundation.internal.auth.AdobeAuthManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Preview mode against a mock permissions endpoint that, like the stand-in server, answers only
 * the right bearer token, with the body and code the test sets.
 */
public class PreflightTest extends AppTestBase {
    /**
     * The one token the dispatcher accepts; tests sign in with it so the model's requests carry
     * "Bearer producer-token".
     */
    private static final String TOKEN = "producer-token";

    /**
     * Beta is not master_admin, so its "viewer" project is left out; Master is, so its project
     * granting nothing stays.
     */
    private static final String TWO_ACCOUNTS = "{\"masterAccounts\":["
            + "{\"id\":\"acc-b\",\"title\":\"Beta\",\"permissions\":[\"producer\"],\"publications\":["
            + "{\"id\":\"pub-z\",\"title\":\"Zeta\",\"permissions\":[\"producer_preview\"]},"
            + "{\"id\":\"pub-h\",\"title\":\"Hidden\",\"permissions\":[\"viewer\"]},"
            + "{\"id\":\"pub-a\",\"title\":\"alpha\",\"permissions\":[\"producer_layout_view\"]}]},"
            + "{\"id\":\"acc-m\",\"title\":\"Master\",\"permissions\":[\"master_admin\"],\"publications\":["
            + "{\"id\":\"pub-m\",\"title\":\"Kept\",\"permissions\":[]}]}]}";

    /**
     * Beta keeps one publication while its account permissions are empty, and Empty has no
     * publications at all, which the drawer shows as its header followed by the no-projects
     * message.
     */
    private static final String CHANGED = "{\"masterAccounts\":["
            + "{\"id\":\"acc-b\",\"title\":\"Beta\",\"permissions\":[],\"publications\":["
            + "{\"id\":\"pub-n\",\"title\":\"New\",\"permissions\":[\"producer_content_add\"]}]},"
            + "{\"id\":\"acc-e\",\"title\":\"Empty\",\"permissions\":[],\"publications\":[]}]}";

    private MockWebServer _server;
    /**
     * Volatile because the test thread writes these fields while the server's dispatcher thread
     * reads them.
     */
    private volatile String _body = TWO_ACCOUNTS;
    private volatile int _code = 200;
    /**
     * A count of zero lets await return at once; refreshAskedWhileOneRunsIsDropped swaps in a
     * count of one to hold the first request inside the dispatcher.
     */
    private volatile CountDownLatch _gate = new CountDownLatch(0);
    /**
     * Counts every request that reaches the permissions path, before the gate and the token check,
     * so a request later answered 401 is still counted.
     */
    private final AtomicInteger _permissionCalls = new AtomicInteger();

    @Before
    public void startServer() throws Exception {
        // The auth manager is shared across tests, so signing out first makes each test start
        // signed out whatever the previous one did.
        AdobeAuthManager.sharedAuthManager().logout();
        _server = new MockWebServer();
        _server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                if (!request.getPath().equals("/auth/permissions")) {
                    return new MockResponse().setResponseCode(404);
                }
                // Counting before the gate lets a test see that a request has arrived while it is
                // still held.
                _permissionCalls.incrementAndGet();
                // The boolean result is ignored, so after five seconds a held request goes on as
                // if released.
                _gate.await(5, TimeUnit.SECONDS);
                // A request without the header gets a null here and so a 401, since equals is
                // called on the constant string.
                if (!("Bearer " + TOKEN).equals(request.getHeader("Authorization"))) {
                    return new MockResponse().setResponseCode(401);
                }
                // Any code other than 200 is sent with no body; for example, 404 is what makes the
                // model drop its accounts.
                return _code != 200 ? new MockResponse().setResponseCode(_code)
                        : new MockResponse().setHeader("Content-Type", "application/json").setBody(_body);
            }
        });
        _server.start();
        // The code under test takes its endpoints from these properties, as the invalid-endpoint
        // test relies on.
        System.setProperty("settings.Auth/Endpoint", _server.url("/auth").toString());
        System.setProperty("settings.Delivery/Endpoint", _server.url("/delivery").toString());
    }

    @After
    public void stopServer() throws Exception {
        // Cleared so that later tests, and any test that changed them, fall back to the app's own
        // settings.
        System.clearProperty("settings.Auth/Endpoint");
        System.clearProperty("settings.Delivery/Endpoint");
        AdobeAuthManager.sharedAuthManager().logout();
        _server.shutdown();
    }

    @Test
    public void producerSignsInRefreshesOpensProjectAndSignsOut() throws Exception {
        PreflightLoginActivity login = Robolectric.buildActivity(PreflightLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.sign_in_name)).setText("Pat Producer");
        ((EditText) login.findViewById(R.id.sign_in_token)).setText(TOKEN);
        // Signing in with a name and the token opens the drawer and finishes the login screen.
        login.findViewById(R.id.sign_in).performClick();
        assertStarted(login, PreflightDrawerActivity.class);
        assertTrue(login.isFinishing());

        PreflightModel model = get(PreflightModel.class);
        // Registered before the drawer is built, because creating the drawer starts a refresh; the
        // test never calls refreshAccounts for this one.
        CountDownLatch refreshed = expectRefresh(model);
        ActivityController<PreflightDrawerActivity> drawerController = Robolectric.buildActivity(PreflightDrawerActivity.class).setup();
        PreflightDrawerActivity drawer = drawerController.get();
        awaitRefresh(model, refreshed);
        RecyclerView list = (RecyclerView) drawer.findViewById(R.id.projects_recycler_view);
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) drawer.findViewById(R.id.projects_swipe_refresh);
        // Hidden, granting only viewer on a non-master account, is dropped; alpha comes before
        // Zeta under Beta; Master keeps Kept even though it grants nothing.
        assertEquals(Arrays.asList("Beta", "alpha", "Zeta", "Master", "Kept"), shownTexts(list));
        assertFalse(swipe.isRefreshing());

        // Pull to refresh after the server's answer changed.
        _body = CHANGED;
        refreshed = expectRefresh(model);
        // The drawer's refresh listener is only reachable through SwipeRefreshLayout's private
        // mListener field; calling it runs what a swipe gesture would, and renaming that field in
        // the support library breaks this test.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        awaitRefresh(model, refreshed);
        // Empty has no publications, so its header row is followed by the no-projects message
        // rather than by cards.
        assertEquals(Arrays.asList("Beta", "New", "Empty", drawer.getString(R.string.preflight_error_no_projects)), shownTexts(list));

        // A 404 clears the accounts, leaving only the no-accounts message row.
        _code = 404;
        refreshed = expectRefresh(model);
        model.refreshAccounts();
        awaitRefresh(model, refreshed);
        assertEquals(Arrays.asList(drawer.getString(R.string.preflight_error_no_accounts)), shownTexts(list));

        _code = 200;
        refreshed = expectRefresh(model);
        model.refreshAccounts();
        awaitRefresh(model, refreshed);
        // Called only to lay the list out, so that its rows exist as child views for childShowing.
        shownTexts(list);
        childShowing(list, "New").performClick();
        Intent collection = assertStarted(drawer, CollectionActivity.class);
        // The chosen project id is passed in the intent and also stored in both settings and
        // preferences.
        assertEquals("pub-n", collection.getStringExtra("PreflightPublication"));
        assertEquals("pub-n", get(SettingsService.class).getProjectId());
        assertEquals("pub-n", get(PreferencesService.class).getString("PreflightPublication"));

        drawer.findViewById(R.id.drawer_my_account).performClick();
        assertStarted(drawer, PreflightProfileActivity.class);
        // Pausing and stopping the drawer lets restart() later run the same steps as coming back
        // to it.
        drawerController.pause().stop();
        PreflightProfileActivity profile = Robolectric.buildActivity(PreflightProfileActivity.class).setup().get();
        assertEquals("Pat Producer", ((TextView) profile.findViewById(R.id.profile_name_text_view)).getText().toString());
        profile.findViewById(R.id.sign_out).performClick();
        // Signing out asks for confirmation first; the positive button confirms, and idling runs
        // what the click posted.
        AlertDialog confirmation = ShadowAlertDialog.getLatestAlertDialog();
        confirmation.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(profile.isFinishing());
        assertFalse(AdobeAuthManager.sharedAuthManager().isAuthenticated());

        // Back on the drawer, which now sends the user to sign in.
        drawerController.restart();
        assertStarted(drawer, PreflightLoginActivity.class);
        assertTrue(drawer.isFinishing());
    }

    @Test
    public void previewModeStartsAtLoginOrDrawer() {
        // Preview mode is switched on through this property; the finally block clears it so the
        // other tests run outside preview mode.
        System.setProperty("settings.Preview", "true");
        try {
            // Only created: the launcher decides where to go during creation, going to login while
            // signed out and to the drawer once signed in.
            CollectionActivity launcher = Robolectric.buildActivity(CollectionActivity.class).create().get();
            assertStarted(launcher, PreflightLoginActivity.class);
            AdobeUXAuthManager.getSharedAuthManager().login("Pat", TOKEN);
            launcher = Robolectric.buildActivity(CollectionActivity.class).create().get();
            assertStarted(launcher, PreflightDrawerActivity.class);
        } finally {
            System.clearProperty("settings.Preview");
        }
    }

    @Test
    public void collectionScreenOfARevokedProjectShowsTheRevokePrompt() throws Exception {
        System.setProperty("settings.Preview", "true");
        try {
            PreflightModel model = signedInModel();
            CountDownLatch refreshed = expectRefresh(model);
            Intent intent = new Intent(MainApplication.getAppContext(), CollectionActivity.class)
                    .putExtra("PreflightPublication", "pub-h");
            CollectionActivity activity = Robolectric.buildActivity(CollectionActivity.class, intent).setup().get();
            awaitRefresh(model, refreshed);
            // The screen also tells that the project's content cannot be opened, in a dialog of its own.
            String removed = MainApplication.getAppContext().getString(R.string.preflight_access_removed_title);
            List<String> titles = new ArrayList<>();
            AlertDialog prompt = null;
            // More than one alert may be showing, so the prompt is picked by its title among the
            // visible alerts, and all titles are kept for the failure message.
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog instanceof AlertDialog && dialog.isShowing()) {
                    String title = String.valueOf(shadowOf((AlertDialog) dialog).getTitle());
                    titles.add(title);
                    if (removed.equals(title)) {
                        prompt = (AlertDialog) dialog;
                    }
                }
            }
            assertTrue(titles.toString(), prompt != null);
            // Its OK opens the projects in a task of their own, since the screen's task is removed.
            prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Intent drawer = assertStarted(activity, PreflightDrawerActivity.class);
            // The started intent must carry FLAG_ACTIVITY_NEW_TASK.
            assertTrue((drawer.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        } finally {
            System.clearProperty("settings.Preview");
        }
    }

    @Test
    public void refreshFiltersSortsPersistsAndCarriesLogosByPublicationId() throws Exception {
        PreflightModel model = signedInModel();
        List<MasterAccount> first = refresh(model);
        // Hidden is filtered out and Beta's publications come out as pub-a then pub-z.
        assertEquals("[acc-b: pub-a pub-z, acc-m: pub-m]", describe(first));
        first.get(0).getPublications().get(0).setLogo("http://logos/a.png", "token-a");
        // A URL without a token is not carried over.
        first.get(0).getPublications().get(1).setLogo("http://logos/z.png", null);

        List<MasterAccount> second = refresh(model);
        PreflightPublication alpha = second.get(0).getPublications().get(0);
        // Each refresh builds new publication objects; the logo is carried from the old object
        // with the same id.
        assertNotSame(first.get(0).getPublications().get(0), alpha);
        assertEquals("http://logos/a.png", alpha.getLogoUrl());
        assertEquals("token-a", alpha.getLogoEdgeAuthToken());
        // pub-z's logo was set with a null token, so the new pub-z has no logo URL.
        assertNull(second.get(0).getPublications().get(1).getLogoUrl());

        // The persisted accounts come back from the database with their publications (accounts
        // are written in parallel, so they are compared in id order).
        String loaded = "";
        // Persistence ends after the signal, so the database is polled up to 50 times at 100 ms
        // (about five seconds) until it holds the expected rows.
        for (int i = 0; i < 50 && !loaded.equals("[acc-b: pub-a pub-z, acc-m: pub-m]"); i++) {
            Thread.sleep(100);
            // Clearing both DAO object caches makes the next read come from the database rather
            // than from objects already in memory.
            MasterAccount.getDao().clearObjectCache();
            PreflightPublication.getDao().clearObjectCache();
            List<MasterAccount> accounts = new ArrayList<>(get(EntityFactory.class).getPreflightMasterAccounts());
            Collections.sort(accounts, new Comparator<MasterAccount>() {
                @Override
                public int compare(MasterAccount a, MasterAccount b) {
                    return a.getId().compareTo(b.getId());
                }
            });
            loaded = describe(accounts);
        }
        assertEquals("[acc-b: pub-a pub-z, acc-m: pub-m]", loaded);
    }

    @Test
    public void onlyNotFoundClearsTheAccounts() throws Exception {
        PreflightModel model = signedInModel();
        List<MasterAccount> accounts = refresh(model);
        // 500, 401 and 403 each leave the previous accounts as they were; the 401 here is the code
        // set by the test, since the token is correct.
        for (int code : new int[] {500, 401, 403}) {
            _code = code;
            // Every refresh signals, with the accounts unchanged.
            assertEquals(accounts, refresh(model));
        }
        _code = 404;
        // Only 404 makes getAccounts return null.
        assertNull(refresh(model));
        assertNull(model.getAccounts());
    }

    @Test
    public void refreshThatFailsUnexpectedlyStillSignalsAndLetsTheNextOneRun() throws Exception {
        PreflightModel model = signedInModel();
        // An endpoint without a scheme makes building the request throw.
        System.setProperty("settings.Auth/Endpoint", "auth.invalid");
        refresh(model);
        System.setProperty("settings.Auth/Endpoint", _server.url("/auth").toString());
        assertEquals("[acc-b: pub-a pub-z, acc-m: pub-m]", describe(refresh(model)));
    }

    @Test
    public void refreshAskedWhileOneRunsIsDropped() throws Exception {
        PreflightModel model = signedInModel();
        // Holds the first permissions request in the dispatcher until countDown.
        _gate = new CountDownLatch(1);
        CountDownLatch refreshed = expectRefresh(model);
        model.refreshAccounts();
        // Polls up to five seconds until the first request has reached the server, so the second
        // refreshAccounts is asked while the first is still running.
        for (int i = 0; i < 50 && _permissionCalls.get() == 0; i++) {
            Thread.sleep(100);
        }
        model.refreshAccounts();
        _gate.countDown();
        awaitRefresh(model, refreshed);
        // The extra wait gives a second request, had one been sent, time to reach the server
        // before the count is checked.
        Thread.sleep(300);
        assertEquals(1, _permissionCalls.get());

        // Once the first refresh has ended, a new one runs again and makes a second request.
        refresh(model);
        assertEquals(2, _permissionCalls.get());
    }

    @Test
    public void publicationViewIsPermittedOnlyForListedProjects() throws Exception {
        PreflightModel model = signedInModel();
        // Before any refresh the model has no accounts, so nothing is permitted.
        assertFalse(model.isPublicationViewPermitted("pub-a"));
        refresh(model);
        assertTrue(model.isPublicationViewPermitted("pub-a"));
        // pub-m grants nothing itself but belongs to the master_admin account, so it is listed and
        // permitted.
        assertTrue(model.isPublicationViewPermitted("pub-m"));
        assertFalse(model.isPublicationViewPermitted("pub-h"));
        assertFalse(model.isPublicationViewPermitted(null));
    }

    @Test
    public void revokePromptForgetsTheProjectAndReturnsToLoginWhenSignedOut() throws Exception {
        PreferencesService preferences = get(PreferencesService.class);
        preferences.setString("PreflightPublication", "pub-a");
        // No one is signed in (the setup signs out), so confirming the prompt leads to the login
        // screen.
        PreflightLoginActivity activity = Robolectric.buildActivity(PreflightLoginActivity.class).setup().get();
        get(PreflightModel.class).showRevokeAccessPrompt(activity);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(preferences.getString("PreflightPublication"));
        assertStarted(activity, PreflightLoginActivity.class);
    }

    @Test
    public void viewTypesAndSpanSizes() throws Exception {
        AdobeUXAuthManager.getSharedAuthManager().login("Pat", TOKEN);
        _body = CHANGED;
        PreflightModel model = get(PreflightModel.class);
        CountDownLatch refreshed = expectRefresh(model);
        PreflightDrawerActivity drawer = Robolectric.buildActivity(PreflightDrawerActivity.class).setup().get();
        awaitRefresh(model, refreshed);
        PreflightProjectsFragment fragment = (PreflightProjectsFragment) drawer.getFragmentManager().findFragmentById(R.id.projects_container);
        // Three columns: headers and message rows span all three, and cards take one.
        PreflightProjectsSpanSizeLookup spans = new PreflightProjectsSpanSizeLookup(fragment, 3);
        // Header, card, header, no-projects message.
        assertEquals("0:3 1:1 0:3 3:3", typesAndSpans(fragment, spans));

        _code = 404;
        refreshed = expectRefresh(model);
        model.refreshAccounts();
        awaitRefresh(model, refreshed);
        // After a 404 only the no-accounts row is left, spanning the full width.
        assertEquals("2:3", typesAndSpans(fragment, spans));
    }

    /**
     * Signs in with the accepted token before the model is fetched, so its requests pass the
     * dispatcher's token check.
     */
    private PreflightModel signedInModel() {
        AdobeUXAuthManager.getSharedAuthManager().login("Pat", TOKEN);
        return get(PreflightModel.class);
    }

    /**
     * The handler removes itself on its first dispatch, so each latch counts exactly one refresh
     * and handlers do not pile up across refreshes in one test; it must be registered before the
     * refresh starts or the signal can be missed.
     */
    private static CountDownLatch expectRefresh(final PreflightModel model) {
        final CountDownLatch latch = new CountDownLatch(1);
        model.getAccountListRefreshedSignal().add(new Signal.Handler<List<MasterAccount>>() {
            @Override
            public void onDispatch(List<MasterAccount> data) {
                model.getAccountListRefreshedSignal().remove(this);
                latch.countDown();
            }
        });
        return latch;
    }

    /**
     * Waits for the model's signal and for the end of the refresh (its flag is cleared just after
     * the signal, and a refresh asked before that is dropped), then runs what was posted to the
     * UI thread.
     */
    private static void awaitRefresh(PreflightModel model, CountDownLatch refreshed) throws Exception {
        assertTrue(refreshed.await(5, TimeUnit.SECONDS));
        // Reads the model's private running flag by name, polling up to 100 times at 10 ms (one
        // second) until it is false.
        Field running = PreflightModel.class.getDeclaredField("_hasCalledForAmasPermission");
        running.setAccessible(true);
        for (int i = 0; i < 100 && ((AtomicBoolean) running.get(model)).get(); i++) {
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns what getAccounts holds after the refresh, which is null after a 404.
     */
    private static List<MasterAccount> refresh(PreflightModel model) throws Exception {
        CountDownLatch refreshed = expectRefresh(model);
        model.refreshAccounts();
        awaitRefresh(model, refreshed);
        return model.getAccounts();
    }

    /**
     * Builds, for example, "[acc-b: pub-a pub-z, acc-m: pub-m]"; an account without publications
     * gives "acc-e:".
     */
    private static String describe(List<MasterAccount> accounts) {
        List<String> parts = new ArrayList<>();
        for (MasterAccount account : accounts) {
            StringBuilder part = new StringBuilder(account.getId()).append(":");
            for (PreflightPublication publication : account.getPublications()) {
                part.append(" ").append(publication.getId());
            }
            parts.add(part.toString());
        }
        return parts.toString();
    }

    /**
     * Gives space-separated "type:span" pairs in adapter order, such as "0:3 1:1", using the
     * fragment's package-visible adapter.
     */
    private static String typesAndSpans(PreflightProjectsFragment fragment, PreflightProjectsSpanSizeLookup spans) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < fragment._projectsAdapter.getItemCount(); i++) {
            text.append(i == 0 ? "" : " ").append(fragment._projectsAdapter.getItemViewType(i)).append(":").append(spans.getSpanSize(i));
        }
        return text.toString();
    }

    /**
     * getNextStartedActivity takes the intent off the shadow's queue, so successive calls check
     * successive starts in order; a missing start makes the component lookup throw.
     */
    private static Intent assertStarted(android.app.Activity from, Class<?> target) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(target.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Lays the list out and returns the texts of its rows, top to bottom.
     */
    private static List<String> shownTexts(RecyclerView list) {
        // An exact 1080 by 4000 pixel layout makes the RecyclerView create child views for the
        // rows that fit in that height; rows beyond it would not be read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            collectTexts(list.getChildAt(i), texts);
        }
        return texts;
    }

    /**
     * Depth-first through view groups; any TextView subclass, including EditText and buttons,
     * counts as text and is not descended into.
     */
    private static void collectTexts(View view, List<String> texts) {
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /**
     * Returns the first laid-out row whose texts include the given one, so the list must have been
     * laid out by shownTexts first.
     */
    private static View childShowing(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> texts = new ArrayList<>();
            collectTexts(list.getChildAt(i), texts);
            if (texts.contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("No row shows " + text);
    }
}
