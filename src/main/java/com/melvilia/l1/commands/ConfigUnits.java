/*
 * Sends one unit setting to the device as a key and value pair. It resolves the stored promise
 * with the reply's first element, wrapped under the key value.
 */
package com.melvilia.l1.commands;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.valbelia.bluetooth.KCTBluetoothManager;
import com.valbelia.command.BLEBluetoothManager;

public class ConfigUnits {

    private Promise promise;
    
    private ReactContext context;

    public ConfigUnits(ReactContext context) {
        this.context = context;
    }

    /**
     * This method sends the data to send to the device to configure the units
     */
    public void send(int key, int value, Promise promise) {
        // There is no pending-request guard here, so a second call replaces the promise the first
        // one stored.
        this.promise = promise;

        byte[] data = BLEBluetoothManager.BLE_COMMAND_a2d_setUnit_pack(key, value);
        KCTBluetoothManager.getInstance().sendCommand_a2d(data);
    }

    public void response(Object[] data) {
        if (this.promise != null) {
            // If data[0] is not a String, the cast throws and the catch rejects the promise with
            // that error instead. Both paths clear the field.
            try {
                WritableMap settings = Arguments.createMap();
                settings.putString("value", (String) data[0]);

                this.promise.resolve(settings);
                this.promise = null;
            } catch (Throwable e) {
                this.promise.reject(e);
                this.promise = null;
            }
        }
    }

}
