/*
 * Stand-in for RxAndroidBle's scan.ScanRecord (com.polidea.rxandroidble3): the advertisement's raw
 * bytes, empty when the device sent none.
 */
package com.polidea.rxandroidble3.scan;

public class ScanRecord {
    private final byte[] bytes;

    public ScanRecord(byte[] bytes) {
        this.bytes = bytes;
    }

    public byte[] getBytes() {
        return bytes;
    }
}
