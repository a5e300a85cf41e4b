package br.com.normerio.revsupernoandroid3.debug.log;

import android.util.Log;

import java.util.IllegalFormatException;
import java.util.Locale;

/**
 * The app's logger. Each call names a category, which becomes the log tag, and a format with its
 * arguments in String.format form; the message is only built when the category is enabled. The
 * overloads taking a Throwable write its stack trace after the message.
 */
public final class DpsLog {

    private DpsLog() {
    }

    public static void v(DpsLogCategory category, String format, Object... args) {
        log(Log.VERBOSE, category, null, format, args);
    }

    public static void d(DpsLogCategory category, String format, Object... args) {
        log(Log.DEBUG, category, null, format, args);
    }

    public static void i(DpsLogCategory category, String format, Object... args) {
        log(Log.INFO, category, null, format, args);
    }

    public static void w(DpsLogCategory category, String format, Object... args) {
        log(Log.WARN, category, null, format, args);
    }

    public static void w(DpsLogCategory category, Throwable throwable, String format, Object... args) {
        log(Log.WARN, category, throwable, format, args);
    }

    public static void e(DpsLogCategory category, String format, Object... args) {
        log(Log.ERROR, category, null, format, args);
    }

    public static void e(DpsLogCategory category, Throwable throwable) {
        log(Log.ERROR, category, throwable, null);
    }

    public static void e(DpsLogCategory category, Throwable throwable, String format, Object... args) {
        log(Log.ERROR, category, throwable, format, args);
    }

    /**
     * A short readable name for an entity or any other object in a log line: its class's simple
     * name and its own description, or "null".
     */
    public static String getName(Object entity) {
        if (entity == null) {
            return "null";
        }
        return entity.getClass().getSimpleName() + "[" + entity + "]";
    }

    private static void log(int priority, DpsLogCategory category, Throwable throwable, String format, Object... args) {
        // Errors are always written; the other levels only when their category is enabled.
        if (priority < Log.ERROR && !category.isEnabled()) {
            return;
        }
        String message = format(format, args);
        if (throwable != null) {
            message = (message.isEmpty() ? "" : message + "\n") + Log.getStackTraceString(throwable);
        }
        Log.println(priority, category.getTag(), message);
    }

    private static String format(String format, Object... args) {
        if (format == null) {
            return "";
        }
        if (args == null || args.length == 0) {
            return format;
        }
        try {
            return String.format(Locale.US, format, args);
        } catch (IllegalFormatException e) {
            // A message whose placeholders do not fit its arguments is still written, as given.
            return format;
        }
    }
}
