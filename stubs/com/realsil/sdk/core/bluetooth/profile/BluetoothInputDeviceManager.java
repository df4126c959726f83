/*
 * Stand-in for the Bluetooth SDK's BluetoothInputDeviceManager (com.realsil.sdk), which no registry
 * serves: whether a device is a HID device, by its class.
 */
package com.realsil.sdk.core.bluetooth.profile;

import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;

public class BluetoothInputDeviceManager {
    public static boolean isHidDevice(BluetoothDevice device) {
        BluetoothClass bluetoothClass = device.getBluetoothClass();
        return bluetoothClass != null && bluetoothClass.getMajorDeviceClass() == BluetoothClass.Device.Major.PERIPHERAL;
    }
}
