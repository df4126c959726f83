/*
 * Sends one bitmap under packet type -13 with a five-byte parameter block whose first byte is the
 * stored mode. setPictureData must run first: it records the mode and hands the bitmap, wrapped in
 * a one-element array, to the inherited sendBitmaps. send() runs prepare and then a packet without
 * data.
 */
package com.caltenex.d0;

import android.graphics.Bitmap;

import com.caltenex.b0.BaseImageCommand;
import com.caltenex.g.PacketBuilder;
import com.caltenex.m0.BitmapEncoder;
import com.caltenex.n0.ByteUtils;

import java.util.Arrays;

public class PictureCommand extends BaseImageCommand {

    private byte mode;

    @Override
    public void send() {
        prepare();
        sendPacket(false);
    }

    /**
     * 设置图片数据。
     */
    public void setPictureData(byte mode, Bitmap bitmap) {
        this.mode = mode;
        sendBitmaps(new Bitmap[]{bitmap});
    }

    @Override
    protected void sendPacket(boolean needData) {
        byte[] pictureParams = new byte[5];
        if (needData) {
            startDataTransfer();
        } else {
            // Without data, the four bytes after the mode are set to 0xFF. With data, they stay
            // zero, because a new array starts zeroed.
            Arrays.fill(pictureParams, (byte) 0xFF);
        }
        pictureParams[0] = mode;
        writeData(PacketBuilder.build(-13, pictureParams));
    }

    @Override
    protected void sendValue(int imageHead) {
        byte[] pictureParams = new byte[5];
        pictureParams[0] = mode;
        byte[] bytes = ByteUtils.longToBytes((long) imageHead);
        System.arraycopy(bytes, 0, pictureParams, 1, bytes.length);
        writeData(PacketBuilder.build(-13, pictureParams));
    }

    @Override
    public byte[] buildData(boolean bigEndianizeSize, Bitmap[] bitmaps) {
        // Null or empty input yields null. Only bitmaps[0] is encoded, and any further bitmaps are
        // ignored.
        if (bitmaps == null || bitmaps.length < 1) {
            return null;
        }
        return BitmapEncoder.encode(bitmaps[0], bigEndianizeSize).getBytes();
    }
}
