/*
 * Plain mutable holder: bitmap is null and both sizes zero until assigned.
 */
package com.obvelio.watchFace.item;

import android.graphics.Bitmap;

/** One image of an item, with its size in face pixels. */
public class ItemFrame {
    public int width;
    public int height;
    public Bitmap bitmap;
}
