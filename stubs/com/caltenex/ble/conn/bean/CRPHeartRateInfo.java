package com.caltenex.ble.conn.bean;

import java.util.List;

/**
 * Stand-in for CRPHeartRateInfo of the TS38 watch's SDK (com.caltenex.ble), which no registry
 * serves: timed heart-rate measurements, one a slot of timeInterval minutes from startTime
 * (milliseconds); 0 where none was taken.
 */
public class CRPHeartRateInfo {
    private final long startTime;
    private final int timeInterval;
    private final List<Integer> heartRateList;

    public CRPHeartRateInfo(long startTime, int timeInterval, List<Integer> heartRateList) {
        this.startTime = startTime;
        this.timeInterval = timeInterval;
        this.heartRateList = heartRateList;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getTimeInterval() {
        return timeInterval;
    }

    public List<Integer> getHeartRateList() {
        return heartRateList;
    }
}
