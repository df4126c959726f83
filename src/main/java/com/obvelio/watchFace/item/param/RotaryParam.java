/*
 * Same shape as RingParam yet a separate type; its fields are null until assigned.
 */
package com.obvelio.watchFace.item.param;

import com.obvelio.watchFace.item.ItemPoint;

/** A hand with a point per frame, mirrored about the centre. */
public class RotaryParam {
    public ItemPoint center;
    public ItemPoint[] points;
}
