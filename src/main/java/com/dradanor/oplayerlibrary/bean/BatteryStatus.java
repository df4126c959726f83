/*
 * Mutable holder for a battery percent and an int state code; percent starts at 0 explicitly and
 * state at the int default 0 until set.
 */
package com.dradanor.oplayerlibrary.bean;

public class BatteryStatus {
    private int percent = 0;
    private int state;

    public int getPercent() {
        return this.percent;
    }

    public int getState() {
        return this.state;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String toString() {
        return "BatteryStatus{percent=" + this.percent + ", state=" + this.state + '}';
    }
}
