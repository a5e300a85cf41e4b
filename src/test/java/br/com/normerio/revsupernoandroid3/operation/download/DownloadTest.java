/*
 * Drives ManifestJsonDownloadOperation against the served demo content. One test checks that the
 * article's manifest.json ends up in the article root with no copy left in the temp root. It also
 * checks that a file missing on the server ends the download FAILED, leaves neither copy behind
 * and logs an ArticleDownloadError entry. The other runs two downloads of the same manifest at
 * once against an OkHttp MockWebServer and checks that both complete with the article installed.
 * start only launches an operation; download also waits for it.
 */
package br.com.normerio.revsupernoandroid3.operation.download;

import br.com.normerio.revsupernoandroid3.configuration.SettingsService;
import br.com.normerio.revsupernoandroid3.downloadmanager.DpsDownloadManager;
import br.com.normerio.revsupernoandroid3.model.Article;
import br.com.normerio.revsupernoandroid3.model.Collection;
import br.com.normerio.revsupernoandroid3.operation.ContentTestBase;
import br.com.normerio.revsupernoandroid3.operation.OperationState;
import br.com.normerio.revsupernoandroid3.utils.concurrent.ThreadUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class DownloadTest extends ContentTestBase {

    /**
     * Builds the operation from the injected download manager, thread utilities and settings, then
     * starts it without waiting, so callers can run two at once.
     */
    private ManifestJsonDownloadOperation start(Article article, Collection collection) throws Exception {
        ManifestJsonDownloadOperation operation = new ManifestJsonDownloadOperation(article, collection,
                get(DpsDownloadManager.class), get(ThreadUtils.class), get(SettingsService.class));
        operation.start();
        return operation;
    }

    private ManifestJsonDownloadOperation download(Article article, Collection collection) throws Exception {
        ManifestJsonDownloadOperation operation = start(article, collection);
        operation.waitForCompletion();
        return operation;
    }

    @Test
    public void manifestJsonLandsInRootOrFailsWithoutFile() throws Exception {
        Collection collection = loadDemo();
        // Element 1 of the top collection's leading chunk; its manifest is served from
        // article/a2/contents, which the failure half deletes.
        Article article = (Article) collection.getLeadingChunk().getElementsClone().get(1).getContentElement();
        assertCompleted(article.refresh());
        File manifest = new File(article.getRoot(), "manifest.json");

        assertEquals(OperationState.COMPLETED, download(article, collection).getState());
        assertTrue(new String(Files.readAllBytes(manifest.toPath())).contains("\"a2\""));
        // A successful download leaves no manifest in the temp root.
        assertFalse(new File(article.getTempRoot(), "manifest.json").exists());

        // Removing both the installed copy and the served file makes the next download fail at the
        // server.
        manifest.delete();
        new File(_content, "delivery/publication/demo/article/a2/contents/manifest.json").delete();
        assertEquals(OperationState.FAILED, download(article, collection).getState());
        assertFalse(manifest.exists());
        assertFalse(new File(article.getTempRoot(), "manifest.json").exists());
        // The failure is also logged; the test scans Robolectric's captured log for the
        // ArticleDownloadError text.
        boolean reported = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            reported |= item.msg.contains("ArticleDownloadError");
        }
        assertTrue(reported);
    }

    @Test
    public void twoDownloadsOfOneManifestAtOnceBothEndWithTheFileInPlace() throws Exception {
        Collection collection = loadDemo();
        Article article = (Article) collection.getLeadingChunk().getElementsClone().get(1).getContentElement();
        assertCompleted(article.refresh());
        // The first answer's body comes late; a second request would get a slow body, so that its
        // download still writes the temp file when the first one moves it.
        MockWebServer server = new MockWebServer();
        // First answer: the whole body, held back for 300 ms.
        server.enqueue(new MockResponse().setBody("{\"id\": \"a2\"}").setBodyDelay(300, TimeUnit.MILLISECONDS));
        // Second answer: the 12-byte body goes out as 6 chunks of 2 bytes, 100 ms apart, so it
        // keeps arriving after the first download has finished.
        server.enqueue(new MockResponse().setBody("{\"id\": \"a2\"}").throttleBody(2, 100, TimeUnit.MILLISECONDS));
        server.start();
        // Points the delivery endpoint at this server for this test only; ContentTestBase clears
        // the property afterwards.
        System.setProperty("settings.Delivery/Endpoint", server.url("/delivery").toString());
        ManifestJsonDownloadOperation first = start(article, collection);
        ManifestJsonDownloadOperation second = start(article, collection);
        // Both overlapping downloads must end COMPLETED.
        assertCompleted(first);
        assertCompleted(second);
        server.shutdown();
        // After both have finished, the article counts as installed.
        assertTrue(article.isInstalled());
    }
}
