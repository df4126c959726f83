package com.melvilia.HC488.comm;

import com.clj.fastble.data.BleDevice;

/**
 * Implemented by anything that must react when a BleDevice disconnects.
 */
public interface Observer {
    //Called when a BLE device disconnects
    void disConnected(BleDevice device);
}
