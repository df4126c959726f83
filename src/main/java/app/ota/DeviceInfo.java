/*
 * A mutable record that the OTA device-info query fills. Each reply's bytes are cloned or appended
 * as they come and are never parsed. toString prints them as hex for logs. Every array starts
 * empty rather than null, so appending and printing work before any reply arrives.
 */
package app.ota;

import com.realsil.sdk.core.utility.DataConverter;

/**
 * What the device info query gathers: the device info reply, the image versions and image session
 * sizes (each possibly in several replies, appended in order) and the battery level (-1 unknown).
 */
public class DeviceInfo {
    private byte[] info = new byte[0];
    private byte[] imageVersionBytes = new byte[0];
    private byte[] imageSessionSizeBytes = new byte[0];
    private int batteryLevel = -1;

    /** Keeps the device info reply (opcode 0x0011's form) as it came; no file reads its fields. */
    public void setInfo(byte[] parameters) {
        // Cloned so that a caller reusing its buffer for the next packet does not change the
        // stored reply.
        info = parameters.clone();
    }

    public void appendImageVersionBytes(byte[] bytes) {
        // Each call builds a new array holding the old bytes and then these, so the bytes appear
        // in the order of the calls.
        imageVersionBytes = append(imageVersionBytes, bytes);
    }

    public void appendImageSessionSizeBytes(byte[] bytes) {
        imageSessionSizeBytes = append(imageSessionSizeBytes, bytes);
    }

    public void setBatteryLevel(int batteryLevel) {
        this.batteryLevel = batteryLevel;
    }

    private static byte[] append(byte[] head, byte[] tail) {
        // Example: a 2-byte head and a 3-byte tail give 5 bytes, with the tail starting at index
        // 2.
        byte[] out = new byte[head.length + tail.length];
        System.arraycopy(head, 0, out, 0, head.length);
        System.arraycopy(tail, 0, out, head.length, tail.length);
        return out;
    }

    @Override
    public String toString() {
        return "DeviceInfo{info=" + DataConverter.bytes2HexWithSeparate(info)
                + ", imageVersions=" + DataConverter.bytes2HexWithSeparate(imageVersionBytes)
                + ", imageSessionSizes=" + DataConverter.bytes2HexWithSeparate(imageSessionSizeBytes)
                + ", batteryLevel=" + batteryLevel + "}";
    }
}
