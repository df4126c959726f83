/*
 * Five dial sizes; UNKNOWN comes first, so its ordinal is 0.
 */
package com.dradanor.oplayerlibrary.enumerate;

public enum DialSize {
    UNKNOWN, SIZE_240_240_S, SIZE_240_240_C, SIZE_240_280_S, SIZE_128_220_S
}
