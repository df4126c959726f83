package com.obvelio.fundo;

import com.valbelia.bluetooth.bean.BluetoothLeDevice;
import com.valbelia.bluetooth.conn.Cmd;
import com.valbelia.bluetooth.conn.Conn;
import com.valbelia.bluetooth.pkt.Pkt;

import java.util.List;

/**
 * Stand-in for the FunDo SDK's request callback (com.obvelio.fundo), which no registry serves: the
 * decoded reply, a failure, or a watch that does not know the command. The stand-in knows no
 * device record, so device is null.
 */
public abstract class Callback<T> {
    public abstract void onDone(BluetoothLeDevice device, Conn conn, Cmd cmd, List<Pkt> pkts, T response);

    public abstract void onFailure(BluetoothLeDevice device, Conn conn, Cmd cmd, Throwable failure);

    public abstract void onUnsupported(BluetoothLeDevice device, Conn conn, Cmd cmd, List<Pkt> pkts);
}
