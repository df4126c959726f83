package com.valbelia.bluetooth.utils;

/**
 * Stand-in for the watch SDK's checksum of watch face files (com.valbelia.bluetooth.utils), which
 * no registry serves: the CRC-32 of Crc32, as a signed int.
 */
public class Crc {
    private final Crc32 crc32 = new Crc32();

    public Crc() {
    }

    public Crc(byte[] buf, int offset, int length) {
        update(buf, offset, length);
    }

    public void update(byte[] buf, int offset, int length) {
        crc32.update(buf, offset, length);
    }

    public int getValue() {
        return (int) crc32.getValue();
    }
}
