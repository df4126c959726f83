package com.valbelia.bluetooth.conn;

import android.content.Context;

import com.valbelia.bluetooth.callback.PushFlashDataCallback;

import java.io.InputStream;

/** The connection of a watch: it sends Cmds in order of priority and transfers data to its flash. */
public abstract class Conn extends com.obvelio.fundo.Conn {
    public abstract Context getContext();

    /** Takes the command out of the queue; a command sent already gets no more replies. */
    public abstract void cancel(Cmd cmd);

    /** Moves a queued command to its new priority. */
    public abstract void updatePriority(Cmd cmd);

    /**
     * Starts sending data of the given type and index to the watch's flash, from offset on, and
     * reports on callback; the controller cancels it.
     */
    public abstract PushFlashDataController pushFlashData(int type, int index, InputStream data, boolean closeData, long offset,
            Integer priority, Long timeout, PushFlashDataCallback callback, boolean keepFileOnCancel);
}
