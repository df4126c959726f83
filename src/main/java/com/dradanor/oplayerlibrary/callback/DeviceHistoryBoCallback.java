/*
 * Single-method callback that receives a list of BOHistoryModel entries.
 */
package com.dradanor.oplayerlibrary.callback;

import java.util.List;

import com.dradanor.oplayerlibrary.bean.BOHistoryModel;

public interface DeviceHistoryBoCallback {
    void getData(List<BOHistoryModel> list);
}
