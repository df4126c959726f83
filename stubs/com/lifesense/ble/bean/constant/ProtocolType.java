package com.lifesense.ble.bean.constant;

/**
 * Stand-in for com.lifesense.ble.bean.constant.ProtocolType, of a vendor SDK that no registry serves:
 * a device's protocol.
 */
public enum ProtocolType {
    A6,
}
