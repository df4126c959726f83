/*
 * Single-method callback that receives a CameraState: OPEN, TAKE_PHOTO or EXIT.
 */
package com.dradanor.oplayerlibrary.callback;

import com.dradanor.oplayerlibrary.enumerate.CameraState;

public interface CameraStatusListener {
    void onState(CameraState state);
}
