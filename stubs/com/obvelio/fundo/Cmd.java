package com.obvelio.fundo;

import com.valbelia.bluetooth.pkt.Pkt;

import java.util.List;

/**
 * Stand-in for the FunDo SDK's command (com.obvelio.fundo), which no registry serves: the base of
 * a command sent on a Conn, with its listener and the state the connection moves it through.
 */
public abstract class Cmd {
    /** In the order a command goes through; completion checks compare ordinals. */
    public enum State { INIT, SENDING, SENT, DONE }

    public interface Listener {
        void onPreSend(Conn conn, Cmd cmd);

        void onSent(Conn conn, Cmd cmd, boolean isRetrying);

        void onReceive(Conn conn, Cmd cmd, Pkt reply);

        void onDone(Conn conn, Cmd cmd, List<Pkt> pkts);

        void onFailure(Conn conn, Cmd cmd, Throwable e);
    }

    protected Listener listener;
    protected boolean ackRequired;
    protected State state = State.INIT;

    public abstract void cancel();

    public abstract void setPriority(int priority);
}
