/*
 * Holds the settings and resources of one flash-data push: chunk count and size, starting file
 * offset, optional priority and timeout, the callback and keep-file flag, and a command, file
 * channel, data file and temp file set later. releaseResources closes the channel, deletes
 * whichever files are set and drops the command; cancel hands this controller to the manager's
 * cancelPush.
 */
package com.valbelia.bluetooth.conn;

import com.valbelia.bluetooth.callback.PushFlashDataCallback;

import java.io.File;
import java.nio.channels.FileChannel;

public class PushFlashDataController {
    final int totalChunks;
    final int chunkSize;
    final long fileOffset;
    final Integer priority;
    final Long timeout;
    final PushFlashDataCallback callback;
    final boolean keepFileOnCancel;
    Cmd cmd;
    FileChannel channel;

    private final FlashDataPusher manager;
    File dataFile;
    File tempFile;

    PushFlashDataController(FlashDataPusher manager, int totalChunks, int chunkSize, long fileOffset, Integer priority, Long timeout, PushFlashDataCallback callback, boolean keepFileOnCancel) {
        this.manager = manager;
        this.totalChunks = totalChunks;
        this.chunkSize = chunkSize;
        this.fileOffset = fileOffset;
        this.priority = priority;
        this.timeout = timeout;
        this.callback = callback;
        this.keepFileOnCancel = keepFileOnCancel;
    }

    /**
     * 关闭文件通道，删除两个文件并释放指令。
     */
    void releaseResources(){

        if(null != channel){
            // Any error from closing the channel is swallowed so that the files are still deleted
            // afterwards.
            try {
                channel.close();
            }catch (Throwable ignore){}
        }

        if(null != tempFile){
            tempFile.delete();
        }

        if(null != dataFile){
            dataFile.delete();
        }
        cmd = null;
    }

    public void cancel() {
        manager.cancelPush(this);
    }
}
