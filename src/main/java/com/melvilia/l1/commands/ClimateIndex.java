/*
 * Sends UV, pressure and altitude readings to the device, allowing only one pending request at a
 * time. send keeps the promise until response resolves it with true and clears it. If the connect
 * state is not 3 or the device type is not 1, the promise is rejected and cleared straight away,
 * leaving the class ready for the next call.
 */
package com.melvilia.l1.commands;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;
import com.valbelia.bluetooth.KCTBluetoothManager;
import com.valbelia.command.BLEBluetoothManager;

public class ClimateIndex {

    private ReactContext context;
    private Promise promise;

    public ClimateIndex(ReactContext context) {
        this.context = context;
    }

    public void send(ReadableMap climate, Promise promise) {
        byte[] data = null;

        // A second call while one is pending rejects its own promise and returns.
        if (this.promise != null) {
            promise.reject(new Exception("Concurrency failure"));
            return;
        }

        this.promise = promise;

        int deviceState = KCTBluetoothManager.getInstance().getConnectState();

        if (deviceState == 3) {
            if (KCTBluetoothManager.getInstance().getDeviceType() == 1) {
                // The three values are read as ints and passed to the packet builder in this
                // order.
                data = BLEBluetoothManager.BLE_COMMAND_a2d_setMeteorological_pack(
                        climate.getInt("UV"),
                        climate.getInt("pressure"),
                        climate.getInt("altitude")
                );
            }

            // If the device type is not 1, no packet is sent, and the promise is rejected and
            // cleared.
            if (data != null) {
                KCTBluetoothManager.getInstance().sendCommand_a2d(data);
            } else {
                promise.reject(new Exception("Not send command climate index"));
                this.promise = null;
            }
        } else {
            promise.reject(new Exception("Not send command reset device"));
            this.promise = null;
        }
    }

    /**
     * Ignored when nothing is pending. Clearing the field is what lets the next send pass the
     * concurrency check.
     */
    public void response() {
        if (this.promise != null) {
            this.promise.resolve(true);
            this.promise = null;
        }
    }

}
