/*
 * Stand-in for the Bluetooth SDK's OtaModeInfo (com.realsil.sdk), which no registry serves: an
 * update work mode.
 */
package com.realsil.sdk.dfu.model;

public class OtaModeInfo {
    private final int workmode;

    public OtaModeInfo(int workmode) {
        this.workmode = workmode;
    }

    public int getWorkmode() {
        return workmode;
    }
}
