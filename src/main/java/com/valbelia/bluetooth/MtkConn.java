package com.valbelia.bluetooth;

/** The connection of an MTK watch: it sends MtkCmds in order of priority. */
public abstract class MtkConn extends com.obvelio.fundo.Conn {
    /** Takes the command out of the queue; a command sent already gets no more replies. */
    public abstract void cancelCmd(MtkCmd cmd);

    /** Moves a queued command to its new priority. */
    public abstract void updateCmdPriority(MtkCmd cmd);
}
