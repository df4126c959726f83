package cn.icomon.icdevicemanager.callback;

import cn.icomon.icdevicemanager.model.device.ICScanDeviceInfo;

/** Stand-in for the ICOMON device manager SDK (cn.icomon.icdevicemanager), which no registry serves: hears what a scan sees. */
public interface ICScanDeviceDelegate {
    void onScanResult(ICScanDeviceInfo deviceInfo);
}
