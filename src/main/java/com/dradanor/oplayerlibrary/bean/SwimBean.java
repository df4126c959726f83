/*
 * Holds per-style swim counts at one long timestamp, with one int per style. No field has an
 * initializer, so each defaults to 0.
 */
package com.dradanor.oplayerlibrary.bean;

public class SwimBean {
       private long time;//时间戳
       private int freestyleCount;// 自由泳
       private int butterflyCount ;//蝶泳
       private int backstrokeCount ;//仰泳
       private int breaststrokeCount;//蛙泳
       /**
        * Capitalised unlike the other fields and without an inline note. Its accessors are still
        * getMedleyCount and setMedleyCount. The setter can assign without this. because its
        * parameter, medleyCount, differs from the field name only in case.
        */
       private int MedleyCount;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getFreestyleCount() {
        return freestyleCount;
    }

    public void setFreestyleCount(int freestyleCount) {
        this.freestyleCount = freestyleCount;
    }

    public int getButterflyCount() {
        return butterflyCount;
    }

    public void setButterflyCount(int butterflyCount) {
        this.butterflyCount = butterflyCount;
    }

    public int getBackstrokeCount() {
        return backstrokeCount;
    }

    public void setBackstrokeCount(int backstrokeCount) {
        this.backstrokeCount = backstrokeCount;
    }

    public int getBreaststrokeCount() {
        return breaststrokeCount;
    }

    public void setBreaststrokeCount(int breaststrokeCount) {
        this.breaststrokeCount = breaststrokeCount;
    }

    public int getMedleyCount() {
        return MedleyCount;
    }

    public void setMedleyCount(int medleyCount) {
        MedleyCount = medleyCount;
    }

    /**
     * Prints the counts in a different order from the fields (backstroke, breaststroke, butterfly,
     * freestyle, then medley) and keeps the capital M in the MedleyCount label. Log readers must
     * not assume declaration order.
     */
    @Override
    public String toString() {
        return "SwimBean{" +
                "time=" + time +
                ", backstrokeCount=" + backstrokeCount +
                ", breaststrokeCount=" + breaststrokeCount +
                ", butterflyCount=" + butterflyCount +
                ", freestyleCount=" + freestyleCount +
                ", MedleyCount=" + MedleyCount +
                '}';
    }
}
