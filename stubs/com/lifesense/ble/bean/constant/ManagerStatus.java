package com.lifesense.ble.bean.constant;

/**
 * Stand-in for com.lifesense.ble.bean.constant.ManagerStatus, of a vendor SDK that no registry serves:
 * what LsBleManager is doing.
 */
public enum ManagerStatus {
    FREE,
    DATA_RECEIVE,
}
