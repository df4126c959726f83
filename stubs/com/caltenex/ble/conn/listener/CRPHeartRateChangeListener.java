package com.caltenex.ble.conn.listener;

import com.caltenex.ble.conn.bean.CRPHeartRateInfo;
import com.caltenex.ble.conn.bean.CRPHistoryHeartRateInfo;
import com.caltenex.ble.conn.bean.CRPMovementHeartRateInfo;
import com.caltenex.ble.conn.type.CRPHistoryDynamicRateType;

import java.util.List;

/**
 * Stand-in for CRPHeartRateChangeListener of the TS38 watch's SDK (com.caltenex.ble), which no
 * registry serves: live readings, the day's timed measurements and the finished movements.
 */
public interface CRPHeartRateChangeListener {
    /** A reading while the watch measures. */
    void onMeasuring(int heartRate);

    void onOnceMeasureComplete(int heartRate);

    void onHistoryHeartRate(List<CRPHistoryHeartRateInfo> list);

    void onMeasureComplete(CRPHistoryDynamicRateType type, CRPHeartRateInfo info);

    /** The day's timed measurements. */
    void on24HourMeasureResult(CRPHeartRateInfo info);

    /** The movements the watch has finished. */
    void onMovementMeasureResult(List<CRPMovementHeartRateInfo> list);
}
