/*
 * BackgroundFileWriter posts this on success, and it resumes the push at requirePushBackground
 * with that writer's state and compat info.
 */
package com.valbelia.bluetooth.conn;

class BackgroundPushRunnable implements Runnable {
    private final BackgroundFileWriter writer;

    BackgroundPushRunnable(BackgroundFileWriter writer) {
        this.writer = writer;
    }

    @Override
    public void run() {
        writer.pusher.requirePushBackground(writer.state, writer.info);
    }
}
