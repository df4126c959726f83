package com.melvilia.l1.commands;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReadableMap;
import com.valbelia.bluetooth.KCTBluetoothManager;
import com.valbelia.command.BLEBluetoothManager;

import java.util.HashMap;

/**
 * Holds no ReactContext, so results return only through the promise.
 */
public class HeartMonitoring {
  private Promise promise;

  public void send(ReadableMap data, Promise promise) {
    this.promise = promise;

    boolean isOpen = data.getBoolean("isOpen");
    int startHour = data.getInt("startHour");
    int startMinute = data.getInt("startMinute");
    int endHour = data.getInt("endHour");
    int endMinute = data.getInt("endMinute");
    int interval = data.getInt("interval");

    // Unless the connect state is 3 and the device type is 1, nothing is sent and the promise is
    // rejected.
    if (KCTBluetoothManager.getInstance().getConnectState() == 3) {
      if (KCTBluetoothManager.getInstance().getDeviceType() == 1) {
        HashMap<String ,Object> heartData = new HashMap<>();
        heartData.put("enable",isOpen);
        heartData.put("startHour",startHour);
        heartData.put("startMin",startMinute);
        heartData.put("endHour",endHour);
        heartData.put("endMin",endMinute);
        heartData.put("interval",interval);
        byte[] command = BLEBluetoothManager.BLE_COMMAND_a2d_setAutoHeartData_pack(heartData);
        if (command != null) {
          KCTBluetoothManager.getInstance().sendCommand_a2d(command);
          return;
        }
      }
    }
    promise.reject(new Exception("Not send command heart monitoring"));
  }

  /**
   * Throws NullPointerException if called before any send(). The promise is not cleared, so every
   * call resolves the same one.
   */
  public void response(){
    this.promise.resolve(true);
  }
}
