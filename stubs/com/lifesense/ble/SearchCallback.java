package com.lifesense.ble;

import android.bluetooth.BluetoothDevice;

import com.lifesense.ble.bean.LsDeviceInfo;

/**
 * Stand-in for com.lifesense.ble.SearchCallback, of a vendor SDK that no registry serves: what
 * LsBleManager.searchLsDevice reports to. The system's own connections and bonds are not followed.
 */
public abstract class SearchCallback {
    public abstract void onSearchResults(LsDeviceInfo lsDeviceInfo);

    public void onSystemConnectedDevice(String server, String intentAction) {
    }

    public void onSystemBindedDevice(BluetoothDevice device) {
    }
}
