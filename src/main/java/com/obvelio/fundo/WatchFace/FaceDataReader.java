/*
 * Copies the watch-face stream into a new cache file on a pool thread and checks it before
 * anything is changed. The first 64 bytes are parsed into a WatchFaceInfo, and data up to the
 * header's faceSize is copied. The checksum over all of it from offset 4 is compared with the
 * value at offset 0, and bytes past faceSize are kept as the task's feature bytes. On success
 * OnDataReady moves on to prepareBackground; a rule failure goes to OnValidateError and an
 * exception to OnDataError.
 */
package com.obvelio.fundo.WatchFace;

import android.graphics.Bitmap;

import com.obvelio.fundo.WatchFace.WatchFacePusher.PushTask;
import com.obvelio.fundo.WatchFace.WatchFacePusher.WatchFaceInfo;
import com.valbelia.bluetooth.utils.ByteUtils;
import com.valbelia.bluetooth.utils.Crc;
import com.valbelia.bluetooth.utils.IoUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InvalidObjectException;

class FaceDataReader implements Runnable {
    final Bitmap[] backgrounds;
    final Bitmap preview;
    final InputStream input;
    final boolean closeInput;
    final WatchFacePusher owner;
    final PushTask pushTask;

    FaceDataReader(WatchFacePusher owner, PushTask task, InputStream inputStream, Bitmap[] background, Bitmap preview, boolean closeWhenReadDone) {
        this.owner = owner;
        this.pushTask = task;
        this.input = inputStream;
        this.backgrounds = background;
        this.preview = preview;
        this.closeInput = closeWhenReadDone;
    }

    private void reportValidateError(final PushTask task, final String msg, final Throwable throwable) {
        owner.runOnWorkThread(new OnValidateError(this, task, msg, throwable));
    }

    @Override
    public void run() {
        FileOutputStream os = null;
        try {
            File cacheDir = owner.context.getCacheDir();
            // The file is set on the task before validation, so reportError or checkCurrent can
            // delete it whichever way this run ends.
            pushTask.tempFile = new File(cacheDir, "data." + pushTask + System.currentTimeMillis());
            os = new FileOutputStream(pushTask.tempFile);

            int len;
            WatchFaceInfo watchFaceInfo;
            byte[] buffer = new byte[8192];
            // A single read must return the whole 64-byte header; a shorter result is rejected.
            if ((len = input.read(buffer, 0, 64)) < 64) {
                reportValidateError(pushTask, "watch face data too short", new InvalidObjectException("invalid watch face"));
                return;
            }

            // File header layout: checksum at 0, magic at 4, faceSize at 8, formatVersion at 14,
            // preview and background item header offsets at 16 and 20, face id at 40, and colour
            // mode as an unsigned byte at 45.
            watchFaceInfo = new WatchFaceInfo();
            watchFaceInfo.crc = ByteUtils.Codec.readInt(buffer);
            watchFaceInfo.magic = ByteUtils.Codec.readIntAt(buffer, 4);
            watchFaceInfo.faceSize = ByteUtils.Codec.readUIntAt(buffer, 8);
            watchFaceInfo.shortAt12 = ByteUtils.Codec.readShortAt(buffer, 12);
            watchFaceInfo.formatVersion = ByteUtils.Codec.readShortAt(buffer, 14);
            watchFaceInfo.previewOffset = ByteUtils.Codec.readUIntAt(buffer, 16);
            watchFaceInfo.backgroundOffset = ByteUtils.Codec.readUIntAt(buffer, 20);
            watchFaceInfo.uintAt24 = ByteUtils.Codec.readUIntAt(buffer, 24);
            watchFaceInfo.uintAt28 = ByteUtils.Codec.readUIntAt(buffer, 28);
            watchFaceInfo.shortAt32 = ByteUtils.Codec.readShortAt(buffer, 32);
            watchFaceInfo.shortAt34 = ByteUtils.Codec.readShortAt(buffer, 34);
            watchFaceInfo.shortAt36 = ByteUtils.Codec.readShortAt(buffer, 36);
            watchFaceInfo.shortAt38 = ByteUtils.Codec.readShortAt(buffer, 38);
            watchFaceInfo.faceId = ByteUtils.Codec.readIntAt(buffer, 40);
            watchFaceInfo.colorMode = 0xFF & buffer[45];

            // Starts the checksum at byte 4 because bytes 0 to 3 hold the checksum itself.
            Crc checker = new Crc(buffer, 4, len - 4);

            os.write(buffer, 0, len);

            // copy up to faceSize bytes; whatever follows are the feature bytes
            long sum = len;
            int sizeToWrite = 0;
            // Stops at end of stream or once faceSize bytes are copied; sizeToWrite is the part of
            // this read still inside faceSize. E.g. faceSize 10000 with reads of 64, 8192 and 1794
            // bytes: the second read is copied whole (sum 8256), only 1744 bytes of the third are
            // copied (sum 10000), and the loop breaks with 50 bytes left in buffer.
            while ((len = input.read(buffer)) > 0 && watchFaceInfo.faceSize - sum > 0 && (sizeToWrite = (int) Math.min(watchFaceInfo.faceSize - sum, len)) > 0) {
                if (sizeToWrite + sum > watchFaceInfo.faceSize) {
                    sizeToWrite = (int) (watchFaceInfo.faceSize - sum);
                }

                os.write(buffer, 0, sizeToWrite);
                checker.update(buffer, 0, sizeToWrite);

                sum += sizeToWrite;
                if (sizeToWrite != len) {
                    break;
                }
                // Reset so that, if the next read comes after faceSize is already reached, the
                // feature step below takes that whole buffer from offset 0.
                sizeToWrite = 0;
            }

            if (watchFaceInfo.crc != checker.getValue()) {
                reportValidateError(pushTask, "watch face crc error", new InvalidObjectException("invalid watch face"));
                return;
            }

            int featuresLen = 0;
            ByteArrayOutputStream featuresOs = new ByteArrayOutputStream();
            // Feature bytes are what is left in the last buffer past faceSize, plus the result of
            // one more read. In the example above they are the 50 leftover bytes plus whatever
            // that read returns.
            if (len > 0) {
                if (sizeToWrite != len) {
                    featuresOs.write(buffer, sizeToWrite, len - sizeToWrite);
                }
                len = input.read(buffer);
                if (len > 0) {
                    featuresOs.write(buffer, 0, len);
                }
            }

            // More than 200 feature bytes fail validation; with none at all, features stays null.
            if (featuresOs.size() > 200) {
                reportValidateError(pushTask, "watch face features too long", new InvalidObjectException("invalid watch face"));
                return;
            }

            if (featuresOs.size() > 0) {
                featuresLen = featuresOs.size();
            }

            pushTask.features = null;
            if (featuresLen > 0) {
                pushTask.features = featuresOs.toByteArray();
            }

            // info is set only after every check has passed, just before OnDataReady uses it.
            pushTask.info = watchFaceInfo;
            owner.runOnWorkThread(new OnDataReady(this));
        } catch (Throwable th) {
            owner.runOnWorkThread(new OnDataError(this, th));
        } finally {
            // The input is closed only when the caller handed over ownership; the temp file stays
            // for the next steps.
            IoUtils.closeQuietly(os);
            if (closeInput) {
                IoUtils.closeQuietly(input);
            }
        }
    }
}
