/*
 * Builds a JavaScript map that describes the current Bluetooth device, taken either from the
 * stored BLE device or from one passed in. Both getCurrentDevice forms fill the same keys: name,
 * address, mac, isConnected and sdk. Both return null when there is no Bluetooth device. When an
 * exception is caught, they return the map as far as it was filled.
 */
package com.melvilia.ts38.controllers;

import android.bluetooth.BluetoothDevice;
import android.util.Log;

import com.caltenex.ble.conn.CRPBleDevice;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;

public class Device {
    ReactContext context = null;
    CRPBleDevice device = null;


    /**
     * Replaces the device that the no-argument getCurrentDevice reads.
     */
    public void setDevice(CRPBleDevice device) {
        this.device = device;
    }

    public Device(ReactContext context, CRPBleDevice device) {
        this.context = context;
        this.device = device;
    }

    /**
     * Leaves device null until setDevice is called.
     */
    public Device(ReactContext context) {
        this.context = context;
    }

    // Overload: uses the given BluetoothDevice instead of the stored device.
    public WritableMap getCurrentDevice(BluetoothDevice bluetoothDevice) {
        Log.d("MOYOUNG", "aqui foi GETTING CURRENT DEVICE");
        WritableMap deviceInfo = Arguments.createMap();
        try {
            // This check returns null, not an empty map, for a missing device.
            if (bluetoothDevice == null) {
                return null;
            }
            deviceInfo.putString("name", bluetoothDevice.getName());
            deviceInfo.putString("address", bluetoothDevice.getAddress());
            // "mac" repeats the address value.
            deviceInfo.putString("mac", bluetoothDevice.getAddress());
            // isConnected is set to true without checking any connection state.
            deviceInfo.putBoolean("isConnected", true);
            deviceInfo.putString("sdk", "MOYOUNG");
            Log.d("MOYOUNG", "Created device info map");
            Log.d("MOYOUNG", deviceInfo.toString());
        } catch (Exception e) {
            Log.e("MOYOUNG", "Error while getting current device", e);
            Log.d("MOYOUNG", "Rejected");
            Log.d("MOYOUNG", "Resolved");
        }
        // This line is reached after success and after a caught exception, so a partly filled or
        // empty map can be returned.
        return deviceInfo;
    }

    public WritableMap getCurrentDevice() {
        Log.d("MOYOUNG", "GETTING CURRENT DEVICE");
        WritableMap deviceInfo = Arguments.createMap();
        try {
            // With no device set, this throws a NullPointerException, which the catch below
            // handles, so the method returns an empty map.
            BluetoothDevice bluetoothDevice = device.getBluetoothDevice();

            if(bluetoothDevice == null) {
                return null;
            }
            deviceInfo.putString("name", bluetoothDevice.getName());
            deviceInfo.putString("address", bluetoothDevice.getAddress());
            deviceInfo.putString("mac", bluetoothDevice.getAddress());
            deviceInfo.putBoolean("isConnected", true);
            deviceInfo.putString("sdk", "MOYOUNG");
            Log.d("MOYOUNG", "Created device info map");
            Log.d("MOYOUNG", deviceInfo.toString());
        } catch (Exception e) {
            Log.e("MOYOUNG", "Error while getting current device", e);
            Log.d("MOYOUNG", "Rejected");
            Log.d("MOYOUNG", "Resolved");
        }
        return deviceInfo;
    }
}
