package com.valbelia.bluetooth.utils;

/** Stand-in for the watch SDK's helpers (com.valbelia.bluetooth.utils), which no registry serves. */
public class Utils {
    /** The class of the error and its message, for the log. */
    public static String describe(Throwable t) {
        return t == null ? "null" : t.getClass().getSimpleName() + ": " + t.getMessage();
    }

    public static String throwableToString(Throwable t) {
        return describe(t);
    }
}
