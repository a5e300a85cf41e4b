package br.com.normerio.revsupernoandroid3.operation;

/**
 * How far a running operation has come, for progress bars and logs.
 */
public interface OperationProgress {

    long getMaxProgress();

    long getCurrentProgress();

    double getProgressPercent();
}
