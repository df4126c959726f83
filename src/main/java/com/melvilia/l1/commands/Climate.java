/*
 * Sends the current weather to the device and resolves the caller's promise when the device
 * acknowledges it. Only one request may be pending at a time. send stores the promise, and
 * response resolves it with true and clears it, which lets the next send proceed. Sending requires
 * connect state 3; otherwise the promise is rejected and cleared at once.
 */
package com.melvilia.l1.commands;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;
import com.valbelia.bluetooth.KCTBluetoothManager;
import com.valbelia.command.BLEBluetoothManager;

import java.util.Arrays;
import java.util.HashMap;

public class Climate {

    private ReactContext context;

    private Promise promise;

    public Climate(ReactContext context) {
        this.context = context;
    }

    public void send(ReadableMap climate, Promise promise) {
        byte[] data = null;

        // While a request is pending, further calls reject their own promise and return.
        if (this.promise != null) {
            promise.reject(new Exception("Concurrency failure"));
            return;
        }

        this.promise = promise;

        int deviceState = KCTBluetoothManager.getInstance().getConnectState();

        if (deviceState == 3) {
            if (KCTBluetoothManager.getInstance().getDeviceType() == 1) {
                // The anonymous HashMap subclass is filled in its initialiser, and Climate.this
                // reaches the outer instance for the code lookup. Keys are renamed to the names
                // the packet builder expects.
                data = BLEBluetoothManager.BLE_COMMAND_a2d_synWeatherData_pack(new HashMap<String, Object>() {{
                    put("lowTem", climate.getInt("lowTemperature"));
                    put("highTem", climate.getInt("highTemperature"));
                    put("code", Climate.this.convertValueToCode(climate.getString("climate")));
                    put("curTem", climate.getInt("currentTemperature"));
                }});
            }

            // For device types other than 1 no packet exists, so nothing is sent, and the promise
            // is rejected and cleared.
            if (data != null) {
                KCTBluetoothManager.getInstance().sendCommand_a2d(data);
            } else {
                promise.reject(new Exception("Not send command climate"));
                this.promise = null;
            }
        } else {
            promise.reject(new Exception("Not send command reset device"));
            this.promise = null;
        }
    }

    /**
     * A response that arrives with nothing pending is ignored.
     */
    public void response() {
        if (this.promise != null) {
            this.promise.resolve(true);
            this.promise = null;
        }
    }

    /**
     * This method converts the correct climate format
     */
    public int convertValueToCode(String value) {
        // Returns the value's index in the fixed list, matched case-sensitively. For example,
        // "RAINY" gives 2, while "Rainy" or any value not in the list gives -1.
        return Arrays.asList(new String[]{"SUNNY", "CLOUDY", "RAINY", "SNOW"}).indexOf(value);
    }

}
