/*
 * Builds the list of device types that ScanDevice passes to searchLsDevice, holding only the
 * sphygmomanometer type.
 */
package com.melvilia.blood.pressure.HC205.settings;

import com.lifesense.ble.bean.constant.DeviceType;

import java.util.ArrayList;
import java.util.List;

public class DeviceTypes {

    public List<DeviceType> mScanDeviceType;

    public DeviceTypes() {
        mScanDeviceType = new ArrayList<>();
        mScanDeviceType.add(DeviceType.SPHYGMOMANOMETER);
    }

    public List<DeviceType> getDeviceTypes() {
        return mScanDeviceType;
    }
}
