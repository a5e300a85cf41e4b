package br.com.normerio.revsupernoandroid3.operation;

/**
 * An operation made of steps run one after another on the list's own thread. Each item is asked,
 * when its turn comes, whether it needs to run; if so it submits an operation (started by the
 * item or, if not, by the list) and the list waits for it. An operation that does not end
 * COMPLETED goes to the item's onFailure; the list then fails with the same throwable unless the
 * item says its failure is not terminal, in which case the next item runs. A cancel stops the list
 * before its next item and is handed on to the operation of the item that runs.
 */
public abstract class OperationList extends Operation<OperationProgress> {

    /**
     * One step of a list.
     */
    public abstract static class OperationListItem {

        /**
         * Asked right before the step would run, so it sees what the earlier steps did.
         */
        public abstract boolean needsToPerformOperation();

        /**
         * Creates (and usually starts) the step's operation. A null result means there was
         * nothing to do.
         */
        public abstract Operation<OperationProgress> submitOperation() throws Exception;

        /**
         * Called on the list's thread with the operation that did not complete.
         */
        public void onFailure(Operation op) throws Exception {
        }

        /**
         * Whether a failure of this step stops the list.
         */
        public boolean isFailureTerminal() {
            return true;
        }
    }

    /**
     * The operation of the item that runs, so a cancel reaches it.
     */
    private volatile Operation<OperationProgress> _current;

    protected OperationList() {
        super(false);
        _isCancelable = true;
    }

    @Override
    public void cancel() {
        super.cancel();
        Operation<OperationProgress> current = _current;
        if (current != null) {
            current.cancel();
        }
    }

    /**
     * The steps in the order they run. Called once, when the list runs, after injection.
     */
    protected abstract OperationListItem[] getItems();

    @Override
    protected void doWork() throws Throwable {
        for (OperationListItem item : getItems()) {
            checkForInterruption();
            if (!item.needsToPerformOperation()) {
                continue;
            }
            Operation<OperationProgress> op = item.submitOperation();
            if (op == null) {
                continue;
            }
            _current = op;
            // Items that only return their operation leave the start to the list.
            op.resume();
            op.waitForCompletion();
            if (op.getState() != OperationState.COMPLETED) {
                item.onFailure(op);
                if (item.isFailureTerminal()) {
                    Throwable throwable = op.getThrowable();
                    throw throwable != null ? throwable
                            : new Exception(op.getClass().getSimpleName() + " ended " + op.getState());
                }
            }
        }
    }
}
