/*
 * Mutable holder pairing one Date with an int reading, the same shape as BOHistoryModel; toString
 * prints an unset date as "null".
 */
package com.dradanor.oplayerlibrary.bean;

import java.util.Date;

public class HeartModel {
    private Date date;
    private int value;

    public Date getDate() {
        return this.date;
    }

    public int getValue() {
        return this.value;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public String toString() {
        return "HeartModel{date=" + this.date + ", value=" + this.value + '}';
    }
}
