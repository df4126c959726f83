package com.valbelia.bluetooth.conn;

/** Posted by ChecksumFileWriter when the face id could not be rewritten; ends the push with the error. */
class ChecksumErrorRunnable implements Runnable {
    private final ChecksumFileWriter writer;
    private final Throwable error;

    ChecksumErrorRunnable(ChecksumFileWriter writer, Throwable error) {
        this.writer = writer;
        this.error = error;
    }

    @Override
    public void run() {
        writer.pusher.fail(writer.state, error);
    }
}
