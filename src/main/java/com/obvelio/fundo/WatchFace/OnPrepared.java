/*
 * Passes the rewritten file on to pushDial once BackgroundPreparer finishes, if the task is still
 * current.
 */
package com.obvelio.fundo.WatchFace;

class OnPrepared implements Runnable {
    final BackgroundPreparer preparer;

    OnPrepared(BackgroundPreparer preparer) {
        this.preparer = preparer;
    }
    @Override
    public void run() {
        if (!preparer.owner.checkCurrent(preparer.pushTask)) {
            return;
        }
        preparer.owner.pushDial(preparer.pushTask, preparer.backgrounds, preparer.preview);
    }
}
