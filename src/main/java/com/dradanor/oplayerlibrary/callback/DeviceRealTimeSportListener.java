/*
 * Single-method callback that receives one StepModel through onData.
 */
package com.dradanor.oplayerlibrary.callback;

import com.dradanor.oplayerlibrary.bean.StepModel;

public interface DeviceRealTimeSportListener {
    void onData(StepModel stepModel);
}
