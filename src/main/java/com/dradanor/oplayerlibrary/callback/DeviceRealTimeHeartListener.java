/*
 * Single-method callback; each onValue call carries one int value.
 */
package com.dradanor.oplayerlibrary.callback;

public interface DeviceRealTimeHeartListener {
    void onValue(int value);
}
