/*
 * Single-method callback that receives a list of TempModel entries.
 */
package com.dradanor.oplayerlibrary.callback;

import java.util.List;

import com.dradanor.oplayerlibrary.bean.TempModel;

public interface TempHistoryDataListener {
    void getData(List<TempModel> list);
}
