/*
 * Stand-in for the Bluetooth SDK's TransportLayerPacket (com.realsil.sdk), which no registry
 * serves: one packet from the device, an opcode and its parameters.
 */
package com.realsil.sdk.bbpro.core.transportlayer;

public class TransportLayerPacket {
    private final int opcode;
    private final byte[] parameters;

    public TransportLayerPacket(int opcode, byte[] parameters) {
        this.opcode = opcode;
        this.parameters = parameters;
    }

    public int getOpcode() {
        return opcode;
    }

    public byte[] getParameters() {
        return parameters;
    }

    /** The opcode, low byte first, followed by the parameters. */
    public byte[] getPayload() {
        byte[] payload = new byte[2 + parameters.length];
        payload[0] = (byte) opcode;
        payload[1] = (byte) (opcode >> 8);
        System.arraycopy(parameters, 0, payload, 2, parameters.length);
        return payload;
    }
}
