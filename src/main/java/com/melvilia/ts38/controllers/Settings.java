/*
 * Applies device settings from JavaScript maps. setGesture sends the "raise" flag as the
 * quick-view setting. setDisturbMode sends a do-not-disturb period built from start and end times.
 * Both methods resolve with null right after sending. Neither catches exceptions, so a missing key
 * throws out of the method and the promise is not rejected.
 */
package com.melvilia.ts38.controllers;

import android.util.Log;

import com.caltenex.ble.conn.CRPBleConnection;
import com.caltenex.ble.conn.bean.CRPPeriodTimeInfo;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReadableMap;
import com.melvilia.m1.services.EventEmitter;
import com.melvilia.ts38.helpers.Controller;

public class Settings extends Controller {

    public Settings(CRPBleConnection connectedDeviceConnection, EventEmitter EventEmitterController) {
        super(connectedDeviceConnection, EventEmitterController);
    }

    @Override
    public void registerCallbacks() {
    }

    public void setGesture(ReadableMap config, Promise promise) {
        // "wrist" and "hand" must also be present because they are read, even though only "raise"
        // is sent.
        boolean raiseToWake = config.getBoolean("raise");
        boolean rotateWrist = config.getBoolean("wrist");
        int hand = config.getInt("hand");

        connectedDeviceConnection.sendQuickView(raiseToWake);
        // Resolved without waiting for any reply from the device.
        promise.resolve(null);
        Log.d("MOYOUNG", "setGesture: RESOLVED");
    }

    public void setDisturbMode(ReadableMap config, Promise promise) {
        // All five keys are read before isOpen is checked, so the times are required even when
        // turning the mode off.
        int endHour = config.getInt("endHour");
        int endMinute = config.getInt("endMinute");
        int startHour = config.getInt("startHour");
        int startMinute = config.getInt("startMinute");
        boolean isOpen = config.getBoolean("isOpen");

        CRPPeriodTimeInfo doNotDisturbInfo = new CRPPeriodTimeInfo();

        // Turning the mode off sends an all-zero period, 00:00 to 00:00, through the same call
        // that sets it.
        if (!isOpen) {
            doNotDisturbInfo.setStartHour(0);
            doNotDisturbInfo.setEndHour(0);
            doNotDisturbInfo.setStartMinute(0);
            doNotDisturbInfo.setEndMinute(0);
            connectedDeviceConnection.sendDoNotDistrubTime(doNotDisturbInfo);
            promise.resolve(null);
            return;
        }

        // The hours and minutes are passed through without range checks. For example, a start of
        // 22:30 and an end of 07:00 are sent unchanged.
        doNotDisturbInfo.setStartHour(startHour);
        doNotDisturbInfo.setEndHour(endHour);
        doNotDisturbInfo.setStartMinute(startMinute);
        doNotDisturbInfo.setEndMinute(endMinute);

        connectedDeviceConnection.sendDoNotDistrubTime(doNotDisturbInfo);
        promise.resolve(null);
    }
}
