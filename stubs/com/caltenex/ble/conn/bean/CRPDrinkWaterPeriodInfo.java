package com.caltenex.ble.conn.bean;

/**
 * Stand-in for CRPDrinkWaterPeriodInfo of the TS38 watch's SDK (com.caltenex.ble), which no
 * registry serves: the drink reminder, from a start time every period (minutes), a count of
 * reminders and the cups drunk so far.
 */
public class CRPDrinkWaterPeriodInfo {
    private boolean enable;
    private byte startHour;
    private byte startMinute;
    private byte period;
    private int count;
    private int currentCups;

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setStartHour(byte startHour) {
        this.startHour = startHour;
    }

    public void setStartMinute(byte startMinute) {
        this.startMinute = startMinute;
    }

    public void setPeriod(byte period) {
        this.period = period;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setCurrentCups(int currentCups) {
        this.currentCups = currentCups;
    }
}
