/*
 * Groups one day's sleep records under a year, month and day. The records are held as a list of
 * string-keyed maps whose value type is Object, so each entry's contents are not fixed by this
 * type.
 */
package com.dradanor.oplayerlibrary.bean;

import java.util.HashMap;
import java.util.List;

public class SleepModel {
    private int year = 0;
    private int month = 0;
    private int day = 0;
    /**
     * Stays null, not empty, until setSleepList runs, so readers must check for null before
     * iterating. The caller's list is stored as is, so later changes to it show through this
     * model.
     */
    private List<HashMap<String, Object>> sleepList = null;

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public List<HashMap<String, Object>> getSleepList() {
        return sleepList;
    }

    public void setSleepList(List<HashMap<String, Object>> sleepList) {
        this.sleepList = sleepList;
    }

    /**
     * Prints the whole list through the maps' own toString.
     */
    @Override
    public String toString() {
        return "SleepModel{" +
                "year=" + year +
                ", month=" + month +
                ", day=" + day +
                ", sleepList=" + sleepList +
                '}';
    }
}
