/*
 * Handles the dial-id list reply for a watch face switch. It reads the id at the handler's index
 * and, when that id is non-zero, queues a switch command on the same connection, with
 * SwitchResultCallback reporting its result. A null list, an index past the end, a zero id, a
 * failure or an unsupported command give false to the handler's consumer.
 */
package com.valbelia.bluetooth;

import com.obvelio.fundo.Callback;
import com.obvelio.fundo.FunDo;
import com.obvelio.fundo.bean.CustomClockDial;
import com.valbelia.bluetooth.bean.BluetoothLeDevice;
import com.valbelia.bluetooth.conn.Cmd;
import com.valbelia.bluetooth.conn.Conn;
import com.valbelia.bluetooth.pkt.Pkt;
import com.valbelia.bluetooth.utils.Log;
import com.valbelia.bluetooth.utils.Utils;

import java.util.List;

class DialIdListCallback extends Callback<CustomClockDial.DialIdList> {
    final WatchFaceSwitchHandler handler;

    DialIdListCallback(WatchFaceSwitchHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onDone(BluetoothLeDevice connectedDevice, Conn conn, Cmd cmd, List<Pkt> replyPkts, CustomClockDial.DialIdList result) {
        Log.v("BtHelper", "watchFaceSwitchTo(" + handler.index + "): customClockDialGetDialIdList: onDone: " + result);
        // Guards the array access below, because a missing list or a missing custom array is
        // treated as failure.
        if(result == null || result.custom == null) {
            handler.consumer.accept(false);
        }
        else if(result.custom.length <= handler.index) {
            // 表盘列表中不存在对应在背景表盘
            handler.consumer.accept(false);
        }
        else {
            // There is no negative-index branch here, so index must be zero or more. The length
            // check above only bounds it from above. Example: custom {3, 7} with index 1 switches
            // to dial 7.
            int dialId = result.custom[handler.index];
            if(dialId == 0) {
                // 表盘列表中不存在对应在背景表盘
                handler.consumer.accept(false);
            }
            else {
                // The switch runs on the connection that returned the list. This callback and the
                // id go along so the result callback can reach the consumer and log the id.
                FunDo.with(this)
                        .customClockDialSwitchTo(dialId)
                        .on(conn)
                        .callbackOnMainThread(false)
                        .enqueue(new SwitchResultCallback(this, dialId));
            }
        }
    }

    @Override
    public void onFailure(BluetoothLeDevice connectedDevice, Conn conn, Cmd cmd, Throwable e) {
        // A failed or unsupported list request reports false, and no switch is attempted.
        Log.w("BtHelper", "watchFaceSwitchTo(" + handler.index + "): customClockDialGetDialIdList: onFailure: " + Utils.throwableToString(e));
        handler.consumer.accept(false);
    }

    @Override
    public void onUnsupported(BluetoothLeDevice connectedDevice, Conn conn, Cmd cmd, List<Pkt> replyPkts) {
        Log.w("BtHelper", "watchFaceSwitchTo(" + handler.index + "): customClockDialGetDialIdList: onUnsupported");
        handler.consumer.accept(false);
    }
}
