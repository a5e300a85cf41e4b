package br.com.normerio.revsupernoandroid3.operation;

/**
 * Holds what an operation needs so that it can be built later, when it is actually run.
 */
public interface OperationCreator {

    /**
     * Builds a new, not yet started operation each time it is called.
     */
    Operation create();

    /**
     * A short name of what the operation would work on, for log lines.
     */
    String getStringForLogging();
}
