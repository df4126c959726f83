package com.valbelia.bluetooth.le.scanner;

import android.os.ParcelUuid;

import java.util.List;

/**
 * Stand-in for the watch SDK's scan record (com.valbelia.bluetooth.le.scanner), which no registry
 * serves: the advertising data as Android's own ScanRecord parses it.
 */
public class ScanRecord {
    private final android.bluetooth.le.ScanRecord record;

    private ScanRecord(android.bluetooth.le.ScanRecord record) {
        this.record = record;
    }

    /** Null for no bytes or bytes that are no advertising data. */
    public static ScanRecord parseFromBytes(byte[] bytes) {
        android.bluetooth.le.ScanRecord record = bytes == null ? null : android.bluetooth.le.ScanRecord.parseFromBytes(bytes);
        return record == null ? null : new ScanRecord(record);
    }

    public String getDeviceName() {
        return record.getDeviceName();
    }

    public List<ParcelUuid> getServiceUuids() {
        return record.getServiceUuids();
    }

    public byte[] getBytes() {
        return record.getBytes();
    }
}
