/*
 * Plain holder; points is null until assigned.
 */
package com.obvelio.watchFace.item.param;

import com.obvelio.watchFace.item.ItemPoint;

/** A hand drawn at one point per quadrant. */
public class PointListParam {
    public ItemPoint[] points;
}
