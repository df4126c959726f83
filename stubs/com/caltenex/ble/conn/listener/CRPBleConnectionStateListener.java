package com.caltenex.ble.conn.listener;

/**
 * Stand-in for CRPBleConnectionStateListener of the TS38 watch's SDK (com.caltenex.ble), which no
 * registry serves: hears the link's state, 2 connected and 0 disconnected.
 */
public interface CRPBleConnectionStateListener {
    void onConnectionStateChange(int state);
}
