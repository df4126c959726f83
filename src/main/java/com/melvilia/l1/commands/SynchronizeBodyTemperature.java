/*
 * Fetches stored body-temperature records from the watch and resolves the caller's promise with
 * them as an array of maps. send checks the connection and writes the sync command. response gets
 * the device payload later, converts each record and clears the stored promise.
 */
package com.melvilia.l1.commands;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.valbelia.bluetooth.KCTBluetoothManager;
import com.valbelia.command.BLEBluetoothManager;

import java.util.ArrayList;
import java.util.Map;

import shared.Errors;

public class SynchronizeBodyTemperature {
    private ReactContext context;

    private Promise promise;

    public SynchronizeBodyTemperature(ReactContext context) {
        this.context = context;
    }

    public void send(Promise promise, ReadableMap map) {
        // Each call replaces the stored promise without checking for one in progress.
        this.promise = promise;

        // Not connected, no answer would come: the promise is rejected and cleared.
        if (KCTBluetoothManager.getInstance().getConnectState() != 3) {
            promise.reject(new Exception(Errors.ErrorConnect.getDescription()));
            this.promise = null;
            return;
        }

        if (map == null) {
            byte[] command = BLEBluetoothManager.BLE_COMMAND_a2d_synBodyTemperature_pack();

            KCTBluetoothManager.getInstance().sendCommand_a2d(command);

        } else {
            byte[] command = BLEBluetoothManager.BLE_COMMAND_a2d_synBodyTemperature_pack();

            KCTBluetoothManager.getInstance().sendCommand_a2d(command);
        }
    }

    public void response(Object[] data) {
        WritableArray array = Arguments.createArray();

        // On an empty-string payload, the promise is resolved with an empty array.
        if (!data[0].equals("")) {
            if (promise != null) {
                // data[0] must be a list of maps holding these five keys; a missing key or another
                // boxed type throws, and nothing here catches it, so the promise stays set.
                ArrayList list = (ArrayList) data[0];
                for (int i = 0; i < list.size(); i++) {
                    WritableMap map = Arguments.createMap();

                    Map<String, Object> bodyTemperature = (Map) list.get(i);
                    double temperature = (double) bodyTemperature.get("temperature");
                    long timestamp = (long) bodyTemperature.get("timestamp");
                    int mode = (int) bodyTemperature.get("mode");
                    int surface = (int) bodyTemperature.get("surfaceTemperature");
                    int ambient = (int) bodyTemperature.get("ambientTemperature");

                    map.putDouble("temperature", temperature);
                    // The two integer readings are widened to doubles.
                    map.putDouble("surfaceTemperature", surface);
                    map.putDouble("ambientTemperature", ambient);

                    // The long goes out as a decimal string, for example 1234 becomes "1234", so
                    // every digit survives in JavaScript, whose numbers are doubles.
                    map.putString("timestamp", timestamp + "");
                    map.putInt("mode", mode);

                    array.pushMap(map);
                }
                promise.resolve(array);
            }
        } else if (promise != null) {
            promise.resolve(array);
        }

        // Cleared on every response, including one that arrives with no pending promise.
        promise = null;
    }
}
