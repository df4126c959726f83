/*
 * Moves a validated task on to prepareBackground on the work thread, with the backgrounds and
 * preview the reader was given.
 */
package com.obvelio.fundo.WatchFace;

class OnDataReady implements Runnable {
    final FaceDataReader reader;

    OnDataReady(FaceDataReader reader) {
        this.reader = reader;
    }

    @Override
    public void run() {
        reader.owner.prepareBackground(reader.pushTask, reader.backgrounds, reader.preview);
    }
}
