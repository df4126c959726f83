/*
 * Reminder record whose public fields are also exposed through getters and setters, so direct
 * field access and the accessors read and write the same storage.
 */
package com.dradanor.oplayerlibrary.bean;

public class RemindBean {
    public boolean IsOpen;
    public byte Hour;
    public byte Label;
    public byte Minute;
    /**
     * Repeat is a String that stays null after the no-argument constructor; toString then prints
     * it as 'null' in quotes.
     */
    public String Repeat;

    public RemindBean() {
    }

    /**
     * The parameter order is isOpen, hour, minute, repeat, label, which differs from the field
     * order. For example, new RemindBean(true, (byte) 7, (byte) 30, r, (byte) 1) gives Hour 7,
     * Minute 30 and Label 1.
     */
    public RemindBean(boolean isOpen, byte hour, byte minute, String repeat, byte label) {
        this.IsOpen = isOpen;
        this.Hour = hour;
        this.Minute = minute;
        this.Repeat = repeat;
        this.Label = label;
    }

    public byte getHour() {
        return this.Hour;
    }

    public byte getLabel() {
        return this.Label;
    }

    public byte getMinute() {
        return this.Minute;
    }

    public String getRepeat() {
        return this.Repeat;
    }

    public boolean isOpen() {
        return this.IsOpen;
    }

    public void setHour(byte hour) {
        this.Hour = hour;
    }

    public void setLabel(byte label) {
        this.Label = label;
    }

    public void setMinute(byte minute) {
        this.Minute = minute;
    }

    public void setOpen(boolean open) {
        this.IsOpen = open;
    }

    public void setRepeat(String repeat) {
        this.Repeat = repeat;
    }

    public String toString() {
        return "RemindBean{IsOpen=" + this.IsOpen + ", Hour=" + this.Hour + ", Minute=" + this.Minute + ", Repeat='" + this.Repeat + '\'' + ", Label=" + this.Label + '}';
    }
}
