/*
 * A single-method interface, so a lambda can implement it.
 */
package com.obvelio.fundo.WatchFace;

/** What a caller gets back from a watch face push: the means to cancel it. */
public interface WatchFacePushController {
    void cancel();
}
