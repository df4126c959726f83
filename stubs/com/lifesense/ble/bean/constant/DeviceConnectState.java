package com.lifesense.ble.bean.constant;

/**
 * Stand-in for com.lifesense.ble.bean.constant.DeviceConnectState, of a vendor SDK that no registry serves:
 * a device's connection.
 */
public enum DeviceConnectState {
    CONNECTED_SUCCESS,
    DISCONNECTED,
}
