/*
 * Starts a watch face delete when WatchFaceController reports the connection state. For a
 * connected device of type 1 with a connection, it requests the dial-id list and passes the reply
 * to DeleteDialIdListCallback. Otherwise it reports false to the consumer.
 */
package com.valbelia.bluetooth;

import androidx.core.util.Consumer;

import com.obvelio.fundo.FunDo;
import com.valbelia.bluetooth.bean.BluetoothLeDevice;
import com.valbelia.bluetooth.conn.Conn;
import com.valbelia.bluetooth.utils.Log;

class WatchFaceDeleteHandler implements WatchFaceController.ConnectionCallback {
    final WatchFaceController outer;
    final Consumer<Boolean> consumer;
    /**
     * A position in the dial list, or any negative value to pick the last non-zero dial.
     */
    final int index;

    WatchFaceDeleteHandler(WatchFaceController outer, Consumer<Boolean> consumer, int index) {
        this.outer = outer;
        this.consumer = consumer;
        this.index = index;
    }

    @Override
    public void onConnected(BluetoothLeDevice connectedDevice, Conn conn) {
        // Only device type 1 is handled. Other types and a missing connection fail at once without
        // sending a command.
        if(connectedDevice.getDeviceType() != 1
                || conn == null) {
            consumer.accept(false);
            return;
        }

        FunDo.with(this)
                .customClockDialGetDialIdList()
                .on(conn)
                .callbackOnMainThread(false)
                .enqueue(new DeleteDialIdListCallback(this));
    }

    @Override
    public void onNotConnected(BluetoothLeDevice specifiedDevice) {
        if(specifiedDevice == null)
            Log.w("BtHelper", "watchFaceDeleteBackground: not connect any device");
        else
            Log.w("BtHelper", "watchFaceDeleteBackground: not yet connected");
        // Both not-connected cases report false, and only the log message tells them apart.
        consumer.accept(false);
    }
}
