package com.valbelia.bluetooth.pkt;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the watch SDK's packet (com.valbelia.bluetooth.pkt), which no registry serves. The
 * real wire format is not known here, so a packet is a plain frame, as for the L1 watch: the
 * command's name, a space and its arguments as JSON, in UTF-8. A reply carries the name of the
 * command it answers.
 */
public class Pkt {
    private final byte[] bytes;

    protected Pkt(byte[] bytes) {
        this.bytes = bytes;
    }

    public static class Factory {
        public static Pkt fromBytes(byte[] bytes) {
            return new Pkt(bytes);
        }
    }

    public byte[] toBytes() {
        return bytes;
    }

    /** The command's name, the frame up to its first space. */
    public String getName() {
        String text = new String(bytes, StandardCharsets.UTF_8);
        int space = text.indexOf(' ');
        return space < 0 ? text : text.substring(0, space);
    }

    /** The frame after the name, "" for none. */
    public String getPayload() {
        String text = new String(bytes, StandardCharsets.UTF_8);
        int space = text.indexOf(' ');
        return space < 0 ? "" : text.substring(space + 1);
    }

    /** Null: the command's own timeout applies. */
    public Long getDefaultTimeout() {
        return null;
    }

    public boolean matches(Pkt reply) {
        return reply != null && getName().equals(reply.getName());
    }

    /** A frame is one packet. */
    public boolean isMultiPacket() {
        return false;
    }

    public boolean needsAck() {
        return false;
    }
}
