/*
 * Runs device discovery for the scale SDK and emits the results to JavaScript. As the SDK reports
 * devices, onScanResult stores each new MAC address in a map and emits the whole list, built by
 * ValuesDeviceScan over that same map. connect stops scanning, looks the address up, posts the
 * device to the SCAN callback, resolves the promise and emits a connected event. The map persists
 * across scans until clearDevices empties it.
 */
package com.melvilia.weight.balance.HC900.util;

import cn.icomon.icdevicemanager.ICDeviceManager;
import cn.icomon.icdevicemanager.callback.ICScanDeviceDelegate;
import cn.icomon.icdevicemanager.model.device.ICDevice;
import cn.icomon.icdevicemanager.model.device.ICScanDeviceInfo;
import cn.icomon.icdevicemanager.model.other.ICConstant;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.melvilia.weight.balance.HC900.contract.EventMgr;
import com.melvilia.weight.balance.HC900.exceptions.NoConnectDeviceFound;

import java.util.HashMap;

import shared.EVENTS;
import shared.Errors;

public class ScanDevice implements ICScanDeviceDelegate {
    private final String Name = "ScanDevice";
    /**
     * Keyed by MAC address. It is shared by reference with ValuesDeviceScan and with the
     * FindDevice built in connect.
     */
    private final HashMap<String, ICScanDeviceInfo> devices = new HashMap<>();
    private final ReactContext context;
    private final ValuesDeviceScan valuesDeviceScan;

    public ScanDevice(ReactContext context) {
        this.context = context;
        this.valuesDeviceScan = new ValuesDeviceScan(this.devices);
    }

    public void startScan() {
        ICDeviceManager.shared().scanDevice(this);
    }

    public void stopScan() {
        ICDeviceManager.shared().stopScan();
    }

    @Override
    public void onScanResult(ICScanDeviceInfo deviceInfo) {
        // Repeat reports of a known address are ignored, so each device triggers one emit until
        // the map is cleared.
        if(devices.containsKey(deviceInfo.macAddr) == false) {
            try {
                devices.put(deviceInfo.macAddr, deviceInfo);
                // Emits the full list of devices seen so far, not only the new one.
                context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(String.valueOf(EVENTS.SCANNED_DEVICES), valuesDeviceScan.convertWritableArray());
            }catch (Throwable e) {
                // put has already run, so a device whose emit failed stays in the map and will not
                // be reported again.
                context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("ERROR", Errors.ErrorScan.getDescription());
            }
        }
    }

    /**
     * Scanning is stopped first in every case. An unknown address then throws before posting or
     * resolving, so the caller must settle the promise.
     */
    public ICScanDeviceInfo connect(String mac, Promise promise) throws NoConnectDeviceFound {
        ICDeviceManager.shared().stopScan();
        FindDevice findDevice = new FindDevice(this.devices);
        ICScanDeviceInfo device = findDevice.findByMac(mac);
        // Delivers the device to the callback registered by StartModule.initSDK; if none is
        // registered, post does nothing.
        EventMgr.post("SCAN", device);
        promise.resolve(true);
        context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(String.valueOf(EVENTS.CONNECTED_DEVICE), dataConnectDevice(device));
        return device;
    }

    private WritableMap dataConnectDevice(ICScanDeviceInfo device) {
        WritableMap map = Arguments.createMap();
        map.putString("name", device.getName());
        map.putString("address", device.macAddr);
        map.putString("sdk", "HC900");
        return map;
    }

    public void disconnect(ICDevice device) {
        // A null device is ignored, and the removal result callback does nothing.
        if (device != null) {
            ICDeviceManager.shared().removeDevice(device, new ICConstant.ICRemoveDeviceCallBack() {
                @Override
                public void onCallBack(ICDevice icDevice, ICConstant.ICRemoveDeviceCallBackCode icRemoveDeviceCallBackCode) {

                }
            });
        }
    }

    public void clearDevices() {
        this.devices.clear();
    }
}
