/*
 * Stand-in for the Bluetooth SDK's ZLogger (com.realsil.sdk), which no registry serves: the SDK
 * log, on android.util.Log under the tag RtkCore was given.
 */
package com.realsil.sdk.core.logger;

import android.util.Log;

public class ZLogger {
    private static String tag = "Realsil";
    private static boolean debug = true;

    public static void configure(String logTag, boolean debugEnabled) {
        tag = logTag;
        debug = debugEnabled;
    }

    public static void v(String msg) {
        if (debug) Log.v(tag, msg);
    }

    public static void w(String msg) {
        Log.w(tag, msg);
    }

    public static void e(boolean enabled, String msg) {
        if (enabled) Log.e(tag, msg);
    }

    public static void d(String msg) {
        if (debug) Log.d(tag, msg);
    }

    public static void d(boolean enabled, String msg) {
        if (enabled) Log.d(tag, msg);
    }
}
