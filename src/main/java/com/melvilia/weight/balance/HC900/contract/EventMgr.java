/*
 * Keeps a static, process-wide map from event names to callbacks. addEvent replaces any earlier
 * callback under the same name, and post runs the named callback if one exists.
 */
package com.melvilia.weight.balance.HC900.contract;

import android.util.Log;

import java.util.HashMap;

public class EventMgr {

    public static HashMap<String, Event> events = new HashMap<>();

    public interface Event {
        void onCallBack(Object device);
    }

    public static void addEvent(String name, Event event) {
        events.put(name, event);
    }

    public static void post(String eventName, Object device) {
        try {
            if(events.containsKey(eventName))
                events.get(eventName).onCallBack(device);
        } catch (Throwable e) {
            // Errors thrown by the callback are caught and logged here instead of reaching the
            // caller.
            Log.e("EventMgr",e.getMessage());
        }
    }

}
