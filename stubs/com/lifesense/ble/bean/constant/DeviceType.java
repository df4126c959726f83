package com.lifesense.ble.bean.constant;

/**
 * Stand-in for com.lifesense.ble.bean.constant.DeviceType, of a vendor SDK that no registry serves:
 * the kinds of device a search looks for.
 */
public enum DeviceType {
    SPHYGMOMANOMETER,
}
