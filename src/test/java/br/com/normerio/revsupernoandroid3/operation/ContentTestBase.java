package br.com.normerio.revsupernoandroid3.operation;

import br.com.normerio.revsupernoandroid3.AppTestBase;
import br.com.normerio.revsupernoandroid3.model.Collection;
import br.com.normerio.revsupernoandroid3.model.Publication;
import br.com.normerio.revsupernoandroid3.model.factory.EntityFactory;
import br.com.normerio.revsupernoandroid3.model.joins.UnversionedReference;
import br.com.normerio.revsupernoandroid3.operation.refresh.EntityRefreshOperation;

import org.junit.After;
import org.junit.Before;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

import standin.server.StandInServer;

/**
 * Runs each test against the stand-in delivery service serving a copy of the shipped content
 * (stubs/standin/content), with the settings pointed at its port. Tests change the copy to change
 * what the server answers.
 */
public abstract class ContentTestBase extends AppTestBase {

    private final StandInServer _server = new StandInServer();
    protected File _content;

    @Before
    public void startServer() throws IOException {
        _content = Files.createTempDirectory("content").toFile();
        Path source = new File("stubs/standin/content").toPath();
        try (Stream<Path> files = Files.walk(source)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Path target = _content.toPath().resolve(source.relativize(file).toString());
                if (Files.isDirectory(file)) {
                    Files.createDirectories(target);
                } else {
                    Files.copy(file, target, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
        int port = _server.start(_content, 0);
        System.setProperty("settings.Delivery/Endpoint", "http://127.0.0.1:" + port + "/delivery");
    }

    @After
    public void stopServer() {
        _server.stop();
        System.clearProperty("settings.Delivery/Endpoint");
    }

    /**
     * Refreshes the demo publication and then its top-level collection, as the main screen does,
     * and returns the collection.
     */
    protected Collection loadDemo() throws Exception {
        UnversionedReference<Publication> reference = get(EntityFactory.class).getOrCreatePublicationReference("demo");
        assertCompleted(reference.getLatest().refresh());
        Collection collection = (Collection) reference.getLatest().getTopLevelCollectionElement().getContentElement();
        assertCompleted(collection.refresh());
        return collection;
    }

    protected static void assertCompleted(Operation<?> operation) throws Exception {
        operation.waitForCompletion();
        org.junit.Assert.assertEquals(String.valueOf(operation.getThrowable()), OperationState.COMPLETED, operation.getState());
    }

    /**
     * Rewrites a served file (path under delivery/), replacing one text by another, and dates it
     * a minute later so If-Modified-Since sees the change.
     */
    protected void change(String path, String from, String to) throws IOException {
        File file = new File(_content, "delivery/" + path);
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        Files.write(file.toPath(), text.replace(from, to).getBytes(StandardCharsets.UTF_8));
        file.setLastModified(System.currentTimeMillis() + 60000);
    }
}
