/*
 * Refreshes entities against the served demo content and inspects what was stored or how the
 * refresh failed. The success test reads the top collection back through its DAO and checks that
 * its elements, layout and card template are no longer shells. The failure tests edit or delete
 * served files, or build a search descriptor, and check that the operation ends FAILED with the
 * expected exception type, error code, HTTP status or message. One test answers a single article
 * refresh from an OkHttp MockWebServer whose response sets only a content type header, and checks
 * that the renamed title is taken.
 */
package br.com.normerio.revsupernoandroid3.operation.refresh;

import br.com.normerio.revsupernoandroid3.MainApplication;
import br.com.normerio.revsupernoandroid3.R;
import br.com.normerio.revsupernoandroid3.ViewerExceptionCode;
import br.com.normerio.revsupernoandroid3.model.Article;
import br.com.normerio.revsupernoandroid3.model.CardTemplate;
import br.com.normerio.revsupernoandroid3.model.Collection;
import br.com.normerio.revsupernoandroid3.model.Layout;
import br.com.normerio.revsupernoandroid3.model.factory.EntityFactory;
import br.com.normerio.revsupernoandroid3.model.vo.CollectionDescriptor;
import br.com.normerio.revsupernoandroid3.operation.ContentTestBase;
import br.com.normerio.revsupernoandroid3.operation.OperationState;
import br.com.normerio.revsupernoandroid3.operation.exceptions.DistributionException;
import br.com.normerio.revsupernoandroid3.operation.exceptions.ModelObjectException;

import org.junit.Test;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class RefreshTest extends ContentTestBase {

    @Test
    public void publicationRefreshLoadsTopLevelCollectionWithElementsAndLayout() throws Exception {
        loadDemo();

        // Looked up through the DAO by the entity id followed by ";version=1".
        Collection stored = Collection.getDao().queryForId("demo:collection:top;version=1");
        assertFalse(stored.isShell());
        assertEquals("Top Stories", stored.getTitle());
        // The demo top collection has three elements in its leading chunk; the first is article
        // a1.
        assertEquals(3, stored.getLeadingChunk().currentSize());
        assertEquals("demo:article:a1", stored.getLeadingChunk().getElementsClone().get(0).getContentElement().getEntityId());
        Layout layout = stored.getLayout();
        assertFalse(layout.isShell());
        // The layout's shell card template was refreshed before the layout was accepted.
        CardTemplate template = layout.getCardTemplates().get(0);
        assertFalse(template.isShell());
        // The template is also fetched through the DAO by its id, which must not be a shell
        // either.
        assertFalse(CardTemplate.getDao().queryForId(template.getId()).isShell());
    }

    @Test
    public void badContentTypeFailsWithBadResponseAndMissingEntityWithNotFound() throws Exception {
        Collection collection = loadDemo();
        // A layout answering with a collection's type is not a layout.
        change("publication/demo/layout/main.json", "\"layout\"", "\"collection\"");
        // The content type check fails with BAD_RESPONSE even though the server answered 200.
        assertFailure(collection.getLayout().refresh(), ViewerExceptionCode.BAD_RESPONSE, 200);
        // With the file gone the server answers 404, which maps to NOT_FOUND.
        new File(_content, "delivery/publication/demo/collection/top.json").delete();
        assertFailure(collection.refresh(), ViewerExceptionCode.NOT_FOUND, 404);
    }

    @Test
    public void searchWithZeroResultsFailsWithNoResultsMessage() throws Exception {
        // A shell search collection whose href and keyword ask for "nothing"; the test expects the
        // search to find no entities.
        CollectionDescriptor search = new CollectionDescriptor();
        search.entityType = "collection";
        search.entityId = "demo:collection:search";
        search.name = "search";
        search.latestVersionHref = "publication/demo/collection/search?q=nothing";
        search.isShell = search.isSearch = true;
        search.searchKeyword = "nothing";
        EntityRefreshOperation operation = get(EntityFactory.class).getOrCreateFilteredCollection(search).refresh();
        operation.waitForCompletion();
        assertEquals(OperationState.FAILED, operation.getState());
        // This failure is a ModelObjectException, not a DistributionException, and its user
        // message is the no-results string.
        ModelObjectException e = (ModelObjectException) operation.getThrowable();
        assertEquals(ViewerExceptionCode.SEARCH_COLLECTION_NO_RESULTS, e.getErrorCode());
        assertEquals(MainApplication.getResourceString(R.string.no_results_found), e.getUserFacingErrorMessage());
    }

    @Test
    public void responseWithoutTokenExpirationIsAccepted() throws Exception {
        Collection collection = loadDemo();
        Article article = (Article) collection.getLeadingChunk().getElementsClone().get(0).getContentElement();
        // Serves the copied a1 descriptor with "Welcome" replaced, so a completed refresh shows up
        // as the new title.
        String body = new String(Files.readAllBytes(new File(_content, "delivery/publication/demo/article/a1.json").toPath()), StandardCharsets.UTF_8);
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setHeader("Content-Type", "application/vnd.dps.article+json")
                .setBody(body.replace("Welcome", "Renamed")));
        server.start();
        // Switches the endpoint for the rest of this test; ContentTestBase clears the property
        // after it.
        System.setProperty("settings.Delivery/Endpoint", server.url("/delivery").toString());
        assertCompleted(article.refresh());
        server.shutdown();
        assertEquals("Renamed", article.getTitle());
    }

    @Test
    public void collectionWithoutLinksFails() throws Exception {
        Collection collection = loadDemo();
        // Renames the links key to "unlinked" and puts an entityId field before it, so the
        // descriptor stays valid JSON but has no links.
        change("publication/demo/collection/top.json", "\"links\"", "\"entityId\": \"demo:collection:top\", \"unlinked\"");
        EntityRefreshOperation operation = collection.refresh();
        operation.waitForCompletion();
        assertEquals(OperationState.FAILED, operation.getState());
        assertEquals("No links in Collection descriptor.", operation.getThrowable().getMessage());
    }

    /**
     * Waits, then checks that the failure is a DistributionException with the given code and HTTP
     * status; the cast throws ClassCastException if another type was thrown.
     */
    private static void assertFailure(EntityRefreshOperation operation, ViewerExceptionCode code, int status) throws Exception {
        operation.waitForCompletion();
        assertEquals(OperationState.FAILED, operation.getState());
        DistributionException e = (DistributionException) operation.getThrowable();
        assertEquals(code, e.getErrorCode());
        assertEquals(status, e.getResponseCode());
    }
}
