/*
 * Mutable record of one heart-rate sample: an int value, a long start time and an int consume
 * time.
 */
package com.dradanor.oplayerlibrary.bean;

public class HeartRateBean {
    private int consumeTime;
    private int hrValue;
    /**
     * startTime is a long while consumeTime is an int; nothing here fixes their units or relates
     * one to the other.
     */
    private long startTime;

    public int getConsumeTime() {
        return this.consumeTime;
    }

    public int getHrValue() {
        return this.hrValue;
    }

    public long getStartTime() {
        return this.startTime;
    }

    public void setConsumeTime(int consumeTime) {
        this.consumeTime = consumeTime;
    }

    public void setHrValue(int hrValue) {
        this.hrValue = hrValue;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public String toString() {
        return "HeartRateBean{startTime=" + this.startTime + ", consumeTime=" + this.consumeTime + ", hrValue=" + this.hrValue + '}';
    }
}
