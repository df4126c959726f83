/*
 * length and positions are set separately; nothing here keeps them equal.
 */
package com.obvelio.watchFace.item.param;

import com.obvelio.watchFace.item.ItemPoint;

/** Characters at fixed places, one position each. */
public class FixPosParam {
    public int length;
    public ItemPoint[] positions;
}
