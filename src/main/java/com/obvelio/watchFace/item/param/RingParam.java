/*
 * Plain holder; center and points are null until assigned.
 */
package com.obvelio.watchFace.item.param;

import com.obvelio.watchFace.item.ItemPoint;

/** A ring of marks with a point per frame of one eighth, turned and mirrored about the centre. */
public class RingParam {
    public ItemPoint center;
    public ItemPoint[] points;
}
