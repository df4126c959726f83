/*
 * Delivers a BackgroundPreparer failure on the work thread. A task that is no longer current is
 * dropped after checkCurrent deletes its temp file; otherwise the message is logged and throwable
 * goes to reportError.
 */
package com.obvelio.fundo.WatchFace;

import com.obvelio.fundo.WatchFace.WatchFacePusher.PushTask;
import com.valbelia.bluetooth.utils.Log;

class OnPrepareError implements Runnable {
    final BackgroundPreparer preparer;
    final PushTask pushTask;
    final Throwable cause;
    final String msg;
    final Throwable throwable;

    OnPrepareError(BackgroundPreparer preparer, PushTask pushTask, Throwable cause, String msg, Throwable throwable) {
        this.preparer = preparer;
        this.pushTask = pushTask;
        this.cause = cause;
        this.msg = msg;
        this.throwable = throwable;
    }

    @Override
    public void run() {
        if (!preparer.owner.checkCurrent(pushTask)) {
            return;
        }
        // cause is null for size failures, which have no exception behind them, so only the
        // message is logged.
        if( null !=cause) {
            Log.w("WatchFacePusher", "pushFace: " + msg, cause);
        }else{
            Log.w("WatchFacePusher", "pushFace: " + msg);
        }
        preparer.owner.reportError(pushTask, throwable);
    }
}
