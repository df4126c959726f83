package com.valbelia.bluetooth;

import android.bluetooth.BluetoothDevice;

/**
 * Stand-in for the watch SDK's link listener (com.valbelia.bluetooth), which no registry serves:
 * each watch a scan finds, and each change of the link's state (0 none, 2 connecting, 3 ready).
 */
public interface IConnectListener {
    void onScanDevice(BluetoothDevice device, int rssi);

    void onConnectState(int state);
}
