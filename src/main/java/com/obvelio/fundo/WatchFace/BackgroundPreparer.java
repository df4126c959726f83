/*
 * Runs on a pool thread to rewrite the watch-face temp file, which FaceDataReader has already
 * copied and checked, so that it carries the caller's images. These are a preview made from the
 * first background with the preview bitmap drawn on top, and the first background itself, each
 * encoded to the size its item header gives. Header fields in the file are patched in place as
 * sizes change, and for one magic value and item type any further backgrounds are appended in
 * equal-size slots. Last, the total size at offset 8 and the checksum at offset 0 are rewritten,
 * and the result goes back to the work thread as OnPrepared, or on failure as OnPrepareError.
 * PushTask.info, features and tempFile must be set before run is called.
 */
package com.obvelio.fundo.WatchFace;

import android.graphics.Bitmap;

import com.obvelio.fundo.ErrorUtils;
import com.obvelio.fundo.WatchFace.WatchFacePusher.PushTask;
import com.valbelia.bluetooth.ResourceTooLargeException;
import com.valbelia.bluetooth.utils.ByteUtils;
import com.valbelia.bluetooth.utils.Crc;
import com.valbelia.bluetooth.utils.IoUtils;
import com.valbelia.bluetooth.utils.Log;

import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

class BackgroundPreparer implements Runnable {
    /**
     * Index 0 is the main background; the others are used only in the multi-background branch.
     */
    final Bitmap[] backgrounds;
    final Bitmap preview;
    final WatchFacePusher owner;
    final PushTask pushTask;

    BackgroundPreparer(WatchFacePusher owner, PushTask task, Bitmap[] background, Bitmap preview) {
        this.owner = owner;
        this.pushTask = task;
        this.backgrounds = background;
        this.preview = preview;
    }

    /**
     * Both throwables travel to OnPrepareError: cause is only logged, while throwable is what the
     * task's callback receives through reportError. The report goes through runOnWorkThread
     * because run executes on a pool thread.
     */
    private void reportFailure(final PushTask task, final String msg, final Throwable cause, final Throwable throwable) {
        owner.runOnWorkThread(new OnPrepareError(this, task, cause, msg, throwable));
    }

    @Override
    public void run() {
        RandomAccessFile raf = null;
        // images are cut round unless bit 0 of the first feature byte is set
        boolean circle = this.pushTask.features == null || this.pushTask.features.length <= 0 || (this.pushTask.features[0] & 1) == 0;
        try {
            // Opened read-write with synchronous content writes, since header fields and image
            // data are patched at many offsets in place.
            raf = new RandomAccessFile(this.pushTask.tempFile, "rwd");
            byte[] buf = new byte[8192];
            WatchFacePusher.WatchFaceHeader dialHeader;
            byte[] bgData;
            try {
                // Both item headers are read with their 8-byte thumbnail prefix, which supplies
                // the width and height each image is encoded to.
                WatchFacePusher.WatchFaceHeader previewHeader = owner.readHeader(raf, this.pushTask.info.previewOffset, true);
                dialHeader = owner.readHeader(raf, this.pushTask.info.backgroundOffset, true);
                Log.v("WatchFacePusher", "pushDialWithBackground: previewItemInfo: WxH=" + previewHeader.width + "x" + previewHeader.height + ", size=" + previewHeader.imageSize);
                // The preview sent on is the first background with the preview bitmap scaled over
                // it, not the preview bitmap alone.
                Bitmap prev = owner.overlay(this.backgrounds[0], this.preview);
                if (circle) {
                    prev = owner.toCircle(prev);
                }
                byte[] previewData = owner.encode(prev, previewHeader.width, previewHeader.height, this.pushTask.info.colorMode, (previewHeader.flags & 2) != 0, (previewHeader.flags & 8) != 0, true, false);
                // Format version 1 and below keep fixed item slots: encoded data must fit the size
                // in the header, and a shorter result is written without changing any header
                // field.
                if (this.pushTask.info.formatVersion <= 1) {
                    if (previewData.length > previewHeader.dataSize) {
                        reportFailure(this.pushTask, "preview data too large", null, new ResourceTooLargeException("preview data too large"));
                        return;
                    }
                } else if (previewData.length != previewHeader.dataSize) {
                    previewHeader.dataSize = previewData.length;
                    // Counts the data without the 8-byte prefix at its start, from which
                    // readHeader takes width, height and size.
                    previewHeader.imageSize = previewHeader.dataSize - 8;
                    ByteUtils.Codec.writeUInt(buf, previewHeader.dataSize);
                    // Offset 20 of an item header is its dataSize field and offset 12 its
                    // dataOffset field, as read by readHeader.
                    raf.seek(this.pushTask.info.previewOffset + 20);
                    raf.write(buf, 0, 4);
                    dialHeader.dataOffset = previewHeader.dataOffset + previewData.length;
                    ByteUtils.Codec.writeUInt(buf, dialHeader.dataOffset);
                    raf.seek(this.pushTask.info.backgroundOffset + 12);
                    raf.write(buf, 0, 4);
                }
                // Written after the header patches; if the preview grew, this overwrites the start
                // of the old background data, which is re-encoded and rewritten below.
                raf.seek(previewHeader.dataOffset);
                raf.write(previewData);
                try {
                    Log.v("WatchFacePusher", "backgroundItemInfo: WxH=" + dialHeader.width + "x" + dialHeader.height + ", size=" + dialHeader.imageSize);
                    Bitmap bg = circle ? owner.toCircle(this.backgrounds[0]) : this.backgrounds[0];
                    bgData = owner.encode(bg, dialHeader.width, dialHeader.height, this.pushTask.info.colorMode, (dialHeader.flags & 2) != 0, (dialHeader.flags & 8) != 0, true, false);
                    if (this.pushTask.info.formatVersion <= 1) {
                        if (bgData.length > dialHeader.dataSize) {
                            reportFailure(this.pushTask, "background data too large", null, new ResourceTooLargeException("background data too large"));
                            return;
                        }
                    } else if (bgData.length != dialHeader.dataSize) {
                        dialHeader.dataSize = bgData.length;
                        dialHeader.imageSize = dialHeader.dataSize - 8;
                        ByteUtils.Codec.writeUInt(buf, bgData.length);
                        raf.seek(this.pushTask.info.backgroundOffset + 20);
                        raf.write(buf, 0, 4);
                        // Truncates or extends the file so it ends exactly at the new background
                        // data, dropping anything stored after the old background. E.g. dataOffset
                        // 5200 and 3000 bytes give a length of 8200.
                        raf.setLength(dialHeader.dataOffset + dialHeader.dataSize);
                    }
                    raf.seek(dialHeader.dataOffset);
                    raf.write(bgData);
                } catch (Throwable th) {
                    reportFailure(this.pushTask, "preparing background exception: " + ErrorUtils.describe(th), th, new Exception("prepare background fail", th));
                    return;
                }
            } catch (Throwable th) {
                reportFailure(this.pushTask, "preparing preview exception: " + ErrorUtils.describe(th), th, new Exception("prepare preview fail", th));
                return;
            }
            // The extra-background branch runs only for this magic value, and only when a second
            // item header 128 bytes after the background header has type 2085 and subType 22. That
            // header is read without a thumbnail prefix.
            if (this.pushTask.info.magic == -469960083) {
                int i;
                Log.v("WatchFacePusher", "pushDialWithBackground: whether to support multi-background check");
                long pos = this.pushTask.info.backgroundOffset + 128;
                WatchFacePusher.WatchFaceHeader multiBgHeader = owner.readHeader(raf, pos, false);
                if (multiBgHeader.type == 2085 && multiBgHeader.subType == 22) {
                    long bgSize;
                    Log.v("WatchFacePusher", "pushDialWithBackground: support multi-background");
                    List<byte[]> list = new ArrayList<>();
                    // maxSize becomes the largest encoded length among all backgrounds, and every
                    // background then gets a slot of that size.
                    long maxSize = bgData.length;
                    i = 1;
                    while (true) {
                        // bgSize is used only after the loop, as the first background's length.
                        bgSize = bgData.length;
                        if (i >= this.backgrounds.length) {
                            break;
                        }
                        Bitmap extraBg = circle ? owner.toCircle(this.backgrounds[i]) : this.backgrounds[i];
                        // Extra backgrounds are encoded with the first background's dimensions,
                        // colour mode and flags.
                        byte[] extraData = owner.encode(extraBg, dialHeader.width, dialHeader.height, this.pushTask.info.colorMode, (dialHeader.flags & 2) != 0, (dialHeader.flags & 8) != 0, true, false);
                        list.add(extraData);
                        if (maxSize < extraData.length) {
                            maxSize = extraData.length;
                        }
                        i++;
                    }
                    // The main background item's dataSize grows to the slot size when another
                    // background is larger; the first image itself is not rewritten.
                    if (bgSize != maxSize) {
                        dialHeader.dataSize = maxSize;
                        ByteUtils.Codec.writeUInt(buf, dialHeader.dataSize);
                        raf.seek(this.pushTask.info.backgroundOffset + 20);
                        raf.write(buf, 0, 4);
                    }
                    if (multiBgHeader.dataSize != maxSize) {
                        multiBgHeader.dataSize = maxSize;
                        ByteUtils.Codec.writeUInt(buf, multiBgHeader.dataSize);
                        raf.seek(pos + 20);
                        raf.write(buf, 0, 4);
                    }
                    // Points the multi-background item at the same data as the main background, so
                    // slot 0 is shared.
                    if (multiBgHeader.dataOffset != dialHeader.dataOffset) {
                        multiBgHeader.dataOffset = dialHeader.dataOffset;
                        ByteUtils.Codec.writeUInt(buf, multiBgHeader.dataOffset);
                        raf.seek(pos + 12);
                        raf.write(buf, 0, 4);
                    }

                    // Slots follow each other from the background's dataOffset. E.g. lengths 3000,
                    // 3200 and 2800 give maxSize 3200, extra images at dataOffset + 3200 and +
                    // 6400, and a file length of dataOffset + 9600. setLength pads a shorter image
                    // to the end of its slot.
                    long lengthSum = dialHeader.dataOffset + maxSize;
                    for (byte[] extraData : list) {
                        raf.seek(lengthSum);
                        raf.write(extraData);
                        lengthSum += maxSize;
                        raf.setLength(lengthSum);
                    }
                    // The count field at offset 24 holds the total number of backgrounds,
                    // including the first.
                    ByteUtils.Codec.writeShortAt(buf, 0, this.backgrounds.length);
                    raf.seek(pos + 24);
                    raf.write(buf, 0, 2);
                }
            }
            long length = raf.length();
            // The total size at offset 8 and info.faceSize are rewritten whenever the file length
            // changed.
            if (this.pushTask.info.faceSize != length) {
                this.pushTask.info.faceSize = length;
                ByteUtils.Codec.writeUInt(buf, length);
                raf.seek(8);
                raf.write(buf, 0, 4);
            }
            // The checksum covers every byte from offset 4 to the end, the same range
            // FaceDataReader checks against offset 0, so it must be computed after all other
            // writes.
            raf.seek(4);
            int bytesRead;
            Crc checker = new Crc();
            while ((bytesRead = raf.read(buf)) > 0) {
                checker.update(buf, 0, bytesRead);
            }
            int crc = checker.getValue();
            ByteUtils.Codec.writeUInt(buf, crc);
            raf.seek(0);
            raf.write(buf, 0, 4);
            this.pushTask.info.crc = crc;
            // Closed before handing on, so all writes are done before pushDial runs; the variable
            // is cleared so the finally block does not close it again.
            raf.close();
            raf = null;
            owner.runOnWorkThread(new OnPrepared(this));
        } catch (final Throwable th) {
            // Catches failures outside the preview and background steps, such as opening the file,
            // the extra-background writes or the checksum pass.
            reportFailure(this.pushTask, "preparing dial file exception: " + ErrorUtils.describe(th), th, new Exception("prepare dial file fail", th));
        } finally {
            IoUtils.closeQuietly(raf);
        }
    }
}
