/*
 * Single-method callback that receives a list of HeartModel entries.
 */
package com.dradanor.oplayerlibrary.callback;

import java.util.List;

import com.dradanor.oplayerlibrary.bean.HeartModel;

public interface DeviceHistoryHeartCallback {
    void getData(List<HeartModel> list);
}
