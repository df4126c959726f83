/*
 * Pairs one double reading with a Date; the date is null and the reading 0 until set.
 */
package com.dradanor.oplayerlibrary.bean;

import java.util.Date;

public class TempModel {
    /**
     * Stored by reference, so changing the Date passed to setDate afterwards also changes this
     * model's date.
     */
    private Date date = null;
    private double data = 0;

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public double getData() {
        return data;
    }

    public void setData(double data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "TempModel{" +
                "date=" + date +
                ", data=" + data +
                '}';
    }
}
