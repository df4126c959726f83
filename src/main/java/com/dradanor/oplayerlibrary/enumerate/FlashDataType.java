/*
 * Enum with the single constant DIAL, whose ordinal is 0.
 */
package com.dradanor.oplayerlibrary.enumerate;

public enum FlashDataType {
    DIAL
}
