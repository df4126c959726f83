/*
 * Turns a list of alarm maps from JavaScript into the device's alarm-setting packet and sends it
 * through the Bluetooth manager. It later settles the stored promise from the device's reply. send
 * keeps the promise in a field and response reads it, so the reply must reach the same instance. A
 * new send before the reply replaces the pending promise. Repeat days travel as a seven-character
 * mask built by generateRepeat.
 */
package com.melvilia.l1.commands;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.valbelia.bluetooth.KCTBluetoothManager;
import com.valbelia.command.BLEBluetoothManager;

import java.util.ArrayList;
import java.util.HashMap;

public class AlarmClock {

    private Promise promise;
    
    private ReactContext context;

    public AlarmClock(ReactContext context) {
        this.context = context;
    }

    /**
     * Each array entry must carry isOpen, hour, minute, repeatMode, type and label, and the map
     * getters are called for every one of them. A missing key therefore stops the method before
     * anything is sent. The keys are renamed to the ones the packet builder reads.
     */
    public void send(ReadableArray alarms, Promise promise) {
        this.promise = promise;

        ArrayList<HashMap<String, Object>> alarmFormat = new ArrayList<>();

        for (int t = 0; t < alarms.size(); t++) {
            ReadableMap alarm = alarms.getMap(t);

            HashMap<String, Object> alarmToStore = new HashMap<>();

            alarmToStore.put("enable", alarm.getBoolean("isOpen"));
            alarmToStore.put("hour", alarm.getInt("hour"));
            alarmToStore.put("minute", alarm.getInt("minute"));
            alarmToStore.put("repeat", this.generateRepeat(alarm.getArray("repeatMode")));
            alarmToStore.put("type", alarm.getInt("type"));
            alarmToStore.put("label", alarm.getString("label"));

            alarmFormat.add(alarmToStore);
        }

        // A packet is built only for device type 1. For any other type nothing is sent, and the
        // promise is rejected and cleared.
        byte[] data = null;
        if (KCTBluetoothManager.getInstance().getDeviceType() == 1) {
            data = BLEBluetoothManager.BLE_COMMAND_a2d_setAlarmClock_pack(alarmFormat);
        }
        if (data != null) {
            KCTBluetoothManager.getInstance().sendCommand_a2d(data);
        } else {
            promise.reject(new Exception("Not send command set alarms"));
            this.promise = null;
        }
    }

    /**
     * Builds the mask by setting one index for each recognised code. Unknown codes are ignored,
     * and an empty array stays all zeros. Example: ["ter","sab"] sets indices 1 and 5, giving
     * "0100010".
     */
    private String generateRepeat(ReadableArray repeat) {

        String result = "0000000";

        // A lone "once" yields all ones. When "once" is mixed with other codes it is ignored, and
        // only the day codes count.
        if (repeat.size() == 1 && repeat.getString(0).equals("once")) {
            result = "1111111";
        } else if (repeat.size() > 0) {
            for (int t = 0; t < repeat.size(); t++) {
                if (repeat.getString(t).equals("seg")) {
                    result = this.convertArrayString(result.toCharArray(), 0, '1');
                } else if (repeat.getString(t).equals("ter")) {
                    result = this.convertArrayString(result.toCharArray(), 1, '1');
                } else if (repeat.getString(t).equals("qua")) {
                    result = this.convertArrayString(result.toCharArray(), 2, '1');
                } else if (repeat.getString(t).equals("qui")) {
                    result = this.convertArrayString(result.toCharArray(), 3, '1');
                } else if (repeat.getString(t).equals("sex")) {
                    result = this.convertArrayString(result.toCharArray(), 4, '1');
                } else if (repeat.getString(t).equals("sab")) {
                    result = this.convertArrayString(result.toCharArray(), 5, '1');
                } else if (repeat.getString(t).equals("dom")) {
                    result = this.convertArrayString(result.toCharArray(), 6, '1');
                }
            }
        }

        return result;
    }

    /**
     * Writes into the given array, then returns a new string built from it. Callers pass a fresh
     * toCharArray copy each time.
     */
    private String convertArrayString(char[] array, int position, char value) {
        array[position] = value;

        return new String(array);
    }

    public void response(Object responses[]) {
        if (this.promise == null) {
            return;
        }

        // Only the first element is read: zero resolves false and any other number resolves true.
        // A null status returns early and leaves the promise pending for a later reply.
        Object status = responses[0];

        if (status == null) {
            return;
        }

        if ((Integer) status == 0) {
            this.promise.resolve(false);
        } else {
            this.promise.resolve(true);
        }

        this.promise = null;
    }

}
