/*
 * Public byte fields with no accessors, so callers read and write them directly. Java bytes are
 * signed, so a stored 200 prints as -56 in toString.
 */
package com.dradanor.oplayerlibrary.bean;

public class MenstruationBean {
    public byte IsOpen;
    public byte continuous;
    public byte cycle;
    public byte day;
    public byte menstruaMode;
    public byte month;
    public byte remind;
    public byte remindTime;
    public byte year;

    public String toString() {
        return "MenstruationBean{IsOpen=" + this.IsOpen + ", menstruaMode=" + this.menstruaMode + ", year=" + this.year + ", month=" + this.month + ", day=" + this.day + ", continuous=" + this.continuous + ", cycle=" + this.cycle + ", remind=" + this.remind + ", remindTime=" + this.remindTime + '}';
    }
}
