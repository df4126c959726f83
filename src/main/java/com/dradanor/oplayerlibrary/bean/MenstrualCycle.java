/*
 * Mutable settings record holding a date as separate year, month and day ints, a cycleDay value, a
 * duration, a type, an on/off flag and a reminder given as day, hour and minute. All fields are
 * plain ints or a boolean with no range checks, so a value such as month 13 or hour 25 is stored
 * as given. toString includes every field except duration.
 */
package com.dradanor.oplayerlibrary.bean;

public class MenstrualCycle {
    private int cycleDay;
    private int day;
    private int duration;
    private int month;
    /**
     * Starts false, so a new instance reports off until setOpen(true) is called.
     */
    private boolean open = false;
    /**
     * The reminder is split into three ints; nothing here combines them or checks hour 0–23 or
     * minute 0–59.
     */
    private int remindDay;
    private int remindHour;
    private int remindMinute;
    private int type;
    private int year;

    public int getCycleDay() {
        return this.cycleDay;
    }

    public int getDay() {
        return this.day;
    }

    public int getDuration() {
        return this.duration;
    }

    public int getMonth() {
        return this.month;
    }

    public int getRemindDay() {
        return this.remindDay;
    }

    public int getRemindHour() {
        return this.remindHour;
    }

    public int getRemindMinute() {
        return this.remindMinute;
    }

    public int getType() {
        return this.type;
    }

    public int getYear() {
        return this.year;
    }

    public boolean isOpen() {
        return this.open;
    }

    public void setCycleDay(int cycleDay) {
        this.cycleDay = cycleDay;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public void setRemindDay(int remindDay) {
        this.remindDay = remindDay;
    }

    public void setRemindHour(int remindHour) {
        this.remindHour = remindHour;
    }

    public void setRemindMinute(int remindMinute) {
        this.remindMinute = remindMinute;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public String toString() {
        return "MenstrualCycle{isOpen=" + this.open + ", type=" + this.type + ", year=" + this.year + ", month=" + this.month + ", day=" + this.day + ", cycleDay=" + this.cycleDay + ", remindDay=" + this.remindDay + ", remindHour=" + this.remindHour + ", remindMinute=" + this.remindMinute + '}';
    }
}
