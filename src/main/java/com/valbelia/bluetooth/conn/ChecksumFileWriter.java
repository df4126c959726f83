package com.valbelia.bluetooth.conn;

import com.valbelia.bluetooth.utils.ByteUtils;
import com.valbelia.bluetooth.utils.Crc32;
import com.valbelia.bluetooth.utils.IoUtils;

import java.io.RandomAccessFile;

/**
 * Runs on BackgroundExecutor. It edits state.tempFile in place and then calls pushFace with the
 * new id.
 */
class ChecksumFileWriter implements Runnable {
    final WatchFacePusher pusher;
    final int faceId;
    final WatchFacePusher.PushState state;
    final int room;
    final int roomFaceId;
    final int otherFaceId;

    ChecksumFileWriter(WatchFacePusher pusher, int faceId, WatchFacePusher.PushState state, int room, int roomFaceId, int otherFaceId) {
        this.pusher = pusher;
        this.faceId = faceId;
        this.state = state;
        this.room = room;
        this.roomFaceId = roomFaceId;
        this.otherFaceId = otherFaceId;
    }

    @Override
    public void run() {
        // Flip the top bit so the face gets an id other than the one already stored on the device
        int newFaceId = faceId & 0x7FFFFFFF;
        // Example: 0x00001234 becomes 0x80001234, and 0x80001234 becomes 0x00001234.
        if (newFaceId == faceId) {
            newFaceId |= 0x80000000;
        }

        RandomAccessFile file = null;
        try {
            // "rwd" writes file content through to storage on each write.
            file = new RandomAccessFile(state.tempFile, "rwd");

            byte[] buf = new byte[1024 * 8];
            ByteUtils.Writer.putUInt32(buf, newFaceId);
            // The new id goes at offset 40. The checksum below is redone because it covers this
            // field.
            file.seek(40L);
            file.write(buf, 0, 4);

            // Recompute the checksum over everything after the first 4 bytes
            file.seek(4L);
            Crc32 crc32 = new Crc32();
            while (true) {
                int read = file.read(buf);
                if (read <= 0) {
                    break;
                }
                crc32.update(buf, 0, read);
            }

            // buf is reused, and its first 4 bytes now hold the checksum.
            ByteUtils.Writer.putUInt32(buf, crc32.getValue());
            file.seek(0L);
            file.write(buf, 0, 4);
            file.close();
            file = null;

            // Updated only after the file is complete, so a failure leaves the old id in place.
            state.info.faceId = newFaceId;
            pusher.pushFace(state, room, roomFaceId, otherFaceId);
        } catch (Throwable t) {
            pusher.post(new ChecksumErrorRunnable(this, t));
        } finally {
            IoUtils.closeQuietly(file);
        }
    }

}
