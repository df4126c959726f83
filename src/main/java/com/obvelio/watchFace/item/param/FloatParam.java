/*
 * Alignment and character room come from TextParam; decimals defaults to 0.
 */
package com.obvelio.watchFace.item.param;

/** A decimal number drawn as a string of digit frames, with this many decimals. */
public class FloatParam extends TextParam {
    public int decimals;
}
