/*
 * Runs update checks on unversioned references over the served demo content. An article whose
 * served descriptor is unchanged stays the same latest object but gets a fresh edge-auth token. A
 * changed version becomes the reference's latest and is stored. A collection version found by the
 * check is stored with its elements and layout, and a shared resource check turns unchanged,
 * changed and failing answers into the auto-update flag or a failure. Served files are edited with
 * change, which also dates them a minute ahead, so conditional requests see them as modified.
 */
package br.com.normerio.revsupernoandroid3.operation.update;

import br.com.normerio.revsupernoandroid3.entitlement.EdgeAuthToken;
import br.com.normerio.revsupernoandroid3.model.Article;
import br.com.normerio.revsupernoandroid3.model.Collection;
import br.com.normerio.revsupernoandroid3.model.SharedResource;
import br.com.normerio.revsupernoandroid3.model.factory.EntityFactory;
import br.com.normerio.revsupernoandroid3.model.joins.CollectionElement;
import br.com.normerio.revsupernoandroid3.model.joins.UnversionedReference;
import br.com.normerio.revsupernoandroid3.model.vo.EntityDescriptor;
import br.com.normerio.revsupernoandroid3.operation.ContentTestBase;
import br.com.normerio.revsupernoandroid3.operation.OperationState;
import br.com.normerio.revsupernoandroid3.operation.exceptions.DistributionException;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class UpdateCheckTest extends ContentTestBase {

    @Test
    public void unchangedEntityRenewsTokenAndChangedOneBecomesLatest() throws Exception {
        Collection collection = loadDemo();
        Article article = (Article) collection.getLeadingChunk().getElementsClone().get(0).getContentElement();
        assertCompleted(article.refresh());
        UnversionedReference<Article> reference = get(EntityFactory.class).getOrCreateUnversionedReference(article.getEntityId(), article);

        // A token whose value is "stale" lets the test see that the check replaced it.
        article.setEdgeAuthToken(new EdgeAuthToken("stale", 0, 0, null));
        // With the served article unchanged, latest stays the same object, while the token is
        // renewed with a positive duration and the update completion time is set.
        assertCompleted(reference.checkForUpdate(true, true));
        assertSame(article, reference.getLatest());
        assertNotEquals("stale", article.getEdgeAuthToken().token);
        assertTrue(article.getEdgeAuthToken().duration > 0);
        assertTrue(reference.getUpdateCompleted() > 0);

        // Turns every quoted "1" in a1.json into "2", its version among them.
        change("publication/demo/article/a1.json", "\"1\"", "\"2\"");
        assertCompleted(reference.checkForUpdate(true, true));
        assertEquals("2", reference.getLatest().getVersion());
        // The stored reference, found by the unversioned id demo:article:a1, now points at the
        // version-2 row.
        assertEquals("demo:article:a1;version=2", UnversionedReference.getDao().queryForId("demo:article:a1").getLatest().getId());
    }

    @Test
    public void collectionVersionFoundByTheCheckIsStoredWithItsElementsAndLayout() throws Exception {
        Collection collection = loadDemo();
        UnversionedReference<Collection> reference = get(EntityFactory.class).getOrCreateUnversionedReference(collection.getEntityId(), collection);

        // Only the version field is edited here, unlike the article case, where every quoted "1"
        // changes.
        change("publication/demo/collection/top.json", "\"version\": \"1\"", "\"version\": \"2\"");
        assertCompleted(reference.checkForUpdate(true, true));
        Collection latest = reference.getLatest();
        assertEquals("2", latest.getVersion());
        // The new version's three elements are stored alongside it.
        assertEquals(3, CollectionElement.queryElements(latest).size());
        assertNotNull(latest.getLayout());
    }

    @Test
    public void sharedResourceAnswers304Then200Then500() throws Exception {
        Collection collection = loadDemo();
        // Adds a CSS file to the copied content so the server can answer for the shared resource.
        File file = new File(_content, "delivery/publication/demo/sharedResource/r1.css");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), "body {}".getBytes());
        EntityDescriptor desc = new EntityDescriptor();
        desc.entityType = "sharedResource";
        desc.entityId = desc.name = "r1";
        desc.version = "1";
        desc.selfHref = desc.latestVersionHref = "publication/demo/sharedResource/r1.css";
        SharedResource resource = get(EntityFactory.class).getOrCreateSharedResource(desc);
        // HTTP date format in GMT, so the stored lastModified holds the file's own time to the
        // second.
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        // Storing the file's own time makes the first check ask for changes since that moment; the
        // test expects an unchanged answer.
        resource.setLastModified(format.format(new Date(file.lastModified())));
        resource.persist();
        UnversionedReference<SharedResource> reference = get(EntityFactory.class).getOrCreateUnversionedReference("r1", resource);

        assertCompleted(check(reference, collection));
        // Unchanged file: no auto-update is flagged.
        assertFalse(reference.shouldTryAutoUpdate());

        // change dates the file a minute later, so the next check sees it as modified and flags an
        // auto-update.
        change("publication/demo/sharedResource/r1.css", "{}", "{ color: red }");
        assertCompleted(check(reference, collection));
        assertTrue(reference.shouldTryAutoUpdate());

        // Reset so the test can show that the failing check leaves the flag false.
        reference.setTryAutoUpdate(false);
        MockWebServer failing = new MockWebServer();
        // This server's single answer is a 500.
        failing.enqueue(new MockResponse().setResponseCode(500));
        failing.start();
        System.setProperty("settings.Delivery/Endpoint", failing.url("/delivery").toString());
        SharedResourceUpdateCheckOperation operation = check(reference, collection);
        operation.waitForCompletion();
        failing.shutdown();
        assertEquals(OperationState.FAILED, operation.getState());
        assertEquals(500, ((DistributionException) operation.getThrowable()).getResponseCode());
        // The failing request still carried If-Modified-Since.
        assertNotNull(failing.takeRequest().getHeader("If-Modified-Since"));
        assertFalse(reference.shouldTryAutoUpdate());
    }

    /**
     * Builds and starts a check without waiting; callers wait through assertCompleted or
     * waitForCompletion.
     */
    private static SharedResourceUpdateCheckOperation check(UnversionedReference<SharedResource> reference, Collection collection) throws Exception {
        SharedResourceUpdateCheckOperation operation = new SharedResourceUpdateCheckOperation(reference, collection);
        operation.start();
        return operation;
    }
}
