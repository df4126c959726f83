package com.caltenex.ble.scan.callback;

import com.caltenex.ble.scan.bean.CRPScanDevice;

import java.util.List;

/**
 * Stand-in for CRPScanCallback of the TS38 watch's SDK (com.caltenex.ble), which no registry
 * serves: each device a scan hears, then all of them when its time is up.
 */
public interface CRPScanCallback {
    void onScanning(CRPScanDevice device);

    void onScanComplete(List<CRPScanDevice> devices);
}
