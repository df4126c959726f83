/*
 * Looks up resources by name in the app's own package, chaining name to identifier to text to
 * string.
 */
package com.obvelio.utils;

import android.content.Context;

public class ResourceUtils {
  public static int getResourceId(Context context, String type, String name) {
    // getIdentifier gives zero when no resource has that name and type.
    return context.getResources().getIdentifier(name, type, context.getPackageName());
  }

  public static int getStringId(Context context, String name) {
    return getResourceId(context, "string", name);
  }

  public static CharSequence getStringText(Context context, String name) {
    return context.getText(getStringId(context, name));
  }

  public static String getStringValue(Context context, String name) {
    return getStringText(context, name).toString();
  }
}
