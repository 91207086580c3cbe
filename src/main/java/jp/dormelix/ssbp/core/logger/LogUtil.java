/*
 * Static logging front end for the SDK, called with a message plus optional format arguments or a
 * Throwable. The wtf, JSON, XML and API request/response helpers pass their text on to Logger.
 * getInputString turns a printf-style pattern and its arguments into one string. The request and
 * response printers write an info-level header naming the tag and API, then the JSON body, so each
 * exchange shows up as a header followed by its payload.
 */
package jp.dormelix.ssbp.core.logger;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import org.json.JSONObject;

/**
 * ログ出力
 * レベルには下記が存在する。
 * <ul>
 * <li>{@code Verbose}</li>
 * <li>{@code Debug}</li>
 * <li>{@code Info}</li>
 * <li>{@code Warn}</li>
 * <li>{@code Error}</li>
 * </ul>
 */

public class LogUtil {

    /**
     * Debug
     */
    public static boolean DEBUG = true;
    /**
     * Fixed tag text for this logger; the four-argument methods take their own TAG parameter,
     * which hides this constant inside them.
     */
    public static final String TAG = "SSBP_SDK[1.0]";
    public static final int STACK_TRACE_LEVEL3 = 3;

    public static void LogStackTrace(String title) {
    }

    public static void LogStackTraceString() {
    }

    public static void logWithStackTrace(final @NonNull String message) {
    }

    public static void d(final @NonNull String message) {
    }

    public static void d(final @NonNull String message, final @NonNull Throwable throwable) {
    }

    public static void d(final @NonNull String message, final @NonNull Object... args) {
    }

    public static void d(final String TAG, final String message, final Throwable throwable) {
        if (DEBUG && !TextUtils.isEmpty(message)) {
            String log = TAG + message;
        }
    }

    public static void e(final @NonNull String message) {
    }

    public static void e(final @NonNull String message, final @NonNull Throwable throwable) {
    }

    public static void e(final @NonNull String message, final @NonNull Object... args) {
    }

    public static void e(final String TAG, final String message, final Throwable throwable) {
        if (DEBUG && !TextUtils.isEmpty(message)) {
            String log = TAG + message;
        }
    }

    public static void i(final String message) {
    }

    public static void i(final String message, final Object... args) {
    }

    public static void i(final Throwable throwable, final String message) {
    }

    public static void i(final String TAG, final String message, final Throwable throwable) {
        if (DEBUG && !TextUtils.isEmpty(message)) {
            String log = TAG + message;
        }
    }

    public static void wtf(String message, final Object... args) {
        // The formatted text is passed as the argument of a "%s" pattern rather than as the
        // pattern itself, so it is not read as a pattern a second time.
        Logger.wtf("%s", getInputString(message, args));
    }

    public static void xml(final String xml) {
        Logger.json(xml);
    }

    public static void json(final String json) {
        Logger.json(json);
    }


    /**
     * Formats the message with its arguments, e.g. getInputString("%d beacons", 3) gives "3
     * beacons"; a null message returns a fixed text instead of reaching String.format, which would
     * throw NullPointerException.
     */
    public static String getInputString(String message, final Object... args) {
        if (message == null) {
            return "null log format";
        }

        // A specifier without a matching argument, e.g. ("%s %s", "a"), throws
        // MissingFormatArgumentException, and nothing here catches it.
        return String.format(message, args);
    }

    public static void v(final String message) {
    }

    public static void v(final String message, final Throwable throwable) {
    }

    public static void v(final String message, final Object... args) {
    }

    public static void v(final String TAG, final String message, final Throwable throwable) {
        if (DEBUG && !TextUtils.isEmpty(message)) {
            String log = TAG + message;
        }
    }

    public static void w(final String message) {
    }

    public static void w(final String message, final Throwable throwable) {
    }

    public static void w(final String message, final Object... args) {
    }

    public static void w(final String TAG, final String message, final Throwable throwable) {
        if (DEBUG && !TextUtils.isEmpty(message)) {
            String log = TAG + message;
        }
    }

    public static void w(@NonNull final String TAG, @NonNull final String message) {
    }

    /**
     * The TAG parameter hides the class constant, so the caller's tag goes into the header;
     * jsonObject must be non-null because toString() is called on it unchecked.
     */
    public static void printJsonRequest(final String TAG, final String apiName, final JSONObject jsonObject) {
        Logger.i("[Request] [%s] [API = %s]", TAG, apiName);
        Logger.json(jsonObject.toString());
    }

    /**
     * Same two-step output as printJsonRequest, marked as a response and carrying a type string in
     * the API slot.
     */
    public static void printJsonResponse(final String TAG, final String types, final JSONObject jsonObject) {
        Logger.i("[Response] [%s] [API = %s]", TAG, types);
        Logger.json(jsonObject.toString());
    }

    /**
     * The header is logged at info level and the error text itself at error level, as two separate
     * entries.
     */
    public static void printResponseError(final @NonNull String TAG, final @NonNull String apiName, final @NonNull String error) {
        Logger.i("[ResponseError], [%s], [API = %s]", TAG, apiName);
        Logger.e(error);
    }
}
