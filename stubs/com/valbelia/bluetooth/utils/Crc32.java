package com.valbelia.bluetooth.utils;

import java.util.zip.CRC32;

/**
 * Stand-in for the watch SDK's CRC-32 (com.valbelia.bluetooth.utils), which no registry serves:
 * Java's CRC32 over the bytes given.
 */
public class Crc32 {
    private final CRC32 crc = new CRC32();

    public Crc32() {
    }

    public Crc32(byte[] buf, int offset, int length) {
        update(buf, offset, length);
    }

    public void update(byte[] buf, int offset, int length) {
        crc.update(buf, offset, length);
    }

    public long getValue() {
        return crc.getValue();
    }
}
