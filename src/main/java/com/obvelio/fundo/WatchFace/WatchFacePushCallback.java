/*
 * Implemented by the push's caller; every stage receives the controller, so any handler can cancel
 * the push through it.
 */
package com.obvelio.fundo.WatchFace;

/** The stages of a watch face push, each with the push's controller. */
public interface WatchFacePushCallback {
    void onValidating(WatchFacePushController controller);

    void onPreparing(WatchFacePushController controller);

    void onProgress(WatchFacePushController controller, int progress);

    void onSuccess(WatchFacePushController controller);

    void onCancelled(WatchFacePushController controller);

    void onError(WatchFacePushController controller, Throwable error);
}
