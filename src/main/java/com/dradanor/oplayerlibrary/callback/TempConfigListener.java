/*
 * Single-method callback that receives one TimeInterval through getConfig.
 */
package com.dradanor.oplayerlibrary.callback;

import com.dradanor.oplayerlibrary.bean.TimeInterval;

public interface TempConfigListener {
    void getConfig(TimeInterval timeInterval);
}
