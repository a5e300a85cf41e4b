package br.com.normerio.revsupernoandroid3.debug.log;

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

    private volatile boolean _enabled;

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
        if (_enabled) {
            return true;
        }
        try {
            return android.util.Log.isLoggable(getTag(), android.util.Log.DEBUG);
        } catch (RuntimeException e) {
            // Outside a device (plain JVM) the platform log is not there; the flag alone decides.
            return false;
        }
    }

    public void setEnabled(boolean enabled) {
        _enabled = enabled;
    }
}
