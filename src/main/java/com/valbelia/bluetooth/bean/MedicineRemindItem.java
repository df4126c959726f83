/*
 * Medicine reminder holding a name, a time and a weekday bitmask where bit 0 (1) is Monday through
 * bit 6 (64) Sunday. Every constructor and the boolean setter go through setRepeat(int), which
 * turns a mask with no day bits into 127, every day.
 */
package com.valbelia.bluetooth.bean;

import java.util.Date;

public class MedicineRemindItem {
    public String medicine;
    public Date timePoint;
    /**
     * 127 sets all seven day bits.
     */
    private int repeat = 127;

    public MedicineRemindItem(String medicine, Date timePoint) {
        this(medicine, timePoint, 127);
    }

    public MedicineRemindItem(String medicine, Date timePoint, int repeat) {
        this.medicine = medicine;
        this.timePoint = timePoint;
        this.setRepeat(repeat);
    }

    public int getRepeat() {
        return this.repeat;
    }

    public void setRepeat(int repeat) {
        // Only the seven day bits are checked: 128 gives 0 here and becomes 127, while 129 is kept
        // as is, high bit included.
        if ((repeat & 127) == 0) {
            repeat = 127;
        }
        this.repeat = repeat;
    }

    public void setRepeat(boolean monday, boolean tuesday, boolean wednesday, boolean thursday, boolean friday, boolean saturday, boolean sunday) {
        // Example: Monday and Friday give 1 | 16 = 17; all false gives 0, which setRepeat turns
        // into 127.
        int repeat = monday ? 1 : 0;
        if (tuesday) {
            repeat |= 2;
        }
        if (wednesday) {
            repeat |= 4;
        }
        if (thursday) {
            repeat |= 8;
        }
        if (friday) {
            repeat |= 16;
        }
        if (saturday) {
            repeat |= 32;
        }
        if (sunday) {
            repeat |= 64;
        }
        this.setRepeat(repeat);
    }
}
