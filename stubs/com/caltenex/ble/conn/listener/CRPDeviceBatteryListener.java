package com.caltenex.ble.conn.listener;

/**
 * Stand-in for CRPDeviceBatteryListener of the TS38 watch's SDK (com.caltenex.ble), which no
 * registry serves: the battery level asked for, or pushed once subscribed.
 */
public interface CRPDeviceBatteryListener {
    void onSubscribe(boolean subscribed);

    void onDeviceBattery(int level);
}
