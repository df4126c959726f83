/*
 * Static conversions that hold no state. Many methods are aliases that forward to a single
 * implementation, so a change in behaviour belongs in the method they forward to. Signed Java
 * bytes are masked with 0xFF before any arithmetic, so bytes above 0x7F never turn negative.
 */
package app.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Byte and number conversions shared by the packet builders and parsers. Multi-byte readers are
 * big-endian unless their name says little-endian; the sums and CRCs used to build a packet are
 * the same ones used to check it.
 */
public class ByteUtils {

    /** "00100000" gives 0x20. */
    public static byte binaryStringToByte(String bits) {
        // A value above 255 keeps only its low eight bits, so "100000001" gives 0x01; a string
        // that is not base 2 throws NumberFormatException.
        return (byte) Integer.parseInt(bits, 2);
    }

    public static byte toByte(String bits) {
        return binaryStringToByte(bits);
    }

    /** Eight characters, bit 7 first: 0x05 gives "00000101". */
    public static String toBinaryString(byte b) {
        String bits = Integer.toBinaryString(b & 0xFF);
        // The mask keeps negative bytes to eight digits, so 0x80 gives "10000000" and not a 32-bit
        // form; the padding is as many zeros as the digits fall short of eight.
        return "00000000".substring(bits.length()) + bits;
    }

    public static String toBinary(byte b) {
        return toBinaryString(b);
    }

    /** Hex digits to bytes, first byte first; an odd count gets a leading 0: "1f4" gives 01 F4. */
    public static byte[] hexStringToBytes(String hex) {
        if (hex.length() % 2 != 0) hex = "0" + hex;
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            // Each pair parses as 0 to 255 and is cast, so "ff" becomes -1 as a signed byte; a
            // non-hex pair throws NumberFormatException.
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    public static byte[] hexToBytes(String hex) {
        return hexStringToBytes(hex);
    }

    public static String toHex(byte[] bytes) {
        // Null and empty arrays both give an empty string.
        if (bytes == null) return "";
        StringBuilder sb = new StringBuilder();
        // %02X prints a byte as its unsigned value in two upper-case digits, so -1 gives FF.
        for (byte b : bytes) sb.append(String.format("%02X", b));
        return sb.toString();
    }

    public static String bytesToHex(byte[] bytes) {
        return toHex(bytes);
    }

    public static String toHexString(byte[] bytes) {
        return toHex(bytes);
    }

    /** Hex with a space between bytes, for logs. */
    public static String toHexDump(byte[] bytes) {
        if (bytes == null) return "";
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) sb.append(String.format("%02X ", b));
        // trim drops the space left after the last byte.
        return sb.toString().trim();
    }

    /** Unsigned, most significant byte first. */
    public static long bytesToUnsignedLong(byte[] bytes) {
        long value = 0;
        // Parsed as (value << 8) | (b & 0xFF). Past eight bytes the oldest ones are shifted out,
        // so only the last eight count. Example: {01, F4} gives 500.
        for (byte b : bytes) value = value << 8 | b & 0xFF;
        return value;
    }

    public static long bytesToLong(byte[] bytes) {
        return bytesToUnsignedLong(bytes);
    }

    public static int bytesToInt(byte[] bytes) {
        // The cast keeps the low 32 bits, so {FF, FF, FF, FF} gives -1; the aliases with Unsigned
        // in their names return this same int.
        return (int) bytesToUnsignedLong(bytes);
    }

    public static int bytesToUnsigned(byte[] bytes) {
        return bytesToInt(bytes);
    }

    public static int bytesToUnsignedInt(byte[] bytes) {
        return bytesToInt(bytes);
    }

    /** Least significant byte first. */
    public static int bytesToIntLE(byte[] bytes) {
        int value = 0;
        // Reading from the last byte makes it the most significant: {F4, 01} gives 500. With more
        // than four bytes only the first four remain.
        for (int i = bytes.length - 1; i >= 0; i--) value = value << 8 | bytes[i] & 0xFF;
        return value;
    }

    public static int bytesToLittleEndianInt(byte[] bytes) {
        return bytesToIntLE(bytes);
    }

    /** An IEEE 754 float stored least significant byte first, from offset. */
    public static float readFloat(byte[] bytes, int offset) {
        // The bytes at offset to offset + 3 must exist, or ArrayIndexOutOfBoundsException is
        // thrown.
        return Float.intBitsToFloat(bytesToIntLE(new byte[]{bytes[offset], bytes[offset + 1], bytes[offset + 2], bytes[offset + 3]}));
    }

    public static float bytesToFloatAt(byte[] bytes, int offset) {
        return readFloat(bytes, offset);
    }

    public static float bytesToFloat(byte[] bytes) {
        return readFloat(bytes, 0);
    }

    /** Four bytes, most significant first. */
    public static byte[] toFourBytes(int value) {
        // Example: 500 gives 00 00 01 F4.
        return new byte[]{(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value};
    }

    public static byte[] longToBytes(long value) {
        // Only the low 32 bits of the long are written, so 0x100000001L gives 00 00 00 01.
        return toFourBytes((int) value);
    }

    /** Four bytes, least significant first, as the dial files hold their numbers. */
    public static byte[] intToBytes(int value) {
        // Example: 500 gives F4 01 00 00, the reverse of toFourBytes.
        return new byte[]{(byte) value, (byte) (value >> 8), (byte) (value >> 16), (byte) (value >> 24)};
    }

    /** The pixels row by row in RGB565, two bytes each, low byte first; alpha is dropped. */
    public static byte[] bitmapToBytes(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        byte[] bytes = new byte[pixels.length * 2];
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            // Keeps the top five bits of red, six of green and five of blue: opaque red 0xFFFF0000
            // gives 0xF800 and opaque white gives 0xFFFF.
            int rgb565 = (p >> 8 & 0xF800) | (p >> 5 & 0x07E0) | (p >> 3 & 0x001F);
            // Low byte first, so 0xF800 is stored as 00 F8.
            bytes[2 * i] = (byte) rgb565;
            bytes[2 * i + 1] = (byte) (rgb565 >> 8);
        }
        return bytes;
    }

    /** All that is left in the stream, which is then closed. */
    public static byte[] streamToBytes(InputStream in) throws IOException {
        // Both streams close when the read finishes or fails.
        try (InputStream input = in; ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) > 0) out.write(buffer, 0, n);
            return out.toByteArray();
        }
    }

    public static byte[] toBytes(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    public static String bytesToString(byte[] bytes) {
        return new String(bytes, StandardCharsets.UTF_8);
    }

    public static String bytesToAscii(byte[] bytes) {
        // trim strips spaces and control characters, zero padding bytes included, from both ends.
        return new String(bytes, StandardCharsets.US_ASCII).trim();
    }

    /** The 32 hex digits of a UUID, dashes left out, as ASCII. */
    public static byte[] parseUuidBytes(String uuid) {
        // A dashed UUID string gives 32 bytes; letter case is kept as given.
        return uuid.replace("-", "").getBytes(StandardCharsets.US_ASCII);
    }

    /** Sum of the unsigned bytes, the packet checksum when the checksum mode is 0. */
    public static int calculateSum(byte[] bytes) {
        int sum = 0;
        for (byte b : bytes) sum += b & 0xFF;
        // Masked to 16 bits, so the sum wraps: 300 bytes of 0xFF sum to 76500, which is stored as
        // 10964; an empty array gives 0.
        return sum & 0xFFFF;
    }

    public static int sumChecksum(byte[] bytes) {
        return calculateSum(bytes);
    }

    public static int checksum8(byte[] bytes) {
        // Returns the same 16-bit value as calculateSum.
        return calculateSum(bytes);
    }

    /** CRC-16/CCITT (polynomial 0x1021, start 0xFFFF), the packet checksum in any other mode. */
    public static int calculateCrc(byte[] bytes) {
        int crc = 0xFFFF;
        for (byte b : bytes) {
            // Each byte is XORed into the top of the register and then fed through by eight
            // shifts. Bits pushed above bit 15 never affect the lower ones, and the final mask
            // drops them. An empty input gives 0xFFFF.
            crc ^= (b & 0xFF) << 8;
            for (int i = 0; i < 8; i++) {
                crc = (crc & 0x8000) != 0 ? crc << 1 ^ 0x1021 : crc << 1;
            }
        }
        return crc & 0xFFFF;
    }

    public static int crcChecksum(byte[] bytes) {
        return calculateCrc(bytes);
    }

    public static int checksum16(byte[] bytes) {
        return calculateCrc(bytes);
    }
}
