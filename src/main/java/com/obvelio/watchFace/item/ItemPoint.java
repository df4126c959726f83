/*
 * Plain mutable holder; both coordinates are zero until assigned.
 */
package com.obvelio.watchFace.item;

/** A point on the face, in face pixels. */
public class ItemPoint {
    public int x;
    public int y;
}
