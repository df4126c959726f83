/*
 * Handles heart-rate requests from JavaScript. It turns timed heart-rate measurement on or off
 * using a configured interval. It also starts a heart-rate query whose promise is added to a
 * public list. This class registers no listener, and nothing in it settles or removes the promises
 * in that list.
 */
package com.melvilia.ts38.controllers;

import android.util.Log;

import com.caltenex.ble.conn.CRPBleConnection;
import com.caltenex.ble.conn.type.CRPHistoryDay;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReadableMap;
import com.melvilia.m1.services.EventEmitter;
import com.melvilia.ts38.helpers.Controller;

import java.util.ArrayList;
import java.util.List;

import shared.helpers.DateParser;

public class Heart extends Controller {

    /**
     * getHeartRateHistory appends to this list, and nothing in this class removes or settles its
     * entries.
     */
    public final List<Promise> heartRateHistoryPromises = new ArrayList<>();

    public Heart(CRPBleConnection connectedDeviceConnection, EventEmitter EventEmitterController) {
        super(connectedDeviceConnection, EventEmitterController);
        // registerCallbacks is empty in this class, so this call does nothing.
        this.registerCallbacks();
    }

    @Override
    public void registerCallbacks() {
    }

    public void getHeartRateHistory(ReadableMap date, Promise promise) {
        // The parsed day is used only in the log line below, where it is cast to a byte for
        // CRPHistoryDay.getInstance.
        int historyDay = DateParser.parseJSDateToCRPDate(date);
        Log.d("MOYOUNG", "getHeartRateHistory: " + CRPHistoryDay.getInstance((byte) historyDay).toString());
        // The query is sent with the fixed argument 1 rather than historyDay.
        connectedDeviceConnection.queryTodayHeartRate(1);
        heartRateHistoryPromises.add(promise);
    }

    public void setHeartMonitoringInterval(ReadableMap config, Promise promise) {
        try {
            boolean isOpen = config.getBoolean("isOpen");
            // The start and end times are read here, and a missing key throws and rejects the
            // promise, but only isOpen and interval are sent to the device.
            int startHour = config.getInt("startHour");
            int startMinute = config.getInt("startMinute");
            int endHour = config.getInt("endHour");
            int endMinute = config.getInt("endMinute");
            int interval = config.getInt("interval");

            Log.d("MOYOUNG", "Configurado heart");

            if (isOpen) {
                // interval is passed on as given, with no range check.
                connectedDeviceConnection.enableTimingMeasureHeartRate(interval);
            } else {
                connectedDeviceConnection.disableTimingMeasureHeartRate();
            }
            promise.resolve(null);
        } catch (Exception e) {
            Log.d("MOYOUNG", "setHeartMonitoringInterval: " + e.getMessage());
            promise.reject(e);
        }
    }
}
