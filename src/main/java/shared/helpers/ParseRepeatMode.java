/*
 * Converts alarm repeat settings between a list of day codes from React Native and a
 * seven-character string of '0' and '1' flags, one per weekday position. parse starts from all
 * zeros and sets one flag per recognised code through convertArrayString. parseBackToArray reads
 * the flags back into day names taken from MondayBasedWeekDays or SundayBasedWeekDays. The
 * mondayBased flag decides which code sits at index 0, so both calls must use the same value for a
 * round trip to match.
 */
package shared.helpers;

import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.WritableArray;

import shared.enums.MondayBasedWeekDays;
import shared.enums.SundayBasedWeekDays;

public abstract class ParseRepeatMode {
    private static String TAG = "RepeatModeParser";

    public static String parse(ReadableArray repeat, Boolean mondayBased) {
        Log.d("HELPERS", "Parsing Alarm Repeat Mode");
        Log.d("HELPERS", repeat.toString());

        String result;
        // A lone "once" sets all seven flags; "once" mixed with other codes matches no branch and
        // is ignored, as is any unknown code or a duplicate.
        if (repeat.size() == 1 && repeat.getString(0).equals("once")) {
            result = "1111111";
        } else if (repeat.size() > 0) {
            result = "0000000";
            for (int i = 0; i < repeat.size(); i++) {
                if (repeat.getString(i).equals("dom")) {
                    // Each code maps to a fixed index that shifts by one with mondayBased, e.g.
                    // ["seg","qua"] gives "1010000" when Monday-based and "0101000" otherwise.
                    result = convertArrayString(result.toCharArray(), (mondayBased ? 6 : 0), '1');
                } else if (repeat.getString(i).equals("seg")) {
                    result = convertArrayString(result.toCharArray(), (mondayBased ? 0 : 1), '1');
                } else if (repeat.getString(i).equals("ter")) {
                    result = convertArrayString(result.toCharArray(), (mondayBased ? 1 : 2), '1');
                } else if (repeat.getString(i).equals("qua")) {
                    result = convertArrayString(result.toCharArray(), (mondayBased ? 2 : 3), '1');
                } else if (repeat.getString(i).equals("qui")) {
                    result = convertArrayString(result.toCharArray(), (mondayBased ? 3 : 4), '1');
                } else if (repeat.getString(i).equals("sex")) {
                    result = convertArrayString(result.toCharArray(), (mondayBased ? 4 : 5), '1');
                } else if (repeat.getString(i).equals("sab")) {
                    result = convertArrayString(result.toCharArray(), (mondayBased ? 5 : 6), '1');
                }
            }
        } else {
            // An empty list yields no days rather than an error.
            result = "0000000";
        }
        Log.d("HELPERS", "parsed result: " + result);
        return result;
    }

    public static ReadableArray parseBackToArray(String repeat, Boolean mondayBased) {
        Log.d("HELPERS", "Parsing Repeat Mode Back to Array");

        WritableArray result = Arguments.createArray();
        if (repeat == null) {
            return result;
        }
        Log.d(TAG, "RAW REPEAT: " + repeat);

        // An eight-character string is cut to seven: Monday-based drops the first flag, otherwise
        // the last is dropped.
        if (repeat.length() == 8) {
            if (mondayBased) {
                repeat = repeat.substring(1);
            } else {
                repeat = repeat.substring(0, repeat.length() - 1);
            }
        }

        // Strings longer than 8 throw an Error; shorter ones are read as they are.
        if (repeat.length() > 8) {
            throw new Error("Repeat Mode size must be up to 7 chars");
        }

        Log.d(TAG, "from repeat: " + repeat + "and enum: " + SundayBasedWeekDays.values());
        // Each '1' at position i adds the name of the i-th constant of the chosen enum, so output
        // order follows string order.
        for (int i = 0; i < repeat.length(); i++) {
            Log.d(TAG, "the index: " + i + " is: " + repeat.charAt(i));
            if (repeat.charAt(i) == '1') {
                String day;
                if (mondayBased) {
                    day = MondayBasedWeekDays.values()[i].toString();
                } else {
                    day = SundayBasedWeekDays.values()[i].toString();
                }
                Log.d(TAG, "adding: " + day);
                result.pushString(day);
            }
        }

        return result;
    }

    /**
     * Writes value into the caller's array and returns it as a new string; parse passes a fresh
     * toCharArray each time.
     */
    private static String convertArrayString(char[] array, int position, char value) {
        array[position] = value;
        return String.valueOf(array);
    }

    private static String reverseString(String str) {
        StringBuilder sb = new StringBuilder(str);
        sb.reverse();
        return sb.toString();
    }
}
