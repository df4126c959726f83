/*
 * Requests the watch's firmware data through the SDK's manager and answers the caller later: send
 * stores the promise and writes the command, and response, called with the watch's decoded reply,
 * resolves it once. The promise field is the only state linking the two calls, so a response
 * before any send, or after the first answer, does nothing.
 */
package com.melvilia.l1.commands;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.valbelia.bluetooth.KCTBluetoothManager;
import com.valbelia.command.BLEBluetoothManager;

public class SynchronizeFirmware {
    private ReactContext context;
    private Promise promise;

    public SynchronizeFirmware(ReactContext context) {
        this.context = context;
    }

    public void send(Promise promise) {
        byte[] command = null;
        this.promise = promise;

        // Type 1 uses the firmware-data request. Types 2 and 131074 share the MTK config request.
        if (KCTBluetoothManager.getInstance().getConnectState() == 3) {
            if (KCTBluetoothManager.getInstance().getDeviceType() == 1) {
                command = BLEBluetoothManager.BLE_COMMAND_a2d_getFirmwareData_pack();
            } else {
                if (KCTBluetoothManager.getInstance().getDeviceType() == 2
                        || KCTBluetoothManager.getInstance().getDeviceType() == 131074) {
                    command = BLEBluetoothManager.BLE_COMMAND_a2d_sendMTKConfig_pack();
                }
            }
            // A device type other than 1, 2 or 131074 leaves command null, and null is what gets
            // passed here.
            KCTBluetoothManager.getInstance().sendCommand_a2d(command);
        } else {
            promise.reject(new Exception("Unable to get Firmware data"));
        }
    }


    /**
     * Expects data[0] and data[3] as Strings and data[1], data[2] as Integers. A mismatch throws
     * here, since nothing catches it.
     */
    public void response(Object[] data) {
        if (promise != null) {
            WritableMap map = Arguments.createMap();
            String appVersion = (String) data[0];
            int braceletType = (int) data[1];
            int platformCode = (int) data[2];
            String version = (String) data[3];

            map.putString("appVersion", appVersion);
            map.putInt("braceletType", braceletType);
            map.putInt("platformCode", platformCode);
            map.putString("version", version);


            // Resolves with only the appVersion string, and the promise is cleared so a repeat
            // response is ignored.
            promise.resolve(appVersion);
            promise = null;
        }

    }
}
