/*
 * Stand-in for the Bluetooth SDK's DfuHelper (com.realsil.sdk), which no registry serves: the
 * update channel over Bluetooth LE: it keeps the device to update; an update needs the device
 * prepared (its OTA info read), which this stand-in has no channel for, so startOtaProcedure
 * refuses until then.
 */
package com.realsil.sdk.dfu.utils;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

import com.realsil.sdk.core.logger.ZLogger;
import com.realsil.sdk.dfu.model.DfuConfig;
import com.realsil.sdk.dfu.model.OtaDeviceInfo;
import com.realsil.sdk.dfu.model.OtaModeInfo;

import java.util.ArrayList;
import java.util.List;

public class DfuHelper extends DfuAdapter {
    private static DfuHelper instance;
    private ConnectParams params;
    private OtaDeviceInfo otaDeviceInfo;

    public static synchronized DfuHelper getInstance(Context context) {
        if (instance == null) instance = new DfuHelper();
        return instance;
    }

    public void initialize(DfuHelperCallback callback) {
        this.callback = callback;
    }

    /** Takes the device to update; false for an address that is not one. */
    public boolean connectDevice(ConnectParams params) {
        if (!BluetoothAdapter.checkBluetoothAddress(params.address)) return false;
        this.params = params;
        ZLogger.v("DFU device " + params.address);
        return true;
    }

    public OtaDeviceInfo getOtaDeviceInfo() {
        return otaDeviceInfo;
    }

    public boolean startOtaProcedure(DfuConfig config) {
        if (params == null || otaDeviceInfo == null) {
            ZLogger.w("startOtaProcedure: device not prepared");
            return false;
        }
        return true;
    }

    public OtaModeInfo getPriorityWorkMode(int mode) {
        return null;
    }

    public List<OtaModeInfo> getSupportedModes() {
        return new ArrayList<>();
    }
}
