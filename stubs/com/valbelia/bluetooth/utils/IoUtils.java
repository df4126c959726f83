package com.valbelia.bluetooth.utils;

import java.io.Closeable;

/** Stand-in for the watch SDK's I/O helper (com.valbelia.bluetooth.utils), which no registry serves. */
public class IoUtils {
    /** Closes what is there; a null or a failing close is passed over. */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (Throwable ignored) {
        }
    }
}
