/*
 * Single-method callback that receives a list of PressureModel entries.
 */
package com.dradanor.oplayerlibrary.callback;

import java.util.List;

import com.dradanor.oplayerlibrary.bean.PressureModel;

public interface DeviceHistoryPressureCallback {
    void getData(List<PressureModel> list);
}
