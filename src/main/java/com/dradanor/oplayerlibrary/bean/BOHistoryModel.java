/*
 * Mutable holder pairing one Date with an int reading; toString prints both fields, showing "null"
 * for the date until one has been set.
 */
package com.dradanor.oplayerlibrary.bean;

import java.util.Date;

public class BOHistoryModel {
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
        return "BOHistoryModel{date=" + this.date + ", value=" + this.value + '}';
    }
}
