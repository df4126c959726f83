/*
 * Stand-in for the Bluetooth SDK's BaseDfuAdapter (com.realsil.sdk), which no registry serves: the
 * callbacks an update reports through.
 */
package com.realsil.sdk.dfu.utils;

import com.realsil.sdk.dfu.model.DfuProgressInfo;
import com.realsil.sdk.dfu.model.Throughput;

public class BaseDfuAdapter {
    protected DfuHelperCallback callback;

    public static class DfuHelperCallback {
        public void onStateChanged(int state) {
        }

        public void onError(int type, int code) {
        }

        public void onProcessStateChanged(int state, Throughput throughput) {
        }

        public void onProgressChanged(DfuProgressInfo progressInfo) {
        }
    }
}
