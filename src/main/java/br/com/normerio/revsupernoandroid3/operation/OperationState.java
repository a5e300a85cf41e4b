package br.com.normerio.revsupernoandroid3.operation;

/**
 * The life of an Operation: INITIALIZED until started, RUNNING (or PAUSED) while its work runs on
 * an executor, then one of the end states COMPLETED, FAILED or CANCELED.
 */
public enum OperationState {
    INITIALIZED,
    RUNNING,
    PAUSED,
    COMPLETED,
    FAILED,
    CANCELED;

    /**
     * True for the states an operation never leaves.
     */
    public boolean isDone() {
        return this == COMPLETED || this == FAILED || this == CANCELED;
    }
}
