package jp.dormelix.ssbp.core.logger;

import android.util.Log;

/**
 * Writes SDK log lines to the Android log under one tag, unless the settings' level is NONE.
 * Messages are String.format patterns with args.
 */
public final class Logger {

    public static final String TAG = "SSBP";

    public static final Settings settings = new Settings();

    private Logger() {
    }

    public static Settings getSettings() {
        return settings;
    }

    private static String format(String message, Object... args) {
        if (message == null) return "null";
        return args == null || args.length == 0 ? message : String.format(message, args);
    }

    private static boolean enabled() {
        return settings.getLogLevel() != LogLevel.NONE;
    }

    public static void d(String message, Object... args) {
        if (enabled()) Log.d(TAG, format(message, args));
    }

    public static void i(String message, Object... args) {
        if (enabled()) Log.i(TAG, format(message, args));
    }

    public static void w(String message, Object... args) {
        if (enabled()) Log.w(TAG, format(message, args));
    }

    public static void e(String message, Object... args) {
        if (enabled()) Log.e(TAG, format(message, args));
    }

    public static void e(Throwable throwable) {
        if (enabled()) Log.e(TAG, Log.getStackTraceString(throwable));
    }

    public static void wtf(String message, Object... args) {
        if (enabled()) Log.wtf(TAG, format(message, args));
    }

    /** Logs a JSON (or XML) text as it is. */
    public static void json(String json) {
        if (enabled()) Log.d(TAG, json == null ? "null" : json);
    }
}
