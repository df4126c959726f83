/*
 * Single-method callback that receives one FirmwareInfoModel through getInfo.
 */
package com.dradanor.oplayerlibrary.callback;

import com.dradanor.oplayerlibrary.bean.FirmwareInfoModel;

public interface FirmwareInfoCallback {
    void getInfo(FirmwareInfoModel info);
}
