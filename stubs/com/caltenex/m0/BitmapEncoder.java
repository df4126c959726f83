package com.caltenex.m0;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Stand-in for the bitmap encoder of the TS38 watch's SDK (com.caltenex.m0), which no registry
 * serves: a bitmap as the watch shows it, its width and height in two bytes each (high byte first
 * if asked, else low byte first), then its pixels row by row in RGB565, high byte first.
 */
public class BitmapEncoder {
    private final byte[] bytes;

    private BitmapEncoder(byte[] bytes) {
        this.bytes = bytes;
    }

    public static BitmapEncoder encode(Bitmap bitmap, boolean bigEndianizeSize) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        ByteBuffer buffer = ByteBuffer.allocate(4 + 2 * pixels.length)
                .order(bigEndianizeSize ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);
        buffer.putShort((short) width).putShort((short) height).order(ByteOrder.BIG_ENDIAN);
        for (int pixel : pixels) {
            buffer.putShort((short) ((pixel >> 8 & 0xF800) | (pixel >> 5 & 0x07E0) | (pixel >> 3 & 0x001F)));
        }
        return new BitmapEncoder(buffer.array());
    }

    public byte[] getBytes() {
        return bytes;
    }
}
