package br.com.normerio.revsupernoandroid3.operation;

import br.com.normerio.revsupernoandroid3.MainApplication;
import br.com.normerio.revsupernoandroid3.ViewerExceptionCode;
import br.com.normerio.revsupernoandroid3.debug.log.DpsLog;
import br.com.normerio.revsupernoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revsupernoandroid3.operation.exceptions.OperationException;
import br.com.normerio.revsupernoandroid3.utils.ModificationKey;
import br.com.normerio.revsupernoandroid3.utils.concurrent.BackgroundExecutor;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * A piece of work that runs once on the background executor. A new operation injects its fields
 * from the application graph (its class must be among the module's injects), waits in
 * INITIALIZED until start() or resume(), then runs doWork() on a background thread named after
 * getThreadDescription(). It ends COMPLETED when doWork returns, FAILED when doWork throws (the
 * throwable is kept for getThrowable()), or CANCELED when a cancel reached checkForInterruption().
 * Anyone may wait for the end with waitForCompletion().
 *
 * Each operation has its own ModificationKey, _key, which it hands to the model setters it calls.
 * A state-changing operation (the constructor flag) can be registered with an OperationOwner,
 * which then accepts modifications only with this key until the operation ends.
 */
public abstract class Operation<P extends OperationProgress> {

    /**
     * Thrown by start() when the operation was already started once.
     */
    public static class DoubleStartException extends Exception {
        private static final long serialVersionUID = 1L;

        public DoubleStartException(String message) {
            super(message);
        }
    }

    @Inject
    BackgroundExecutor _backgroundExecutor;

    protected final ModificationKey _key = new ModificationKey();

    /**
     * Set by subclasses whose doWork calls checkForInterruption(); cancel() and pause() do
     * nothing otherwise.
     */
    protected boolean _isCancelable = false;
    protected boolean _isPausable = false;

    private final boolean _isStateChanging;

    private final Object _lock = new Object();
    private volatile OperationState _state = OperationState.INITIALIZED;
    private volatile boolean _cancelRequested = false;
    /**
     * Set once the end state is reached and the owners were told, which is what waiters wait for.
     */
    private boolean _ended = false;
    private volatile Throwable _throwable;
    private final List<OperationOwnerDelegate> _owners = new ArrayList<OperationOwnerDelegate>();

    protected Operation(boolean isStateChanging) {
        _isStateChanging = isStateChanging;
        MainApplication.getApplication().getApplicationGraph().inject(this);
    }

    /**
     * The work itself, run on a background thread. Throwing fails the operation.
     */
    protected abstract void doWork() throws Throwable;

    /**
     * What the operation works on, added to the thread's name while it runs.
     */
    public String getThreadDescription() {
        return getClass().getSimpleName();
    }

    public boolean isStateChanging() {
        return _isStateChanging;
    }

    /**
     * Submits doWork to the background executor. An operation runs only once; a second start
     * throws DoubleStartException.
     */
    public void start() throws DoubleStartException {
        synchronized (_lock) {
            if (_state != OperationState.INITIALIZED) {
                throw new DoubleStartException(getClass().getSimpleName() + " was already started, state " + _state);
            }
            _state = OperationState.RUNNING;
        }
        _backgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                runWork();
            }
        });
    }

    /**
     * Starts the operation if it was never started and lets a paused one go on. A running or
     * finished operation is left as it is, so callers that get an operation that may already
     * run (getOrCreate...Operation) can always call this.
     */
    public void resume() {
        boolean needsStart = false;
        synchronized (_lock) {
            if (_state == OperationState.INITIALIZED) {
                needsStart = true;
            } else if (_state == OperationState.PAUSED) {
                _state = OperationState.RUNNING;
                _lock.notifyAll();
            }
        }
        if (needsStart) {
            try {
                start();
            } catch (DoubleStartException e) {
                // Another thread started it between the check and the start, which is what was
                // wanted.
            }
        }
    }

    /**
     * Holds a pausable running operation at its next checkForInterruption() until resume().
     */
    public void pause() {
        synchronized (_lock) {
            if (_isPausable && _state == OperationState.RUNNING) {
                _state = OperationState.PAUSED;
            }
        }
    }

    /**
     * Cancels a cancelable operation: one not started yet ends CANCELED at once, a running one at
     * its next checkForInterruption().
     */
    public void cancel() {
        boolean endNow = false;
        synchronized (_lock) {
            if (!_isCancelable || _state.isDone()) {
                return;
            }
            _cancelRequested = true;
            if (_state == OperationState.INITIALIZED) {
                _state = OperationState.CANCELED;
                endNow = true;
            }
            _lock.notifyAll();
        }
        if (endNow) {
            finish();
        }
    }

    /**
     * Called by doWork between steps: throws when the operation was canceled and blocks while it
     * is paused.
     */
    protected void checkForInterruption() throws InterruptedException {
        synchronized (_lock) {
            while (_state == OperationState.PAUSED && !_cancelRequested) {
                _lock.wait();
            }
            if (_cancelRequested) {
                throw new InterruptedException(getClass().getSimpleName() + " was canceled");
            }
        }
    }

    public OperationState getState() {
        return _state;
    }

    /**
     * What doWork threw, or null.
     */
    public Throwable getThrowable() {
        return _throwable;
    }

    /**
     * Blocks until the operation has ended. Waiting for an operation that was never started
     * would never return, so it throws an OperationException instead.
     */
    public void waitForCompletion() throws InterruptedException, OperationException {
        synchronized (_lock) {
            if (_state == OperationState.INITIALIZED) {
                throw new OperationException(ViewerExceptionCode.INVALID_OPERATION_STATE,
                        getClass().getSimpleName() + " was waited for but never started");
            }
            while (!_ended) {
                _lock.wait();
            }
        }
    }

    /**
     * Called by OperationOwnerDelegate when this operation becomes its owner's current one, so the
     * owner hears when it ends. An operation that has already ended tells the owner at once.
     */
    void addOwner(OperationOwnerDelegate owner) {
        synchronized (_lock) {
            if (!_state.isDone()) {
                _owners.add(owner);
                return;
            }
        }
        owner.operationComplete(this);
    }

    private void runWork() {
        Thread thread = Thread.currentThread();
        String threadName = thread.getName();
        thread.setName(threadName + " " + getClass().getSimpleName() + " " + getThreadDescription());
        OperationState endState;
        try {
            doWork();
            endState = _cancelRequested ? OperationState.CANCELED : OperationState.COMPLETED;
        } catch (Throwable t) {
            _throwable = t;
            endState = _cancelRequested ? OperationState.CANCELED : OperationState.FAILED;
            DpsLog.d(DpsLogCategory.CONTENT_UPDATE, "%s ended %s: %s", getClass().getSimpleName(), endState, t);
        } finally {
            thread.setName(threadName);
        }
        synchronized (_lock) {
            _state = endState;
        }
        finish();
    }

    /**
     * Tells the owners first, so that a waiter that wakes up finds them free of this operation.
     */
    private void finish() {
        List<OperationOwnerDelegate> owners;
        synchronized (_lock) {
            owners = new ArrayList<OperationOwnerDelegate>(_owners);
            _owners.clear();
        }
        for (OperationOwnerDelegate owner : owners) {
            owner.operationComplete(this);
        }
        synchronized (_lock) {
            _ended = true;
            _lock.notifyAll();
        }
    }
}
