package com.caltenex.ble.conn.bean;

import java.util.List;

/**
 * Stand-in for CRPSleepInfo of the TS38 watch's SDK (com.caltenex.ble), which no registry serves:
 * a night's sleep as slices, each from a start to an end minute of the day with its sleep type.
 */
public class CRPSleepInfo {
    private final List<DetailBean> details;

    public CRPSleepInfo(List<DetailBean> details) {
        this.details = details;
    }

    public List<DetailBean> getDetails() {
        return details;
    }

    public static class DetailBean {
        private final int startTime;
        private final int endTime;
        private final int type;

        public DetailBean(int startTime, int endTime, int type) {
            this.startTime = startTime;
            this.endTime = endTime;
            this.type = type;
        }

        public int getStartTime() {
            return startTime;
        }

        public int getEndTime() {
            return endTime;
        }

        public int getType() {
            return type;
        }
    }
}
