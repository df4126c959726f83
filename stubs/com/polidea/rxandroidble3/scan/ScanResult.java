/*
 * Stand-in for RxAndroidBle's scan.ScanResult (com.polidea.rxandroidble3): one advertisement seen,
 * wrapping Android's ScanResult.
 */
package com.polidea.rxandroidble3.scan;

import com.polidea.rxandroidble3.RxBleDevice;

public class ScanResult {
    private final android.bluetooth.le.ScanResult result;

    public ScanResult(android.bluetooth.le.ScanResult result) {
        this.result = result;
    }

    /**
     * A new wrapper per call, unlike RxAndroidBle's one cached RxBleDevice per address.
     */
    public RxBleDevice getBleDevice() {
        return new RxBleDevice(result.getDevice());
    }

    public ScanRecord getScanRecord() {
        return new ScanRecord(result.getScanRecord() == null ? new byte[0] : result.getScanRecord().getBytes());
    }

    public int getRssi() {
        return result.getRssi();
    }
}
