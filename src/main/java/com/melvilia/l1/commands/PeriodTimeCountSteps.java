/*
 * Links a chunked step sync with the watch and JavaScript: the request side packs a sync command
 * and hands it to the Bluetooth manager singleton, and the response side forwards a step count as
 * a PERIOD_TIME_COUNTING_STEPS event.
 */
package com.melvilia.l1.commands;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.valbelia.bluetooth.KCTBluetoothManager;
import com.valbelia.command.BLEBluetoothManager;

public class PeriodTimeCountSteps {

    public void sendRequestPeriodTimeCountSteps() {
        byte[] command = BLEBluetoothManager.BLE_COMMAND_a2d_sendMTKSyncStepsChunkData_pack();

        KCTBluetoothManager.getInstance().sendCommand_a2d(command);
    }

    /**
     * The count is emitted as a bare number, not wrapped in a map, so listeners receive the double
     * itself.
     */
    public void sendResponsePeriodTimeCountSteps(ReactContext context, double steps) {
        context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(
                        "PERIOD_TIME_COUNTING_STEPS",
                        steps
                );
    }
}
