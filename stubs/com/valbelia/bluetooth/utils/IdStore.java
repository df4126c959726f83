package com.valbelia.bluetooth.utils;

import android.content.Context;

/** Stand-in for the watch SDK's id store (com.valbelia.bluetooth.utils), which no registry serves: the app's preferences. */
public class IdStore {
    private static final String PREFS = "com.valbelia.bluetooth.id";

    public static String getId(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("id", null);
    }

    public static void saveId(Context context, String id) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("id", id).apply();
    }
}
