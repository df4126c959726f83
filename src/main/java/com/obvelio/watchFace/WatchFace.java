/*
 * Only width and height are fixed at construction; preview and both item arrays are public fields
 * left null until assigned, so readers must check them.
 */
package com.obvelio.watchFace;

import com.obvelio.watchFace.item.WatchItem;

/** A watch face: its size in pixels, the preview, and the items drawn once and on every draw. */
public class WatchFace {
    public WatchItem preview;
    public WatchItem[] staticItems;
    public WatchItem[] dynamicItems;
    private final int width;
    private final int height;

    public WatchFace(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
