/*
 * Reports the outcome of the delete-dial command. It goes back through DeleteDialIdListCallback to
 * the WatchFaceDeleteHandler's consumer, and each of its three methods calls that consumer exactly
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

class DeleteResultCallback extends Callback<Integer> {
    /**
     * Kept to reach the handler's index and consumer, two levels up.
     */
    final DeleteDialIdListCallback callback;
    /**
     * Used only in log messages.
     */
    final int dialId;

    DeleteResultCallback(DeleteDialIdListCallback callback, int dialId) {
        this.callback = callback;
        this.dialId = dialId;
    }

    @Override
    public void onDone(BluetoothLeDevice connectedDevice, Conn conn, Cmd cmd, List<Pkt> replyPkts, Integer result) {
        Log.v("BtHelper", "watchFaceDelete(" + callback.handler.index + "): customClockDialGetDialIdList: onDone: customClockDialDeleteDial(" + dialId + "): " + result);
        // Only a reply of exactly 1 counts as success, so null, 0 or any other number yields
        // false. The null check must come first, because comparing a null Integer with 1 unboxes
        // it and throws NullPointerException.
        if(result != null && result == 1)
            callback.handler.consumer.accept(true);
        else
            callback.handler.consumer.accept(false);
    }

    /**
     * A failed or unsupported delete reports false, so the caller cannot tell these cases apart
     * from a rejected delete.
     */
    @Override
    public void onFailure(BluetoothLeDevice connectedDevice, Conn conn, Cmd cmd, Throwable e) {
        Log.w("BtHelper", "watchFaceDelete(" + callback.handler.index + "): customClockDialGetDialIdList: onDone: customClockDialDeleteDial(" + dialId + "): onFailure: " + Utils.throwableToString(e));
        callback.handler.consumer.accept(false);
    }

    @Override
    public void onUnsupported(BluetoothLeDevice connectedDevice, Conn conn, Cmd cmd, List<Pkt> replyPkts) {
        Log.w("BtHelper", "watchFaceDelete(" + callback.handler.index + "): customClockDialGetDialIdList: onDone: customClockDialDeleteDial(" + dialId + "): onUnsupported");
        callback.handler.consumer.accept(false);
    }
}
