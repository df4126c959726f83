/*
 * Align pairs three horizontal with three vertical placements; align is null and length 0 until
 * assigned.
 */
package com.obvelio.watchFace.item.param;

/** A string of digit frames: its direction and alignment, and the characters it has room for. */
public class TextParam {
    public enum Align { HORIZONTAL, HORIZONTAL_CENTER, HORIZONTAL_RIGHT, VERTICAL, VERTICAL_CENTER, VERTICAL_BOTTOM }

    public Align align;
    public int length;
}
