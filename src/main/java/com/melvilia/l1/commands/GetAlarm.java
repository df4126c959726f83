package com.melvilia.l1.commands;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.valbelia.bluetooth.KCTBluetoothManager;
import com.valbelia.command.BLEBluetoothManager;

import java.util.ArrayList;
import java.util.HashMap;

public class GetAlarm {

  private Promise promise;
  private ReactContext context;

  public GetAlarm(ReactContext ctx){
    this.context = ctx;
  }

  /**
   * Only device type 1 gets a request. For others nothing is sent, and the promise waits for a
   * response() that this method never triggers.
   */
  public void send(Promise promise) {
    this.promise = promise;

    if (KCTBluetoothManager.getInstance().getDeviceType() == 1) {
      KCTBluetoothManager.getInstance().sendCommand_a2d(BLEBluetoothManager.BLE_COMMAND_a2d_getBraceletSet_pack());
    }

  }

  public void response(Object[] data) {
    if(this.promise!= null) {

      // data[0] must be a list of maps holding hour, minute, repeat, type and enable.
      ArrayList<HashMap<String,Object>> datasets = (ArrayList<HashMap<String,Object>>)data[0];
      WritableArray array = Arguments.createArray();
      // A bad entry stops the loop, for example a wrong type, or a missing key that fails unboxing
      // in putInt. Alarms converted before it are still resolved.
      try {
        for (int i = 0; i < datasets.size(); i++) {
          HashMap<String,Object> tempValues = datasets.get(i);

          Integer hour = (Integer) tempValues.get("hour");
          Integer minute = (Integer) tempValues.get("minute");
          String repeat = (String) tempValues.get("repeat");
          Integer type = (Integer) tempValues.get("type");
          Boolean enable = (Boolean) tempValues.get("enable");

          WritableMap map = Arguments.createMap();

          map.putInt("hour", hour);
          map.putInt("minute", minute);
          map.putArray("repeatMode", generateRepeat(repeat));
          map.putInt("type", type);
          map.putBoolean("isOpen", enable);

          array.pushMap(map);
        }
      } catch (Throwable t) {
        t.printStackTrace();
      }

      this.promise.resolve(array);
      this.promise = null;
    }
  }

  /**
   * Inverse of the seven-char repeat string: each '1' at index 0–6 becomes "seg" through "dom" in
   * order. For example, "1000100" gives ["seg","sex"]. Chars past index 6 and anything other than
   * '1' are ignored. Drink's "once" reads back as all seven days.
   */
  private WritableArray generateRepeat(String dataWeek) {
    WritableArray repeat = Arguments.createArray();

    char[] array = dataWeek.toCharArray();

    for (int i = 0; i <  array.length; i ++){
      if(array[i] == '1' && i == 0){
        repeat.pushString("seg");
      }else if(array[i] == '1' && i == 1){
        repeat.pushString("ter");
      } else if(array[i] == '1' && i == 2){
        repeat.pushString("qua");
      } else if(array[i] == '1' && i == 3){
        repeat.pushString("qui");
      } else if(array[i] == '1' && i == 4){
        repeat.pushString("sex");
      } else if(array[i] == '1' && i == 5){
        repeat.pushString("sab");
      } else if(array[i] == '1' && i == 6){
        repeat.pushString("dom");
      }
    }

    return repeat;
  }

}
