/*
 * Stand-in for the Bluetooth SDK's AckPacket (com.realsil.sdk), which no registry serves: the
 * device's answer to a command, the opcode it acknowledges and a status (0 taken).
 */
package com.realsil.sdk.bbpro.core.transportlayer;

public class AckPacket {
    private final int toAckId;
    private final byte status;

    public AckPacket(int toAckId, byte status) {
        this.toAckId = toAckId;
        this.status = status;
    }

    public int getToAckId() {
        return toAckId;
    }

    public byte getStatus() {
        return status;
    }
}
