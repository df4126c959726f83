/*
 * Stand-in for the Bluetooth SDK's RtkConfigure (com.realsil.sdk), which no registry serves: the
 * log settings that RtkCore.initialize takes.
 */
package com.realsil.sdk.core;

public class RtkConfigure {
    final boolean debugEnabled;
    final String logTag;

    private RtkConfigure(boolean debugEnabled, String logTag) {
        this.debugEnabled = debugEnabled;
        this.logTag = logTag;
    }

    public static class Builder {
        private boolean debugEnabled;
        private String logTag = "Realsil";

        public Builder debugEnabled(boolean enabled) {
            debugEnabled = enabled;
            return this;
        }

        public Builder logTag(String tag) {
            logTag = tag;
            return this;
        }

        public RtkConfigure build() {
            return new RtkConfigure(debugEnabled, logTag);
        }
    }
}
