/*
 * Writes sedentary reminder settings from a JavaScript map to the watch. send copies the map into
 * the key names the pack method expects, including a seven-character repeat mask, and sends the
 * packed command. response resolves the stored promise when the watch answers.
 */
package com.melvilia.l1.commands;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.valbelia.bluetooth.KCTBluetoothManager;
import com.valbelia.command.BLEBluetoothManager;

import java.util.HashMap;

public class Sedentary {
    private ReactContext context;
    private Promise promise;

    public Sedentary(ReactContext context) {
        this.context = context;
    }

    public void send(ReadableMap map, Promise promise) {
        // Stored before any check so response can settle it; a new call replaces an earlier
        // pending promise.
        this.promise = promise;
        byte[] command = null;
        HashMap<String, Object> settingSedentaryMap = new HashMap<>();
        // Each getter throws if its key is missing or holds another type, before anything is sent.
        settingSedentaryMap.put("enable", map.getBoolean("enable"));
        settingSedentaryMap.put("start", map.getInt("startHour"));
        settingSedentaryMap.put("end", map.getInt("endHour"));
        settingSedentaryMap.put("repeat", generateRepeat(map.getArray("weekRepeat")));
        settingSedentaryMap.put("time", map.getInt("sittingTime"));
        settingSedentaryMap.put("threshold", map.getInt("threshold"));

        // Only device type 1 gets a command, and connect state is not checked. Other types reject
        // and clear the promise.
        if (KCTBluetoothManager.getInstance().getDeviceType() == 1) {
            command = BLEBluetoothManager.BLE_COMMAND_a2d_setSedentary_pack(settingSedentaryMap);
        }

        if (command != null) {
            KCTBluetoothManager.getInstance().sendCommand_a2d(command);
        } else {
            promise.reject(new Exception("Not send command sedentary"));
            this.promise = null;
        }
    }

    /**
     * Builds a mask with one character per position, '1' where the array names that position: seg,
     * ter, qua, qui, sex, sab and dom map to 0 through 6. For example ["seg","qua","dom"] gives
     * "1010001". An empty array, or one with only unknown codes, gives "0000000", and duplicates
     * change nothing.
     */
    private String generateRepeat(ReadableArray readableArray) {
        String str = "0000000";
        // "once" counts only as the sole element, giving all ones; mixed with other codes it is
        // ignored.
        if (readableArray.size() == 1 && readableArray.getString(0).equals("once")) return "1111111";
        if (readableArray.size() > 0) {
            for (int i = 0; i < readableArray.size(); i++) {
                if (readableArray.getString(i).equals("seg"))
                    str = convertArrayString(str.toCharArray(), 0, '1');
                else if (readableArray.getString(i).equals("ter"))
                    str = convertArrayString(str.toCharArray(), 1, '1');
                else if (readableArray.getString(i).equals("qua"))
                    str = convertArrayString(str.toCharArray(), 2, '1');
                else if (readableArray.getString(i).equals("qui"))
                    str = convertArrayString(str.toCharArray(), 3, '1');
                else if (readableArray.getString(i).equals("sex"))
                    str = convertArrayString(str.toCharArray(), 4, '1');
                else if (readableArray.getString(i).equals("sab"))
                    str = convertArrayString(str.toCharArray(), 5, '1');
                else if (readableArray.getString(i).equals("dom"))
                    str = convertArrayString(str.toCharArray(), 6, '1');
            }
        }
        return str;
    }

    /**
     * Copies the string into a fresh char array, sets one slot and returns a new String, since
     * Java strings can't be changed in place; position must be 0 to 6 for the seven-character
     * mask.
     */
    private String convertArrayString(char[] arr, int position, char value) {
        arr[position] = value;
        return new String(arr);
    }

    public void response(Object[] data) {
        if (promise != null) {
            promise.resolve(true);
            promise = null;
        }
    }
}
