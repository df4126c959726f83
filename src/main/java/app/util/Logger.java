/*
 * Thin static wrappers over android.util.Log. Every method but verbose uses the fixed tag; verbose
 * takes its tag from the caller.
 */
package app.util;

import android.util.Log;

/** The SDK's log, under one tag. */
public class Logger {
    private static final String TAG = "[FundoSDK]";

    public static void logDebug(String msg) {
        Log.d(TAG, msg);
    }

    public static void logError(String msg) {
        Log.e(TAG, msg);
    }

    public static void logException(String msg, Throwable e) {
        Log.e(TAG, msg, e);
    }

    public static void verbose(String tag, String msg) {
        Log.v(tag, msg);
    }
}
