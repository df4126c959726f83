/*
 * Wraps an Android BluetoothDevice together with the signal strength value passed in and a pair
 * flag.
 */
package com.dradanor.oplayerlibrary.bean;

import android.bluetooth.BluetoothDevice;

public class BluetoothLeDevice {
    private BluetoothDevice device;
    private boolean pair;
    private int rssi;

    public BluetoothLeDevice(BluetoothDevice device, int rssi) {
        this.device = device;
        this.rssi = rssi;
    }

    public BluetoothDevice getDevice() {
        return this.device;
    }

    public int getRssi() {
        return this.rssi;
    }

    public boolean isPair() {
        return this.pair;
    }

    public void setDevice(BluetoothDevice device) {
        this.device = device;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    /**
     * Only this constructor can set the pair flag: the two-argument constructor leaves it false,
     * and no setter exists for it.
     */
    public BluetoothLeDevice(BluetoothDevice device, int rssi, boolean isPair) {
        this.device = device;
        this.rssi = rssi;
        this.pair = isPair;
    }
}
