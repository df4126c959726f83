/*
 * Stand-in for RxAndroidBle's scan.ScanSettings (com.polidea.rxandroidble3): scan mode and callback
 * type, with Android's values.
 */
package com.polidea.rxandroidble3.scan;

public class ScanSettings {
    public static final int SCAN_MODE_LOW_LATENCY = android.bluetooth.le.ScanSettings.SCAN_MODE_LOW_LATENCY;
    public static final int CALLBACK_TYPE_ALL_MATCHES = android.bluetooth.le.ScanSettings.CALLBACK_TYPE_ALL_MATCHES;
    private final int scanMode;
    private final int callbackType;

    private ScanSettings(int scanMode, int callbackType) {
        this.scanMode = scanMode;
        this.callbackType = callbackType;
    }

    public android.bluetooth.le.ScanSettings toAndroid() {
        return new android.bluetooth.le.ScanSettings.Builder().setScanMode(scanMode).setCallbackType(callbackType).build();
    }

    public static class Builder {
        /**
         * The mode starts at low latency here, whereas RxAndroidBle's builder, like Android's,
         * defaults to SCAN_MODE_LOW_POWER.
         */
        private int scanMode = SCAN_MODE_LOW_LATENCY;
        private int callbackType = CALLBACK_TYPE_ALL_MATCHES;

        public Builder setScanMode(int scanMode) {
            this.scanMode = scanMode;
            return this;
        }

        public Builder setCallbackType(int callbackType) {
            this.callbackType = callbackType;
            return this;
        }

        public ScanSettings build() {
            return new ScanSettings(scanMode, callbackType);
        }
    }
}
