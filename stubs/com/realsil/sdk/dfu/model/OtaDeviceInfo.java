/*
 * Stand-in for the Bluetooth SDK's OtaDeviceInfo (com.realsil.sdk), which no registry serves: what
 * the watch tells of itself for an update.
 */
package com.realsil.sdk.dfu.model;

public class OtaDeviceInfo {
    public int icType;
    private int protocolType;

    public OtaDeviceInfo(int icType, int protocolType) {
        this.icType = icType;
        this.protocolType = protocolType;
    }

    public int getProtocolType() {
        return protocolType;
    }

    @Override
    public String toString() {
        return "ic type " + icType + ", protocol " + protocolType;
    }
}
