/*
 * Checks, through Robolectric's ShadowLog, that DpsLog writes each message under a tag named after
 * its category, and that DpsUIThreadCatcher reports database work only when called on the main
 * looper's thread. Both tests read the captured entries by tag after making the calls. They assert
 * exact counts, so they hold only if nothing else logs under those tags during the test.
 */
package br.com.normerio.revsupernoandroid3.debug.log;

import android.util.Log;

import br.com.normerio.revsupernoandroid3.AppTestBase;
import br.com.normerio.revsupernoandroid3.utils.performance.DpsUIThreadCatcher;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class DpsLogTest extends AppTestBase {

    @Test
    public void messagesGoToTheCategoryTagAndDisabledCategoriesStaySilent() throws Exception {
        // The format arguments fill the message and the throwable's stack trace follows after a
        // newline, so the prefix and the exception line are checked separately below.
        DpsLog.e(DpsLogCategory.DATABASE, new IllegalStateException("disk full"), "Failed to save %s", "Article 7");
        // PERFORMANCE is expected to be disabled, so this call must leave no entry under its tag.
        DpsLog.d(DpsLogCategory.PERFORMANCE, "Refresh took %d ms", 12);

        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("DATABASE");
        assertEquals(1, logs.size());
        assertEquals(Log.ERROR, logs.get(0).type);
        assertTrue(logs.get(0).msg.startsWith("Failed to save Article 7\n"));
        assertTrue(logs.get(0).msg.contains("IllegalStateException: disk full"));
        assertTrue(ShadowLog.getLogsForTag("PERFORMANCE").isEmpty());
    }

    @Test
    public void databaseWorkIsFlaggedOnTheUiThreadOnly() throws Exception {
        Thread background = new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs on a plain thread that is not the main looper's; the join below ensures it
                // has finished before the log is read.
                DpsUIThreadCatcher.catchMeIfYouCan();
            }
        });
        background.start();
        background.join();
        assertTrue(ShadowLog.getLogsForTag("DATABASE").isEmpty());

        // The test runs on the main looper's thread.
        DpsUIThreadCatcher.catchMeIfYouCan();
        // The report goes under the DATABASE tag and its text carries a
        // CalledFromWrongThreadException.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("DATABASE");
        assertEquals(1, logs.size());
        assertTrue(logs.get(0).msg.contains("CalledFromWrongThreadException"));
    }
}
