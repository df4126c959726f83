package com.caltenex.ble.conn.bean;

/**
 * Stand-in for CRPUserInfo of the TS38 watch's SDK (com.caltenex.ble), which no registry serves:
 * the wearer as the watch counts with them, weight in kg and height in cm.
 */
public class CRPUserInfo {
    private final int weight;
    private final int height;
    private final int gender;
    private final int age;

    public CRPUserInfo(int weight, int height, int gender, int age) {
        this.weight = weight;
        this.height = height;
        this.gender = gender;
        this.age = age;
    }
}
