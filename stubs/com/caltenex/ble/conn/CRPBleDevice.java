package com.caltenex.ble.conn;

import android.bluetooth.BluetoothDevice;

import devices.TS38Watch;

/**
 * Stand-in for CRPBleDevice of the TS38 watch's SDK (com.caltenex.ble), which no registry serves:
 * a watch by its address, to connect to and disconnect from.
 */
public class CRPBleDevice {
    private final BluetoothDevice device;
    private final TS38Watch watch;
    private CRPBleConnection connection;

    /** WATCH null: no stand-in watch has that address. */
    public CRPBleDevice(BluetoothDevice device, TS38Watch watch) {
        this.device = device;
        this.watch = watch;
    }

    public BluetoothDevice getBluetoothDevice() {
        return device;
    }

    /** The connection, at once; its state listener hears when the watch has answered. */
    public CRPBleConnection connect() {
        disconnect();
        connection = new CRPBleConnection(watch);
        connection.open();
        return connection;
    }

    public void disconnect() {
        if (connection != null) connection.close();
    }
}
