package com.melvilia.l1.commands;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;
import com.valbelia.bluetooth.KCTBluetoothManager;
import com.valbelia.command.BLEBluetoothManager;

import java.util.HashMap;

/**
 * Sends the do-not-disturb time window to the device.
 */
public class DisturbMode {

    private Promise promise;

    private ReactContext context;

    public DisturbMode(ReactContext context) {
        this.context = context;
    }

    /**
     * This method allows sending the disturb mode command to the device.
     */
    public void send(ReadableMap values, Promise promise) throws Exception {
        // Stored before any checks run. If the connect state is not 3, or the device type is not
        // 1, nothing is sent and the promise is rejected and cleared.
        this.promise = promise;

        // All five keys are read before the state check, so a missing key throws out of send.
        boolean status = values.getBoolean("isOpen");
        int startHour = values.getInt("startHour");
        int startMin = values.getInt("startMinute");
        int endHour = values.getInt("endHour");
        int endMin = values.getInt("endMinute");

        byte[] data = null;
        if (KCTBluetoothManager.getInstance().getConnectState() == 3) {

            if (KCTBluetoothManager.getInstance().getDeviceType() == 1) {
                HashMap<String, Object> disturbPack = new HashMap<>();
                disturbPack.put("enable", status);
                disturbPack.put("startHour", startHour);
                disturbPack.put("startMin", startMin);
                disturbPack.put("endHour", endHour);
                disturbPack.put("endMin", endMin);

                data = BLEBluetoothManager.BLE_COMMAND_a2d_setDisturb_pack(disturbPack);
            }

            if (data != null) {
                KCTBluetoothManager.getInstance().sendCommand_a2d(data);
            }

        }
        if (data == null) {
            promise.reject(new Exception("Not send command disturb mode"));
            this.promise = null;
        }
    }

    /**
     * This method notifies the event that the information has been correctly updated
     */
    public void response(Object[] data) {
        // Resolves true whatever the reply contains. The promise is not cleared, so it stays
        // stored until the next send replaces it.
        if (this.promise != null) {
            this.promise.resolve(true);
        }
    }

}
