/*
 * Single-method callback that receives one SleepModel, not a list.
 */
package com.dradanor.oplayerlibrary.callback;

import com.dradanor.oplayerlibrary.bean.SleepModel;

public interface DeviceHistorySleepCallback {
    void getData(SleepModel sleepModel);
}
