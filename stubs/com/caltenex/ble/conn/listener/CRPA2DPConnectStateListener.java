package com.caltenex.ble.conn.listener;

/**
 * Stand-in for the A2DP state listener of the TS38 watch's SDK (com.caltenex.ble), which no
 * registry serves: hears the state of the watch's audio link.
 */
public interface CRPA2DPConnectStateListener {
    void onA2DPConnectStateChange(int state);
}
