/*
 * Carries a FaceDownloader failure back to the work thread, where it is logged and reported as the
 * task's error unless the task is no longer current.
 */
package com.obvelio.fundo.WatchFace;

import com.obvelio.fundo.ErrorUtils;
import com.valbelia.bluetooth.utils.Log;

class DownloadFailure implements Runnable {
    final FaceDownloader downloader;
    final Throwable error;

    DownloadFailure(FaceDownloader downloader, Throwable error) {
        this.downloader = downloader;
        this.error = error;
    }

    @Override
    public void run() {
        if (!downloader.owner.checkCurrent(downloader.pushTask)) {
            return;
        }
        // A null stream means the watch face itself was being downloaded; otherwise only the
        // preview was.
        Log.d("WatchFacePusher", "download: " + ((null == downloader.stream) ? ("watch face") : ("preview")) + " (face id: " + downloader.faceId + "): " + ErrorUtils.describe(error), error);
        downloader.owner.reportError(downloader.pushTask, error);
    }
}
