package com.caltenex.ble.conn.listener;

/**
 * Stand-in for CRPCameraOperationListener of the TS38 watch's SDK (com.caltenex.ble), which no
 * registry serves: the watch's shutter, pressed while the camera view is on.
 */
public interface CRPCameraOperationListener {
    void onTakePhoto();

    /** A shutter press with a countdown of that many seconds. */
    void onDelayTaking(int seconds);
}
