/*
 * Stand-in for the Bluetooth SDK's DataConverter (com.realsil.sdk), which no registry serves: hex
 * text to bytes and back.
 */
package com.realsil.sdk.core.utility;

public class DataConverter {
    /** "0A1B" gives 0x0A, 0x1B. */
    public static byte[] hex2Bytes(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    /** 0x0A, 0x1B gives "0A 1B"; no bytes give "". */
    public static String bytes2HexWithSeparate(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        if (bytes != null) {
            for (byte b : bytes) sb.append(sb.length() == 0 ? "" : " ").append(String.format("%02X", b));
        }
        return sb.toString();
    }
}
