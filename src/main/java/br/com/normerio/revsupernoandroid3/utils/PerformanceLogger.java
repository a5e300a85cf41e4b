package br.com.normerio.revsupernoandroid3.utils;

import android.os.SystemClock;

import br.com.normerio.revsupernoandroid3.debug.log.DpsLog;
import br.com.normerio.revsupernoandroid3.debug.log.DpsLogCategory;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Measures named spans of time for PERFORMANCE logging: startTimeStamp notes when a span of a
 * kind (for example "PUBLICATION") began, endTimeStamp with the same kind and name logs how long
 * it took. An end without a start is ignored.
 */
public final class PerformanceLogger {

    /**
     * Put between a span's description and the entity ids in its name.
     */
    public static final String ENTITY_ID = " EntityId: ";

    private static final ConcurrentHashMap<String, Long> _startTimes = new ConcurrentHashMap<String, Long>();

    private PerformanceLogger() {
    }

    public static void startTimeStamp(String kind, String name) {
        _startTimes.put(kind + "|" + name, SystemClock.elapsedRealtime());
    }

    public static void endTimeStamp(String kind, String name) {
        Long start = _startTimes.remove(kind + "|" + name);
        if (start != null) {
            DpsLog.i(DpsLogCategory.PERFORMANCE, "%s: %s took %d ms", kind, name, SystemClock.elapsedRealtime() - start);
        }
    }
}
