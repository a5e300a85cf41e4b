package br.com.normerio.revsupernoandroid3.utils.performance;

import android.os.SystemClock;

import br.com.normerio.revsupernoandroid3.debug.log.DpsLog;
import br.com.normerio.revsupernoandroid3.debug.log.DpsLogCategory;

/**
 * Wraps a runnable posted to the UI thread while PERFORMANCE logging is on, and logs how long it
 * waited in the queue and how long it ran.
 */
public class DpsRunnable implements Runnable {

    private final Runnable _runnable;
    private final long _createdAt = SystemClock.uptimeMillis();

    public DpsRunnable(Runnable runnable) {
        _runnable = runnable;
    }

    @Override
    public void run() {
        long start = SystemClock.uptimeMillis();
        try {
            _runnable.run();
        } finally {
            long end = SystemClock.uptimeMillis();
            DpsLog.d(DpsLogCategory.PERFORMANCE, "UI runnable %s waited %d ms, ran %d ms",
                    _runnable.getClass().getName(), start - _createdAt, end - start);
        }
    }
}
