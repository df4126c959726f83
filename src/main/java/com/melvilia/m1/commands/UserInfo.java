/*
 * Stores a numeric user profile in private SharedPreferences and reads it back. setUserInfo turns
 * the incoming map into SDK profile keys via JSProfile and writes each one as an int; the static
 * getUserInfo lets other commands read that profile without an instance. Both use the static
 * context, which only the constructor sets, so a UserInfo must be constructed before getUserInfo
 * is called.
 */
package com.melvilia.m1.commands;

import android.content.SharedPreferences;
import android.util.Log;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;
import com.dradanor.oplayerlibrary.sdk.FundoCommandManager;
import com.dradanor.oplayerlibrary.sdk.FundoManager;

import java.util.HashMap;
import java.util.Map;

import shared.classes.profile.JSProfile;

public class UserInfo {
    private static final String STORAGE_KEY = "MWATCH_USER_INFO";

    FundoManager watchManager;
    FundoCommandManager commandManager;
    /**
     * Static so that getUserInfo can reach it; each new instance overwrites it.
     */
    static ReactContext context;

    public UserInfo(ReactContext context, FundoManager watchManager, FundoCommandManager commandManager) {
        UserInfo.context = context;
        this.watchManager = watchManager;
        this.commandManager = commandManager;
    }

    /**
     * Stores the user profile in local storage.
     * 
     * @param userInfo Object containing user information
     * @param promise
     */
    public void setUserInfo(ReadableMap userInfo, Promise promise) {
        try {
            Log.d("M1", "setting user user info" + userInfo.toString());
            JSProfile jsProfile = new JSProfile(userInfo);
            SharedPreferences.Editor editor = context.getSharedPreferences(STORAGE_KEY,
                    ReactContext.MODE_PRIVATE)
                    .edit();

            Map<String, ?> profileMap = jsProfile.toSDKProfileObject();

            for (Map.Entry<String, ?> mapEntry : profileMap.entrySet()) {
                String key = mapEntry.getKey();

                Object value = mapEntry.getValue();
                Log.d("M1", "setUserInfo: Saving to user info" + key + value);

                // Every profile value must be an Integer; any other type throws here, and because
                // commit comes after the loop, nothing from that call is saved.
                editor.putInt(key, (Integer) value);
            }

            // commit writes synchronously, so the profile is stored before the promise resolves.
            editor.commit();

            promise.resolve(null);
            Log.d("M1", "USER INFO SETTLED");
        } catch (Exception e) {
            promise.reject(e);
        }
    }

    /**
     * Reads user info from local storage
     * 
     * @return HashMap<String, Number>
     */
    public static HashMap<String, Number> getUserInfo() {
        SharedPreferences preferences = context.getSharedPreferences(STORAGE_KEY, ReactContext.MODE_PRIVATE);
        HashMap<String, Number> map = new HashMap<String, Number>();

        // Only numeric preferences are copied; strings, booleans and string sets are skipped, and
        // an empty store gives an empty map.
        for (Map.Entry<String, ?> entry : preferences.getAll().entrySet()) {
            Object v = entry.getValue();
            if (v instanceof Float) {
                map.put(entry.getKey(), (Float) v);
            } else if (v instanceof Long) {
                map.put(entry.getKey(), (Long) v);
            } else if (v instanceof Integer) {
                map.put(entry.getKey(), (Integer) v);
            } else if (v instanceof Double) {
                map.put(entry.getKey(), (Double) v);
            }
        }

        return map;
    }
}
