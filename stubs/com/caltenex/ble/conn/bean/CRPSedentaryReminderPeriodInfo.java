package com.caltenex.ble.conn.bean;

/**
 * Stand-in for CRPSedentaryReminderPeriodInfo of the TS38 watch's SDK (com.caltenex.ble), which no
 * registry serves: between which hours the watch reminds a wearer who sat for a period (minutes)
 * with fewer steps than a threshold.
 */
public class CRPSedentaryReminderPeriodInfo {
    private byte startHour;
    private byte endHour;
    private byte steps;
    private byte period;

    public void setStartHour(byte startHour) {
        this.startHour = startHour;
    }

    public void setEndHour(byte endHour) {
        this.endHour = endHour;
    }

    public void setSteps(byte steps) {
        this.steps = steps;
    }

    public void setPeriod(byte period) {
        this.period = period;
    }
}
