/*
 * Fetches one day's sleep segments from the watch and returns them to JS as date fields plus a
 * sliceArray of start and end times. send rejects a new request while an earlier promise is still
 * pending. Otherwise, when the connect state is 3 and the device type is 1, it sends a pack built
 * with type 1 and the parsed date, and it rejects in every other case. response reads the year,
 * month and day from the reply's first three elements and the segment list from its fifth element.
 * Its finally block clears the promise on every path.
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import shared.helpers.DateParser;

public class SynchronizeSleepHistory {

    private ReactContext context;
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
    private Promise promise ;

    public SynchronizeSleepHistory(ReactContext context) {
        this.context = context;
    }

    public void send(ReadableMap date, final Promise promise) {
        // A non-null promise means an earlier call has not been answered yet. The new caller is
        // rejected, and the stored promise is left as it is.
        if (this.promise != null) {
            promise.reject(new Exception("Concurrency Failure"));
            return;
        }

        this.promise = promise;

        if (KCTBluetoothManager.getInstance().getConnectState() == 3) {
                if (KCTBluetoothManager.getInstance().getDeviceType() == 1) {
                    byte[]    command = BLEBluetoothManager.BLE_COMMAND_a2d_synData_pack(1, DateParser.parseJSDateObjectToNativeDate(date));
                  KCTBluetoothManager.getInstance().sendCommand_a2d(command);
                } else {
                    this.promise.reject(new Exception("Error in send data of hour sleep"));
                    this.promise = null;
                }

        }else {
            this.promise.reject(new Exception("Error in send data of hour sleep"));
            this.promise = null;
        }
    }

    public void response(Object[] object) {
        // With nothing pending, a late or unrequested reply is dropped.
        if (this.promise == null) {
            return;
        }

            try {
                WritableMap result = Arguments.createMap();

                Object dataObject = object[0];
                if (dataObject instanceof String && dataObject.equals("")) {
                    promise.resolve(null);
                } else {
                    int year, month, day;
                    // This reply is a flat array. Indexes 0 to 2 hold the date, index 4 holds the
                    // segment list, and index 3 is not read.
                    year = (int) object[0];
                    month = (int) object[1];
                    day = (int) object[2];

                    result.merge(DateParser.mapDateToJSObject(year, month, day, 0, 0, 0));

                    ArrayList<HashMap<String, Object>> dataArrayList = (ArrayList<HashMap<String, Object>>) object[4];   //传回的是一个数组对象
                    WritableArray sliceArray = Arguments.createArray();
                    long begin,end;
                    int type;
                    WritableMap slicemap;

                    // If the list is empty, no sliceArray key is added, so JS sees only the date
                    // fields.
                    if (dataArrayList.size()>0) {
                        for (int i = 0; i < dataArrayList.size(); i++) {
                            slicemap  = Arguments.createMap();

                            HashMap<String, Object> item = dataArrayList.get(i);
                            type = (int)item.get("mode");
                            begin =((long) item.get("beginTime"));
                            // beginTime and endTime are in seconds, so they are multiplied by 1000
                            // for Date; for example, 3600 becomes 3,600,000 ms. getHours and
                            // getMinutes then read the result in the default time zone.
                            Date beginDate = new Date(begin * 1000);
                            end = (long) item.get("endTime");
                            Date endDate = new Date(end * 1000);

                            // status carries the device's raw mode value unchanged.
                            slicemap.putInt("status", type);
                            slicemap.putInt("startHour", beginDate.getHours());
                            slicemap.putInt("startMinute", beginDate.getMinutes());
                            slicemap.putInt("endHour", endDate.getHours());
                            slicemap.putInt("endMinute", endDate.getMinutes());
                            sliceArray.pushMap(slicemap);

                        }
                        result.putArray("sliceArray", sliceArray);
                    }

                    promise.resolve(result);
                    promise = null;

                }



            } catch (Exception e) {
                // Any failed cast or lookup in the reply, such as a missing key or a wrong type,
                // ends here with a fixed message.
                promise.reject(new Exception("Error in receiver data of hour sleep"));

            }finally {
                promise = null;
            }

    }

}
