package com.caltenex.ble.conn.type;

/**
 * Stand-in for CRPHistoryDay of the TS38 watch's SDK (com.caltenex.ble), which no registry
 * serves: the day a history query asks for, its value the number of days before today.
 */
public enum CRPHistoryDay {
    TODAY(0),
    YESTERDAY(1),
    THE_DAY_BEFORE_YESTERDAY(2),
    THREE_DAYS_AGO(3),
    FOUR_DAYS_AGO(4),
    FIVE_DAYS_AGO(5),
    SIX_DAYS_AGO(6);

    private final byte value;

    CRPHistoryDay(int value) {
        this.value = (byte) value;
    }

    public byte getValue() {
        return value;
    }

    /** The day of that value, or null for none. */
    public static CRPHistoryDay getInstance(byte value) {
        for (CRPHistoryDay day : values()) {
            if (day.value == value) return day;
        }
        return null;
    }
}
