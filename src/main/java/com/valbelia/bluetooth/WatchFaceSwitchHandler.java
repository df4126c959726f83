/*
 * Starts a watch face switch when WatchFaceController reports the connection state. For a
 * connected device of type 1 with a connection, it requests the dial-id list and passes the reply
 * to DialIdListCallback. Otherwise it reports false to the consumer.
 */
package com.valbelia.bluetooth;

import androidx.core.util.Consumer;

import com.obvelio.fundo.FunDo;
import com.valbelia.bluetooth.bean.BluetoothLeDevice;
import com.valbelia.bluetooth.conn.Conn;
import com.valbelia.bluetooth.utils.Log;

/**
 * 切换表盘
 */
class WatchFaceSwitchHandler implements WatchFaceController.ConnectionCallback {
    final WatchFaceController outer;
    final Consumer<Boolean> consumer;
    /**
     * A position in the dial list, which DialIdListCallback uses directly as an array index.
     */
    final int index;

    WatchFaceSwitchHandler(WatchFaceController outer, Consumer<Boolean> consumer, int index) {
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
                .enqueue(new DialIdListCallback(this));
    }

    @Override
    public void onNotConnected(BluetoothLeDevice specifiedDevice) {
        if(specifiedDevice == null)
            Log.w("BtHelper", "watchFaceSwitchTo: not connect any device");
        else
            Log.w("BtHelper", "watchFaceSwitchTo: not yet connected");
        // Both not-connected cases report false, and only the log message tells them apart.
        consumer.accept(false);
    }
}
