/*
 * Holds only the package-private ConnectionCallback; onConnected gets the device with its Conn,
 * onNotConnected just the device that was asked for.
 */
package com.valbelia.bluetooth;

import com.valbelia.bluetooth.bean.BluetoothLeDevice;
import com.valbelia.bluetooth.conn.Conn;

/** Switches and deletes the watch's faces through its connection. */
public class WatchFaceController {
    /** Called with the connection of the watch, or without one when none is connected. */
    interface ConnectionCallback {
        void onConnected(BluetoothLeDevice connectedDevice, Conn conn);

        void onNotConnected(BluetoothLeDevice specifiedDevice);
    }
}
