package com.valbelia.bluetooth.callback;

import com.valbelia.bluetooth.conn.PushFlashDataController;

/**
 * Stand-in for the watch SDK's callback of a flash data transfer (com.valbelia.bluetooth.callback),
 * which no registry serves.
 */
public interface PushFlashDataCallback {
    void onPrePush(PushFlashDataController controller, long totalSize, long offset);

    void onProgress(PushFlashDataController controller, int fragmentCount, int offset, long totalSize, long offsetSize);

    void onCancelled(PushFlashDataController controller);

    void onError(PushFlashDataController controller, Throwable error);

    void onSuccess(PushFlashDataController controller);
}
