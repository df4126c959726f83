/*
 * Immutable pair of a dial id and whether its background can change; the no-argument form gives id
 * 0 and false.
 */
package com.valbelia.bluetooth.bean;

@Deprecated
public class CustomClockDialStatus {
    public final int dialId;
    public final boolean supportChangeBackground;

    public CustomClockDialStatus() {
        this(0, false);
    }

    public CustomClockDialStatus(int dialId, boolean supportChangeBackground) {
        this.dialId = dialId;
        this.supportChangeBackground = supportChangeBackground;
    }

    @Override
    public String toString() {
        return "dialId=" + dialId + " supportChangeBackground=" + supportChangeBackground;
    }
}
