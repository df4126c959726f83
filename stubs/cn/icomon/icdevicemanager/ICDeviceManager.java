package cn.icomon.icdevicemanager;

import android.os.Handler;

import cn.icomon.icdevicemanager.callback.ICScanDeviceDelegate;
import cn.icomon.icdevicemanager.model.data.ICWeightData;
import cn.icomon.icdevicemanager.model.device.ICDevice;
import cn.icomon.icdevicemanager.model.device.ICScanDeviceInfo;
import cn.icomon.icdevicemanager.model.device.ICUserInfo;
import cn.icomon.icdevicemanager.model.other.ICConstant;
import cn.icomon.icdevicemanager.model.other.ICDeviceManagerConfig;

import devices.StandInDevice;
import devices.StandInScale;

/**
 * Stand-in for the ICOMON device manager SDK (cn.icomon.icdevicemanager), which no registry serves:
 * the manager. It keeps the delegate, the config and the user; a scan reports each stand-in scale
 * in range; an added scale is linked, and each raw reading it sends becomes an ICWeightData,
 * computed with the user's height, for the delegate.
 */
public class ICDeviceManager {
    private static final ICDeviceManager SHARED = new ICDeviceManager();
    private ICDeviceManagerDelegate delegate;
    private ICDeviceManagerConfig config;
    private ICUserInfo userInfo;
    private Handler scanHandler;

    public static ICDeviceManager shared() {
        return SHARED;
    }

    public void setDelegate(ICDeviceManagerDelegate delegate) {
        this.delegate = delegate;
    }

    public void initMgrWithConfig(ICDeviceManagerConfig config) {
        this.config = config;
    }

    public void updateUserInfo(ICUserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /** Reports each scale in range on the main thread, as the radio hears it. */
    public void scanDevice(ICScanDeviceDelegate scanDelegate) {
        stopScan();
        scanHandler = new Handler(config.context.getMainLooper());
        for (StandInDevice device : StandInDevice.IN_RANGE) {
            if (!(device instanceof StandInScale)) continue;
            ICScanDeviceInfo info = new ICScanDeviceInfo(device.getName(), device.getAddress());
            scanHandler.post(() -> scanDelegate.onScanResult(info));
        }
    }

    public void stopScan() {
        if (scanHandler != null) scanHandler.removeCallbacksAndMessages(null);
    }

    public void addDevice(ICDevice device, ICConstant.ICAddDeviceCallBack callBack) {
        StandInScale scale = scale(device);
        if (scale != null) {
            scale.link((grams, impedance) -> delegate.onReceiveWeightData(device, weightData(grams, impedance)));
        }
        callBack.onCallBack(device, scale != null ? ICConstant.ICAddDeviceCallBackCode.ICAddDeviceCallBackCodeSuccess
                : ICConstant.ICAddDeviceCallBackCode.ICAddDeviceCallBackCodeFailed);
    }

    public void removeDevice(ICDevice device, ICConstant.ICRemoveDeviceCallBack callBack) {
        StandInScale scale = scale(device);
        if (scale != null) scale.link(null);
        callBack.onCallBack(device, scale != null ? ICConstant.ICRemoveDeviceCallBackCode.ICRemoveDeviceCallBackCodeSuccess
                : ICConstant.ICRemoveDeviceCallBackCode.ICRemoveDeviceCallBackCodeFailed);
    }

    private static StandInScale scale(ICDevice device) {
        for (StandInDevice inRange : StandInDevice.IN_RANGE) {
            if (inRange instanceof StandInScale && inRange.getAddress().equalsIgnoreCase(device.getMacAddr())) {
                return (StandInScale) inRange;
            }
        }
        return null;
    }

    private ICWeightData weightData(int grams, Double impedance) {
        ICWeightData data = new ICWeightData();
        data.weight_g = grams;
        data.weight_kg = grams / 1000.0;
        data.weight_lb = Math.round(grams / 45.359237) / 10.0;
        double metres = userInfo.height / 100.0;
        data.bmi = Math.round(data.weight_kg / (metres * metres) * 10) / 10.0;
        data.imp = impedance;
        return data;
    }
}
