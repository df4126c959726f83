/*
 * Held as a long; it defaults to 0, not -1, when left unset.
 */
package com.obvelio.watchFace.item.param;

/** A progress shown by frames; total -1 takes the value's own full scale. */
public class ProgressParam {
    public long total;
}
