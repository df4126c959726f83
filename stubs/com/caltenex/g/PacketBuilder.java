package com.caltenex.g;

import java.nio.ByteBuffer;

/**
 * Stand-in for the packet builder of the TS38 watch's SDK (com.caltenex.g), which no registry
 * serves: a command packet, the command byte, the payload's length in two bytes (high byte first),
 * then the payload.
 */
public class PacketBuilder {
    public static byte[] build(int command, byte[] payload) {
        return ByteBuffer.allocate(3 + payload.length)
                .put((byte) command).putShort((short) payload.length).put(payload).array();
    }
}
