/*
 * A single stateless static step that leaves the input array unchanged.
 */
package app.sdk.base.util;

import java.util.zip.CRC32;

/** Seals a dial file's body for the watch. */
public class ByteTransformer {

    /** The body's CRC32, most significant byte first, followed by the body. */
    public static byte[] transform(byte[] body) {
        CRC32 crc = new CRC32();
        crc.update(body);
        long value = crc.getValue();
        byte[] out = new byte[body.length + 4];
        // Shifts of 24, 16, 8 and 0 take the CRC's bytes from high to low; an empty body still
        // gets the four-byte header.
        for (int i = 0; i < 4; i++) out[i] = (byte) (value >> (24 - 8 * i));
        System.arraycopy(body, 0, out, 4, body.length);
        return out;
    }
}
