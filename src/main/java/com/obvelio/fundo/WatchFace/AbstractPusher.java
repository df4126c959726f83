/*
 * Adapts WatchFacePusher's task hooks to subclass methods that take a State: createTask returns
 * createState's result, so every task the base passes back can be cast to State. Failure and
 * success are posted to the work looper, while publishProgress runs on the caller's thread.
 */
package com.obvelio.fundo.WatchFace;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;

/**
 * WatchFacePusher as a connection's pusher works with it: a push is a State, and the steps are
 * reached under these names. The face file that WatchFacePusher read and prepared is the state's
 * tempFile; failures and successes go to the work looper.
 */
public abstract class AbstractPusher extends WatchFacePusher {

    /** A push. The pusher's steps read the flags, which a push leaves off unless asked. */
    public static class State extends PushTask {
        /**
         * All three stay false or 0 when a subclass leaves them unset.
         */
        public boolean switchAfterPush;
        public int dialType;
        public boolean deleteBackgroundAfterPush;

        protected State(AbstractPusher pusher, boolean cacheable, boolean notifyProgress, WatchFacePushCallback callback, boolean callbackOnMain) {
            super(pusher, cacheable, notifyProgress, callback, callbackOnMain);
        }

        protected void release() {
            deleteTempFile();
        }
    }

    public AbstractPusher(Context context, String deviceName, String deviceAddress, Looper workLooper) {
        // Passes the address before the name, the reverse of this constructor's own parameter
        // order.
        super(context, deviceAddress, deviceName, workLooper);
    }

    protected abstract State createState(boolean cacheable, boolean notifyProgress, WatchFacePushCallback callback, boolean callbackOnMain);

    /** The face file is ready in the state's tempFile. */
    protected abstract void platformPushFace(State state, Bitmap[] background, Bitmap preview);

    protected abstract void platformPushFaceBackground(State state, Integer index, Bitmap background);

    protected abstract void onCancel(State state);

    /** The push failed and ends. */
    protected abstract void onTerminate(State state);

    @Override
    protected PushTask createTask(boolean cacheable, boolean notifyProgress, WatchFacePushCallback callback, boolean callbackOnMain) {
        return createState(cacheable, notifyProgress, callback, callbackOnMain);
    }

    @Override
    protected void pushDial(PushTask task, Bitmap[] background, Bitmap preview) {
        platformPushFace((State) task, background, preview);
    }

    @Override
    protected void pushById(PushTask task, Integer faceId, Bitmap preview) {
        platformPushFaceBackground((State) task, faceId, preview);
    }

    /** WatchFacePusher calls it on a cancel, while the push is still current. */
    @Override
    protected void stopPush(PushTask task) {
        onCancel((State) task);
    }

    @Override
    protected void release(PushTask task) {
        // onTerminate runs before the temp file is deleted, so a subclass can still use tempFile
        // there.
        onTerminate((State) task);
        ((State) task).release();
    }

    public boolean checkState(State state) {
        // Delegates to checkCurrent, so platform code can test whether its state is still the
        // current push before acting.
        return checkCurrent(state);
    }

    public void fail(State state, Throwable error) {
        // These post rather than call directly, so reportError and onPushSucceeded run on the work
        // looper whatever thread reports.
        runOnWorkThread(() -> reportError(state, error));
    }

    public void succeed(State state) {
        runOnWorkThread(() -> onPushSucceeded(state));
    }

    public void publishProgress(State state, int progress) {
        // Unlike fail and succeed, not posted: onProgress runs on the calling thread.
        onProgress(state, progress);
    }

    public void post(Runnable runnable) {
        runOnWorkThread(runnable);
    }
}
