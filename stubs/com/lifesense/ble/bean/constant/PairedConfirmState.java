package com.lifesense.ble.bean.constant;

/**
 * Stand-in for com.lifesense.ble.bean.constant.PairedConfirmState, of a vendor SDK that no registry serves:
 * the answer to a pairing confirmation.
 */
public enum PairedConfirmState {
    PAIRING_SUCCESS,
}
