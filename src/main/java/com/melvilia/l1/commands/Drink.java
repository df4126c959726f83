package com.melvilia.l1.commands;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.valbelia.bluetooth.KCTBluetoothManager;
import com.valbelia.command.BLEBluetoothManager;

import java.util.HashMap;

/**
 * Builds the drink-reminder settings and sends them to the watch. The promise is settled later,
 * when response() is called.
 */
public class Drink {

  private Promise promise;
  private ReactContext context;

  public Drink(ReactContext ctx){
    this.context = ctx;
  }

  public void send(ReadableMap data, Promise promise) {
    // Only the latest promise is kept. A second send() before response() replaces the first.
    this.promise = promise;

    HashMap<String, Object> dataDrink = new HashMap<String, Object>();
    dataDrink.put("enable", data.getBoolean("enable"));
    dataDrink.put("startHour", data.getInt("startHour"));
    dataDrink.put("startMin", data.getInt("startMinute"));
    dataDrink.put("endHour", data.getInt("endHour"));
    dataDrink.put("endMin", data.getInt("endMinute"));
    dataDrink.put("repeat", generateRepeat(data.getArray("weekRepeat")));
    dataDrink.put("interval", data.getInt("interval"));

    // Stays null unless getDeviceType() returns 1. In that case nothing is sent and the promise
    // is rejected and cleared.
    byte[] command = null;

    if (KCTBluetoothManager.getInstance().getDeviceType() == 1) {
      command = BLEBluetoothManager.BLE_COMMAND_a2d_setDrink_pack(dataDrink);
    }

    if (command != null) {
      KCTBluetoothManager.getInstance().sendCommand_a2d(command);
    } else {
      promise.reject(new Exception("Not send command drink"));
      this.promise = null;
    }

  }

  /**
   * Returns seven '0'/'1' chars, index 0 for "seg" through 6 for "dom". For example, ["seg","sex"]
   * gives "1000100". A lone "once" gives "1111111". Empty input or unknown names leave "0000000",
   * and repeated names change nothing.
   */
  private String generateRepeat(ReadableArray dataWeek) {
    String tempDataWeek = "0000000";
    if(dataWeek.size() == 1 && dataWeek.getString(0).equals("once")){
      tempDataWeek = "1111111";
    } else{
      if(dataWeek.size() > 0){
        for (int i = 0; i < dataWeek.size(); i++) {
          if(dataWeek.getString(i).equals("seg")){
            tempDataWeek = convertArrayString(tempDataWeek.toCharArray(), 0, '1');
          } else if(dataWeek.getString(i).equals("ter")){
            tempDataWeek = convertArrayString(tempDataWeek.toCharArray(), 1, '1');
          } else if(dataWeek.getString(i).equals("qua")){
            tempDataWeek = convertArrayString(tempDataWeek.toCharArray(), 2, '1');
          } else if(dataWeek.getString(i).equals("qui")){
            tempDataWeek = convertArrayString(tempDataWeek.toCharArray(), 3, '1');
          } else if(dataWeek.getString(i).equals("sex")){
            tempDataWeek = convertArrayString(tempDataWeek.toCharArray(), 4, '1');
          } else if(dataWeek.getString(i).equals("sab")){
            tempDataWeek = convertArrayString(tempDataWeek.toCharArray(), 5, '1');
          } else if(dataWeek.getString(i).equals("dom")){
            tempDataWeek = convertArrayString(tempDataWeek.toCharArray(), 6, '1');
          }
        }
      }
    }
    return tempDataWeek;
  }

  /**
   * Sets one char and returns a new string. The caller passes a fresh array from toCharArray()
   * each time.
   */
  private String convertArrayString(char[] array, int index, char charNumber){
    array[index] = charNumber;
    return new String(array);
  }

  /**
   * Resolves only once. Clearing the field turns later calls into no-ops until the next send().
   */
  public void response(Object[] data) {
    if(this.promise != null) {
      this.promise.resolve(true);
      this.promise = null;
    }

  }
}
