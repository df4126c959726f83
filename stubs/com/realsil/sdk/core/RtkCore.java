/*
 * Stand-in for the Bluetooth SDK's RtkCore (com.realsil.sdk), which no registry serves: takes the
 * log settings for ZLogger.
 */
package com.realsil.sdk.core;

import android.content.Context;

import com.realsil.sdk.core.logger.ZLogger;

public class RtkCore {
    public static void initialize(Context context, RtkConfigure configure) {
        ZLogger.configure(configure.logTag, configure.debugEnabled);
    }
}
