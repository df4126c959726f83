/*
 * Immutable description of one dial entry: id, name and label, pixel size, file size, shape and
 * background options, with a single-line toString for logs.
 */
package com.valbelia.bluetooth.bean;

@Deprecated
public class CustomClockDialItem {
    public final int dialId;

    public final String name;
    public final String label;
    public final int width;
    public final int height;
    public final long dialFileSize;
    public final boolean isCircle;
    public final boolean supportSwitchBackground;
    public final boolean supportMultiBackground;

    public CustomClockDialItem(int dialId, String name, String label, int width, int height, long dialFileSize,
                   boolean isCircle, boolean supportSwitchBackground, boolean supportMultiBackground) {
        this.dialId = dialId;
        this.name = name;
        this.label = label;
        this.width = width;
        this.height = height;
        this.dialFileSize = dialFileSize;
        this.isCircle = isCircle;
        this.supportSwitchBackground = supportSwitchBackground;
        this.supportMultiBackground = supportMultiBackground;
    }

    @Override
    public String toString() {
        // The label comes last without a key, and the size prints as width x height, e.g. 240x240.
        return "dialId=" + dialId + " name=" + name + " WxH=" + width + 'x' + height + " dialFileSize=" + dialFileSize
                + " isCircle=" + isCircle + " supportSwitchBg=" + supportSwitchBackground + " supportMultiBg=" + supportMultiBackground + " " + label;
    }
}
