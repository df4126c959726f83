package com.valbelia.bluetooth.utils;

/**
 * Stand-in for the watch SDK's logger (com.valbelia.bluetooth.utils), which no registry serves:
 * it writes to Android's log.
 */
public class Log {
    public static void d(String tag, String message) {
        android.util.Log.d(tag, message);
    }
}
