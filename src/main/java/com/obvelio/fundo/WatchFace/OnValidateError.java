/*
 * Reports a rule failure found by FaceDataReader, such as a short header, a checksum mismatch or
 * too many feature bytes. A stale task is dropped after checkCurrent deletes its temp file;
 * otherwise the message is logged and throwable becomes the task's error.
 */
package com.obvelio.fundo.WatchFace;

import com.obvelio.fundo.WatchFace.WatchFacePusher.PushTask;
import com.valbelia.bluetooth.utils.Log;

class OnValidateError implements Runnable {
    final PushTask pushTask;
    final FaceDataReader reader;
    final String msg;
    final Throwable throwable;

    OnValidateError(FaceDataReader reader, PushTask pushTask, String msg, Throwable throwable) {
        this.reader = reader;
        this.pushTask = pushTask;
        this.msg = msg;
        this.throwable = throwable;
    }

    @Override
    public void run() {
        if (!reader.owner.checkCurrent(pushTask)) {
            return;
        }
        Log.d("WatchFacePusher", "validating: " + msg);
        reader.owner.reportError(pushTask, throwable);
    }
}
