/*
 * Drives one watch-face push at a time through validating and preparing stages, leaving the device
 * transfer to a subclass through the abstract methods. Push, cancel and disconnect act on
 * pendingTask on the work looper. File copying, downloads and image rewriting run on ThreadPool
 * and hand their results back through runOnWorkThread. The stages check that their task is still
 * pendingTask, so a cancelled or replaced task stops quietly and loses its temp file. Callbacks
 * are posted to the main or the work looper as each task asks, and success, cancel or error clears
 * pendingTask for the current task.
 */
package com.obvelio.fundo.WatchFace;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.media.ThumbnailUtils;
import android.os.Looper;

import com.obvelio.fundo.ErrorUtils;
import com.obvelio.utils.ThreadPool;
import com.obvelio.watchFace.ColorMode;
import com.valbelia.bluetooth.HandlerBase;
import com.valbelia.bluetooth.conn.BitmapEncoder;
import com.valbelia.bluetooth.utils.ByteUtils;
import com.valbelia.bluetooth.utils.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidObjectException;
import java.io.RandomAccessFile;

public abstract class WatchFacePusher {

    /**
     * Fields of the 64-byte file header parsed by FaceDataReader; crc and faceSize are rewritten
     * by BackgroundPreparer when the file changes.
     */
    public static class WatchFaceInfo {
        int crc;
        int magic;
        public long   faceSize;
        int shortAt12;
        int formatVersion;
        long previewOffset;
        long backgroundOffset;
        long uintAt24;
        long uintAt28;
        int shortAt32;
        int shortAt34;
        int shortAt36;
        int shortAt38;
        public int faceId;
        int colorMode;

        protected WatchFaceInfo() {}
    }

    /**
     * One push request. info, features and tempFile are filled in by FaceDataReader, and tempFile
     * is deleted when the task ends or is found not current.
     */
    public static abstract class PushTask implements WatchFacePushController {
        public final boolean cacheable;
        public final boolean notifyProgress;

        protected final WatchFacePusher pusher;
        protected final WatchFacePushCallback callback;
        protected final boolean callbackOnMain;

        public WatchFaceInfo info;
        public byte[] features;
        public File tempFile;

        protected PushTask(WatchFacePusher pusher, boolean cacheable, boolean notifyProgress, WatchFacePushCallback callback, boolean callbackOnMain) {
            this.pusher = pusher;
            this.cacheable = cacheable;
            this.notifyProgress = notifyProgress;
            this.callback = callback;
            this.callbackOnMain = callbackOnMain;
        }

        /**
         * Repeat calls do nothing, because the field is cleared after the first delete.
         */
        protected void deleteTempFile() {
            if (null != tempFile) {
                tempFile.delete();
                tempFile = null;
            }
        }

        @Override
        public void cancel() {
            // Cancellation is queued to the work thread; see cancelTask.
            pusher.cancelTask(this);
        }
    }

    private static final String TAG = "WatchFacePusher";

    final Context  context;

    final String deviceAddress;
    final String deviceName;

    private final HandlerBase<WatchFacePusher> workHandler;
    private final HandlerBase<WatchFacePusher> mainHandler;

    /**
     * The single task allowed at a time, null when idle; isCurrentTask compares it by identity.
     */
    private PushTask pendingTask;

    public WatchFacePusher(Context context, String deviceAddress, String deviceName, Looper workLooper) {
        this.context = context.getApplicationContext();
        this.deviceAddress = deviceAddress;
        this.deviceName = deviceName;

        // Every callback goes through one of these two handlers, chosen by the task's
        // callbackOnMain.
        mainHandler = new HandlerBase<>(Looper.getMainLooper(), this);
        workHandler = new HandlerBase<>(workLooper, this);
    }

    protected abstract PushTask createTask(boolean cacheable, boolean notifyProgress, WatchFacePushCallback callback, boolean callbackOnMain);

    protected abstract void stopPush(PushTask task);

    protected abstract void pushDial(PushTask task, Bitmap[] background, Bitmap preview);

    protected abstract void pushById(PushTask task, Integer faceId, Bitmap preview);

    protected abstract void release(PushTask task);

    private void runOnMainThread(Runnable runnable) {
        if (null == runnable) {
            return;
        }
        mainHandler.post(runnable);
    }

    private void runOrPostOnWorkThreadDelayed(Runnable runnable, long delayed) {
        if (null == runnable) {
            return;
        }
        Looper workLooper = workHandler.getLooper();
        if (delayed <= 0 && Looper.myLooper() == workLooper) {
            runnable.run();
            return;
        }
        workHandler.postDelayed(runnable, delayed);
    }

    private void runOrPostOnMainThreadDelayed(Runnable runnable, long delayed) {
        if (null == runnable) {
            return;
        }
        Looper mainLooper = mainHandler.getLooper();
        if (delayed <= 0 && Looper.myLooper() == mainLooper) {
            runnable.run();
            return;
        }
        mainHandler.postDelayed(runnable, delayed);
    }

    private void postOnMainThreadDelayed(Runnable runnable, long delayed) {
        if (null == runnable) {
            return;
        }
        mainHandler.postDelayed(runnable, delayed);
    }

    private void postOnWorkThreadDelayed(Runnable runnable, long delayed) {
        if (null == runnable) {
            return;
        }
        workHandler.postDelayed(runnable, delayed);
    }

    private void removeMainThreadCallback(Runnable runnable) {
        if (null == runnable) {
            return;
        }
        mainHandler.removeCallbacks(runnable);
    }

    private void removeWorkThreadCallback(Runnable runnable) {
        if (null == runnable) {
            return;
        }
        workHandler.removeCallbacks(runnable);
    }

    private void postOnWorkThread(Runnable runnable) {
        if (null == runnable) {
            return;
        }
        workHandler.post(runnable);
    }

    private void postOnMainThread(Runnable runnable) {
        if (null == runnable) {
            return;
        }
        mainHandler.post(runnable);
    }

    /**
     * Handles input that needs no download. A stream is read and validated; otherwise the first
     * background is pushed by id through prepareById; with neither, the task fails.
     */
    private void dispatchInputData(PushTask task, Integer faceId, InputStream inputStream, boolean closeStream, Bitmap[] background, Bitmap preview) {
        if (null != inputStream) {
            readFace(task, inputStream, closeStream, background, preview);
            return;
        }
        if (null != background && background.length > 0) {
            prepareById(task, faceId, background[0]);
            return;
        }
        reportError(task, new IllegalArgumentException("no watch face or background"));
    }

    /**
     * Only one task may be pending. For a rejected task, its stream is closed here when the caller
     * handed over ownership with closeStream, and its callback hears onError here, since
     * reportError only tells the current task.
     */
    private void start(PushTask task, Integer faceId, InputStream watchFace, boolean closeStream, Bitmap[] background, Bitmap preview) {
        if (null != pendingTask) {
            final Throwable ex = new IllegalStateException("already an other watch face push task, please wait complete or cancel it.");
            // For this task, which is not current, reportError only logs and deletes its temp
            // file, so onError is posted separately below.
            reportError(task, ex);
            if (null != task.callback) {
                (task.callbackOnMain ? mainHandler : workHandler).post(new Runnable() {
                    @Override
                    public void run() {
                        task.callback.onError(task, ex);
                    }
                });
            }
            if (null != watchFace && closeStream) {
                try {
                    watchFace.close();
                } catch (Throwable th) {
                    // ignore
                }
            }
            return;
        }
        // The task becomes current before any stage runs, since every later stage checks it.
        pendingTask = task;
        notifyValidating(task);
        startPrepare(task, faceId, watchFace, closeStream, background, preview);
    }

    /**
     * Returns at once, and start runs later on the work looper, so a second push is rejected only
     * when its own start runs while the first is still pending.
     */
    public WatchFacePushController push(Integer faceId, InputStream watchFace, boolean closeStream, Bitmap[] background, Bitmap preview, boolean cacheable, boolean notifyProgress, WatchFacePushCallback callback, boolean callbackOnMain) {
        final PushTask task = createTask(cacheable, notifyProgress, callback, callbackOnMain);
        postOnWorkThread(new Runnable() {
            @Override
            public void run() {
                start(task, faceId, watchFace, closeStream, background, preview);
            }
        });
        return task;
    }

    final void startPrepare(PushTask task, Integer faceId, InputStream watchFace, boolean closeStream, Bitmap[] background, Bitmap preview) {
        if (!checkCurrent(task)) {
            return;
        }
        // Goes straight on when there is no face id, or when a stream exists and either no
        // background is given or a preview is already at hand; otherwise downloads. E.g. an id
        // with no stream, backgrounds and no preview: the watch face is downloaded first,
        // DownloadSuccess calls back here with a stream, the preview is downloaded next, and the
        // third call reads the face.
        if (null == faceId || (null != watchFace && (null == background || background.length <= 0 || null != preview))) {
            dispatchInputData(task, faceId, watchFace, closeStream, background, preview);
            return;
        }
        downloadFace(task, faceId, watchFace, closeStream, background, preview);
    }

    /**
     * As a side effect, a task that is not current has its temp file deleted.
     */
    public boolean checkCurrent(PushTask task) {
        return isCurrentTask(task, true);
    }

    private void readFace(PushTask task, InputStream inputStream, boolean closeStream, Bitmap[] background, Bitmap preview) {
        ThreadPool.execute(new FaceDataReader(this, task, inputStream, background, preview, closeStream));
    }

    private void downloadFace(PushTask task, Integer faceId, InputStream inputStream, boolean closeStream, Bitmap[] background, Bitmap preview) {
        ThreadPool.execute(new FaceDownloader(this, inputStream, faceId, task, preview, closeStream, background));
    }

    /**
     * Draws the dial at its own size, then the preview scaled to that size on top; the result is a
     * new ARGB_8888 bitmap the size of the dial.
     */
    public Bitmap overlay(Bitmap dial, Bitmap preview) {
        Bitmap newBitmap = Bitmap.createBitmap(dial.getWidth(), dial.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newBitmap);
        canvas.drawBitmap(dial, null, new Rect(0, 0, newBitmap.getWidth(), newBitmap.getHeight()), null);
        canvas.drawBitmap(resize(preview, newBitmap.getWidth(), newBitmap.getHeight()), null, new Rect(0, 0, newBitmap.getWidth(), newBitmap.getHeight()), null);
        return newBitmap;
    }

    /**
     * Returns src itself when the size already matches. Otherwise ThumbnailUtils scales and
     * centre-crops it to the target, so the aspect ratio is kept by cropping.
     */
    public Bitmap resize(Bitmap src, int width, int height) {
        if (src.getWidth() == width && src.getHeight() == height) {
            return src;
        }
        return ThumbnailUtils.extractThumbnail(src, width, height);
    }

    /**
     * Cuts the image to a disc. The circle is drawn first, and SRC_IN then keeps source pixels
     * only where the circle is, leaving the rest transparent. The radius is half the width, so a
     * taller image loses its top and bottom.
     */
    public Bitmap toCircle(Bitmap source) {
        Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        Rect inRect = new Rect(0, 0, source.getWidth(), source.getHeight());
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xff424242);
        canvas.drawCircle(source.getWidth() / 2.0F, source.getHeight() / 2.0F, source.getWidth() / 2.0F, paint);
        paint.setXfermode(new PorterDuffXfermode(android.graphics.PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(source, inRect, inRect, paint);
        return output;
    }

    final void prepareBackground(PushTask task, Bitmap[] background, Bitmap preview) {
        if (!checkCurrent(task)) {
            return;
        }

        Log.i(TAG, "pushFacePreparing: faceId=" + task.info.faceId + " magic=" + task.info.magic + " faceSize=" + task.info.faceSize + ((null == background || background.length <= 0 || null == preview) ? "" : " with background"));
        notifyPreparing(task);

        // Without a background and a preview, the given or downloaded file is pushed unchanged.
        // Otherwise BackgroundPreparer rewrites it first, and pushDial follows from OnPrepared.
        if (null == background || background.length <= 0 || null == preview) {
            pushDial(task, null, null);
            return;
        }

        ThreadPool.execute(new BackgroundPreparer(this, task, background, preview));
    }

    /**
     * No file is read: the subclass pushes by id, with the given image as the preview.
     */
    private void prepareById(PushTask task, Integer faceId, Bitmap preview) {
        if (!checkCurrent(task)) {
            return;
        }
        notifyPreparing(task);
        pushById(task, faceId, preview);
    }

    private void stopPushIfCurrent(PushTask task) {
        if (!checkCurrent(task)) {
            return;
        }
        stopPush(task);
    }

    private void notifyValidating(PushTask task) {
        Log.i(TAG, "pushWatchFace: onValidating");
        if (!checkCurrent(task)) {
            return;
        }
        // Callbacks are posted, never run inline, on the looper chosen by callbackOnMain.
        if (null != task.callback) {
            (task.callbackOnMain ? mainHandler : workHandler).post(new Runnable() {
                @Override
                public void run() {
                    task.callback.onValidating(task);
                }
            });
        }
    }

    private void notifyPreparing(PushTask task) {
        Log.i(TAG, "pushWatchFace: onPushPreparing");
        if (!checkCurrent(task)) {
            return;
        }
        if (null != task.callback) {
            (task.callbackOnMain ? mainHandler : workHandler).post(new Runnable() {
                @Override
                public void run() {
                    task.callback.onPreparing(task);
                }
            });
        }
    }

    protected void onPushSucceeded(PushTask task) {
        Log.i(TAG, "pushWatchFace: onSuccess");
        // The temp file is deleted even for a stale task; only the current task clears pendingTask
        // and gets onSuccess.
        task.deleteTempFile();
        if (!isCurrentTask(task, false)) {
            return;
        }
        pendingTask = null;
        if (null != task.callback) {
            (task.callbackOnMain ? mainHandler : workHandler).post(new Runnable() {
                @Override
                public void run() {
                    task.callback.onSuccess(task);
                }
            });
        }
    }

    protected void onPushCancelled(PushTask task) {
        Log.i(TAG, "pushWatchFace: onPushCancelled");
        task.deleteTempFile();
        // As in onPushSucceeded, only the current task is cleared and told.
        if (!isCurrentTask(task, false)) {
            return;
        }
        pendingTask = null;
        if (null != task.callback) {
            (task.callbackOnMain ? mainHandler : workHandler).post(new Runnable() {
                @Override
                public void run() {
                    task.callback.onCancelled(task);
                }
            });
        }
    }

    /**
     * Passes progress through unchanged. Dropped once the task is no longer current.
     */
    protected void onProgress(final PushTask task, final int progress) {
        if (!checkCurrent(task)) {
            return;
        }
        if (null != task.callback) {
            (task.callbackOnMain ? mainHandler : workHandler).post(new Runnable() {
                @Override
                public void run() {
                    task.callback.onProgress(task, progress);
                }
            });
        }
    }

    /**
     * Scales to the target size with resize, then encodes in the given colour mode; any exception
     * from the encoder reaches the caller, which reports it as a prepare failure.
     */
    final byte[] encode(Bitmap src, int targetWidth, int targetHeight, int displayMode, boolean addFrame, boolean addIcon, boolean autoColor, boolean hasAlpha) throws Throwable {
        Bitmap scaled = resize(src, targetWidth, targetHeight);

        ColorMode colorMode = ColorMode.fromObject(displayMode);
        return new BitmapEncoder(scaled, true, 0).encode(colorMode, addFrame, addIcon, autoColor, hasAlpha);
    }

    /**
     * One 64-byte item header, plus width, height and imageSize from the 8-byte prefix at
     * dataOffset when read with hasThumbnail.
     */
    static class WatchFaceHeader {
        int type;
        int subType;
        private int shortAt4;
        private int shortAt6;
        private int shortAt8;
        private int shortAt10;
        long dataOffset;
        private long uintAt16;
        long dataSize;
        private int imageCount;
        private int byteAt26;
        int flags;
        int width;
        int height;
        long imageSize;
    }

    WatchFaceHeader readHeader(RandomAccessFile randomAccessFile, long pos, boolean hasThumbnail) throws IOException {
        WatchFaceHeader header = new WatchFaceHeader();

        randomAccessFile.seek(pos);
        final byte[] buf = new byte[64];

        // Fewer than 64 bytes from one read, as at the end of a short file, counts as an invalid
        // face.
        if (randomAccessFile.read(buf) < 64) {
            throw new InvalidObjectException("invalid watch face");
        }

        header.type = ByteUtils.Codec.readShort(buf);
        header.subType = ByteUtils.Codec.readShortAt(buf, 2);
        header.shortAt4 = ByteUtils.Codec.readShortAt(buf, 4);
        header.shortAt6 = ByteUtils.Codec.readShortAt(buf, 6);
        header.shortAt8 = ByteUtils.Codec.readShortAt(buf, 8);
        header.shortAt10 = ByteUtils.Codec.readShortAt(buf, 10);
        header.dataOffset = ByteUtils.Codec.readUIntAt(buf, 12);
        header.uintAt16 = ByteUtils.Codec.readUIntAt(buf, 16);
        header.dataSize = ByteUtils.Codec.readUIntAt(buf, 20);
        header.imageCount = ByteUtils.Codec.readShortAt(buf, 24);
        header.byteAt26 = buf[26];
        // flags keeps the sign of the byte; callers only test its bits of value 2 and 8.
        header.flags = buf[27];
        // The file pointer is left after the header or prefix, so callers seek before every write.
        if (hasThumbnail) {
            randomAccessFile.seek(header.dataOffset);
            if (randomAccessFile.read(buf, 0, 8) < 8) {
                throw new InvalidObjectException("invalid watch face");
            }

            header.width = ByteUtils.Codec.readShort(buf);
            header.height = ByteUtils.Codec.readShortAt(buf, 2);
            header.imageSize = ByteUtils.Codec.readUIntAt(buf, 4);
        }

        return header;
    }

    /**
     * Order on the work looper: stopPush runs while the task is still current, and then
     * onPushCancelled clears it. A task that is no longer current only loses its temp file.
     */
    void cancelTask(final PushTask task) {
        Log.d(TAG, "cancel");
        runOnWorkThread(new Runnable() {
            @Override
            public void run() {
                stopPushIfCurrent(task);
                onPushCancelled(task);
            }
        });
    }

    /**
     * A task that fails this identity check also loses its temp file when cleanUp is set.
     */
    protected boolean isCurrentTask(PushTask task, boolean cleanUp) {
        if (task != pendingTask) {
            if (cleanUp) {
                task.deleteTempFile();
            }
            return false;
        }
        return true;
    }

    public void reportError(final PushTask task, final Throwable ex) {
        Log.w(TAG, "pushWatchFace: onPushError: " + ErrorUtils.describe(ex));

        // The temp file goes first, whether or not the task is still current.
        task.deleteTempFile();

        if (!isCurrentTask(task, false)) {
            return;
        }
        // release lets the subclass free the task before pendingTask is cleared and onError is
        // posted.
        release(task);
        pendingTask = null;

        if (null != task.callback) {
            (task.callbackOnMain ? mainHandler : workHandler).post(new Runnable() {
                @Override
                public void run() {
                    task.callback.onError(task, ex);
                }
            });
        }
    }

    public void runOnWorkThread(Runnable runnable) {
        if (null == runnable) {
            return;
        }
        Looper workLooper = workHandler.getLooper();
        // On the work looper the runnable runs inline, so stage handoffs made there happen at
        // once; from any other thread it is queued.
        if (Looper.myLooper() != workLooper) {
            workHandler.post(runnable);
            return;
        }
        runnable.run();
    }

    public void onDisconnected() {
        // Fails whatever task is pending with an IOException; the check runs on the work looper,
        // like push and cancel.
        runOnWorkThread(new Runnable() {
            @Override
            public void run() {
                if (null != pendingTask) {
                    reportError(pendingTask, new IOException("disconnected"));
                }
            }
        });
    }
}
