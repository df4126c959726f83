/*
 * Requests live step totals from the watch and publishes them to JavaScript. send holds at most
 * one pending promise, picks the command by device type and sends it. response gets the device
 * payload later, resolves that promise with the totals, and emits one map as both MOTION_FEEDBACK
 * and REALTIME_STEP events. start, resume, stop and end only record a session state number.
 */
package com.melvilia.l1.commands;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.valbelia.bluetooth.KCTBluetoothManager;
import com.valbelia.command.BLEBluetoothManager;

import java.util.Date;

import shared.Errors;
import shared.helpers.DateParser;

public class RealtimeStep {
    private ReactContext context;
    private Promise promise;
    private int state = 3; // 0 start | 1 resume | 2 stop | 3 end

    public RealtimeStep(ReactContext context) {
        this.context = context;
    }

    public boolean send(Promise promise) {
        // While a request is pending, the new caller's promise is rejected and the stored one is
        // left untouched.
        if (this.promise != null) {
            promise.reject(new Exception("concurrency failure"));
            return false;
        }

        this.promise = promise;

        byte[] command = null;
        // When not connected, the promise is rejected and cleared, and false is returned.
        if (KCTBluetoothManager.getInstance().getConnectState() == 3) {
            if (KCTBluetoothManager.getInstance().getDeviceType() == 1) {
                command = BLEBluetoothManager.BLE_COMMAND_a2d_synRealData_pack(3);
            } else if (
                    KCTBluetoothManager.getInstance().getDeviceType() == 2 ||
                            KCTBluetoothManager.getInstance().getDeviceType() == 131074) {
                // Device types 2 and 131074 share one command; for other types command stays null.
                command = BLEBluetoothManager.BLE_COMMAND_a2d_sendMTKCurrentAllRun_pack();
            }
            KCTBluetoothManager.getInstance().sendCommand_a2d(command);
        } else {
            promise.reject(new Exception(Errors.ErrorConnect.getDescription()));
            this.promise = null;
            return false;
        }
        return true;
    }

    public void start() {
        state = 0;
    }

    public void stop() {
        state = 2;
    }

    public void resume() {
        state = 1;
    }

    public void end() {
        state = 3;
    }

    public void response(Object[] data) {
        try {
            WritableMap map = Arguments.createMap();
            float kcal = 0f;
            float km = 0f;
            int walk = 0;

            // An empty-string first element means no totals: the events then carry an empty map,
            // while a pending promise still resolves with zeros.
            if (!data[0].equals("")) {
                walk = (int) data[0];
                // kcal and km must arrive as Float objects, or the cast throws and the catch
                // rejects the pending promise.
                kcal = (float) data[1];
                km = (float) data[2];
                map.putInt("walkSteps", walk);
                // runSteps repeats the walk count as a double.
                map.putDouble("runSteps", walk);
                // The timestamp is the phone's time when the reply is handled, not a time from the
                // watch.
                map.putDouble("dateTimestamp", DateParser.toJSDateTimestamp(new Date()));
                map.putDouble("kcal", kcal);
                map.putDouble("distanceKM", km / 1000);
            }

            if (promise != null) {
                WritableMap result = Arguments.createMap();
                result.putInt("walkSteps", walk);
                result.putDouble("runSteps", walk);
                result.putDouble("dateTimestamp", DateParser.toJSDateTimestamp(new Date()));
                result.putDouble("kcal", kcal);
                // Metres to kilometres, for example 2500 becomes 2.5, as in the events.
                result.putDouble("distanceKM", km / 1000);
                promise.resolve(result);
                // Clearing the promise lets the next send proceed.
                promise = null;
            }

            // Both events go out on every successful parse, even when no promise is pending.
            context
                    .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit("MOTION_FEEDBACK", map);

            context
                    .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit("REALTIME_STEP", map);
        } catch (Throwable ignored) {
            // Any failure, including a bad cast, rejects a pending promise, and no event is
            // emitted.
            if (promise != null) {
                promise.reject("Fail data in Realtime Step");
                promise = null;
            }
        }
    }
}
