/*
 * Builds a React Native map that describes the connected watch: its name, its Bluetooth address
 * under both address and mac, isConnected set to true and sdk fixed to M1. One overload takes a
 * device the caller already has, and the other asks the Bluetooth manager for the current one.
 * Both return null when there is no device.
 */
package com.melvilia.m1.commands;

import android.bluetooth.BluetoothDevice;
import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.dradanor.oplayerlibrary.sdk.FundoBluetoothManager;

public class Device {
  ReactContext context;
  FundoBluetoothManager bluetoothManager;
  private static final String TAG = "M1";

  public Device(ReactContext reactContext, FundoBluetoothManager fundoBluetoothManager) {
    context = reactContext;
    bluetoothManager = fundoBluetoothManager;
  }

  /**
   * With a non-null device, an exception while reading it returns the map holding only the keys
   * written so far; the log lines in that branch do not settle any promise.
   */
  public WritableMap getCurrentDevice(BluetoothDevice currentDevice) {
    Log.d(TAG, "aqui foi GETTING CURRENT DEVICE");
    WritableMap currentDeviceInfo = Arguments.createMap();
    if (currentDevice != null) {
      try {
        currentDeviceInfo.putString("name", currentDevice.getName());
        currentDeviceInfo.putString("address", currentDevice.getAddress());
        currentDeviceInfo.putString("mac", currentDevice.getAddress());
        currentDeviceInfo.putBoolean("isConnected", true);
        currentDeviceInfo.putString("sdk", "M1");
        Log.d(TAG, "Created device info map");
        Log.d(TAG, currentDeviceInfo.toString());
        return currentDeviceInfo;

      } catch (Exception error) {
        Log.e(TAG, "Error while getting current device", error);
        Log.d(TAG, "Rejected");
        Log.d(TAG, "Resolved");
        return currentDeviceInfo;
      }
    }
    return null;
  }
  /**
   * The manager lookup sits inside the try here, so a failure while fetching the device also
   * returns the map, possibly empty, rather than null.
   */
  public WritableMap getCurrentDevice() {
    Log.d(TAG, "GETTING CURRENT DEVICE");
    WritableMap currentDeviceInfo = Arguments.createMap();
    try {
      BluetoothDevice currentDevice = this.bluetoothManager.getDevice();
      if (currentDevice != null) {
        currentDeviceInfo.putString("name", currentDevice.getName());
        currentDeviceInfo.putString("address", currentDevice.getAddress());
        currentDeviceInfo.putString("mac", currentDevice.getAddress());
        currentDeviceInfo.putBoolean("isConnected", true);
        currentDeviceInfo.putString("sdk", "M1");
        Log.d(TAG, "Created device info map");
        Log.d(TAG, currentDeviceInfo.toString());
        return currentDeviceInfo;
      }
      return null;
    } catch (Exception error) {
      Log.e(TAG, "Error while getting current device", error);
      Log.d(TAG, "Rejected");
      Log.d(TAG, "Resolved");
      return currentDeviceInfo;
    }
  }
}
