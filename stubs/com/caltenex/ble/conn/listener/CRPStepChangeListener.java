package com.caltenex.ble.conn.listener;

import com.caltenex.ble.conn.bean.CRPStepInfo;
import com.caltenex.ble.conn.type.CRPHistoryDay;

/**
 * Stand-in for CRPStepChangeListener of the TS38 watch's SDK (com.caltenex.ble), which no registry
 * serves: today's steps (synced or pushed) and a past day's.
 */
public interface CRPStepChangeListener {
    void onStepChange(CRPStepInfo stepInfo);

    void onHistoryStepChange(CRPHistoryDay day, CRPStepInfo stepInfo);
}
