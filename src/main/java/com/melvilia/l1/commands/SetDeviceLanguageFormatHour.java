/*
 * Sends the language, 12-hour display, screen time and auto-pairing settings to the watch as one
 * command, and resolves the stored promise when response is called.
 */
package com.melvilia.l1.commands;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;
import com.valbelia.bluetooth.KCTBluetoothManager;
import com.valbelia.command.BLEBluetoothManager;

public class SetDeviceLanguageFormatHour {
    private ReactContext context;
    private Promise promise;

    public SetDeviceLanguageFormatHour(ReactContext context) {
        this.context = context;
    }

    public void send(ReadableMap map, Promise promise) {

        this.promise = promise;
        // Each call replaces the stored promise. Both flags arrive as integers and only 1 turns
        // them on, so 0, 2 or -1 all mean off.
        byte[] command = BLEBluetoothManager.BLE_COMMAND_a2d_setSystemData_pack(
                map.getInt("language"),
                (map.getInt("use12Hour") == 1),
                map.getInt("screenTime"),
                map.getInt("autoPairing") == 1
        );
        KCTBluetoothManager.getInstance().sendCommand_a2d(command);
    }

    public void response(Object[] data) {
        promise.resolve(true);
    }
}
