/*
 * Stand-in for RxAndroidBle's RxBleDevice (com.polidea.rxandroidble3): the scanned device's name
 * and Android BluetoothDevice.
 */
package com.polidea.rxandroidble3;

import android.bluetooth.BluetoothDevice;

public class RxBleDevice {
    private final BluetoothDevice device;

    public RxBleDevice(BluetoothDevice device) {
        this.device = device;
    }

    public String getName() {
        return device.getName();
    }

    public BluetoothDevice getBluetoothDevice() {
        return device;
    }
}
