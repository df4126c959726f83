package com.caltenex.ble.conn.bean;

/**
 * Stand-in for CRPPeriodTimeInfo of the TS38 watch's SDK (com.caltenex.ble), which no registry
 * serves: a period of the day, such as the do-not-disturb hours.
 */
public class CRPPeriodTimeInfo {
    private int startHour;
    private int startMinute;
    private int endHour;
    private int endMinute;

    public void setStartHour(int startHour) {
        this.startHour = startHour;
    }

    public void setStartMinute(int startMinute) {
        this.startMinute = startMinute;
    }

    public void setEndHour(int endHour) {
        this.endHour = endHour;
    }

    public void setEndMinute(int endMinute) {
        this.endMinute = endMinute;
    }
}
