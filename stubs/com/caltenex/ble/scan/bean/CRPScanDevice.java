package com.caltenex.ble.scan.bean;

import android.bluetooth.BluetoothDevice;

/**
 * Stand-in for CRPScanDevice of the TS38 watch's SDK (com.caltenex.ble), which no registry serves:
 * a device a scan heard.
 */
public class CRPScanDevice {
    private final BluetoothDevice device;

    public CRPScanDevice(BluetoothDevice device) {
        this.device = device;
    }

    public BluetoothDevice getDevice() {
        return device;
    }
}
