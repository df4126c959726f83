/*
 * param is typed Object, so each reader casts it to the parameter class its style uses.
 */
package com.obvelio.watchFace.item;

/** One item of a watch face: its frames, where it stands and the parameters of its style. */
public class WatchItem {
    public ItemType type;
    public ItemStyle style;
    public ItemFrame[] frames;
    public int frameCount;
    public ItemPoint position;
    public Object param;
}
