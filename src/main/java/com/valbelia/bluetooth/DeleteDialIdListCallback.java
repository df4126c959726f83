/*
 * Handles the dial-id list reply for a watch face delete. It picks a dial id by the handler's
 * index and, if one is found, queues a delete command on the same connection, with
 * DeleteResultCallback reporting the result. Every other outcome ends here through the handler's
 * consumer. A null list, an index past the end, a failure or an unsupported command give false. A
 * list with no dial to delete gives true.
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

class DeleteDialIdListCallback extends Callback<CustomClockDial.DialIdList> {
    final WatchFaceDeleteHandler handler;

    DeleteDialIdListCallback(WatchFaceDeleteHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onDone(BluetoothLeDevice connectedDevice, Conn conn, Cmd cmd, List<Pkt> replyPkts, CustomClockDial.DialIdList result) {
        Log.v("BtHelper", "watchFaceDelete(" + handler.index + "): customClockDialGetDialIdList: onDone: " + result);
        // A null reply or a null custom array counts as failure, so the indexing below never sees
        // a null array.
        if(result == null || result.custom == null) {
            handler.consumer.accept(false);
        }
        else if(result.custom.length <= handler.index) {
            // 表盘列表中不存在对应在背景表盘
            handler.consumer.accept(false);
        }
        else {
            // Zero marks an empty slot, and it stays zero if a negative index finds no non-zero
            // entry. Example: custom {5, 0, 9, 0} with index -1 gives 9, the last non-zero id
            // rather than the last slot.
            int dialId = 0;
            if(handler.index < 0) {
                // 索引为负时取最后一个非零表盘
                for(int id : result.custom) {
                    if(id != 0)
                        dialId = id;
                }
            }
            else {
                // Here index is in [0, length), because negatives took the branch above and the
                // length check already rejected larger values.
                dialId = result.custom[handler.index];
            }
            // Deleting when there is nothing to delete reports success. The switch path reports
            // false for a zero id instead.
            if(dialId == 0) {
                // 没有可删除的表盘
                handler.consumer.accept(true);
            }
            else {
                // Reuses the connection that answered the list request. It passes this callback
                // and the chosen id on, so the result callback can reach the handler's consumer
                // and log the id.
                FunDo.with(this)
                        .customClockDialDeleteDial(dialId)
                        .on(conn)
                        .callbackOnMainThread(false)
                        .enqueue(new DeleteResultCallback(this, dialId));
            }
        }
    }

    @Override
    public void onFailure(BluetoothLeDevice connectedDevice, Conn conn, Cmd cmd, Throwable e) {
        // Errors and unsupported commands end the operation with false, and no retry is made here.
        Log.w("BtHelper", "watchFaceDelete(" + handler.index + "): customClockDialGetDialIdList: onFailure: " + Utils.throwableToString(e));
        handler.consumer.accept(false);
    }

    @Override
    public void onUnsupported(BluetoothLeDevice connectedDevice, Conn conn, Cmd cmd, List<Pkt> replyPkts) {
        Log.w("BtHelper", "watchFaceDelete(" + handler.index + "): customClockDialGetDialIdList: onUnsupported");
        handler.consumer.accept(false);
    }
}
