/*
 * Stand-in for the Bluetooth SDK's DfuProgressInfo (com.realsil.sdk), which no registry serves: how
 * far an update is, in percent.
 */
package com.realsil.sdk.dfu.model;

public class DfuProgressInfo {
    private final int progress;

    public DfuProgressInfo(int progress) {
        this.progress = progress;
    }

    public int getProgress() {
        return progress;
    }

    @Override
    public String toString() {
        return "progress " + progress + "%";
    }
}
