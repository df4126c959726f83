/*
 * Three camera states; ordinals follow declaration order, starting with OPEN at 0.
 */
package com.dradanor.oplayerlibrary.enumerate;

public enum CameraState {
    OPEN, TAKE_PHOTO, EXIT
}
