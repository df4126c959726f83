package com.lifesense.ble.bean;

/**
 * Stand-in for com.lifesense.ble.bean.DeviceUserInfo, of a vendor SDK that no registry serves: one
 * user of a device, which a pairing can bind; the name is empty until then.
 */
public class DeviceUserInfo {
    private final String deviceId;
    private final int userNumber;
    private final String userName;

    public DeviceUserInfo(String deviceId, int userNumber, String userName) {
        this.deviceId = deviceId;
        this.userNumber = userNumber;
        this.userName = userName;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public int getUserNumber() {
        return userNumber;
    }

    public String getUserName() {
        return userName;
    }
}
