package br.com.normerio.revsupernoandroid3.utils.performance;

import android.os.Looper;

import br.com.normerio.revsupernoandroid3.debug.log.DpsLog;
import br.com.normerio.revsupernoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revsupernoandroid3.utils.concurrent.CalledFromWrongThreadException;

/**
 * Guards code that must not run on the UI thread, such as database work. A call from the UI
 * thread is flagged with a CalledFromWrongThreadException whose stack trace, written to the
 * DATABASE log, shows the offending caller; the work itself goes on.
 */
public final class DpsUIThreadCatcher {

    private DpsUIThreadCatcher() {
    }

    public static void catchMeIfYouCan() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            DpsLog.w(DpsLogCategory.DATABASE, new CalledFromWrongThreadException("Database work on the UI thread"),
                    "Database work on the UI thread");
        }
    }
}
