/*
 * Stand-in for the Bluetooth SDK's DfuUtils (com.realsil.sdk), which no registry serves: speed and
 * buffer levels.
 */
package com.realsil.sdk.dfu.utils;

public class DfuUtils {
    /** Checks the buffer every 16 packets whatever the chip. */
    public static int getRecommendBuffercheckLevel(int icType) {
        return 16;
    }

    /** Level 0 leaves the speed free; each level above takes 10 packets a second off 100. */
    public static int getControlSpeed(int level) {
        return level <= 0 ? 0 : Math.max(10, 100 - 10 * level);
    }
}
