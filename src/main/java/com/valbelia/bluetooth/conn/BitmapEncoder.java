/*
 * The second encode builds on the first with the header grown by 8 bytes, then fills those 8 bytes
 * after the caller's header; the caller's own header bytes stay zero for it to write.
 */
package com.valbelia.bluetooth.conn;

import android.graphics.Bitmap;

import com.obvelio.watchFace.ColorMode;
import com.valbelia.bluetooth.utils.ByteUtils;

/**
 * Encodes a bitmap's pixels, row by row, in a watch's colour mode, behind headerSize bytes left
 * for the caller's header. The RGB and BGR modes pack the top bits of each channel into one or two
 * bytes a pixel (two in big- or little-endian order), RGBA and ARGB take four; the other modes
 * are not supported.
 */
public class BitmapEncoder {
    private final Bitmap bitmap;
    private final boolean bigEndian;
    private final int headerSize;

    public BitmapEncoder(Bitmap bitmap, boolean bigEndian, int headerSize) {
        this.bitmap = bitmap;
        this.bigEndian = bigEndian;
        this.headerSize = headerSize;
    }

    public byte[] encode(ColorMode mode) {
        String key = mode.getKey();
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        boolean argb = key.equals("ARGB");
        // Matches keys such as RGB565 or BGR888: the channel order, then one digit from 1 to 8 per
        // channel.
        boolean packed = key.matches("(RGB|BGR)[1-8]{3}");
        if (!packed && !argb && !key.equals("RGBA")) {
            throw new UnsupportedOperationException("color mode " + key);
        }
        // Bits a pixel is the sum of the digits: RGB565 gives 16 and two bytes, RGB332 gives 8 and
        // one byte, RGB555 gives 15, rounded up to two.
        int bits = packed ? key.charAt(3) + key.charAt(4) + key.charAt(5) - 3 * '0' : 32;
        int bytesPerPixel = (bits + 7) / 8;
        byte[] data = new byte[headerSize + width * height * bytesPerPixel];
        int pos = headerSize;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int color = bitmap.getPixel(x, y);
                long value;
                if (packed) {
                    int r = color >> 16 & 0xFF, g = color >> 8 & 0xFF, b = color & 0xFF;
                    int[] channels = key.startsWith("RGB") ? new int[]{r, g, b} : new int[]{b, g, r};
                    value = 0;
                    for (int i = 0; i < 3; i++) {
                        int channelBits = key.charAt(3 + i) - '0';
                        // Keeps each channel's top bits: in RGB565 the pixel 0xFF8000 gives 31, 32
                        // and 0, packed into 0xFC00.
                        value = value << channelBits | channels[i] >> (8 - channelBits);
                    }
                } else {
                    // ARGB as Android holds it, or rotated to RGBA
                    value = argb ? color & 0xFFFFFFFFL : (color << 8 | color >>> 24) & 0xFFFFFFFFL;
                }
                for (int i = 0; i < bytesPerPixel; i++) {
                    // Big-endian writes the high byte first: 0xFC00 goes as 0xFC, 0x00,
                    // little-endian as 0x00, 0xFC.
                    int shift = 8 * (bigEndian ? bytesPerPixel - 1 - i : i);
                    data[pos++] = (byte) (value >> shift);
                }
            }
        }
        return data;
    }

    /**
     * The pixels behind the 8 bytes a watch face item holds ahead of its image: width, height and
     * the image's size. The item's flags (frame, icon, automatic colour, alpha) leave the pixels as
     * they are.
     */
    public byte[] encode(ColorMode mode, boolean addFrame, boolean addIcon, boolean autoColor, boolean hasAlpha) {
        byte[] data = new BitmapEncoder(bitmap, bigEndian, headerSize + 8).encode(mode);
        ByteUtils.Writer.putUInt16(data, headerSize, bitmap.getWidth());
        ByteUtils.Writer.putUInt16(data, headerSize + 2, bitmap.getHeight());
        // The size counts pixel bytes only, without either header: a 10×10 RGB565 image gives 200.
        ByteUtils.Writer.putUInt32(data, headerSize + 4, data.length - headerSize - 8);
        return data;
    }
}
