/*
 * Writes each call as one logcat line under the fixed tag. i and info both log at info level;
 * debug and log both log at debug level.
 */
package app.util;

import android.util.Log;

/**
 * The app's one logger. Every method joins its parts with spaces and writes one logcat line.
 */
public final class Logger {
    private static final String TAG = "Welrinex";

    private Logger() {
    }

    public static void i(Object... parts) {
        Log.i(TAG, join(parts));
    }

    public static void info(Object... parts) {
        Log.i(TAG, join(parts));
    }

    public static void debug(Object... parts) {
        Log.d(TAG, join(parts));
    }

    public static void warn(Object... parts) {
        Log.w(TAG, join(parts));
    }

    public static void error(Object... parts) {
        Log.e(TAG, join(parts));
    }

    public static void trace(Object... parts) {
        Log.v(TAG, join(parts));
    }

    public static void log(Object... parts) {
        Log.d(TAG, join(parts));
    }

    private static String join(Object... parts) {
        // A null array logs the text null instead of throwing.
        if (parts == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) {
            // A space goes between parts but not before the first; a null part prints as null, so
            // the parts a, null, b log as a null b.
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(part);
        }
        return sb.toString();
    }
}
