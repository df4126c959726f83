/*
 * Callback with three methods, taking a boolean, a PairResultModel and another boolean.
 */
package com.dradanor.oplayerlibrary.callback;

import com.dradanor.oplayerlibrary.bean.PairResultModel;

public interface DeviceBindListener {
    void isSuccess(boolean success);

    void pairResult(PairResultModel result);

    void unbindResponse(boolean success);
}
