/*
 * Single-method callback that receives a list of SportModel entries.
 */
package com.dradanor.oplayerlibrary.callback;

import java.util.List;

import com.dradanor.oplayerlibrary.bean.SportModel;

public interface DeviceHistorySportCallback {
    void getData(List<SportModel> list);
}
