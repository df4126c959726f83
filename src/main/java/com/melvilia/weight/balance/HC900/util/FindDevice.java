/*
 * Looks up a scanned device by MAC address in a map it holds by reference, so it sees the caller's
 * current contents.
 */
package com.melvilia.weight.balance.HC900.util;

import cn.icomon.icdevicemanager.model.device.ICScanDeviceInfo;

import com.melvilia.weight.balance.HC900.exceptions.NoConnectDeviceFound;

import java.util.HashMap;

public class FindDevice {

    private HashMap<String, ICScanDeviceInfo> devices;

    public FindDevice(HashMap<String, ICScanDeviceInfo> devices) {
        this.devices = devices;
    }

    public ICScanDeviceInfo findByMac(String mac) throws NoConnectDeviceFound {
        ICScanDeviceInfo device = devices.get(mac);
        // An unknown address throws NoConnectDeviceFound instead of returning null.
        if(device == null) {
            throw new NoConnectDeviceFound();
        }
        return device;
    }
}
