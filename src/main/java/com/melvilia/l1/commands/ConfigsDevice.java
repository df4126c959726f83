/*
 * Asks the device for its settings, then turns the reply array into one map for JavaScript. The
 * map uses keys such as sedentary, dontDisturb, heartMonitoring, date24Hours, hydration and
 * activeDisplayOnMovement. The reply is read by fixed position, at indices 1, 4, 5, 6, 7 and 9,
 * each expected to hold a HashMap of that section's fields. Every section sits in its own try
 * block. A missing, null or mistyped section only drops its own key while the others still appear.
 * The promise is then resolved with whatever was gathered.
 */
package com.melvilia.l1.commands;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.valbelia.bluetooth.KCTBluetoothManager;
import com.valbelia.command.BLEBluetoothManager;

import java.util.HashMap;

public class ConfigsDevice {

    private Promise promise;
    
    private ReactContext context;

    public ConfigsDevice(ReactContext context) {
        this.context = context;
    }

    /**
     * A new call replaces any pending promise. The reply is matched to whichever promise is stored
     * when response runs.
     */
    public void send(Promise promise) {
        this.promise = promise;

        byte[] data = BLEBluetoothManager.BLE_COMMAND_a2d_getBraceletSet_pack();
        KCTBluetoothManager.getInstance().sendCommand_a2d(data);
    }

    /**
     * Without a stored promise the whole reply is ignored.
     */
    public void response(Object data[]) {
        if (this.promise != null) {
            WritableMap settings = Arguments.createMap();

            try {
                // Sedentary
                HashMap<String, Object> sedentary = (HashMap<String, Object>) data[1];

                WritableMap obj = Arguments.createMap();
                boolean enable = (boolean) sedentary.get("enable");
                int interval = (int) sedentary.get("time");
                int start = (int) sedentary.get("start");
                int end = (int) sedentary.get("end");
                String repeat = (String) sedentary.get("repeat");

                obj.putArray("repeat", this.generateRepeat(repeat));
                obj.putBoolean("enable", enable);
                obj.putInt("interval", interval);
                obj.putInt("startHour", start);
                obj.putInt("endHour", end);

                settings.putMap("sedentary", obj);
            } catch (Throwable e) {}

            try {
                // Don't Disturb
                HashMap<String, Object> disturb = (HashMap<String, Object>) data[4];
                boolean enable = (boolean) disturb.get("enable");

                // Only this section's enable flag is passed on.
                settings.putBoolean("dontDisturb", enable);
            } catch (Throwable e) {}

            try {
                // Heart Monitor
                HashMap<String, Object> heart = (HashMap<String, Object>) data[5];

                boolean enable = (boolean) heart.get("enable");
                int interval = (int) heart.get("interval");
                int startHour = (int) heart.get("startHour");
                int startMin = (int) heart.get("startMin");
                int endHour = (int) heart.get("endHour");
                int endMin = (int) heart.get("endMin");

                WritableMap obj = Arguments.createMap();
                obj.putBoolean("enable", enable);
                obj.putInt("interval", interval);
                obj.putInt("startHour", startHour);
                obj.putInt("endHour", endHour);
                // The keys startMin and endMin are renamed to startMinute and endMinute.
                obj.putInt("endMinute", endMin);
                obj.putInt("startMinute", startMin);

                settings.putMap("heartMonitoring", obj);

            } catch (Throwable e) {}

            try {
                // TIME FORMAT
                HashMap<String, Object> dateFormat = (HashMap<String, Object>) data[6];

                int hourFormat = (int) dateFormat.get("hour");

                // A device value of 0 maps to true, and any other number maps to false; for
                // example, 1 gives false.
                settings.putBoolean("date24Hours", hourFormat == 0);
            } catch (Throwable e) {}

            try {
                // Hydration
                HashMap<String, Object> hydration = (HashMap<String, Object>) data[7];

                boolean enable = (boolean) hydration.get("enable");
                int startHour = (int) hydration.get("startHour");
                int endHour = (int) hydration.get("endHour");
                int interval = (int) hydration.get("interval");
                int startMin = (int) hydration.get("startMin");
                int endMin = (int) hydration.get("endMin");
                String repeat = (String) hydration.get("repeat");

                WritableMap obj = Arguments.createMap();
                obj.putBoolean("enable", enable);
                obj.putInt("interval", interval);
                obj.putInt("startHour", startHour);
                obj.putInt("endHour", endHour);
                obj.putInt("endMinute", endMin);
                obj.putInt("startMinute", startMin);
                obj.putArray("repeat", this.generateRepeat(repeat));

                settings.putMap("hydration", obj);
            } catch (Throwable e) {}

            try {
                // Active Display On Movement
                Object wristZoomApp = data[9];
                // A null entry skips the key without throwing, whereas the other sections rely on
                // the catch.
                if (wristZoomApp != null) {
                    HashMap<String, Object> wristZoomAppOBJ = (HashMap<String, Object>) wristZoomApp;

                    boolean raise = (boolean) wristZoomAppOBJ.get("raise");
                    boolean wrist = (boolean) wristZoomAppOBJ.get("wrist");

                    // True only when both raise and wrist are true; a single false flag makes the
                    // whole setting false.
                    settings.putBoolean("activeDisplayOnMovement", raise && wrist);
                }
            } catch (Throwable e) {}

            this.promise.resolve(settings);
            this.promise = null;
        }
    }

    /**
     * Converts a seven-character day mask into the list of day names.
     */
    private WritableArray generateRepeat(String repeat) {
        WritableArray data = Arguments.createArray();

        char[] arr = repeat.toCharArray();

        // The position in the mask decides the code, for indices 0 to 6. Characters other than '1'
        // are skipped, and any beyond the seventh are ignored. Example: "1000001" yields
        // ["seg","dom"]. A null mask throws, and the caller's catch absorbs it.
        for (int t = 0; t < arr.length; t++) {
            char item = arr[t];

            if (item == '1' && t == 0) {
                data.pushString("seg");
            } else if (item == '1' && t == 1) {
                data.pushString("ter");
            } else if (item == '1' && t == 2) {
                data.pushString("qua");
            } else if (item == '1' && t == 3) {
                data.pushString("qui");
            } else if (item == '1' && t == 4) {
                data.pushString("sex");
            } else if (item == '1' && t == 5) {
                data.pushString("sab");
            } else if (item == '1' && t == 6) {
                data.pushString("dom");
            }
        }

        return data;

    }

}
