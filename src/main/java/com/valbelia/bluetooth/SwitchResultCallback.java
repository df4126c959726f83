/*
 * Reports the outcome of the switch-dial command. It goes back through DialIdListCallback to the
 * WatchFaceSwitchHandler's consumer, and each of its three methods calls that consumer exactly
 * once.
 */
package com.valbelia.bluetooth;

import com.obvelio.fundo.Callback;
import com.valbelia.bluetooth.bean.BluetoothLeDevice;
import com.valbelia.bluetooth.conn.Cmd;
import com.valbelia.bluetooth.conn.Conn;
import com.valbelia.bluetooth.pkt.Pkt;
import com.valbelia.bluetooth.utils.Log;
import com.valbelia.bluetooth.utils.Utils;

import java.util.List;

class SwitchResultCallback extends Callback<Integer> {
    /**
     * Kept to reach the handler's index and consumer, two levels up.
     */
    final DialIdListCallback callback;
    /**
     * Used only in log messages.
     */
    final int dialId;

    SwitchResultCallback(DialIdListCallback callback, int dialId) {
        this.callback = callback;
        this.dialId = dialId;
    }

    @Override
    public void onDone(BluetoothLeDevice connectedDevice, Conn conn, Cmd cmd, List<Pkt> replyPkts, Integer result) {
        Log.v("BtHelper", "watchFaceSwitchTo(" + callback.handler.index + "): customClockDialGetDialIdList: onDone: customClockDialSwitchTo(" + dialId + "): " + result);
        // Only a reply of exactly 1 means the switch succeeded. The null check must precede the
        // comparison, because unboxing a null Integer throws NullPointerException.
        if(result != null && result == 1)
            callback.handler.consumer.accept(true);
        else
            callback.handler.consumer.accept(false);
    }

    /**
     * A failed or unsupported switch reports false, the same as a rejected one.
     */
    @Override
    public void onFailure(BluetoothLeDevice connectedDevice, Conn conn, Cmd cmd, Throwable e) {
        Log.w("BtHelper", "watchFaceSwitchTo(" + callback.handler.index + "): customClockDialGetDialIdList: onDone: customClockDialSwitchTo(" + dialId + "): onFailure: " + Utils.throwableToString(e));
        callback.handler.consumer.accept(false);
    }

    @Override
    public void onUnsupported(BluetoothLeDevice connectedDevice, Conn conn, Cmd cmd, List<Pkt> replyPkts) {
        Log.w("BtHelper", "watchFaceSwitchTo(" + callback.handler.index + "): customClockDialGetDialIdList: onDone: customClockDialSwitchTo(" + dialId + "): onUnsupported");
        callback.handler.consumer.accept(false);
    }
}
