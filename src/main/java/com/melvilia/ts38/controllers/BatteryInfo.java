/*
 * Passes the watch's battery readings to the JavaScript side. queryDeviceBattery stores the
 * caller's promise under the "getBatteryInfo" key and then asks the device for its battery level.
 * The listener installed by registerCallbacks later looks up that promise and resolves it with the
 * converted reading. A reading that arrives with no promise waiting is sent as an event instead.
 * registerCallbacks has to have run before any reply can be handled here.
 */
package com.melvilia.ts38.controllers;

import android.util.Log;

import com.caltenex.ble.conn.CRPBleConnection;
import com.caltenex.ble.conn.listener.CRPDeviceBatteryListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.WritableMap;
import com.melvilia.m1.services.EventEmitter;
import com.melvilia.m1.services.PromiseResolver;
import com.melvilia.ts38.helpers.Controller;

import shared.EVENTS;
import shared.classes.battery.JSBattery;

public class BatteryInfo extends Controller {

    /**
     * Holds promises by key between a query and the asynchronous battery callback that answers it.
     */
    private final PromiseResolver batteryPromiseQueue = new PromiseResolver();

    public BatteryInfo(CRPBleConnection connectedDeviceConnection, EventEmitter EventEmitterController) {
        super(connectedDeviceConnection, EventEmitterController);
    }

    @Override
    public void registerCallbacks() {
        connectedDeviceConnection.setDeviceBatteryListener(new CRPDeviceBatteryListener() {
            @Override
            public void onSubscribe(boolean subscribed) {
                Log.d("MOYOUNG", "onSubscribe: " + subscribed);
            }

            @Override
            public void onDeviceBattery(int deviceBattery) {
                try {
                    Log.d("MOYOUNG", "onDeviceBattery: " + deviceBattery);
                    // A null result means no query is waiting.
                    Promise promise = batteryPromiseQueue.get("getBatteryInfo");

                    WritableMap jsBattery = new JSBattery(deviceBattery).toJSObject();
                    // With no waiting query the reading goes out as ON_BATTERY_INFO.
                    if (promise == null) {
                        EventEmitterController.sendEvent(EVENTS.ON_BATTERY_INFO, jsBattery);
                    } else {
                        promise.resolve(jsBattery);
                    }
                } catch (Exception e) {
                    // Failures are only logged here and are not passed to any waiting promise.
                    Log.e("MOYOUNG", "onDeviceBattery: ", e);
                }
            }
        });

        // The subscription is made after the listener is set, so pushed battery updates reach the
        // listener above.
        connectedDeviceConnection.subscribeDeviceBattery();
        Log.d("MOYOUNG", "registerCallbacks: BATTERY INFO");
    }

    public void queryDeviceBattery(Promise promise) {
        Log.d("MOYOUNG", "queryDeviceBattery: ");
        // The promise is stored before the query goes out, so a fast reply already finds it.
        batteryPromiseQueue.add("getBatteryInfo", promise);
        connectedDeviceConnection.queryDeviceBattery();
    }
}
