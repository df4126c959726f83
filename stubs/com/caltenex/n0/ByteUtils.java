package com.caltenex.n0;

import java.nio.ByteBuffer;

/**
 * Stand-in for the byte helpers of the TS38 watch's SDK (com.caltenex.n0), which no registry
 * serves.
 */
public class ByteUtils {
    /** The low four bytes of VALUE, high byte first. */
    public static byte[] longToBytes(long value) {
        return ByteBuffer.allocate(4).putInt((int) value).array();
    }
}
