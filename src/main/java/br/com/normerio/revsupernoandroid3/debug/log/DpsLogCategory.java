package br.com.normerio.revsupernoandroid3.debug.log;

import android.util.Log;

/**
 * The areas the app logs about. Each category is a log tag of its own, so a run can be filtered
 * by area. A category is enabled when its flag is set here or when its tag is made loggable at
 * debug level on the device (adb shell setprop log.tag.PERFORMANCE DEBUG). PERFORMANCE is off by
 * default because turning it on wraps every UI runnable and time-stamps refreshes.
 */
public enum DpsLogCategory {
    ACQUISITION_TRACKING(true),
    ACTIVITY(true),
    ANALYTICS(true),
    ARTICLE_UPDATE(true),
    CONFIGURATION(true),
    CONTENT_UPDATE(true),
    DATABASE(true),
    PERFORMANCE(false),
    PINNING(true),
    PREFLIGHT(true),
    SHARED_RESOURCE(true),
    VIEW_CONTROLLER(true);

    private final boolean _enabled;

    DpsLogCategory(boolean enabled) {
        _enabled = enabled;
    }

    /**
     * The tag written with every message of this category.
     */
    public String getTag() {
        return name();
    }

    public boolean isEnabled() {
        return _enabled || Log.isLoggable(getTag(), Log.DEBUG);
    }
}
