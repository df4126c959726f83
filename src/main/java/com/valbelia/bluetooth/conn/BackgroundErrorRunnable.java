/*
 * Keeps the writer and error so the failure is reported later, on whichever thread runs it.
 */
package com.valbelia.bluetooth.conn;

/** Posted by BackgroundFileWriter when the file could not be written; ends the push with the error. */
class BackgroundErrorRunnable implements Runnable {
    private final BackgroundFileWriter writer;
    private final Throwable error;

    BackgroundErrorRunnable(BackgroundFileWriter writer, Throwable error) {
        this.writer = writer;
        this.error = error;
    }

    @Override
    public void run() {
        // The writer's pusher and state are read when this runs, not when it was made.
        writer.pusher.fail(writer.state, error);
    }
}
