/*
 * Sets the watch clock, either from the phone's own time or from a date passed in from JS, and
 * reports the device's answer through a stored promise. send builds the command with generateBytes
 * only for device type 1 and rejects with a not-supported error for other types. response resolves
 * with the reply's first element as the string "value", and any failure there turns into a
 * rejection.
 */
package com.melvilia.l1.commands;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.valbelia.bluetooth.KCTBluetoothManager;
import com.valbelia.command.BLEBluetoothManager;

import java.util.Calendar;

import shared.Errors;

public class SynchronizeTime {

    private ReactContext context;

    /**
     * Holds the promise for the request now in flight; while it is null, response does nothing.
     */
    private Promise promise;

    public SynchronizeTime(ReactContext context) {
        this.context = context;
    }

    public void send(ReadableMap date, Promise promise) {
        // Stored before the checks. When the device type is not 1, nothing is sent and the promise
        // is rejected and cleared.
        this.promise = promise;

        if (KCTBluetoothManager.getInstance().getConnectState() == 3) {
            byte[] bytes = null;

            if (KCTBluetoothManager.getInstance().getDeviceType() == 1) {
                bytes = this.generateBytes(date);
            }
            if (bytes != null) {
                KCTBluetoothManager.getInstance().sendCommand_a2d(bytes);
            } else {
                promise.reject(new Exception(Errors.ErrorDeviceNotSuport.getDescription()));
                this.promise = null;
            }
        }else{
            promise.reject(new Exception(Errors.ErrorConnect.getDescription()));
        }
    }

    /**
     * Chooses one of three packs. With no date map, it uses the context-based pack. With mode 0 or
     * 1, it uses the pack that takes only the flag. With any other mode, it builds a Calendar from
     * the nested date and sends it with the flag.
     */
    private byte[] generateBytes(ReadableMap date) {
        byte[] result;
        if (date == null || date.getMap("date") == null ) {
            result = BLEBluetoothManager.BLE_COMMAND_a2d_settime_pack(this.context);
        }else{
          // isIsraelDay is true only when mode is exactly 1. The Calendar branch below runs only
          // for modes outside 0 to 1, so the flag is always false there.
          boolean isIsraelDay = (date != null && date.getInt("mode")>= 0 && date.getInt("mode")<2) && (date.getInt("mode") == 1);

            if (date != null && date.getInt("mode")>= 0 && date.getInt("mode")<2) {
                return BLEBluetoothManager.BLE_COMMAND_a2d_settime_pack(isIsraelDay);
            }

            Calendar calendar = Calendar.getInstance();
            // Values go straight into Calendar. MONTH counts from 0, so month 0 is January.
            calendar.set(Calendar.YEAR, date.getMap("date").getInt("year"));
            calendar.set(Calendar.DATE, date.getMap("date").getInt("day"));
            calendar.set(Calendar.MONTH, date.getMap("date").getInt("month"));
            calendar.set(Calendar.HOUR_OF_DAY, date.getMap("date").getInt("hour"));
            calendar.set(Calendar.MINUTE, date.getMap("date").getInt("minute"));
            calendar.set(Calendar.SECOND, date.getMap("date").getInt("second"));

            result = BLEBluetoothManager.BLE_COMMAND_a2d_settime_pack(calendar, isIsraelDay);
        }
        return result;
    }


    public void response(Object[] object) {

        if (this.promise == null) {
            return;
        }

        try {
            WritableMap result = Arguments.createMap();
            // If the first element is not a String, the cast throws ClassCastException, and the
            // catch turns that into a rejection.
            result.putString("value",(String)object[0]);

            promise.resolve(result);
            promise = null;
        } catch (Throwable error) {
            promise.reject(error);
            promise = null;
        }
    }

}
