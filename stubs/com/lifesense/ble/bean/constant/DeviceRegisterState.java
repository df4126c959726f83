package com.lifesense.ble.bean.constant;

/**
 * Stand-in for com.lifesense.ble.bean.constant.DeviceRegisterState, of a vendor SDK that no registry serves:
 * how a device is registered.
 */
public enum DeviceRegisterState {
    NORMAL_UNREGISTER,
}
