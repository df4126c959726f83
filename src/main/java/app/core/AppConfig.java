/*
 * Build constants: debug off, release build type, and the application id.
 */
package app.core;

public final class AppConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.dradanor.oplayerlibrary";
  public static final String BUILD_TYPE = "release";
}
