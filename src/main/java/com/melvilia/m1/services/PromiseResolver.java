package com.melvilia.m1.services;

import android.util.Log;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReadableMap;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Both lists are static, so every instance shares the same pending promises and params. Each entry
 * is a map holding a single uuid key.
 */
public class PromiseResolver {

    static ArrayList<HashMap<String, Promise>> promiseStack = new ArrayList<>();
    static ArrayList<HashMap<String, ReadableMap>> paramsStack = new ArrayList<>();

    /**
     * Returns the first promise added under uuid and removes it, so each promise is handed out at
     * most once. Returns null when none matches.
     */
    public Promise get(String uuid) {
        for (int a = 0; a < promiseStack.size(); a++) {
            Promise promise = promiseStack.get(a).get(uuid);
            if (promise != null) {
                Log.d("M1", "RETURNING PROMISE: " + uuid);
                promiseStack.remove(a);
                return promise;
            }
        }
        return null;
    }

    /**
     * Kept separately from the promises: taking a promise leaves its params in place, and uuids
     * added without params return null here.
     */
    public ReadableMap getParams(String uuid) {
        for (int a = 0; a < paramsStack.size(); a++) {
            ReadableMap param = paramsStack.get(a).get(uuid);
            if (param != null) {
                Log.d("M1", "RETURNING PROMISE: " + uuid);
                paramsStack.remove(a);
                return param;
            }
        }
        return null;
    }

    public void add(String uuid, Promise promise) {
        HashMap<String, Promise> obj = new HashMap();
        obj.put(uuid, promise);
        promiseStack.add(obj);
        Log.d("M1", "Adding promise to stack: " + uuid);
    }
    public void add(String uuid, Promise promise, ReadableMap params) {
        HashMap<String, Promise> obj = new HashMap();
        HashMap<String, ReadableMap> obj2 = new HashMap();
        obj.put(uuid, promise);
        obj2.put(uuid, params);
        promiseStack.add(obj);
        paramsStack.add(obj2);
        Log.d("M1", "Adding promise to stack: " + uuid);
    }
}
