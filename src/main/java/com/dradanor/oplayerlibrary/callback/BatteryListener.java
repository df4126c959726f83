/*
 * Callback interface; each call delivers one BatteryStatus.
 */
package com.dradanor.oplayerlibrary.callback;

import com.dradanor.oplayerlibrary.bean.BatteryStatus;

public interface BatteryListener {
    void batteryState(BatteryStatus status);
}
