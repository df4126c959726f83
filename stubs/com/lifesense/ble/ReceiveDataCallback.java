package com.lifesense.ble;

import com.lifesense.ble.bean.BloodGlucoseData;
import com.lifesense.ble.bean.BloodPressureData;
import com.lifesense.ble.bean.KitchenScaleData;
import com.lifesense.ble.bean.LsDeviceInfo;
import com.lifesense.ble.bean.PedometerData;
import com.lifesense.ble.bean.SportNotify;
import com.lifesense.ble.bean.WeightData_A2;
import com.lifesense.ble.bean.WeightData_A3;
import com.lifesense.ble.bean.WeightUserInfo;
import com.lifesense.ble.bean.constant.DeviceConnectState;
import com.lifesense.ble.bean.constant.PacketProfile;

/**
 * Stand-in for com.lifesense.ble.ReceiveDataCallback, of a vendor SDK that no registry serves:
 * what LsBleManager.startDataReceiveService reports to. Only blood-pressure monitors are played,
 * so the other kinds of data never arrive.
 */
public interface ReceiveDataCallback {
    void onDeviceConnectStateChange(DeviceConnectState deviceConnectState, String deviceMac);

    void onReceiveBloodPressureData(BloodPressureData data);

    void onReceiveWeightDta_A2(WeightData_A2 weightData);

    void onReceiveWeightData_A3(WeightData_A3 weightData);

    void onReceiveUserInfo(WeightUserInfo userInfo);

    void onReceivePedometerData(PedometerData pedometerData);

    void onPedometerSportsModeNotify(String deviceMac, SportNotify sportNotify);

    void onReceiveBloodGlucoseData(BloodGlucoseData data);

    void onReceiveKitchenScaleData(KitchenScaleData data);

    void onReceivePedometerMeasureData(Object data, PacketProfile packetProfile, String deviceMac);

    void onReceiveDeviceInfo(LsDeviceInfo deviceInfo);
}
