/*
 * Holds one step total stamped to an hour, as year, month, day and hour fields plus the count. All
 * are ints that default to 0.
 */
package com.dradanor.oplayerlibrary.bean;

public class StepHistoryModel {
    private int year = 0;
    private int month = 0;
    private int day = 0;
    /**
     * There is no minute field, so steps within the same hour cannot be split apart.
     */
    private int hour = 0;
    /**
     * An unset instance reads as 0 steps on year 0, month 0, day 0, which is not a real date.
     * Check the date before trusting a zero count.
     */
    private int step = 0;

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    public int getHour() {
        return hour;
    }

    public int getStep() {
        return step;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public void setStep(int step) {
        this.step = step;
    }

    @Override
    public String toString() {
        return "StepHistoryModel{" +
                "year=" + year +
                ", month=" + month +
                ", day=" + day +
                ", hour=" + hour +
                ", step=" + step +
                '}';
    }
}
