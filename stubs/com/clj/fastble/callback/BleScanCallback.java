/*
 * Stand-in for FastBle's BleScanCallback (com.clj.fastble), which no registry serves: what
 * BleManager.scan reports.
 */
package com.clj.fastble.callback;

import com.clj.fastble.data.BleDevice;

import java.util.List;

public abstract class BleScanCallback {
    public abstract void onScanStarted(boolean success);

    /** Each device the first time this scan sees it. */
    public abstract void onScanning(BleDevice bleDevice);

    /** Each advertisement seen. */
    public void onLeScan(BleDevice bleDevice) {
    }

    /** The scan ended (cancelled or timed out), with the devices it saw. */
    public abstract void onScanFinished(List<BleDevice> scanResultList);
}
