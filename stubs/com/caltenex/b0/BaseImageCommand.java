package com.caltenex.b0;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the image command of the TS38 watch's SDK (com.caltenex.b0), which no registry
 * serves: the base of a command that sends bitmaps to the watch. The subclass builds the image data
 * and its packets; what is written is kept in order for the link to send.
 */
public abstract class BaseImageCommand {
    protected final List<byte[]> written = new ArrayList<>();
    private Bitmap[] bitmaps;
    private byte[] data;

    public abstract void send();

    /** NEEDDATA: the image data goes with this packet. */
    protected abstract void sendPacket(boolean needData);

    /** The image head the watch asks for. */
    protected abstract void sendValue(int imageHead);

    /** The image data of BITMAPS, its sizes high byte first if BIGENDIANIZESIZE. */
    public abstract byte[] buildData(boolean bigEndianizeSize, Bitmap[] bitmaps);

    /** Keeps the bitmaps and sends the command. */
    protected void sendBitmaps(Bitmap[] bitmaps) {
        this.bitmaps = bitmaps;
        send();
    }

    /** Builds the image data of the bitmaps kept, sizes high byte first as in the packets. */
    protected void prepare() {
        data = buildData(true, bitmaps);
    }

    /** Writes the image data built by prepare, if any. */
    protected void startDataTransfer() {
        if (data != null) writeData(data);
    }

    protected void writeData(byte[] bytes) {
        written.add(bytes);
    }
}
