/*
 * Holds one mutable int starting at 1; setUserId stores any value without checking it against 1 or
 * 2.
 */
package com.melvilia.blood.pressure.HC205.mvc;

/**
 * The monitor's user (1 or 2) that setUserId selects and a pairing binds; user 1 until one is set.
 */
public class DataUser {
    private int userId = 1;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
