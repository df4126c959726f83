/*
 * Describes a timed setting tied to a bleMac string. It holds on/off and remind flags, a type
 * code, a start and end hour-minute window, a repeat string, an interval and a threshold. All
 * fields are independent mutable values with no checks, so the window, the repeat format and every
 * range are exactly what the caller set.
 */
package com.dradanor.oplayerlibrary.bean;

public class TimeInterval {
    /**
     * Null until set. toString wraps it in quotes, so an unset value prints as bleMac='null'.
     */
    private String bleMac = null;
    /**
     * remind and open are separate flags, and nothing here makes one depend on the other.
     */
    private boolean remind = false;
    private int type = 0;
    private boolean open = false;
    /**
     * The window is four separate ints with no range check. A start of 22:00 with an end of 07:00
     * is stored as is, and whether it wraps past midnight is left to the reader.
     */
    private int startHour = 0;
    private int startMinute = 0;
    private int endHour = 0;
    private int endMinute = 0;
    /**
     * A free-form string that is null until set; its format is not checked here, and toString
     * prints it in quotes like bleMac.
     */
    private String repeat = null;
    /**
     * interval and threshold both default to 0 and carry no unit here, so a 0 may mean unset as
     * much as a real zero.
     */
    private int interval = 0;
    private int threshold = 0;

    public String getBleMac() {
        return bleMac;
    }

    public void setBleMac(String bleMac) {
        this.bleMac = bleMac;
    }

    public boolean isRemind() {
        return remind;
    }

    public void setRemind(boolean remind) {
        this.remind = remind;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public int getStartHour() {
        return startHour;
    }

    public int getStartMinute() {
        return startMinute;
    }

    public int getEndHour() {
        return endHour;
    }

    public int getEndMinute() {
        return endMinute;
    }

    public String getRepeat() {
        return repeat;
    }

    public void setRepeat(String repeat) {
        this.repeat = repeat;
    }

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public int getThreshold() {
        return threshold;
    }

    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }


    /**
     * These start and end setters sit after the other accessors but behave the same way: plain
     * assignment with no validation.
     */
    public void setStartHour(int startHour) {
        this.startHour = startHour;
    }

    public void setStartMinute(int startMinute) {
        this.startMinute = startMinute;
    }

    public void setEndHour(int endHour) {
        this.endHour = endHour;
    }

    public void setEndMinute(int endMinute) {
        this.endMinute = endMinute;
    }

    @Override
    public String toString() {
        return "TimeInterval{" +
                "bleMac='" + bleMac + '\'' +
                ", remind=" + remind +
                ", type=" + type +
                ", open=" + open +
                ", startHour=" + startHour +
                ", startMinute=" + startMinute +
                ", endHour=" + endHour +
                ", endMinute=" + endMinute +
                ", repeat='" + repeat + '\'' +
                ", interval=" + interval +
                ", threshold=" + threshold +
                '}';
    }
}
