package com.caltenex.ble.conn.bean;

/**
 * Stand-in for CRPMovementHeartRateInfo of the TS38 watch's SDK (com.caltenex.ble), which no
 * registry serves: one finished movement session, its start time in milliseconds and its valid
 * time in seconds.
 */
public class CRPMovementHeartRateInfo {
    private final int type;
    private final long startTime;
    private final int validTime;
    private final int distance;
    private final int steps;
    private final int calories;

    public CRPMovementHeartRateInfo(int type, long startTime, int validTime, int distance, int steps, int calories) {
        this.type = type;
        this.startTime = startTime;
        this.validTime = validTime;
        this.distance = distance;
        this.steps = steps;
        this.calories = calories;
    }

    public int getType() {
        return type;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getValidTime() {
        return validTime;
    }

    public int getDistance() {
        return distance;
    }

    public int getSteps() {
        return steps;
    }

    public int getCalories() {
        return calories;
    }
}
