package com.valbelia.bluetooth;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.valbelia.bluetooth";
  public static final String BUILD_TYPE = "release";
  public static final int LIMIT = 64;
  public static final String VERSION_NAME = "2.2.1";
}
