/*
 * Sends a reset command to the watch and resolves the caller's promise when response reports back.
 * Only one promise is held at a time; it is cleared on resolve or when the connection check fails.
 */
package com.melvilia.l1.commands;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactContext;
import com.valbelia.bluetooth.KCTBluetoothManager;
import com.valbelia.bluetooth.utils.Log;
import com.valbelia.command.BLEBluetoothManager;

public class Reset {
    private ReactContext context;
    private Promise promise;

    public Reset(ReactContext context) {
        this.context = context;
    }

    public void send(Promise promise) {
        // A call made while another is pending returns without ever settling its own promise.
        if (this.promise != null) {
            return;
        }

        this.promise = promise;
        byte[] command = null;
        if (KCTBluetoothManager.getInstance().getConnectState() == 3) {
            if (KCTBluetoothManager.getInstance().getDeviceType() == 1) {
                Log.d("send", "A aguia pousou");
                command = BLEBluetoothManager.BLE_COMMAND_a2d_sendReset_pack();
            }

            // Only device type 1 builds a command; for other types nothing is sent and the promise
            // stays pending until response runs.
            if (command != null) {
                KCTBluetoothManager.getInstance().sendCommand_a2d(command);
            }
        } else {
            promise.reject(new Exception("Not send command reset device"));
            this.promise = null;
        }
    }

    public void response(Object[] data) {
        // Any reply resolves with true; the payload is not inspected.
        if (promise != null) {
            promise.resolve(true);
            promise = null;
        }
    }
}
