package com.caltenex.ble.conn.listener;

import com.caltenex.ble.conn.bean.CRPSleepInfo;
import com.caltenex.ble.conn.type.CRPHistoryDay;

/**
 * Stand-in for CRPSleepChangeListener of the TS38 watch's SDK (com.caltenex.ble), which no registry
 * serves: today's sleep, a past day's, and the sleep goal.
 */
public interface CRPSleepChangeListener {
    void onSleepChange(CRPSleepInfo sleepInfo);

    void onHistorySleepChange(CRPHistoryDay day, CRPSleepInfo sleepInfo);

    void onGoalSleepTime(int minutes);
}
