package com.lifesense.ble.bean.constant;

/**
 * Stand-in for com.lifesense.ble.bean.constant.OperationCommand, of a vendor SDK that no registry serves:
 * what a device asks of the phone during pairing.
 */
public enum OperationCommand {
    CMD_DEVICE_ID,
    CMD_PAIRED_CONFIRM,
}
