package br.com.normerio.revsupernoandroid3.utils.concurrent;

import android.os.Looper;
import android.util.Log;

import br.com.normerio.revsupernoandroid3.AppTestBase;
import br.com.normerio.revsupernoandroid3.debug.log.DpsLogCategory;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ConcurrencyTest extends AppTestBase {

    /** A task that notes its name when it runs. */
    static class Named implements Runnable {
        final String name;
        final List<String> ran;

        Named(String name, List<String> ran) {
            this.name = name;
            this.ran = ran;
        }

        @Override
        public void run() {
            ran.add(name);
        }
    }

    @Test
    public void backgroundWorkPostsToTheUiThreadAndRemovalFindsTheWrapper() throws Exception {
        final ThreadUtils threadUtils = get(ThreadUtils.class);
        final List<String> ran = new ArrayList<String>();
        final CountDownLatch posted = new CountDownLatch(1);
        get(BackgroundExecutor.class).execute(new Runnable() {
            @Override
            public void run() {
                threadUtils.runOnUiThread(new Named("from background", ran));
                posted.countDown();
            }
        });
        assertTrue(posted.await(5, TimeUnit.SECONDS));
        assertTrue(ran.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("from background"), ran);

        // With performance logging on, a wrapper is posted; removing by the original still works.
        ShadowLog.setLoggable(DpsLogCategory.PERFORMANCE.getTag(), Log.DEBUG);
        assertTrue(DpsLogCategory.PERFORMANCE.isEnabled());
        Named removed = new Named("removed", ran);
        threadUtils.postOnUiThread(removed, 0, false);
        threadUtils.removeUiThreadRunnable(removed);
        threadUtils.postOnUiThread(new Named("kept", ran), 0, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("from background", "kept"), ran);
    }

    /**
     * A scheduler whose executor only collects what it is handed, so the test runs each task, and
     * whose queue hands tasks out by name.
     */
    private static TaskScheduler<Named> scheduler(final List<Runnable> submitted, int limit) {
        Executor manual = new Executor() {
            @Override
            public void execute(Runnable command) {
                submitted.add(command);
            }
        };
        PrioritizedTaskQueue<Named> queue = new PrioritizedTaskQueue<Named>(4, new Comparator<Runnable>() {
            @Override
            public int compare(Runnable a, Runnable b) {
                return ((Named) a).name.compareTo(((Named) b).name);
            }
        });
        return new TaskScheduler<Named>(manual, queue, limit);
    }

    @Test
    public void schedulerHoldsTasksWhilePausedAndAtItsLimit() {
        List<Runnable> submitted = new ArrayList<Runnable>();
        List<String> ran = new ArrayList<String>();
        TaskScheduler<Named> scheduler = scheduler(submitted, 1);

        scheduler.schedule(new Named("a", ran));
        scheduler.schedule(new Named("c", ran));
        scheduler.schedule(new Named("b", ran));
        // At the limit of one: only the first went to the executor.
        assertEquals(1, submitted.size());

        scheduler.pause();
        submitted.get(0).run();
        // Its slot is free, but while paused nothing new starts.
        assertEquals(1, submitted.size());
        scheduler.resume();
        assertEquals(2, submitted.size());
        // Queued tasks leave in priority order, each when the one before has ended.
        submitted.get(1).run();
        assertEquals(Arrays.asList("a", "b"), ran);
        assertEquals(3, submitted.size());

        // Canceling the running task frees its slot, and the canceled task never runs.
        Named running = scheduler.getRunningTasks().iterator().next();
        assertEquals("c", running.name);
        scheduler.cancel(running);
        assertTrue(scheduler.getRunningTasks().isEmpty());
        submitted.get(2).run();
        assertEquals(Arrays.asList("a", "b"), ran);

        // Forgetting running tasks lets queued ones start although the old ones never ended.
        scheduler.schedule(new Named("d", ran));
        scheduler.schedule(new Named("e", ran));
        assertEquals(4, submitted.size());
        scheduler.clearRunningTasks();
        assertEquals(5, submitted.size());
    }

    @Test
    public void schedulerFillsEveryFreeSlotAndDropsACanceledQueuedTask() {
        List<Runnable> submitted = new ArrayList<Runnable>();
        List<String> ran = new ArrayList<String>();
        TaskScheduler<Named> scheduler = scheduler(submitted, 2);

        // Queued while paused: resuming starts as many as the limit allows.
        scheduler.pause();
        Named canceled = new Named("c", ran);
        for (Named task : Arrays.asList(new Named("a", ran), new Named("b", ran), canceled, new Named("d", ran), new Named("e", ran))) {
            scheduler.schedule(task);
        }
        scheduler.cancel(canceled);
        scheduler.resume();
        assertEquals(2, submitted.size());

        // Forgetting both running tasks frees both slots; the canceled task never starts.
        scheduler.clearRunningTasks();
        assertEquals(4, submitted.size());
        for (Runnable task : submitted) {
            task.run();
        }
        assertEquals(Arrays.asList("a", "b", "d", "e"), ran);
    }
}
