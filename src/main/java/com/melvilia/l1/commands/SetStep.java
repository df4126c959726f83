/*
 * Writes a step count and distance to the watch with a stride command, and reports the watch's
 * reply to JavaScript as a SET_STEP event. Sending and receiving are separate calls that share
 * only the context.
 */
package com.melvilia.l1.commands;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.valbelia.bluetooth.KCTBluetoothManager;
import com.valbelia.command.BLEBluetoothManager;

public class SetStep {


    private ReactContext context;
    public SetStep(ReactContext context) {
        this.context = context;
    }

    public void sendSetStep(int step, int distance) {

        byte[] command = BLEBluetoothManager.BLE_COMMAND_a2d_setStepStride_pack(step, distance);

        KCTBluetoothManager.getInstance().sendCommand_a2d(command);
    }

    public void sendResponseSetStep(Object[] data) {
        WritableMap map = Arguments.createMap();

        Object value = data[0];

        // A null reply value emits an empty map; a non-null value must be an Integer, or the cast
        // throws.
        if(value != null) {
            map.putInt("value", (int) value);
        }

        context
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit("SET_STEP", map);


    }

}
