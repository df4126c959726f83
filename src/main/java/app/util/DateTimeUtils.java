/*
 * Static date helpers. parseDate turns text into a Date. Each getter reads one field from a fresh
 * Calendar in the default time zone; month is shifted to count from 1 and weekday to count from 0.
 */
package app.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Fields of a date in the phone's time zone. */
public class DateTimeUtils {

    public static Date now() {
        return new Date();
    }

    /** The date that text gives in pattern, or null when it gives none. */
    public static Date parseDate(String text, String pattern) {
        try {
            // A new SimpleDateFormat on each call avoids sharing an instance across threads.
            // Locale.US fixes month and day names to English. parse reads from the start and can
            // ignore trailing text.
            return new SimpleDateFormat(pattern, Locale.US).parse(text);
        } catch (ParseException e) {
            Logger.logError("parseDate " + text + ": " + e);
            return null;
        }
    }

    private static int get(Date date, int field) {
        // Calendar.getInstance uses the default zone, so the same Date can give other fields on a
        // phone set to another zone.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(field);
    }

    public static int getYear(Date date) {
        return get(date, Calendar.YEAR);
    }

    /** 1 for January. */
    public static int getMonth(Date date) {
        return get(date, Calendar.MONTH) + 1;
    }

    public static int getDayOfMonth(Date date) {
        return get(date, Calendar.DAY_OF_MONTH);
    }

    /** 0 for Sunday to 6 for Saturday. */
    public static int getDayOfWeekIndex(Date date) {
        // Calendar.SUNDAY is 1, so Sunday maps to 0.
        return get(date, Calendar.DAY_OF_WEEK) - 1;
    }

    public static int getHour(Date date) {
        return get(date, Calendar.HOUR_OF_DAY);
    }

    public static int getMinute(Date date) {
        return get(date, Calendar.MINUTE);
    }

    public static int getSecond(Date date) {
        return get(date, Calendar.SECOND);
    }
}
