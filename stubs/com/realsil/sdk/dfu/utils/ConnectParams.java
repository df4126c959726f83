/*
 * Stand-in for the Bluetooth SDK's ConnectParams (com.realsil.sdk), which no registry serves: the
 * device an update connects to.
 */
package com.realsil.sdk.dfu.utils;

import java.util.UUID;

public class ConnectParams {
    public final String address;
    public final boolean hid;
    public final int reconnectTimes;
    public final String localName;
    public final UUID otaServiceUuid;

    private ConnectParams(Builder b) {
        address = b.address;
        hid = b.hid;
        reconnectTimes = b.reconnectTimes;
        localName = b.localName;
        otaServiceUuid = b.otaServiceUuid;
    }

    public static class Builder {
        private String address;
        private boolean hid;
        private int reconnectTimes;
        private String localName;
        private UUID otaServiceUuid;

        public Builder address(String v) { address = v; return this; }
        public Builder hid(boolean v) { hid = v; return this; }
        public Builder reconnectTimes(int v) { reconnectTimes = v; return this; }
        public Builder localName(String v) { localName = v; return this; }
        public Builder otaServiceUuid(UUID v) { otaServiceUuid = v; return this; }

        public ConnectParams build() {
            return new ConnectParams(this);
        }
    }
}
