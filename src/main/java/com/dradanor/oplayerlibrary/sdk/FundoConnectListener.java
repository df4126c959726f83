package com.dradanor.oplayerlibrary.sdk;

import android.bluetooth.BluetoothDevice;

import com.dradanor.oplayerlibrary.bean.BluetoothLeDevice;

/**
 * 连接监听
 */
public interface FundoConnectListener {

    /**
     * 扫描到设备回调
     *
     * @param device：设备
     */
    void onScanDevice(BluetoothLeDevice device);

    /**
     * 连接设备状态交互回调
     *
     * @param state：连接状态码
     */
    void onConnectState(int state);

    /**
     * 连接设备交互返回
     *
     * @param device: 连接的设备
     */
    void onConnectDevice(BluetoothDevice device);

    /**
     * 返回给上层数据的接口（手环->设备）
     */
    void onCommand_d2a(byte[] data);
}
