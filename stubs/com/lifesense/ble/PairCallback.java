package com.lifesense.ble;

import com.lifesense.ble.bean.LsDeviceInfo;
import com.lifesense.ble.bean.constant.OperationCommand;

import java.util.List;

/**
 * Stand-in for com.lifesense.ble.PairCallback, of a vendor SDK that no registry serves: the steps
 * of LsBleManager.pairingWithDevice. Status 0 of onPairResults is a pairing made.
 */
public interface PairCallback {
    void onPairResults(LsDeviceInfo lsDeviceInfo, int status);

    void onDeviceOperationCommandUpdate(String macAddress, OperationCommand operationCommand, Object object);

    void onWifiPasswordConfigResults(LsDeviceInfo lsDeviceInfo, boolean isSuccess, int visibleId);

    void onDiscoverUserInfo(String macAddress, List userList);
}
