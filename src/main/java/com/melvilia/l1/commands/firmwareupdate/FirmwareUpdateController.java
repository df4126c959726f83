/*
 * Starts a firmware update. It creates one ActionFirmware per controller, and run calls that
 * object's steps in the order they need: set the device, load the file, load the OTA settings,
 * then connect.
 */
package com.melvilia.l1.commands.firmwareupdate;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.util.Log;

public class FirmwareUpdateController {
    public static final String TAG = "Firmware";

    private ActionFirmware actionFirmware;

    public FirmwareUpdateController(Context context){
        this.actionFirmware = new ActionFirmware(context);
    }

    public void run(String url, BluetoothDevice device){
        try {
            this.actionFirmware.setDevice(device);
            this.actionFirmware.stepFile(url);
            this.actionFirmware.stepConfigsOTA();
            this.actionFirmware.connectStep();
        } catch (Throwable error){
            // Any failure, including an IOException from stepFile, is only logged. The remaining
            // steps are skipped, and nothing is reported to the caller.
            Log.w("RUIM", error.getMessage() == null ? "" : error.getMessage());
        }
    }
}
