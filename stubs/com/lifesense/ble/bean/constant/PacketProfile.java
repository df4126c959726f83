package com.lifesense.ble.bean.constant;

/**
 * Stand-in for com.lifesense.ble.bean.constant.PacketProfile, of a vendor SDK that no registry serves:
 * named by ReceiveDataCallback only.
 */
public enum PacketProfile {
}
