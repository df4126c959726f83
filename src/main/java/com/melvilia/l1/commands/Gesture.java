package com.melvilia.l1.commands;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;
import com.valbelia.bluetooth.KCTBluetoothManager;
import com.valbelia.command.BLEBluetoothManager;

public class Gesture {

  private Promise promise;
  private ReactContext context;

  public Gesture(ReactContext ctx){
    this.context = ctx;
  }

  public void send(ReadableMap data, Promise promise) {
    this.promise = promise;

    int hand = data.getInt("hand");
    boolean raise = data.getBoolean("raise");
    boolean wrist = data.getBoolean("wrist");

    // Sent regardless of device type or connection state.
    KCTBluetoothManager.getInstance().sendCommand_a2d(BLEBluetoothManager.BLE_COMMAND_a2d_setGestureData_pack(hand, raise, wrist));
  }

  /**
   * Unlike the other commands here, the field is not cleared, so a later call resolves the same
   * promise again.
   */
  public void response(Object[] data) {
    if(this.promise != null) {
      this.promise.resolve(true);
    }
  }
}
