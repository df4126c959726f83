/*
 * Stand-in for FastBle's BleNotifyCallback (com.clj.fastble), which no registry serves: what
 * BleManager.notify reports.
 */
package com.clj.fastble.callback;

import com.clj.fastble.exception.BleException;

public abstract class BleNotifyCallback {
    public abstract void onNotifySuccess();

    public abstract void onNotifyFailure(BleException exception);

    /** Each value the device notifies. */
    public abstract void onCharacteristicChanged(byte[] data);
}
