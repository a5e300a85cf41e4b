/*
 * Checks the operation framework using tiny operations of its own. StepOperation records its name
 * in the shared RAN list, optionally after waiting on a latch, then throws a given failure if
 * there is one; StepList runs a fixed array of items built by item(). Before each test the
 * application's object graph is replaced by one built from ApplicationModule and
 * OperationTestModule, so the graph accepts these test classes for injection. Tests then assert on
 * the order of entries in RAN and on each operation's final state and throwable, covering list
 * ordering, terminal and non-terminal failures, double start, pause, cancel and the owner's key
 * check.
 */
package br.com.normerio.revsupernoandroid3.operation;

import br.com.normerio.revsupernoandroid3.AppTestBase;
import br.com.normerio.revsupernoandroid3.ApplicationModule;
import br.com.normerio.revsupernoandroid3.MainApplication;
import br.com.normerio.revsupernoandroid3.operation.exceptions.OperationException;

import dagger.ObjectGraph;

import org.junit.Before;
import org.junit.Test;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class OperationTest extends AppTestBase {

    /** Every step that ran, in order, from whatever thread ran it. */
    static final List<String> RAN = Collections.synchronizedList(new ArrayList<String>());

    /**
     * An operation whose work is to wait on an optional gate, check for pause or cancel, add its
     * name to RAN and then throw the given failure; a null failure means it completes.
     */
    static class StepOperation extends Operation<OperationProgress> {
        private final String _name;
        private final Exception _failure;
        private final CountDownLatch _gate;

        StepOperation(String name, Exception failure, CountDownLatch gate) {
            this(name, failure, gate, false);
        }

        /**
         * stateChanging goes to the Operation constructor; the owner test sets it true so the step
         * can be registered as the owner's current state-changing operation.
         */
        StepOperation(String name, Exception failure, CountDownLatch gate, boolean stateChanging) {
            super(stateChanging);
            _name = name;
            _failure = failure;
            _gate = gate;
            // Marks the step as cancelable and pausable, which the pause and cancel test relies
            // on.
            _isCancelable = true;
            _isPausable = true;
        }

        @Override
        protected void doWork() throws Throwable {
            // The gate lets a test hold the step inside doWork until it has paused or canceled it;
            // the wait gives up after five seconds, so a gate that is never opened cannot hang the
            // run.
            if (_gate != null) {
                _gate.await(5, TimeUnit.SECONDS);
            }
            // Placed after the gate and before recording, so a pause or cancel issued while the
            // step waited takes effect before its name reaches RAN: the pause test sees RAN empty
            // until resume, and the cancel test never sees "canceled".
            checkForInterruption();
            RAN.add(_name);
            if (_failure != null) {
                // Thrown out of doWork so the framework records it as the throwable; the list test
                // checks that this same instance comes back from the list.
                throw _failure;
            }
        }
    }

    /**
     * An OperationList over a fixed item array, returned unchanged by every getItems call.
     */
    static class StepList extends OperationList {
        private final OperationListItem[] _items;

        StepList(OperationListItem... items) {
            _items = items;
        }

        @Override
        protected OperationListItem[] getItems() {
            return _items;
        }
    }

    /** An item that runs a StepOperation and notes its onFailure calls. */
    static OperationList.OperationListItem item(final String name, final Exception failure, final boolean terminal) {
        // Each call builds a fresh item; terminal decides whether the list stops once this item
        // fails.
        return new OperationList.OperationListItem() {
            @Override
            public boolean needsToPerformOperation() {
                // Asked when the item's turn comes: a step is skipped once "skip" has run.
                return !(name.startsWith("skippable") && RAN.contains("skip"));
            }

            @Override
            public Operation<OperationProgress> submitOperation() {
                // A new step on each submit, with no gate, so it runs at once.
                return new StepOperation(name, failure, null);
            }

            @Override
            public void onFailure(Operation op) {
                // Recorded in RAN so tests can see the failure callback ran right after the failed
                // step and before the next item.
                RAN.add("onFailure:" + name);
            }

            @Override
            public boolean isFailureTerminal() {
                // true makes the list end FAILED at this item; false lets it go on to the next
                // one.
                return terminal;
            }
        };
    }

    @Before
    public void registerTestOperations() throws Exception {
        // RAN is static, so entries left by an earlier test are cleared first.
        RAN.clear();
        MainApplication app = MainApplication.getApplication();
        // The graph lives in a private field of the application, so reflection is used to replace
        // it.
        Field graph = MainApplication.class.getDeclaredField("_applicationGraph");
        graph.setAccessible(true);
        // Adding OperationTestModule to ApplicationModule makes the graph accept StepOperation and
        // StepList for injection.
        graph.set(app, ObjectGraph.create(new ApplicationModule(), new OperationTestModule()));
    }

    @Test
    public void listRunsItemsInOrderAndStopsAtTerminalFailure() throws Exception {
        IllegalStateException boom = new IllegalStateException("boom");
        StepList list = new StepList(item("first", null, true), item("second", boom, true), item("third", null, true));
        list.start();
        list.waitForCompletion();

        // Trace: first runs and succeeds; second throws boom and its onFailure runs; because that
        // item is terminal the list stops, so third never runs.
        assertEquals(Arrays.asList("first", "second", "onFailure:second"), RAN);
        assertEquals(OperationState.FAILED, list.getState());
        // The list reports the failing step's own exception, not a wrapper.
        assertSame(boom, list.getThrowable());
    }

    @Test
    public void listGoesOnPastNonTerminalFailureAndSkipsItemsNotNeededAtTheirTurn() throws Exception {
        StepList list = new StepList(item("optional", new Exception("soft"), false), item("skip", null, true),
                item("skippable", null, true), item("last", null, true));
        list.start();
        list.waitForCompletion();

        // Trace: optional fails but is not terminal, so after its onFailure the list goes on; skip
        // runs; skippable is asked needsToPerformOperation only at its turn, when RAN already
        // holds "skip", so it is left out; last runs.
        assertEquals(Arrays.asList("optional", "onFailure:optional", "skip", "last"), RAN);
        // A non-terminal failure does not make the list fail.
        assertEquals(OperationState.COMPLETED, list.getState());
    }

    @Test
    public void startTwiceAndWaitingForUnstartedAreRefused() throws Exception {
        StepOperation op = new StepOperation("once", null, null);
        try {
            // Waiting on an operation that was never started is refused with an OperationException
            // carrying an error code, rather than blocking.
            op.waitForCompletion();
            fail("waiting for an operation never started");
        } catch (OperationException expected) {
            assertNotNull(expected.getErrorCode());
        }
        op.start();
        try {
            // A second start on the same operation throws DoubleStartException.
            op.start();
            fail("second start");
        } catch (Operation.DoubleStartException expected) {
        }
        op.waitForCompletion();
        // The refused second start did not run the work again: "once" appears a single time.
        assertEquals(Collections.singletonList("once"), RAN);
    }

    @Test
    public void pausedOperationWaitsForResumeAndCanceledOneEndsCanceled() throws Exception {
        CountDownLatch gate = new CountDownLatch(1);
        StepOperation paused = new StepOperation("paused", null, gate);
        paused.start();
        // Paused while doWork is still blocked on the gate.
        paused.pause();
        assertEquals(OperationState.PAUSED, paused.getState());
        // Opening the gate lets doWork reach checkForInterruption, which holds the paused step;
        // the 100 ms sleep gives it time to record if it were not held, so an empty RAN shows the
        // pause took effect.
        gate.countDown();
        Thread.sleep(100);
        assertTrue(RAN.isEmpty());
        // After resume the step records its name and completes.
        paused.resume();
        paused.waitForCompletion();
        assertEquals(OperationState.COMPLETED, paused.getState());

        CountDownLatch cancelGate = new CountDownLatch(1);
        StepOperation canceled = new StepOperation("canceled", null, cancelGate);
        canceled.start();
        // Canceled while still waiting at its gate, so checkForInterruption ends the work before
        // RAN.add.
        canceled.cancel();
        cancelGate.countDown();
        canceled.waitForCompletion();
        assertEquals(OperationState.CANCELED, canceled.getState());
        assertFalse(RAN.contains("canceled"));
    }

    @Test
    public void ownerAcceptsOnlyTheRegisteredStateChangingOperationsKeyUntilItEnds() throws Exception {
        OperationOwnerDelegate owner = new OperationOwnerDelegate(null);
        StepOperation other = new StepOperation("other", null, null);
        CountDownLatch gate = new CountDownLatch(1);
        StepOperation changing = new StepOperation("changing", null, gate, true);
        // With no state-changing operation registered, any operation's key is accepted.
        assertTrue(owner.validateKey(other._key));
        owner.registerOperation(changing);
        changing.start();
        // While the registered state-changing operation runs, only its key passes.
        assertTrue(owner.validateKey(changing._key));
        assertFalse(owner.validateKey(other._key));
        // The gate kept changing running until now, so the assertions above saw it in progress.
        gate.countDown();
        changing.waitForCompletion();
        // Once it ends the owner no longer holds it as current, and other keys pass again.
        assertNull(owner.getCurrentStateChangingOperation());
        assertTrue(owner.validateKey(other._key));
    }
}
