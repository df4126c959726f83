/*
 * Converts between separate date parts, java.util.Date values and React Native maps sent to JS,
 * and turns a JS date map into a CRPHistoryDay counted back from today. All Calendar work uses the
 * device's default time zone. The month convention differs by method: toJSDate and the map parsers
 * take Calendar's 0-based month, while toJSDateTimestamp and the six-argument mapDateToJSObject
 * take a 1-based month.
 */
package shared.helpers;

import android.util.Log;

import com.caltenex.ble.conn.type.CRPHistoryDay;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class DateParser {
    /**
     * Tag for the Log.e calls in the two history-day methods.
     */
    static final String TAG = "DateParser";
    /**
     * Month goes straight to Calendar.set, so it is 0-based: 2 means March. Fields left unset
     * (milliseconds) keep the current time's values, and the result is Date.toString in the
     * default time zone.
     */
    public static String toJSDate(int year,int month,int day,int hour,int min,int sec) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day, hour, min,sec);
        return calendar.getTime().toString();
    }
    /**
     * Month is 1-based: 3 becomes Calendar month 2 (March). Zeroing milliseconds makes equal
     * inputs give equal epoch-millisecond results.
     */
    public static long toJSDateTimestamp(int year,int month,int day,int hour,int min,int sec) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month-1, day, hour, min,sec);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
    public static long toJSDateTimestamp(Date nativeDate) { return nativeDate.getTime(); }

    /**
     * The date's fields are read back in the default time zone, so the same instant can give
     * different hour or day values on devices in other zones.
     */
    public static ReadableMap mapDateToJSObject(Date nativeDate) {
        Calendar calendar = GregorianCalendar.getInstance();
        calendar.setTime(nativeDate);
        WritableMap map = Arguments.createMap();
        // WritableMap has no long setter, so the epoch milliseconds go in as a double, which holds
        // them exactly.
        map.putDouble("timestamp", calendar.getTime().getTime());
        map.putInt("day", calendar.get(Calendar.DAY_OF_MONTH));
        map.putInt("month", calendar.get(Calendar.MONTH) + 1); // 1-based month
        map.putInt("year", calendar.get(Calendar.YEAR));
        map.putInt("hour", calendar.get(Calendar.HOUR_OF_DAY));
        map.putInt("minute", calendar.get(Calendar.MINUTE));
        map.putInt("second", calendar.get(Calendar.SECOND));

        return map;
    }
    /**
     * Input and output month are 1-based and hour is 0-23. Milliseconds
     * stay at the current time's value, so the timestamp varies between calls.
     */
    public static ReadableMap mapDateToJSObject(int year, int month, int day, int hour, int minute, int second) {
        Calendar calendar = GregorianCalendar.getInstance();

        // The default Calendar is lenient, so out-of-range parts roll over: month 13 becomes index
        // 12, which is January of the next year, and the map below reports the normalised values.
        calendar.set(Calendar.YEAR,year);
        calendar.set(Calendar.MONTH,month-1);
        calendar.set(Calendar.DAY_OF_MONTH,day);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, second);

        WritableMap map = Arguments.createMap();
        // getTime forces the Calendar to recompute, so the fields read after it are the normalised
        // ones.
        map.putDouble("timestamp", calendar.getTime().getTime());
        map.putInt("day", calendar.get(Calendar.DAY_OF_MONTH));
        map.putInt("month", calendar.get(Calendar.MONTH) + 1); // 1-based month
        map.putInt("year", calendar.get(Calendar.YEAR));
        map.putInt("hour", calendar.get(Calendar.HOUR_OF_DAY));
        map.putInt("minute", calendar.get(Calendar.MINUTE));
        map.putInt("second", calendar.get(Calendar.SECOND));

        return map;
    }

    /**
     * Month is passed unchanged to Calendar.MONTH, so it is read as 0-based. Milliseconds keep the
     * current time's value.
     */
    public static Date parseJSDateObjectToNativeDate(ReadableMap jsDate) {
        int year = jsDate.getInt("year");
        int month = jsDate.getInt("month");
        int day = jsDate.getInt("day");
        int hour = jsDate.getInt("hour");
        int minute = jsDate.getInt("minute");
        int second = jsDate.getInt("second");

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        calendar.set(Calendar.HOUR_OF_DAY,hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, second);
        return calendar.getTime();
    }

    /**
     * Each of the six keys must be present, since getInt is called for all. The date (month
     * 0-based, as in a JS Date) is counted back from today in whole days, across months too. A
     * difference of 0..6 picks the matching day. Anything else falls back to YESTERDAY and logs an
     * error.
     */
    public static int parseJSDateToCRPDate(ReadableMap jsDate) {
        int year = jsDate.getInt("year");
        int month = jsDate.getInt("month");
        int day = jsDate.getInt("day");
        int hour = jsDate.getInt("hour");
        int minute = jsDate.getInt("minute");
        int second = jsDate.getInt("second");

        // Every branch of the switch overwrites this starting value.
        CRPHistoryDay retDay = CRPHistoryDay.TODAY;
        Calendar asked = Calendar.getInstance();
        // Only the date is replaced, so the time of day stays at now, and the difference to now is
        // close to a whole number of days.
        asked.set(year, month, day);
        // Divides by 86,400,000 ms per day and rounds, so an hour shift from daylight saving still
        // lands on a whole day. For example, a date two days back gives about 172,800,000 ms,
        // which is 2.0, so it maps to THE_DAY_BEFORE_YESTERDAY. A future date gives a negative
        // count and takes the default branch.
        switch((int) Math.round((System.currentTimeMillis() - asked.getTimeInMillis()) / 86400000.0)) {
            case 0:
                retDay = CRPHistoryDay.TODAY;
                break;
            case 1:
                retDay = CRPHistoryDay.YESTERDAY;
                break;
            case 2:
                retDay = CRPHistoryDay.THE_DAY_BEFORE_YESTERDAY;
                break;
            case 3:
                retDay = CRPHistoryDay.THREE_DAYS_AGO;
                break;
            case 4:
                retDay = CRPHistoryDay.FOUR_DAYS_AGO;
                break;
            case 5:
                retDay = CRPHistoryDay.FIVE_DAYS_AGO;
                break;
            case 6:
                retDay = CRPHistoryDay.SIX_DAYS_AGO;
                break;
            default:
                retDay = CRPHistoryDay.YESTERDAY;
                Log.e(TAG,"parseJSDateToCRPDate: INVALID DATE");
               break;
        }
        // Callers get the enum's int code, not the enum itself.
        return retDay.getValue();
    }

    /**
     * Applies the same day-offset mapping and fallback as parseJSDateToCRPDate but returns the
     * CRPHistoryDay itself. Its error log also uses the parseJSDateToCRPDate text.
     */
    public static CRPHistoryDay parseJSDateToCRPHistoryDay(ReadableMap jsDate) {
        int year = jsDate.getInt("year");
        int month = jsDate.getInt("month");
        int day = jsDate.getInt("day");
        int hour = jsDate.getInt("hour");
        int minute = jsDate.getInt("minute");
        int second = jsDate.getInt("second");

        CRPHistoryDay retDay = CRPHistoryDay.TODAY;
        Calendar asked = Calendar.getInstance();
        asked.set(year, month, day);
        switch((int) Math.round((System.currentTimeMillis() - asked.getTimeInMillis()) / 86400000.0)) {
            case 0:
                retDay = CRPHistoryDay.TODAY;
                break;
            case 1:
                retDay = CRPHistoryDay.YESTERDAY;
                break;
            case 2:
                retDay = CRPHistoryDay.THE_DAY_BEFORE_YESTERDAY;
                break;
            case 3:
                retDay = CRPHistoryDay.THREE_DAYS_AGO;
                break;
            case 4:
                retDay = CRPHistoryDay.FOUR_DAYS_AGO;
                break;
            case 5:
                retDay = CRPHistoryDay.FIVE_DAYS_AGO;
                break;
            case 6:
                retDay = CRPHistoryDay.SIX_DAYS_AGO;
                break;
            default:
                retDay = CRPHistoryDay.YESTERDAY;
                Log.e(TAG,"parseJSDateToCRPDate: INVALID DATE");
                break;
        }
        return retDay;
    }
}
