/*
 * Holds a step total with calorie and distance as floats, each 0 until set. Unlike
 * StepHistoryModel it has no date or hour, so the period it covers is decided by whoever fills it.
 */
package com.dradanor.oplayerlibrary.bean;

public class StepModel {
    private int step = 0;
    private float calorie = 0;
    private float distance = 0;

    public int getStep() {
        return step;
    }

    public float getCalorie() {
        return calorie;
    }

    public float getDistance() {
        return distance;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public void setCalorie(float calorie) {
        this.calorie = calorie;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    @Override
    public String toString() {
        return "StepModel{" +
                "step=" + step +
                ", calorie=" + calorie +
                ", distance=" + distance +
                '}';
    }
}
