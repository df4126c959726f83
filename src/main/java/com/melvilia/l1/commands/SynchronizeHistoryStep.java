/*
 * Requests hour-by-hour step history for one date from the watch over Bluetooth and turns the
 * reply into a map for JS. send keeps the caller's promise and, when the connect state is 3, sends
 * a pack built with type 3 and the parsed date. response is called later with the device's reply.
 * It settles the stored promise once and then clears it, so any further reply is ignored. If the
 * reply's first element is an empty string, the promise resolves with null; otherwise that element
 * is read as a list of hourly records.
 */
package com.melvilia.l1.commands;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.valbelia.bluetooth.KCTBluetoothManager;
import com.valbelia.command.BLEBluetoothManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

import shared.Errors;
import shared.helpers.DateParser;

public class SynchronizeHistoryStep {

    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
    /**
     * The pending caller. While it is null, response returns without doing anything.
     */
    private Promise promise;

    public void send(ReadableMap date, final Promise promise) {
        // The promise is stored before the connection check. If the state is not 3, nothing is
        // sent and the promise is rejected and cleared.
        this.promise = promise;
        if (KCTBluetoothManager.getInstance().getConnectState() == 3) {
            byte[] command = null;
            if(KCTBluetoothManager.getInstance().getDeviceType() == 1) {
                command = BLEBluetoothManager.BLE_COMMAND_a2d_synData_pack(3, DateParser.parseJSDateObjectToNativeDate(date));
            }
            KCTBluetoothManager.getInstance().sendCommand_a2d(command);
        } else {
            promise.reject(new Exception(Errors.ErrorConnect.getDescription()));
            this.promise = null;
        }
    }

    public void response(Object[] object) {

        if (this.promise == null) {
            return;
        }

        WritableMap result = Arguments.createMap();

        Object dataObject = object[0];
        // An empty string in the first slot means the device sent no data, so the caller gets null
        // instead of a map.
        if (dataObject instanceof String && dataObject.equals("")) {
            promise.resolve(null);
            promise = null;
        } else {
            ArrayList<HashMap<String, Object>> dataArrayList = (ArrayList<HashMap<String, Object>>) object[0];   //传回的是一个数组对象
            int i = 0, year, month, day, hour;
            double segmentationCalorie, segmentationDistance;
            int segmentationSteps, timeDate; //步数|时间

            // The date comes only from the first record. Every step entry reuses that year, month
            // and day and takes just its own hour.
            HashMap<String, Object> info = dataArrayList.get(0);
            year = (Integer) info.get("year");
            month = (Integer) info.get("month");
            day = (Integer) info.get("day");
            hour = (int) info.get("hour");

            // The top-level date uses the first record's hour, with minutes and seconds set to
            // zero.
            result.merge(DateParser.mapDateToJSObject(year, month, day, hour, 0, 0));

            WritableArray steps = Arguments.createArray();

            for (i = 0; i < dataArrayList.size(); i++) {
                HashMap<String, Object> item = dataArrayList.get(i);
                segmentationCalorie = (double) item.get("segmentationCalorie");
                segmentationDistance = (double) item.get("segmentationDistance");
                segmentationSteps = (int) item.get("segmentationSteps");
                timeDate = (int) item.get("hour");

                WritableMap step = Arguments.createMap();

                step.putInt("runSteps", segmentationSteps);
                step.putDouble("kcal", segmentationCalorie);
                step.putDouble("distanceKM", segmentationDistance);
                // For example, a record with hour 14 gives a timestamp for 14:00:00 on the first
                // record's date.
                step.putDouble("dateTimestamp", DateParser.toJSDateTimestamp(year,month,day,timeDate,0, 0));

                steps.pushMap(step);
            }

            result.putArray("steps",steps);
            promise.resolve(result);
            promise = null;
            return;
        }
    }

}
