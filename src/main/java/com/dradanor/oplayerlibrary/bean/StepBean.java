/*
 * Describes one step segment: a long start time plus an int duration, step count and distance. All
 * fields are mutable and 0 until set.
 */
package com.dradanor.oplayerlibrary.bean;

public class StepBean {
    /**
     * The only long field, and its unit is not fixed here. Readers must match whatever unit the
     * producer used.
     */
    private long startTime;//开始时间
    private int consumeTime;//消耗时间
    private int step;//步数
    private int distance;//距离

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public int getConsumeTime() {
        return consumeTime;
    }

    public void setConsumeTime(int consumeTime) {
        this.consumeTime = consumeTime;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    /**
     * Also produces the text shown when a SportModel prints its stepList, because List.toString
     * calls each element's toString.
     */
    @Override
    public String toString() {
        return "StepBean{" +
                "startTime=" + startTime +
                ", consumeTime=" + consumeTime +
                ", step=" + step +
                ", distance=" + distance +
                '}';
    }
}
