package com.melvilia.l1.commands;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.valbelia.bluetooth.KCTBluetoothManager;
import com.valbelia.command.BLEBluetoothManager;

import java.util.HashMap;

public class GetBodyTemperatureMonitoring {

  private ReactContext context;

  public GetBodyTemperatureMonitoring(ReactContext ctx){
    this.context = ctx;
  }

  public void send(){
    KCTBluetoothManager.getInstance().sendCommand_a2d(BLEBluetoothManager.BLE_COMMAND_a2d_getBodyTemperatureMonitoringConf_pack());
  }

  /**
   * An empty-string data[0] means no settings, and an empty map is then emitted.
   */
  public void response(Object[] data){

    WritableMap map = Arguments.createMap();
    boolean valueEnable;
    int valueStartHour, valueStartMinute, valueEndHour, valueEndMinute, valueInterval;

    if (!"".equals(data[0])){
      HashMap<String, Object> values = (HashMap<String, Object>) data[0];

      // These casts unbox, so a missing key throws NullPointerException and nothing is emitted.
      valueEnable = (boolean) values.get("enable");
      valueStartHour = (int) values.get("startHour");
      valueStartMinute = (int) values.get("startMin");
      valueEndMinute = (int) values.get("endMin");
      valueEndHour = (int) values.get("endHour");
      valueInterval = (int) values.get("interval");

      System.out.println("Value -- " + valueEnable + " " + valueStartHour);
      map.putBoolean("enable", valueEnable);
      map.putInt("startHour", valueStartHour);
      map.putInt("startMin", valueStartMinute);
      map.putInt("endHour", valueEndHour);
      map.putInt("endMin", valueEndMinute);
      map.putInt("interval", valueInterval);
    }

    // Shares "NIGHT_MODE" with NightMode and IndexHistoryMove. Only the payload differs: this one
    // carries settings keys, the others a "value" string.
    this.context
      .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
      .emit("NIGHT_MODE", map);

  }
}
