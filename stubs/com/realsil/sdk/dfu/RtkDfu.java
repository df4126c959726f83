/*
 * Stand-in for the Bluetooth SDK's RtkDfu (com.realsil.sdk), which no registry serves: the DFU
 * library's start.
 */
package com.realsil.sdk.dfu;

import android.content.Context;

import com.realsil.sdk.core.logger.ZLogger;

public class RtkDfu {
    public static void initialize(Context context, boolean debug) {
        ZLogger.v("RtkDfu initialized, debug " + debug);
    }
}
