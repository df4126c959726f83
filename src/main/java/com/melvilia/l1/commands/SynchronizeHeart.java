/*
 * Syncs stored heart-rate history from the watch, starting at a given date. send writes the sync
 * command and starts a four-second timer. In that window response may be called several times,
 * each call adding converted entries to the shared records list. When the timer fires, it resolves
 * the stored promise with everything collected and clears it. The promise field ties these calls
 * together: response ignores data unless a sync is pending.
 */
package com.melvilia.l1.commands;

import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.valbelia.bluetooth.KCTBluetoothManager;
import com.valbelia.command.BLEBluetoothManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import shared.Errors;
import shared.helpers.DateParser;

public class SynchronizeHeart {
    private ReactContext context;
    private Promise promise;

    /**
     * Shared between response, which appends, and the timer thread, which reads; each send clears
     * it first.
     */
    private ArrayList<WritableMap> records = new ArrayList<>();

    public SynchronizeHeart(ReactContext context) {
        this.context = context;
    }

    public void send(ReadableMap dateOfBegin, Promise promise) {
        // Only one sync may be pending. A second caller is rejected, and the stored promise is
        // left to its own timer.
        if (this.promise != null) {
            promise.reject(new Exception("Concurrency Failure"));
            return;
        }
        this.promise = promise;
        // Starting a new sync discards earlier records.
        records.clear();

        // Only device type 1 gets a command. When not connected, an Error event is emitted
        // instead, yet the timer still runs and resolves with an empty array.
        if (KCTBluetoothManager.getInstance().getConnectState() == 3) {
            if (KCTBluetoothManager.getInstance().getDeviceType() == 1) {
                byte[] command = BLEBluetoothManager.BLE_COMMAND_a2d_synData_pack(2, DateParser.parseJSDateObjectToNativeDate(dateOfBegin));

                KCTBluetoothManager.getInstance().sendCommand_a2d(command);
            }
        } else {
            context
                    .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit(
                            "Error",
                            Errors.ErrorConnect.getDescription()
                    );
        }

        // Each call makes its own Timer, with its own thread; the cancel inside the task ends it
        // after the single run.
        Timer timer = new Timer();

        // Resolve with whatever records arrived within 4 seconds
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (SynchronizeHeart.this.promise != null) {
                    try {
                        WritableArray array = Arguments.createArray();

                        for (ReadableMap map : records) {
                            array.pushMap(map);
                        }

                        SynchronizeHeart.this.promise.resolve(array);
                    } catch (Throwable e) {
                        SynchronizeHeart.this.promise.reject(e);
                    }
                    // Clearing the promise frees the next send and makes later responses be
                    // ignored.
                    SynchronizeHeart.this.promise = null;
                }
                timer.cancel();
            }
        }, 4000);
    }

    public void response(Object[] data) {
        if (promise != null) {
            // An empty-string payload means no records; anything else must be an ArrayList of
            // maps.
            if (!(data[0] instanceof String && data[0].equals(""))) {
                ArrayList arrayList = (ArrayList) data[0];

                try {
                    Log.d("L1", "heart decrypt start");
                    if (arrayList.size() > 0) {

                        for (int i = 0; i < arrayList.size(); i++) {
                            // Each entry must map heart, day, month, year, minute, second and hour
                            // to Integers. A missing key throws on unboxing, and the catch drops
                            // the rest of this batch while keeping entries already added.
                            HashMap<String, Integer> entry = (HashMap<String, Integer>) arrayList.get(i);
                            WritableMap map = Arguments.createMap();

                            int heartRate = entry.get("heart");
                            int day = entry.get("day");
                            int month = entry.get("month");
                            int year = entry.get("year");
                            int minute = entry.get("minute");
                            int second = entry.get("second");
                            int hour = entry.get("hour");

                            // DateParser receives the fields in year, month, day, hour, minute,
                            // second order.
                            map.merge(DateParser.mapDateToJSObject(year, month, day, hour, minute, second));
                            map.putInt("heartRate", heartRate);
                            this.records.add(map);
                        }
                    }
                } catch (Exception ignored) {
                }
            } else {
                Log.d("L1", "heart vazio");
            }
        }
    }


}
