/*
 * Downloads one file for a push task into a cache file on a pool thread, then posts the result to
 * the work thread. With no stream, the watch face itself is fetched and its file stream becomes
 * the new input. With a stream already given, the preview is fetched and decoded into a bitmap,
 * and the given stream is passed on unchanged. The result goes to DownloadSuccess, or any failure
 * to DownloadFailure.
 */
package com.obvelio.fundo.WatchFace;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.obvelio.fundo.CloudApi;
import com.obvelio.fundo.WatchFace.WatchFacePusher.PushTask;
import com.valbelia.bluetooth.utils.DownloadUtils;
import com.valbelia.bluetooth.utils.IoUtils;
import com.valbelia.bluetooth.utils.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

class FaceDownloader implements Runnable {
    final Integer faceId;
    final PushTask pushTask;
    final Bitmap preview;
    final boolean closeStream;
    final InputStream stream;
    final Bitmap[] backgrounds;
    final WatchFacePusher owner;

    FaceDownloader(WatchFacePusher owner, InputStream inputStream, Integer faceId, PushTask task, Bitmap preview, boolean closeOnSucceed, Bitmap[] backgrounds) {
        this.owner = owner;
        this.stream = inputStream;
        this.faceId = faceId;
        this.pushTask = task;
        this.preview = preview;
        this.closeStream = closeOnSucceed;
        this.backgrounds = backgrounds;
    }

    @Override
    public void run() {
        FileInputStream downloadStream = null;
        File download = null;
        try {
            Log.i("WatchFacePusher", "download: " + ((null == stream) ? ("watch face") : ("preview")) + " (face id: " + this.faceId + ")");
            // The last argument picks which resource the URL is for, by the same stream test as
            // the log line.
            String url = CloudApi.getInstance(owner.context).getWatchFaceUrl(owner.deviceAddress, owner.deviceName, this.faceId, (null == stream) ? ("dial") : ("transPreview"));

            File cacheDir = owner.context.getCacheDir();
            download = new File(cacheDir, "tmp." + pushTask + System.currentTimeMillis());
            DownloadUtils.download(url, download);
            downloadStream = new FileInputStream(download);
            Bitmap newPreview;
            // A downloaded watch-face stream is owned by the next step, so closeStream is forced
            // to true for it.
            boolean closeStream = this.closeStream;
            InputStream newInputStream = this.stream;
            if (null == newInputStream) {
                newPreview = this.preview;
                newInputStream = downloadStream;
                closeStream = true;
            } else {
                // Decoding consumes the file, so its stream is closed at once and only the bitmap
                // goes on.
                newPreview = BitmapFactory.decodeStream(downloadStream);
                downloadStream.close();
            }
            owner.runOnWorkThread(new DownloadSuccess(this, newInputStream, closeStream, newPreview));
            // handed over to the next step (or already closed), so it must not be closed here
            downloadStream = null;
        } catch (final Throwable th) {
            owner.runOnWorkThread(new DownloadFailure(this, th));
        } finally {
            IoUtils.closeQuietly(downloadStream);
            // Once created, the downloaded file is deleted in every case. A stream already handed
            // on still reads it, since on Android's Linux file system an open file's data stays
            // until the stream is closed.
            if (null != download) {
                download.delete();
            }
        }
    }
}
