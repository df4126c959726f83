/*
 * Returns fixed values: a thirty-second timeout, true, and level 23.
 */
package com.obvelio.utils;

public class DeviceQuirks {
  public static long getTimeoutMillis() {
    return 30 * 1000;
  }

  public static boolean isRedmiPro() {
    return true;
  }

  public static int getSdkLevelOverride() {
    return 23;
  }
}
