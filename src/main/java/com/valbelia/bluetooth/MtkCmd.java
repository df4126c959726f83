/*
 * Wraps one MtkPkt as a command and holds its send state: priority, the bound connection, a
 * deadline and timeout task, the sent time, and the request, reply and response packets. The
 * connection and priority are read and written under this object's lock. A priority change while
 * bound asks the MtkConn to reorder the command, and cancel also delegates to that connection. The
 * nested Listener turns generic Cmd.Listener events into typed MtkConn/MtkCmd hooks for
 * subclasses.
 */
package com.valbelia.bluetooth;

import com.obvelio.fundo.Cmd;
import com.obvelio.fundo.Conn;
import com.valbelia.bluetooth.pkt.Pkt;
import com.valbelia.bluetooth.pkt.mtk.MtkPkt;

import java.util.List;

public class MtkCmd extends Cmd {
    /**
     * The packet given at construction, whose priority, when present, seeds this command's
     * priority.
     */
    final MtkPkt packet;

    /**
     * Stays 0 when the packet reports no priority.
     */
    private int priority;

    Long deadline;

    private long sentTime;

    Runnable timeoutTask;

    MtkPkt requestPkt;

    MtkPkt replyPkt;

    MtkPkt responsePkt;

    /**
     * Guarded by this object's monitor. While it is null, cancel does nothing and setPriority only
     * stores the value.
     */
    private MtkConn conn;

    public MtkCmd(MtkPkt packet) {
        this.packet = packet;
        Integer priority = packet.getPriority();
        if (priority != null) {
            this.priority = priority.intValue();
        }
    }

    /**
     * Stores into the listener field inherited from Cmd.
     */
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public MtkConn getConn() {
        MtkConn mtkConn;
        // Read under the same lock as setConn, so a connection bound on another thread is seen
        // here.
        synchronized (this) {
            mtkConn = this.conn;
        }
        return mtkConn;
    }

    public int getPriority() {
        int priority;
        synchronized (this) {
            priority = this.priority;
        }
        return priority;
    }

    @Override
    public void cancel() {
        MtkConn conn = getConn();
        // Cancelling a command not yet bound to a connection is a no-op.
        if (conn == null) {
            return;
        }
        conn.cancelCmd(this);
    }

    public MtkPkt getResponse() {
        return responsePkt;
    }

    /**
     * Each on* method forwards only when conn is null or an MtkConn and cmd is null or an MtkCmd;
     * other events are dropped without notice. Null values pass through as null, since casting
     * null succeeds.
     */
    public abstract static class Listener implements Cmd.Listener {
        @Override
        public void onPreSend(Conn conn, Cmd cmd) {
            if ((conn == null || (conn instanceof MtkConn)) && (cmd == null || (cmd instanceof MtkCmd))) {
                preSend((MtkConn) conn, (MtkCmd) cmd);
            }
        }

        @Override
        public void onSent(Conn conn, Cmd cmd, boolean isRetrying) {
            if ((conn == null || (conn instanceof MtkConn)) && (cmd == null || (cmd instanceof MtkCmd))) {
                sent((MtkConn) conn, (MtkCmd) cmd, isRetrying);
            }
        }

        @Override
        public void onReceive(Conn conn, Cmd cmd, Pkt received) {
            if ((conn == null || (conn instanceof MtkConn)) && (cmd == null || (cmd instanceof MtkCmd))) {
                received((MtkConn) conn, (MtkCmd) cmd, received);
            }
        }

        @Override
        public void onDone(Conn conn, Cmd cmd, List<Pkt> replies) {
            if ((conn == null || (conn instanceof MtkConn)) && (cmd == null || (cmd instanceof MtkCmd))) {
                done((MtkConn) conn, (MtkCmd) cmd, replies);
            }
        }

        @Override
        public void onFailure(Conn conn, Cmd cmd, Throwable error) {
            if ((conn instanceof MtkConn || conn == null) && (cmd == null || (cmd instanceof MtkCmd))) {
                failed((MtkConn) conn, (MtkCmd) cmd, error);
            }
        }

        /**
         * Empty defaults, so a subclass overrides only the hooks it needs.
         */
        public void done(MtkConn conn, MtkCmd cmd, List<Pkt> replies) {
        }

        public void failed(MtkConn conn, MtkCmd cmd, Throwable error) {
        }

        public void received(MtkConn conn, MtkCmd cmd, Pkt received) {
        }

        public void sent(MtkConn conn, MtkCmd cmd, boolean isRetrying) {
        }

        public void preSend(MtkConn conn, MtkCmd cmd) {
        }
    }

    /**
     * Builds the packet from raw bytes through MtkPkt.Factory.
     */
    public MtkCmd(byte[] buf) {
        this(MtkPkt.Factory.valueOf(buf));
    }

    void setConn(MtkConn conn) {
        synchronized (this) {
            this.conn = conn;
        }
    }

    long getSentTime() {
        return this.sentTime;
    }

    void setSentTime(long sentTime) {
        this.sentTime = sentTime;
    }

    /**
     * Builds the packet from a hex string through MtkPkt.Factory.
     */
    public MtkCmd(String hexString) {
        this(MtkPkt.Factory.valueOf(hexString));
    }

    @Override
    public void setPriority(int priority) {
        MtkConn conn;
        // Only the compare-and-store runs under the lock, and updateCmdPriority is called after
        // the lock is released. Setting the same priority again, or setting one while unbound,
        // sends no update.
        synchronized (this) {
            if (priority == this.priority) {
                conn = null;
            } else {
                this.priority = priority;
                conn = this.conn;
            }
        }
        if (conn != null) {
            conn.updateCmdPriority(this);
        }
    }

    public Cmd.Listener getListener() {
        return listener;
    }
}
