/*
 * The copy is shallow: its elements are the original's objects, not copies.
 */
package com.obvelio.watchFace;

import java.util.Arrays;

class ArrayHelper {
    /** A copy of the array, which the caller may change. */
    static <T> T[] copyOf(T[] array) {
        return Arrays.copyOf(array, array.length);
    }
}
