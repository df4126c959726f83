package com.caltenex.ble.conn.bean;

/**
 * Stand-in for CRPStepInfo of the TS38 watch's SDK (com.caltenex.ble), which no registry serves:
 * a day's steps, distance in metres and calories, as the watch counts them.
 */
public class CRPStepInfo {
    private final int steps;
    private final int distance;
    private final int calories;

    public CRPStepInfo(int steps, int distance, int calories) {
        this.steps = steps;
        this.distance = distance;
        this.calories = calories;
    }

    public int getSteps() {
        return steps;
    }

    public int getDistance() {
        return distance;
    }

    public int getCalories() {
        return calories;
    }

    @Override
    public String toString() {
        return "CRPStepInfo{steps=" + steps + ", distance=" + distance + ", calories=" + calories + "}";
    }
}
