/*
 * Receives heart-rate callbacks from the BLE connection and turns them into JavaScript events or
 * resolved promises. The constructor registers the instance as the connection's heart-rate
 * listener, so creating it is enough to start receiving callbacks. Live readings are emitted as
 * events. A 24-hour result settles the last promise in the shared heartRateHistoryPromises list,
 * and movement results settle the promise that the shared resolver holds under "getSportHistory".
 * The other callbacks only log.
 */
package com.melvilia.ts38.listeners;

import android.util.Log;

import com.caltenex.ble.conn.CRPBleConnection;
import com.caltenex.ble.conn.bean.CRPHeartRateInfo;
import com.caltenex.ble.conn.bean.CRPHistoryHeartRateInfo;
import com.caltenex.ble.conn.bean.CRPMovementHeartRateInfo;
import com.caltenex.ble.conn.listener.CRPHeartRateChangeListener;
import com.caltenex.ble.conn.type.CRPHistoryDynamicRateType;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.melvilia.m1.services.EventEmitter;
import com.melvilia.m1.services.PromiseResolver;

import java.util.List;

import shared.EVENTS;
import shared.classes.sport.JSSport;

public class HeartListener implements CRPHeartRateChangeListener {
    /**
     * Filled by other code; each 24-hour result removes and resolves the last entry.
     */
    private final List<Promise> heartRateHistoryPromises;
    private final PromiseResolver sportHistoryPromiseQueue;
    private final CRPBleConnection connectedDeviceConnection;
    private final EventEmitter EventEmitterController;

    public HeartListener(CRPBleConnection connectedDeviceConnection, List<Promise> heartRateHistoryPromises, PromiseResolver sportHistoryPromiseQueue, EventEmitter EventEmitterController) {
        this.heartRateHistoryPromises = heartRateHistoryPromises;
        this.sportHistoryPromiseQueue = sportHistoryPromiseQueue;
        this.connectedDeviceConnection = connectedDeviceConnection;
        this.EventEmitterController = EventEmitterController;
        registerListeners();
    }

    private void registerListeners() {
        connectedDeviceConnection.setHeartRateChangeListener(this);
        Log.d("MOYOUNG", "registerListeners: REGISTER HEART CALLBACK");
    }

    @Override
    public void onMeasuring(int heartRate) {
        EventEmitterController.sendEvent(EVENTS.REALTIME_HEART, heartRate);
        Log.d("MOYOUNG", "onMeasuring: " + heartRate);
    }

    @Override
    public void onOnceMeasureComplete(int i) {
        Log.d("MOYOUNG", "onOnceMeasureComplete: 1");
    }

    /**
     * Per-entry history is only logged and reaches no promise or event.
     */
    @Override
    public void onHistoryHeartRate(List<CRPHistoryHeartRateInfo> list) {
        Log.d("MOYOUNG", "onHistoryHeartRate: " + list);
    }

    @Override
    public void onMeasureComplete(CRPHistoryDynamicRateType crpHistoryDynamicRateType, CRPHeartRateInfo crpHeartRateInfo) {
        Log.d("MOYOUNG", "onMeasureComplete: ");
        Log.d("MOYOUNG", "onMeasureComplete: " + crpHistoryDynamicRateType + " " + crpHeartRateInfo);

    }

    @Override
    public void on24HourMeasureResult(CRPHeartRateInfo crpHeartRateInfo) {
        Log.d("MOYOUNG", "on24HourMeasureResult: " + crpHeartRateInfo);
        WritableArray heartHistory = Arguments.createArray();

        // The code treats the interval as minutes: the timestamp below multiplies it by 60000 to
        // get milliseconds.
        int interval = crpHeartRateInfo.getTimeInterval();
        long startTime = crpHeartRateInfo.getStartTime();

        for (int i = 0; i < crpHeartRateInfo.getHeartRateList().size(); i++) {
            int heartRate = crpHeartRateInfo.getHeartRateList().get(i);

            // Zero readings are skipped, but i still counts them, so later samples keep their slot
            // times.
            if (heartRate == 0) continue;

            WritableMap data = Arguments.createMap();

            data.putInt("heartRate", heartRate);

            // Casting i to long first keeps the product from overflowing int. For example,
            // interval 5 and i 3 give 3*5*60000 = 900000 ms after startTime.
            long timestamp = (long) i * interval * 60L * 1000L + startTime;

            // A double holds these millisecond times exactly, since they stay far below 2^53.
            data.putDouble("timestamp", timestamp);

            heartHistory.pushMap(data);

        }

        // Resolves the most recently added promise. On an empty list, remove(-1) throws
        // IndexOutOfBoundsException out of this callback.
        heartRateHistoryPromises.remove(heartRateHistoryPromises.size() - 1).resolve(heartHistory);
    }

    @Override
    public void onMovementMeasureResult(List<CRPMovementHeartRateInfo> list) {
        try {
            Log.d("MOYOUNG", "onMovementMeasureResult: " + list);

            Promise promise = sportHistoryPromiseQueue.get("getSportHistory");

            WritableArray heartSportHistory = Arguments.createArray();
            for (CRPMovementHeartRateInfo movement : list) {

                // An entry is dropped only when calories, distance and steps are all zero; any
                // non-zero value keeps it.
                if (movement.getCalories() == 0 && movement.getDistance() == 0 && movement.getSteps() == 0) {
                    continue;
                }
                WritableMap data = JSSport.toJSObject(movement);


                heartSportHistory.pushMap(data);
            }
            Log.d("MOYOUNG", "onHistoryTrainingChange: " + list);
            promise.resolve(heartSportHistory);

        } catch (Exception e) {
            // IndexOutOfBoundsException is swallowed silently and anything else is logged; in both
            // cases the promise is not resolved here.
            if (e instanceof IndexOutOfBoundsException) return;
            Log.e("MOYOUNG", "onStepChange: ", e);
        }
    }

}
