/*
 * Converts the scanned-device map into a JavaScript array of maps holding name, address and SDK
 * label. It holds the caller's map by reference, so each call reflects the devices present at that
 * moment. Order follows HashMap iteration, not scan order.
 */
package com.melvilia.weight.balance.HC900.util;

import cn.icomon.icdevicemanager.model.device.ICScanDeviceInfo;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;

import java.util.HashMap;

public class ValuesDeviceScan {

    private HashMap<String, ICScanDeviceInfo> devices;

    public ValuesDeviceScan(HashMap<String, ICScanDeviceInfo> devices) {
        this.devices = devices;
    }

    public WritableArray convertWritableArray() {
        WritableArray list = Arguments.createArray();
        for (ICScanDeviceInfo device: devices.values()) {
            WritableMap deviceWritableMap = createDeviceWritableMap(device);
            list.pushMap(deviceWritableMap);
        }
        return list;
    }

    public WritableMap createDeviceWritableMap(ICScanDeviceInfo device) {
        WritableMap map = Arguments.createMap();
        map.putString("name", device.getName());
        map.putString("address", device.macAddr);
        // The sdk label is the same fixed string for every device.
        map.putString("sdk", "HC900");
        return map;
    }
}
