/*
 * Single-method callback that receives one int value through onValue.
 */
package com.dradanor.oplayerlibrary.callback;

public interface DeviceRealTimeBoListener {
    void onValue(int value);
}
