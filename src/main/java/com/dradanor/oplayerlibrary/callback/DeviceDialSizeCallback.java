/*
 * Single-method callback that receives one DialSize, which can be UNKNOWN.
 */
package com.dradanor.oplayerlibrary.callback;

import com.dradanor.oplayerlibrary.enumerate.DialSize;

public interface DeviceDialSizeCallback {
    void onSize(DialSize size);
}
