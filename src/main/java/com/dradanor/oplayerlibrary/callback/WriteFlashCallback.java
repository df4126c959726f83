/*
 * Callback with two methods: a result as FlashDataType, flag and success; and a double progress.
 */
package com.dradanor.oplayerlibrary.callback;

import com.dradanor.oplayerlibrary.enumerate.FlashDataType;

public interface WriteFlashCallback {
    void getData(FlashDataType type, int flag, boolean success);

    void onProgress(double progress);
}
