/*
 * Hands a finished download from FaceDownloader to the work thread and calls startPrepare again
 * with the new stream and preview. That call may lead to a second download, for the preview, or on
 * to reading the face.
 */
package com.obvelio.fundo.WatchFace;

import android.graphics.Bitmap;

import java.io.InputStream;

class DownloadSuccess implements Runnable {
    final FaceDownloader downloader;
    final boolean closeStream;
    final InputStream stream;
    final Bitmap preview;

    DownloadSuccess(FaceDownloader downloader, InputStream inputStream, boolean closeOnSucceed, Bitmap preview) {
        this.downloader = downloader;
        this.stream = inputStream;
        this.closeStream = closeOnSucceed;
        this.preview = preview;
    }

    @Override
    public void run() {
        if (!downloader.owner.checkCurrent(downloader.pushTask)) {
            return;
        }
        // closeStream is true when the stream came from the download, so the reader closes that
        // file stream when it is done.
        downloader.owner.startPrepare(downloader.pushTask, downloader.faceId, this.stream, this.closeStream, downloader.backgrounds, this.preview);
    }
}
