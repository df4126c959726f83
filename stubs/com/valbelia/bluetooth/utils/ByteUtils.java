package com.valbelia.bluetooth.utils;

/**
 * Stand-in for the watch SDK's byte helper (com.valbelia.bluetooth.utils), which no registry
 * serves: little-endian integers read from and written into byte arrays.
 */
public class ByteUtils {
    public static class Codec {
        public static int readShort(byte[] buf) {
            return readShortAt(buf, 0);
        }

        /** Unsigned 16 bits. */
        public static int readShortAt(byte[] buf, int offset) {
            return (buf[offset] & 0xFF) | (buf[offset + 1] & 0xFF) << 8;
        }

        public static int readInt(byte[] buf) {
            return readIntAt(buf, 0);
        }

        public static int readIntAt(byte[] buf, int offset) {
            return readShortAt(buf, offset) | readShortAt(buf, offset + 2) << 16;
        }

        public static long readUIntAt(byte[] buf, int offset) {
            return readIntAt(buf, offset) & 0xFFFFFFFFL;
        }

        public static void writeUInt(byte[] buf, long value) {
            Writer.putUInt32(buf, 0, value);
        }

        public static void writeShortAt(byte[] buf, int offset, int value) {
            Writer.putUInt16(buf, offset, value);
        }
    }

    public static class Writer {
        public static void putUInt16(byte[] buf, int offset, int value) {
            buf[offset] = (byte) value;
            buf[offset + 1] = (byte) (value >> 8);
        }

        public static void putUInt32(byte[] buf, int offset, long value) {
            putUInt16(buf, offset, (int) value);
            putUInt16(buf, offset + 2, (int) (value >> 16));
        }

        public static void putUInt32(byte[] buf, long value) {
            putUInt32(buf, 0, value);
        }
    }
}
