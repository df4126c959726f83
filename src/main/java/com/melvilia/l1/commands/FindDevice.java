package com.melvilia.l1.commands;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.valbelia.bluetooth.KCTBluetoothManager;
import com.valbelia.command.BLEBluetoothManager;

import shared.Errors;

public class FindDevice {

  private ReactContext context;
  public FindDevice(ReactContext ctx){
   this.context = ctx;
  }

  public void send(Promise promise) {
    // Sends only when getConnectState() returns 3 and resolves true. Otherwise an "Error" event
    // with the connect-error description goes to JS, and the promise is rejected with it.
    if (KCTBluetoothManager.getInstance().getConnectState() == 3) {

      // Stays null for device types other than 1, 2 and 131074, and is still passed to
      // sendCommand_a2d.
      byte[] command = null;

      if (KCTBluetoothManager.getInstance().getDeviceType() == 1) {
        command = BLEBluetoothManager.BLE_COMMAND_a2d_findDevice_pack();
      } else if (KCTBluetoothManager.getInstance().getDeviceType() == 2 ||
        KCTBluetoothManager.getInstance().getDeviceType() == 131074) {
        command = BLEBluetoothManager.BLE_COMMAND_a2d_sendMTKFindDevice_pack(1);
      }

      KCTBluetoothManager.getInstance().sendCommand_a2d(command);
      promise.resolve(true);
    }else{

      this.context
        .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
        .emit("Error", Errors.ErrorConnect.getDescription());
      promise.reject(new Exception(Errors.ErrorConnect.getDescription()));
    }
  }

}
