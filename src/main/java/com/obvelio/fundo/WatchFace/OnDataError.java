/*
 * Logs an exception thrown while FaceDataReader copied or checked the stream and reports it,
 * wrapped, as the task's error; reportError itself drops a stale task.
 */
package com.obvelio.fundo.WatchFace;

import com.obvelio.fundo.ErrorUtils;
import com.valbelia.bluetooth.utils.Log;

class OnDataError implements Runnable {
    final FaceDataReader reader;
    final Throwable error;

    OnDataError(FaceDataReader reader, Throwable error) {
        this.reader = reader;
        this.error = error;
    }

    @Override
    public void run() {
        Log.w("WatchFacePusher", "validating watch face exception: " + ErrorUtils.describe(error), error);
        reader.owner.reportError(reader.pushTask, new Exception("validate watch face", error));
    }
}
