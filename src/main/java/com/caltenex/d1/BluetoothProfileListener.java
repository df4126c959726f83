/*
 * Callback base for Bluetooth profile events: A2DP connection and playback, HFP connection and
 * audio, HID, and vendor headset commands. Every method body is empty, so subclasses override only
 * the events they need.
 */
package com.caltenex.d1;

import android.bluetooth.BluetoothDevice;

public abstract class BluetoothProfileListener {
    public void onA2dpPlayingStateChanged(BluetoothDevice device, int state) {}

    public void onA2dpStateChanged(BluetoothDevice device, int state) {}

    public void onHfpAudioStateChanged(BluetoothDevice device, int state) {}

    public void onHfpConnectionStateChanged(BluetoothDevice device, int state) {}

    public void onHidStateChanged(BluetoothDevice device, int state) {}

    public void onVendorSpecificHeadsetEvent(BluetoothDevice device, String command, int commandType, Object[] args) {}
}
