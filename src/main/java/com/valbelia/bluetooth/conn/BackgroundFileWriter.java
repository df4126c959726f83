/*
 * Produces the data file for a background push. The image is fitted to the device screen, encoded
 * after a 20-byte header gap, and given a header whose checksum is computed last. This runs off
 * the pusher's thread, and the result goes back to the pusher as a posted runnable. The fields
 * stay package-private because those runnables read them.
 */
package com.valbelia.bluetooth.conn;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.obvelio.fundo.bean.CustomClockDial;
import com.obvelio.watchFace.ColorMode;
import com.valbelia.bluetooth.utils.ByteUtils;
import com.valbelia.bluetooth.utils.Crc32;
import com.valbelia.bluetooth.utils.IoUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Runs on BackgroundExecutor. It scales and encodes the background, writes it to a cache file
 * named in state.tempFile, then posts the next step or the error to the pusher.
 */
class BackgroundFileWriter implements Runnable {
    final WatchFacePusher pusher;
    final Bitmap bitmap;
    final CustomClockDial.BackgroundCompatInfo info;
    final CustomClockDial.Status status;
    final WatchFacePusher.PushState state;
    final File cacheDir;


    BackgroundFileWriter(WatchFacePusher pusher, Bitmap bitmap, CustomClockDial.BackgroundCompatInfo info, CustomClockDial.Status status, WatchFacePusher.PushState state, File cacheDir) {
        this.pusher = pusher;
        this.bitmap = bitmap;
        this.info = info;
        this.status = status;
        this.state = state;
        this.cacheDir = cacheDir;
    }

    @Override
    public void run() {
        OutputStream out = null;
        try {
            Bitmap bmWatchBackground;

            // A bitmap already at lcdW x lcdH is used as is. Any other size is stretched over the
            // whole new bitmap without keeping its aspect ratio; for example, 400x400 drawn onto
            // 240x280 scales x by 0.6 and y by 0.7.
            if (bitmap.getWidth() == info.lcdW && bitmap.getHeight() == info.lcdH) {
                bmWatchBackground = bitmap;
            } else {
                bmWatchBackground = Bitmap.createBitmap(info.lcdW, info.lcdH, bitmap.getConfig());

                Canvas canvas = new Canvas(bmWatchBackground);
                canvas.drawBitmap(bitmap, null, new Rect(0, 0, bmWatchBackground.getWidth(), bmWatchBackground.getHeight()), null);
            }

            ColorMode colorMode = ColorMode.fromObject(info.colorMode);
            // The encoder leaves the first VFILE_PUSH_HEADER_SIZE bytes of the array free, and
            // writeFlashHeader fills them next.
            byte[] flashData = new BitmapEncoder(bmWatchBackground, true, VFILE_PUSH_HEADER_SIZE).encode(colorMode);

            int faceId = status.currentDialId;
            // An id below 65536 is written as -1 instead; for example, currentDialId 12 goes in as
            // -1, while 70000 stays 70000.
            writeFlashHeader(flashData, faceId < 65536 ? -1 : faceId);

            state.tempFile = new File(cacheDir, "flashData" + state + System.currentTimeMillis());
            out = new FileOutputStream(state.tempFile);
            out.write(flashData);

            // The post happens before the finally block closes the stream, and only after the
            // whole array has been written.
            pusher.post(new BackgroundPushRunnable(this));
        } catch (final Throwable exception) {
            pusher.post(new BackgroundErrorRunnable(this, exception));
        } finally {
            IoUtils.closeQuietly(out);
        }
    }

    // Fills the header in front of the encoded image; the first 4 bytes get the checksum of the rest
    private void writeFlashHeader(byte[] flashData, int faceId) {
        // The CRC is written last so that it covers the finished header fields; for example, a
        // 10020-byte array stores 10020 at offset 4 and a CRC over the 10016 bytes from offset 4.
        ByteUtils.Writer.putUInt32(flashData, 4, flashData.length);
        ByteUtils.Writer.putUInt16(flashData, 8, VFILE_PUSH_HEADER_SIZE);
        ByteUtils.Writer.putUInt16(flashData, 10, 1);
        ByteUtils.Writer.putUInt32(flashData, 12, faceId);
        ByteUtils.Writer.putUInt16(flashData, 16, 0);
        ByteUtils.Writer.putUInt16(flashData, 18, 0);
        ByteUtils.Writer.putUInt32(flashData, 0, new Crc32(flashData, 4, flashData.length - 4).getValue());
    }


    /**
     * Written into the header at offset 8 and also passed to the encoder as the space to reserve.
     */
    private static final int VFILE_PUSH_HEADER_SIZE = 20;

}
