/*
 * Stand-in for the Bluetooth SDK's OtaDeviceInfo (com.realsil.sdk), which no registry serves: what
 * the watch tells of itself for an update.
 */
package com.realsil.sdk.dfu.model;

public class OtaDeviceInfo {
    public int icType;
    private int protocolType;

    public int getProtocolType() {
        return protocolType;
    }
}
