package com.melvilia.m1.services;

import android.util.Log;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReadableMap;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Both lists are static, so every instance shares the same pending promises and params. Each entry
 * is a map holding a single key.
 */
public class PromiseResolver {

    static ArrayList<HashMap<String, Promise>> promiseStack = new ArrayList<>();
    static ArrayList<HashMap<String, ReadableMap>> paramsStack = new ArrayList<>();

    /**
     * Returns the first promise added under key and removes it, so each promise is handed out at
     * most once. Returns null when none matches.
     */
    public Promise get(String key) {
        for (int i = 0; i < promiseStack.size(); i++) {
            Promise promise = promiseStack.get(i).get(key);
            if (promise != null) {
                Log.d("M1", "RETURNING PROMISE: " + key);
                promiseStack.remove(i);
                return promise;
            }
        }
        return null;
    }

    /**
     * Kept separately from the promises: taking a promise leaves its params in place, and keys
     * added without params return null here.
     */
    public ReadableMap getParams(String key) {
        for (int i = 0; i < paramsStack.size(); i++) {
            ReadableMap param = paramsStack.get(i).get(key);
            if (param != null) {
                Log.d("M1", "RETURNING PROMISE: " + key);
                paramsStack.remove(i);
                return param;
            }
        }
        return null;
    }

    public void add(String key, Promise promise) {
        HashMap<String, Promise> promiseEntry = new HashMap();
        promiseEntry.put(key, promise);
        promiseStack.add(promiseEntry);
        Log.d("M1", "Adding promise to stack: " + key);
    }
    public void add(String key, Promise promise, ReadableMap params) {
        HashMap<String, Promise> promiseEntry = new HashMap();
        HashMap<String, ReadableMap> paramsEntry = new HashMap();
        promiseEntry.put(key, promise);
        paramsEntry.put(key, params);
        promiseStack.add(promiseEntry);
        paramsStack.add(paramsEntry);
        Log.d("M1", "Adding promise to stack: " + key);
    }
}
