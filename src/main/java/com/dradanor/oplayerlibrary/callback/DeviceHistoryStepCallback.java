/*
 * Single-method callback that receives a list of StepHistoryModel entries.
 */
package com.dradanor.oplayerlibrary.callback;

import java.util.List;

import com.dradanor.oplayerlibrary.bean.StepHistoryModel;

public interface DeviceHistoryStepCallback {
    void getData(List<StepHistoryModel> list);
}
