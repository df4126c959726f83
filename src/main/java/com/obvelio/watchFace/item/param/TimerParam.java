/*
 * An int holds it, so intervals above 2147483647 read negative; Integer.toUnsignedLong recovers
 * them.
 */
package com.obvelio.watchFace.item.param;

/** A frame animation: milliseconds between frames, an unsigned 32-bit value. */
public class TimerParam {
    public int interval;
}
