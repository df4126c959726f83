package com.lifesense.ble.bean;

/**
 * Stand-in for com.lifesense.ble.bean.LsDeviceInfo, of a vendor SDK that no registry serves: a
 * device found by a search. Pair status 1: it asks for pairing; register status 0: it has no
 * device id yet.
 */
public class LsDeviceInfo {
    private final String deviceName;
    private final String macAddress;
    private final String protocolType;
    private final int pairStatus;
    private final int registerStatus;
    private String deviceId;
    private boolean syncAllData;
    private boolean delayDisconnect;

    public LsDeviceInfo(String deviceName, String macAddress, String protocolType, int pairStatus, int registerStatus) {
        this.deviceName = deviceName;
        this.macAddress = macAddress;
        this.protocolType = protocolType;
        this.pairStatus = pairStatus;
        this.registerStatus = registerStatus;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public String getProtocolType() {
        return protocolType;
    }

    public int getPairStatus() {
        return pairStatus;
    }

    public int getRegisterStatus() {
        return registerStatus;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setSyncAllData(boolean syncAllData) {
        this.syncAllData = syncAllData;
    }

    public void setDelayDisconnect(boolean delayDisconnect) {
        this.delayDisconnect = delayDisconnect;
    }

    @Override
    public String toString() {
        return deviceName + " " + macAddress + " id " + deviceId + " pair " + pairStatus + " register " + registerStatus;
    }
}
