/*
 * Stand-in for FastBle's BleScanRuleConfig (com.clj.fastble), which no registry serves: how
 * BleManager scans and connects.
 */
package com.clj.fastble.scan;

public class BleScanRuleConfig {
    boolean autoConnect;
    /**
     * Zero unless set, so in this stub a scan ends at once; FastBle defaults to ten seconds.
     */
    long scanTimeOut;

    public boolean isAutoConnect() {
        return autoConnect;
    }

    public long getScanTimeOut() {
        return scanTimeOut;
    }

    public static class Builder {
        private final BleScanRuleConfig config = new BleScanRuleConfig();

        public Builder setAutoConnect(boolean autoConnect) {
            config.autoConnect = autoConnect;
            return this;
        }

        public Builder setScanTimeOut(long scanTimeOut) {
            config.scanTimeOut = scanTimeOut;
            return this;
        }

        public BleScanRuleConfig build() {
            return config;
        }
    }
}
