package com.lifesense.ble.bean;

import com.lifesense.ble.bean.constant.PairedConfirmState;

/**
 * Stand-in for com.lifesense.ble.bean.PairedConfirmInfo, of a vendor SDK that no registry serves:
 * the phone's answer when a device asks for its pairing to be confirmed.
 */
public class PairedConfirmInfo {
    private final PairedConfirmState state;
    private int userNumber;

    public PairedConfirmInfo(PairedConfirmState state) {
        this.state = state;
    }

    public void setUserNumber(int userNumber) {
        this.userNumber = userNumber;
    }
}
