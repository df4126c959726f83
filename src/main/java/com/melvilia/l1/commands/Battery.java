/*
 * Requests the device's battery status and resolves the stored promise with a map of power and
 * status, taken from the first two reply values.
 */
package com.melvilia.l1.commands;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.valbelia.bluetooth.KCTBluetoothManager;
import com.valbelia.command.BLEBluetoothManager;

public class Battery {

    private Promise promise;
    
    private ReactContext context;

    public Battery(ReactContext context) {
        this.context = context;
    }

    public void send(Promise promise) {
        this.promise = promise;

        byte[] data = BLEBluetoothManager.BLE_COMMAND_a2d_getBatteryStatus_pack();
        KCTBluetoothManager.getInstance().sendCommand_a2d(data);
    }

    /**
     * The casts run before the promise check, so the reply array needs at least two Integer
     * entries even when no request is pending. The promise is cleared either way.
     */
    public void response(Object values[]) {
        int power = (int) values[0];
        int status = (int) values[1];

        WritableMap data = Arguments.createMap();
        data.putInt("power", power);
        data.putInt("status", status);

        if (this.promise != null) {
            this.promise.resolve(data);
        }

        this.promise = null;
    }

}
