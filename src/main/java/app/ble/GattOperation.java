/*
 * Immutable holder for one queued operation; the only constructor builds a write, so code is
 * always 1 and enabled always false.
 */
package app.ble;

/** One GATT operation for CommandQueue: code 1 writes data, code 0 turns notifications on or off. */
public class GattOperation {
    private final byte[] data;
    private final int code;
    private final boolean enabled;

    public GattOperation(byte[] data) {
        // The array is kept as given and is not copied, so the caller must not change it
        // afterwards.
        this.data = data;
        this.code = 1;
        this.enabled = false;
    }

    public byte[] getData() {
        return data;
    }

    public int getCode() {
        return code;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
