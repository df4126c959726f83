/*
 * Holds a date and time read from a React Native map and turns it into a java.util.Date through a
 * Calendar.
 */
package shared.models;

import com.facebook.react.bridge.ReadableMap;

import java.util.Calendar;
import java.util.Date;

public class DeviceDate {
    public int year;
    public int month;
    public int day;
    public int hour;
    public int minute;
    public int second;

    public DeviceDate(ReadableMap data) {
        this.year = data.getInt("year");
        this.month = data.getInt("month");
        this.day = data.getInt("day");
        this.hour = data.getInt("hour");
        this.minute = data.getInt("minute");
        this.second = data.getInt("second");
    }

    public Date toNativeDate() {
        Calendar calendar = Calendar.getInstance();

        // Calendar months are zero-based (0 is January) and month is passed unchanged; second is
        // not passed, so seconds and milliseconds keep the current time's values from getInstance.
        calendar.set(this.year, this.month, this.day, this.hour, this.minute);

        return calendar.getTime();
    }
}
