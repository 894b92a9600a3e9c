/*
 * Static wrappers over android.util.Log that all write under one tag, with a level per method.
 */
package logging;

import android.util.Log;

/**
 * The library's log, written to android.util.Log under one tag.
 */
public final class Logger {

    /**
     * Changing this tag changes the filter needed to find the library's lines in logcat.
     */
    public static final String TAG = "AdSdk";

    public static void debug(String message) {
        Log.d(TAG, message);
    }

    public static void info(String message) {
        Log.i(TAG, message);
    }

    public static void warn(String message) {
        Log.w(TAG, message);
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }

    public static void error(String message, Throwable t) {
        Log.e(TAG, message, t);
    }

    /**
     * Logs an unexpected exception with its stack trace.
     */
    public static void logException(String message, Throwable t) {
        Log.e(TAG, message, t);
    }
}
