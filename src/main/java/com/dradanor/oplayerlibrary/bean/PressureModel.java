/*
 * Mutable record of one int value stamped with a date and time that is split into year, month,
 * day, hour, minute and second ints.
 */
package com.dradanor.oplayerlibrary.bean;

public class PressureModel {
    /**
     * The timestamp parts are separate ints with no range checks, and no Date is built from them
     * here. All seven fields default to 0, so an unset record prints year=0, month=0 and so on,
     * with value=0.
     */
    private int day;
    private int hour;
    private int minute;
    private int month;
    private int second;
    private int value;
    private int year;

    public int getDay() {
        return this.day;
    }

    public int getHour() {
        return this.hour;
    }

    public int getMinute() {
        return this.minute;
    }

    public int getMonth() {
        return this.month;
    }

    public int getSecond() {
        return this.second;
    }

    public int getValue() {
        return this.value;
    }

    public int getYear() {
        return this.year;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setSecond(int second) {
        this.second = second;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public String toString() {
        return "PressureModel{year=" + this.year + ", month=" + this.month + ", day=" + this.day + ", hour=" + this.hour + ", minute=" + this.minute + ", second=" + this.second + ", value=" + this.value + '}';
    }
}
