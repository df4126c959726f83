package com.valbelia.bluetooth.pkt.mtk;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the watch SDK's packet of MTK watches (com.valbelia.bluetooth.pkt.mtk), which no
 * registry serves: a frame of bytes, from bytes or from its hex form; it carries no priority.
 */
public class MtkPkt {
    private final byte[] bytes;

    private MtkPkt(byte[] bytes) {
        this.bytes = bytes;
    }

    public static class Factory {
        public static MtkPkt valueOf(byte[] bytes) {
            return new MtkPkt(bytes);
        }

        public static MtkPkt valueOf(String hex) {
            byte[] bytes = new byte[hex.length() / 2];
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
            }
            return new MtkPkt(bytes);
        }
    }

    public Integer getPriority() {
        return null;
    }

    @Override
    public String toString() {
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
