/*
 * Single-method callback that delivers one int through onValue per call.
 */
package com.dradanor.oplayerlibrary.callback;

public interface DeviceRealTimePressureListener {
    void onValue(int value);
}
