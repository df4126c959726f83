/*
 * Asks the watch for a live heart reading and relays each reading it reports to JavaScript. send
 * writes a real-time sync command, then resolves its promise at once without waiting for data.
 * response is called separately with the device payload, builds a map and emits it as
 * REALTIME_HEART.
 */
package com.melvilia.l1.commands;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.valbelia.bluetooth.KCTBluetoothManager;
import com.valbelia.command.BLEBluetoothManager;

import java.util.Calendar;
import java.util.Date;

import shared.helpers.DateParser;

public class RealtimeHeart {
    private ReactContext context;
    private Promise promise;

    public RealtimeHeart(ReactContext context) {
        this.context = context;
    }

    /**
     * The promise is resolved with true on every path, connected or not, so readings reach callers
     * only through events.
     */
    public void send(Promise promise) {
        this.promise = promise;
        byte[] command = null;
        if (KCTBluetoothManager.getInstance().getConnectState() == 3) {
            if (KCTBluetoothManager.getInstance().getDeviceType() == 1) {
                command = BLEBluetoothManager.BLE_COMMAND_a2d_synRealData_pack(2);
            }
            KCTBluetoothManager.getInstance().sendCommand_a2d(command);
        }
        this.promise.resolve(true);
    }

    public void response(Object[] data) {
        WritableMap map = Arguments.createMap();
        // Any bad index or cast drops the reading silently, with no event emitted.
        try {
            // data[0] is the heart rate; when more elements follow, data[1] is a type and data[2]
            // a watch timestamp in seconds.
            int heartRate = (int) data[0];

            if (data.length > 1) {
                int type = (int) data[1];
                double timestampWatch = (double) data[2];
                // The cast applies to timestampWatch before the multiplication, so fractional
                // seconds are dropped: 12.7 becomes 12, then 12000 ms.
                Date date = new Date((long) timestampWatch * 1000L);

                map.putInt("heartRate", heartRate);
                map.putInt("type", type);
                map.merge(DateParser.mapDateToJSObject(date));
            } else {
                Calendar calendar = Calendar.getInstance();
                map.putInt("heartRate", heartRate);
                map.putInt("type", -1);
                map.merge(DateParser.mapDateToJSObject(calendar.getTime()));
            }
            context
                    .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit("REALTIME_HEART", map);

        } catch (Throwable ignored) {
        }
    }
}
