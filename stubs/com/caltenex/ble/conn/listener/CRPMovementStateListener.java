package com.caltenex.ble.conn.listener;

/**
 * Stand-in for the movement state listener of the TS38 watch's SDK (com.caltenex.ble), which no
 * registry serves: a movement's new state, -1 ended, -2 paused, -3 resumed.
 */
public interface CRPMovementStateListener {
    void onMovementStateChange(int state);
}
