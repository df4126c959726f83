package com.lifesense.ble.bean.constant;

/**
 * Stand-in for com.lifesense.ble.bean.constant.BroadcastType, of a vendor SDK that no registry serves:
 * which advertisements a search takes.
 */
public enum BroadcastType {
    ALL,
}
