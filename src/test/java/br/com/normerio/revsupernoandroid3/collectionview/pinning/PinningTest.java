/*
 * Tests pinning of a publication's top collection through PinManager by writing element-page JSON
 * under the content directory, then checking pin state transitions, installed articles and the
 * pinned records in the database. Each test resolves the collection through demoShell, which also
 * stores the collection element that pinCollection takes, and refreshDemo adds a refresh of the
 * collection itself. recordPinStates attaches a signal handler so a test can assert the exact
 * order of states the collection passed through. Because serve overwrites files, a test can leave
 * a page or manifest missing, restore it, and pin again within the same test.
 */
package br.com.normerio.revsupernoandroid3.collectionview.pinning;

import br.com.normerio.revsupernoandroid3.ViewerExceptionCode;
import br.com.normerio.revsupernoandroid3.downloadmanager.DpsDownloadManager;
import br.com.normerio.revsupernoandroid3.downloadmanager.DpsDownloadTask;
import br.com.normerio.revsupernoandroid3.model.Article;
import br.com.normerio.revsupernoandroid3.model.FilteredCollection;
import br.com.normerio.revsupernoandroid3.model.FilteredCollection.PinState;
import br.com.normerio.revsupernoandroid3.model.Publication;
import br.com.normerio.revsupernoandroid3.model.factory.EntityFactory;
import br.com.normerio.revsupernoandroid3.model.joins.CollectionElement;
import br.com.normerio.revsupernoandroid3.model.joins.UnversionedReference;
import br.com.normerio.revsupernoandroid3.model.vo.CollectionDescriptor;
import br.com.normerio.revsupernoandroid3.operation.ContentTestBase;
import br.com.normerio.revsupernoandroid3.operation.Operation;
import br.com.normerio.revsupernoandroid3.operation.OperationState;
import br.com.normerio.revsupernoandroid3.operation.exceptions.DistributionException;
import br.com.normerio.revsupernoandroid3.signal.PropertyChange;
import br.com.normerio.revsupernoandroid3.signal.Signal;
import br.com.normerio.revsupernoandroid3.utils.DatabaseUtils;
import br.com.normerio.revsupernoandroid3.utils.ModificationKey;

import org.junit.Test;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Pinning through PinManager against the stand-in delivery service: the demo's top collection
 * with its three articles.
 */
public class PinningTest extends ContentTestBase {

    /**
     * Set by demoShell as a side effect and passed to every pinCollection call, so demoShell
     * (directly or through refreshDemo) must run before a test pins.
     */
    private CollectionElement _topElement;

    /**
     * The demo's top collection as the publication links it: a shell.
     */
    private FilteredCollection demoShell() throws Exception {
        UnversionedReference<Publication> reference = get(EntityFactory.class).getOrCreatePublicationReference("demo");
        // The publication refresh must complete before its top-level collection element is read.
        complete(reference.getLatest().refresh());
        _topElement = reference.getLatest().getTopLevelCollectionElement();
        // The cast assumes the top-level content element is a FilteredCollection; any other type
        // throws ClassCastException.
        return (FilteredCollection) _topElement.getContentElement();
    }

    private FilteredCollection refreshDemo() throws Exception {
        FilteredCollection collection = demoShell();
        // Unlike demoShell, this also completes a refresh of the collection, so its first page is
        // loaded before the test pins it.
        complete(collection.refresh());
        return collection;
    }

    private static void complete(Operation<?> operation) throws Exception {
        // Blocks until the operation ends; the throwable's text becomes the assertion message, so
        // a failure shows why the operation did not complete.
        operation.waitForCompletion();
        assertEquals(String.valueOf(operation.getThrowable()), OperationState.COMPLETED, operation.getState());
    }

    private static List<PinState> recordPinStates(FilteredCollection collection) {
        // Synchronized so that additions made by whichever thread dispatches the signal are seen
        // by the test thread that reads the list.
        final List<PinState> states = Collections.synchronizedList(new ArrayList<PinState>());
        collection.getPinStateChangedSignal().add(new Signal.Handler<PropertyChange<FilteredCollection>>() {
            @Override
            public void onDispatch(PropertyChange<FilteredCollection> change) {
                // Only the new value is kept, so the list is the ordered sequence of states the
                // collection entered.
                states.add((PinState) change.getNewValue());
            }
        });
        return states;
    }

    private List<Article> articles(FilteredCollection collection) {
        List<Article> articles = new ArrayList<Article>();
        // Reads a clone of the leading chunk's elements, so only elements loaded so far are
        // returned; the cast assumes every element is an Article.
        for (CollectionElement element : collection.getLeadingChunk().getElementsClone()) {
            articles.add((Article) element.getContentElement());
        }
        return articles;
    }

    @Test
    public void pinOfAShellDownloadsPagesAndElementsUnpinsPriorVersionAndUnpinAllClearsEveryPin() throws Exception {
        servePagedElements();
        // With servePagedElements this gives three elements in two pages: a1 and a2 first, then a3
        // on page2, matching totalNumberOfItems of 3.
        serve("collection/top/page2.json", "{ \"totalNumberOfItems\": 3, \"elements\": ["
                + " { \"href\": \"publication/demo/article/a3?version=1\" } ] }");
        // The pin refreshes the shell first, which brings its first page and the next link.
        FilteredCollection collection = demoShell();
        // The collection is still a shell here, so any loaded pages afterwards come from the pin
        // itself.
        assertTrue(collection.isShell());

        // An older version of the same collection that is pinned.
        CollectionDescriptor old = new CollectionDescriptor();
        // A version "0" descriptor with the same entity id and name stands for an older pinned
        // version of this collection; pinning the current one should reset it to NONE, as checked
        // below.
        old.entityType = "collection";
        old.entityId = collection.getEntityId();
        old.name = "top";
        old.version = "0";
        old.isShell = true;
        FilteredCollection prior = get(EntityFactory.class).getOrCreateFilteredCollection(old);
        prior.setPinState(new ModificationKey(), this, PinState.PINNED);
        prior.persist();

        List<PinState> states = recordPinStates(collection);
        Operation<?> pin = get(PinManager.class).pinCollection(_topElement, collection, false);
        complete(pin);

        // Exactly two transitions: in progress, then pinned, with no error state between them.
        assertEquals(Arrays.asList(PinState.PIN_IN_PROGRESS, PinState.PINNED), states);
        // Complete means the next link was followed, so all three articles are in the leading
        // chunk.
        assertTrue(collection.getLeadingChunk().isComplete());
        List<Article> articles = articles(collection);
        assertEquals(3, articles.size());
        for (Article article : articles) {
            assertTrue(article.getId(), article.isInstalled());
        }
        assertTrue(prior.isPinStateSet(PinState.NONE));
        DatabaseUtils databaseUtils = get(DatabaseUtils.class);
        // Only the newly pinned collection is listed, so the older version no longer counts as
        // pinned.
        assertEquals(Collections.singletonList(collection), databaseUtils.getPinnedFilteredCollections());

        // Signing out unpins every collection.
        complete(get(PinManager.class).unpinAllCollections());
        assertTrue(collection.isPinStateSet(PinState.NONE));
        assertTrue(databaseUtils.getPinnedFilteredCollections().isEmpty());
    }

    @Test
    public void missingPagesAndFilesEndPinnedWithErrorAndOnlyPassingFailuresAreRecoverable() throws Exception {
        // The second page of elements is missing: 404 from the delivery service.
        servePagedElements();
        // Only the first page is served here, so following the next link to page2 fails.
        FilteredCollection collection = refreshDemo();
        List<PinState> states = recordPinStates(collection);
        Operation<?> pin = get(PinManager.class).pinCollection(_topElement, collection, false);
        pin.waitForCompletion();
        assertEquals(OperationState.FAILED, pin.getState());
        // The response code carries the HTTP status of the failed page2 request.
        assertEquals(404, ((DistributionException) pin.getThrowable()).getResponseCode());
        // A failed pin ends in PINNED_WITH_ERROR rather than going back to NONE.
        assertEquals(Arrays.asList(PinState.PIN_IN_PROGRESS, PinState.PINNED_WITH_ERROR), states);

        // The page is there now but a3's manifest.json answers 404: the download reports it as
        // a DistributionException, so the pin ends in error again.
        serve("collection/top/page2.json", "{ \"totalNumberOfItems\": 3, \"elements\": ["
                + " { \"href\": \"publication/demo/article/a3?version=1\" } ] }");
        // Moving a3's manifest to the top of the content directory makes its request answer 404
        // while keeping the file to move back later.
        File manifest = new File(_content, "delivery/publication/demo/article/a3/contents/manifest.json");
        File hidden = new File(_content, "manifest.json");
        assertTrue(manifest.renameTo(hidden));
        pin = get(PinManager.class).pinCollection(_topElement, collection, false);
        pin.waitForCompletion();
        assertEquals(OperationState.FAILED, pin.getState());
        // Here the error code, not the response code, is checked: the missing manifest is reported
        // as NOT_FOUND.
        assertEquals(ViewerExceptionCode.NOT_FOUND, ((DistributionException) pin.getThrowable()).getErrorCode());
        // The handler stays attached, so the second attempt appends to the same list, giving four
        // states in all.
        assertEquals(Arrays.asList(PinState.PIN_IN_PROGRESS, PinState.PINNED_WITH_ERROR, PinState.PIN_IN_PROGRESS,
                PinState.PINNED_WITH_ERROR), states);

        // A download that gets no answer at all may succeed later.
        DpsDownloadTask task = get(DpsDownloadManager.class).download("http://127.0.0.1:" + closedPort() + "/x",
                new File(_content, "x.part"), new File(_content, "x"), null, false);
        task.waitForCompletion();
        // A refused connection gives no HTTP answer, so the response code is 0, the same value
        // checked as recoverable below.
        assertEquals(0, ((DistributionException) task.getThrowable()).getResponseCode());

        // With the file back, pinning again saves the collection.
        assertTrue(hidden.renameTo(manifest));
        // The same collection and element pin successfully after two failed attempts once every
        // file is present.
        complete(get(PinManager.class).pinCollection(_topElement, collection, false));
        assertTrue(collection.isPinStateSet(PinState.PINNED));

        // Only answers that may change later are recoverable.
        PinUtils pinUtils = get(PinUtils.class);
        // 503 and 0 are answers that may change on a later try and count as recoverable; 404 does
        // not.
        assertTrue(pinUtils.isRecoverableException(distributionException(503)));
        assertTrue(pinUtils.isRecoverableException(distributionException(0)));
        assertFalse(pinUtils.isRecoverableException(distributionException(404)));
    }

    /**
     * The elements come in two pages: a1 and a2, then a3 behind the next link (page2).
     */
    private void servePagedElements() throws Exception {
        // The next link points to page2, which a test serves separately or leaves missing to make
        // the pin fail.
        serve("collection/top/contentElements.json", "{ \"totalNumberOfItems\": 3, \"elements\": ["
                + " { \"href\": \"publication/demo/article/a1?version=1\" },"
                + " { \"href\": \"publication/demo/article/a2?version=1\" } ],"
                + " \"links\": { \"next\": { \"href\": \"publication/demo/collection/top/page2\" } } }");
    }

    private void serve(String path, String json) throws Exception {
        // Files.write creates or truncates the file, so serving a path again replaces its
        // contents; the parent folders must already exist or the write throws.
        Files.write(new File(_content, "delivery/publication/demo/" + path).toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * A port of this machine that nothing listens on.
     */
    public static int closedPort() throws IOException {
        // Port 0 asks the system for a free port on loopback; the socket closes when the try block
        // ends, so the returned port has nothing listening on it.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            return socket.getLocalPort();
        }
    }

    private static DistributionException distributionException(int responseCode) {
        // Every exception built here has BAD_RESPONSE and no cause, so the recoverable checks
        // differ only in the response code.
        return new DistributionException(ViewerExceptionCode.BAD_RESPONSE, "", null,
                null, responseCode);
    }
}
