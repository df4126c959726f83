/*
 * Single-method callback that receives one MenstrualCycle through getConfig.
 */
package com.dradanor.oplayerlibrary.callback;

import com.dradanor.oplayerlibrary.bean.MenstrualCycle;

public interface MenstrualCycleCallback {
    void getConfig(MenstrualCycle cycle);
}
