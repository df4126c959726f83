/*
 * Reads the watch's bracelet settings and passes the step, height and weight values to JavaScript.
 * Request and reply are separate calls: sendRequestPersonInfo writes the command, and
 * sendResponseRequestPersonInfo receives the device reply later and emits PERSON_INFO.
 */
package com.melvilia.l1.commands;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.valbelia.bluetooth.KCTBluetoothManager;
import com.valbelia.command.BLEBluetoothManager;

public class RequestPersonInfo {

    private ReactContext context;
    public RequestPersonInfo(ReactContext context) {
        this.context = context;
    }

    public void sendRequestPersonInfo() {
        byte[] command = BLEBluetoothManager.BLE_COMMAND_a2d_getBraceletSet_pack();

        KCTBluetoothManager.getInstance().sendCommand_a2d(command);
    }

    public void sendResponseRequestPersonInfo(Object[] data) {
        WritableMap map = Arguments.createMap();

        // Elements 0 to 2 must be Integer values; another type or a shorter array throws out of
        // this method, because nothing here catches it.
        int step = (int) data[0];
        int height = (int) data[1];
        int weight = (int) data[2];

        map.putInt("step", step);
        map.putInt("height", height);
        map.putInt("weight", weight);

        context
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(
                        "PERSON_INFO",
                        map
                );
    }
}
