/*
 * Sends events from native code to React Native JavaScript through the RCTDeviceEventEmitter
 * module of the stored ReactContext. Each overload names the event by String.valueOf of its enum
 * and differs only in payload: an array, int, float or map as given, true for camera events, and
 * null when no value is passed.
 */
package com.melvilia.m1.services;

import android.util.Log;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import shared.EVENTS;
import shared.enums.CameraEvents;

public class EventEmitter {
    /**
     * Every overload looks up the JS module from this context on each call.
     */
    ReactContext context;

    public EventEmitter(ReactContext reactContext) {
        this.context = reactContext;
    }

    public void sendEvent(EVENTS event, ReadableArray param) {
        this.context
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(String.valueOf(event), param);
    }

    public void sendEvent(EVENTS event, int param) {
        this.context
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(String.valueOf(event), param);
    }

    public void sendEvent(EVENTS event, float param) {
        this.context
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(String.valueOf(event), param);
    }

    /**
     * Camera events always send true as the payload.
     */
    public void sendEvent(CameraEvents event) {
        this.context
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(String.valueOf(event), true);
    }

    /**
     * JS listeners receive null as the payload for these events.
     */
    public void sendEvent(EVENTS event) {
        this.context
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(String.valueOf(event), null);
    }
    /**
     * Only this overload logs its payload before sending.
     */
    public void sendEvent(EVENTS event, WritableMap params) {
        Log.d("M1", "sendEvent: " + params);
        this.context
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(String.valueOf(event), params);
    }
}
