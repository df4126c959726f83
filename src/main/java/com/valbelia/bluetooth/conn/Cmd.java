/*
 * Describes one command sent over a Conn: its packet, whether a reply is expected, timeout, retry
 * count, ack requirement, priority and silent flag. Every constructor and CmdBuilder funnel into
 * the eight-argument constructor, which replaces null arguments with defaults. While the command
 * runs, setConn links it to a connection, a current packet and a list of received packets are
 * tracked, and the notify methods forward each stage to the listener. isCompleted decides from the
 * state or from the last received packet's ack need when the command is finished, and
 * CmdListenerAdapter narrows listener callbacks to this package's Conn and Cmd types.
 */
package com.valbelia.bluetooth.conn;

import com.valbelia.bluetooth.pkt.FunDo.FunDoPkt;
import com.valbelia.bluetooth.pkt.Pkt;

import java.util.ArrayList;
import java.util.List;

public class Cmd extends com.obvelio.fundo.Cmd {
    /**
     * Last fallback for timeoutMillis, used only when neither the caller nor the packet supplies a
     * timeout.
     */
    private static final long DEFAULT_TIMEOUT_MILLIS = 3000L;
    private static final long DEFAULT_SEND_TIMEOUT_MILLIS = 3000L;
    private static final int DEFAULT_PRIORITY = 1;

    private final Pkt pkt;
    final long timeoutMillis;
    /**
     * Fixed at 3000 ms for every command; no constructor or builder setter changes it.
     */
    final long ackTimeoutMillis = DEFAULT_SEND_TIMEOUT_MILLIS;

    final boolean needsResponse;
    /**
     * Starts equal to needsResponse and is then overwritten by addPkt with the latest packet's
     * needsAck, so for multi-packet commands it reflects only the most recent packet.
     */
    private boolean awaitingAck;
    private final int retryCount;

    private long startTime;
    private boolean silent;
    private Conn conn;
    /**
     * Raised by incrementSendCount and cleared by resetSendCount; notifySent reports sendCount !=
     * 0 as the listener's isRetrying flag.
     */
    private int sendCount;

    private int priority;
    private Pkt currentPkt;
    /**
     * Packets received for this command in arrival order; handed to onDone and emptied by reset.
     */
    private final List<Pkt> pkts = new ArrayList<>();
    private Runnable timeoutTask;

    /**
     * Passes null for every optional setting, so the full constructor applies all defaults:
     * needsResponse true, retry count 1, ack required.
     */
    public Cmd(byte[] bytes, Listener listener){
        this(bytes, null, listener);
    }

    public Cmd(byte[] bytes, Boolean needsResponse, Listener listener){
        this(bytes, needsResponse, null, listener);
    }

    public Cmd(byte[] bytes, Boolean needsResponse, Long timeoutMillis, Listener listener){
        this(bytes, needsResponse, timeoutMillis, null, listener);
    }

    /**
     * The raw bytes are parsed into a packet by Pkt.Factory.fromBytes before the settings are
     * resolved.
     */
    public Cmd(byte[] bytes, Boolean needsResponse, Long timeoutMillis, Integer retryCount, Listener listener){
        this(Pkt.Factory.fromBytes(bytes), needsResponse, timeoutMillis, retryCount, listener);
    }

    /**
     * A FunDoPkt given this way always expects a response; use a constructor with the Boolean
     * argument to turn that off.
     */
    public Cmd(FunDoPkt pkt, Listener listener){
        this(pkt, true, listener);
    }

    public Cmd(FunDoPkt.Builder builder, Listener listener){
        this(builder, true, listener);
    }

    public Cmd(FunDoPkt.Builder builder, Boolean needsResponse, Listener listener){
        this(builder, needsResponse, null, listener);
    }

    public Cmd(FunDoPkt.Builder builder, Boolean needsResponse, Long timeoutMillis, Listener listener){
        this(builder.build(), needsResponse, timeoutMillis, listener);
    }

    public Cmd(FunDoPkt.Builder builder, Boolean needsResponse, Long timeoutMillis, Integer retryCount, Listener listener){
        this(builder.build(), needsResponse, timeoutMillis, retryCount, listener);
    }

    public Cmd(Pkt pkt, Boolean needsResponse, Listener listener){
        this(pkt, needsResponse, null, listener);
    }

    public Cmd(Pkt pkt, Boolean needsResponse, Long timeoutMillis, Listener listener){
        this(pkt, needsResponse, timeoutMillis, null, listener);
    }

    public Cmd(Pkt pkt, Boolean needsResponse, Long timeoutMillis, Integer retryCount, Listener listener){
        this(pkt, needsResponse, timeoutMillis, retryCount, /*ackRequired*/null, /*priority*/null, listener);
    }

    public Cmd(Pkt pkt, Boolean needsResponse, Long timeoutMillis, Integer retryCount, Boolean ackRequired, Integer priority, Listener listener){
        this(pkt, needsResponse, timeoutMillis, retryCount, ackRequired, priority, listener, null);
    }

    /**
     * Resolves each nullable argument in turn. For timeout, an explicit value wins, then
     * pkt.getDefaultTimeout(), then 3000 ms: passing null for a packet whose default is also null
     * gives 3000.
     */
    public Cmd(Pkt pkt, Boolean needsResponse, Long timeoutMillis, Integer retryCount, Boolean ackRequired, Integer priority, Listener listener, Boolean silent) {
        this.pkt = pkt;
        this.needsResponse = needsResponse != null ? needsResponse : true;
        if(timeoutMillis == null) {
            // The packet's default may itself be null, which the next line covers.
            timeoutMillis = pkt.getDefaultTimeout();
        }
        this.timeoutMillis = timeoutMillis != null ? timeoutMillis : DEFAULT_TIMEOUT_MILLIS;
        // Single-packet commands expecting a reply start out awaiting an ack; addPkt later updates
        // this per packet.
        this.awaitingAck = this.needsResponse;
        this.listener = listener;
        this.retryCount = retryCount != null ? retryCount : 1;
        this.ackRequired = ackRequired != null ? ackRequired : true;
        // When priority is null the field keeps the int default of 0.
        if(priority != null) this.priority = priority;
        if(null != silent) this.silent = silent;
    }

    public static CmdBuilder builder(byte[] bytes) {
        return new CmdBuilder(bytes);
    }

    public static CmdBuilder builder(Pkt pkt){
        return new CmdBuilder(pkt);
    }

    public static CmdBuilder builder(FunDoPkt pkt){
        return new CmdBuilder(pkt);
    }

    public static CmdBuilder builder(FunDoPkt.Builder builder){
        return new CmdBuilder(builder);
    }

    /**
     * Collects nullable settings; any left unset reach the full constructor as null and get its
     * defaults, so builder(pkt).build() yields needsResponse true, retry count 1 and ack required.
     */
    public static class CmdBuilder {
        private Pkt pkt;
        private Boolean needsResponseFlag;
        private Long timeout;
        private Integer retryCount;
        private Boolean ackRequired;
        private Integer priority;
        private Listener listener;
        private Boolean silent;

        public CmdBuilder(byte[] bytes) {
            this(Pkt.Factory.fromBytes(bytes));
        }

        public CmdBuilder(Pkt pkt) {
            this.pkt = pkt;
        }

        public CmdBuilder(FunDoPkt pkt){
            this.pkt = pkt;
        }

        public CmdBuilder(FunDoPkt.Builder builder) {
            this(builder.build());
        }

        public CmdBuilder setNeedsResponse(Boolean needsResponse){
            this.needsResponseFlag = needsResponse;
            return this;
        }

        public CmdBuilder setTimeout(Long timeout){
            this.timeout = timeout;
            return this;
        }

        public CmdBuilder setRetryCount(Integer retryCount){
            this.retryCount = retryCount;
            return this;
        }

        public CmdBuilder setAckRequired(Boolean ackRequired){
            this.ackRequired = ackRequired;
            return this;
        }

        public CmdBuilder setPriority(Integer priority){
            this.priority = priority;
            return this;
        }

        public CmdBuilder setListener(Listener listener){
            this.listener = listener;
            return this;
        }

        public CmdBuilder setListener(CmdListenerAdapter listener){
            this.listener = listener;
            return this;
        }

        public CmdBuilder setSilent(Boolean silent) {
            this.silent = silent;
            return this;
        }

        /**
         * Each build call creates a new Cmd from the builder's current values, so one builder can
         * produce several commands.
         */
        public Cmd build(){
            return new Cmd(pkt, needsResponseFlag, timeout, retryCount, ackRequired, priority, listener, silent);
        }
    }

    public Listener getListener() {
        return listener;
    }

    public void  setListener(CmdListenerAdapter listener){
        this.listener = listener;
    }

    public Runnable getTimeoutTask(){
        return timeoutTask;
    }

    public void setTimeoutTask(Runnable timeoutTask){
        this.timeoutTask = timeoutTask;
    }

    /**
     * Reads under the command's lock, the same one used by setConn and setPriority.
     */
    public Conn getConn() {
        synchronized (this) {
            return conn;
        }
    }

    @Override
    public void cancel(){
        // A command not linked to a connection has nothing to cancel, so the call returns quietly.
        Conn conn = getConn();
        if(null == conn){
            return;
        }

        conn.cancel(this);
    }

    /**
     * Matches the reply against the command's original packet, not against currentPkt or any
     * packet collected by addPkt.
     */
    public boolean handleReply(Pkt reply){
        return pkt.matches(reply);
    }

    /*package*/ Pkt getCurrentPkt() {
        return currentPkt;
    }

    /*package*/ void setCurrentPkt(Pkt pkt) {
        this.currentPkt = pkt;
    }

    public int getRetryCount(){
        return retryCount;
    }

    public int getPriority() {
        synchronized (this) {
            return priority;
        }
    }

    public byte[] getBytes() {
        return pkt.toBytes();
    }

    public Pkt getPkt() {
        return pkt;
    }

    public List<Pkt> getPkts() {
        return pkts;
    }

    /*package*/ boolean hasPendingPkts() {
        // True while a packet is being handled or replies have been collected; reset makes it
        // false again.
        return currentPkt != null || !pkts.isEmpty();
    }

    /**
     * Clearing currentPkt and taking awaitingAck from the new packet means the last packet added
     * decides whether a multi-packet command is complete.
     */
    public void addPkt(Pkt pkt){
        currentPkt = null;
        this.awaitingAck = pkt.needsAck();
        pkts.add(pkt);
    }

    void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    long getStartTime() {
        return startTime;
    }

    void setConn(Conn conn) {
        synchronized (this) {
            this.conn = conn;
        }
    }

    /*package*/ void notifyPreSend(Conn conn) {
        // The listener is read once into a local, so the null check and the call use the same
        // reference even if setListener runs in between; the other notify methods follow the same
        // pattern.
        Listener listener = this.listener;
        if(listener != null) {
            listener.onPreSend(conn, this);
        }
    }

    public int incrementSendCount() {
        return ++sendCount;
    }

    /*package*/ void notifySent(Conn conn) {
        Listener listener = this.listener;
        if(listener != null) {
            // Example: after one incrementSendCount, sendCount is 1 and isRetrying is reported as
            // true; after resetSendCount it is reported as false.
            listener.onSent(conn, this, sendCount != 0);
        }
    }

    public boolean isSilent() {
        return silent;
    }

    /*package*/ void notifyReceive(Conn conn, Pkt reply){
        Listener listener = this.listener;
        if(listener != null) {
            listener.onReceive(conn, this, reply);
        }
    }

    /*package*/ void notifyDone(Conn conn) {
        Listener listener = this.listener;
        if(listener != null) {
            // Passes the live pkts list, so a later reset empties the same list the listener
            // received.
            listener.onDone(conn, this, pkts);
        }
    }

    /*package*/ void notifyFailure(Conn conn, Throwable e) {
        Listener listener = this.listener;
        if(listener != null) {
            listener.onFailure(conn, this, e);
        }
    }

    /**
     * Example: a multi-packet command expecting a reply whose last added packet still needs an ack
     * is not complete; without a reply, or for a single packet, completion only needs the state to
     * be SENT or a later constant.
     */
    public boolean isCompleted() {
        if(needsResponse){
            // 多包指令以最后收到的包是否还需确认为准
            if(pkt.isMultiPacket()) {
                return !awaitingAck;
            }else{
                return state.ordinal() >= State.SENT.ordinal();
            }
        }else{
            return state.ordinal() >= State.SENT.ordinal();
        }
    }

    /**
     * Returns the command to INIT and drops the packets handled so far; sendCount and awaitingAck
     * stay as they are, and resetSendCount clears the count separately.
     */
    public void reset(){
        state = State.INIT;
        currentPkt = null;
        pkts.clear();
    }

    public void resetSendCount(){
        this.sendCount = 0;
    }

    public boolean isAckRequired() {
        return ackRequired;
    }

    /**
     * The new value and the linked connection are read together under the lock, and updatePriority
     * runs after the lock is released, so the connection is never called while this command's lock
     * is held. Setting the same priority again does nothing and does not notify the connection.
     */
    @Override
    public void setPriority(int priority) {
        Conn conn = null;
        synchronized (this) {
            if (priority != this.priority) {
                this.priority = priority;
                conn = this.conn;
            }
        }

        if (conn != null) {
            conn.updatePriority(this);
        }
    }

    /**
     * 只在连接和指令为本包的类型时转发回调
     */
    public static abstract class CmdListenerAdapter implements Listener {

        /**
         * Callbacks whose connection or command is not this package's type are dropped without
         * calling any handler.
         */
        @Override
        public void onDone(com.obvelio.fundo.Conn conn, com.obvelio.fundo.Cmd cmd, List<Pkt> pkts) {
            if(conn instanceof Conn && cmd instanceof Cmd) {
                handleDone((Conn)conn, (Cmd)cmd, pkts);
            }
        }

        @Override
        public void onFailure(com.obvelio.fundo.Conn conn, com.obvelio.fundo.Cmd cmd, Throwable e) {
            // Unlike the other callbacks, a failure with a null connection is still forwarded, so
            // handleFailure may receive conn == null.
            if((conn instanceof Conn || conn == null) && cmd instanceof Cmd) {
                handleFailure((Conn)conn, (Cmd)cmd, e);
            }
        }

        @Override
        public void onPreSend(com.obvelio.fundo.Conn conn, com.obvelio.fundo.Cmd cmd) {
            if(conn instanceof Conn && cmd instanceof Cmd) {
                handlePreSend((Conn)conn, (Cmd)cmd);
            }
        }

        @Override
        public void onReceive(com.obvelio.fundo.Conn conn, com.obvelio.fundo.Cmd cmd, Pkt reply) {
            if(conn instanceof Conn && cmd instanceof Cmd) {
                handleReceive((Conn)conn, (Cmd)cmd, reply);
            }
        }

        @Override
        public void onSent(com.obvelio.fundo.Conn conn, com.obvelio.fundo.Cmd cmd, boolean isRetrying) {
            if(conn instanceof Conn && cmd instanceof Cmd) {
                handleSent((Conn)conn, (Cmd)cmd, isRetrying);
            }
        }

        /**
         * The handlers do nothing by default; subclasses override only those they need.
         */
        public void handleDone(Conn conn, Cmd cmd, List<Pkt> pkts) {
        }

        public void handleFailure(Conn conn, Cmd cmd, Throwable e) {
        }

        public void handlePreSend(Conn conn, Cmd cmd) {
        }

        public void handleReceive(Conn conn, Cmd cmd, Pkt reply){
        }

        public void handleSent(Conn conn, Cmd cmd, boolean isRetrying){
        }
    }
}
