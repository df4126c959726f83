package com.caltenex.ble.conn.listener;

/**
 * Stand-in for the firmware version callback of the TS38 watch's SDK (com.caltenex.ble), which no
 * registry serves: the answer to one version query.
 */
public interface CRPDeviceFirmwareVersionCallback {
    void onDeviceFirmwareVersion(String version);
}
