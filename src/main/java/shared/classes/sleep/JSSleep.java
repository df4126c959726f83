/*
 * Builds the JS sleep record for one day: a date plus a list of slices, each with start and end
 * hour and minute and a status, from either of two device libraries. The SleepModel path keeps the
 * model's date and raw slice maps in fields, and toJSObject then derives each slice's end from the
 * next slice's start. The static CRPSleepInfo path reads minute-of-day start and end times and
 * takes its date from a JS date argument.
 */
package shared.classes.sleep;

import com.caltenex.ble.conn.bean.CRPSleepInfo;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.dradanor.oplayerlibrary.bean.SleepModel;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import shared.helpers.DateParser;

public class JSSleep {
    int day;
    int month;
    int year;

    List<HashMap<String, Object>> sliceArray;

    public JSSleep(SleepModel model) {
        this.day = model.getDay();
        this.month = model.getMonth();
        this.year = model.getYear();
        this.sliceArray = model.getSleepList();
    }

    public WritableMap toJSObject() {
        WritableMap jsObject = Arguments.createMap();

        WritableArray sliceArrayForJS = Arguments.createArray();

        // A slice map carries only its own start and sleepMode, so its end is borrowed from the
        // following slice. For example, slices starting at 23:10 and 00:40 make the first slice
        // run 23:10 to 00:40. The last slice ends at its own start, and an empty list gives an
        // empty sliceArray.
        for (int index = 0; index != sliceArray.size(); index++) {
            HashMap<String, Object> currentSlice = sliceArray.get(index);
            WritableMap parsedCurrentSlice = Arguments.createMap();

            HashMap<String, Object> nextSlice;

            if (index < sliceArray.size() - 1) {
                nextSlice = sliceArray.get(index + 1);
            } else {
                nextSlice = null;
            }

            // The (int) casts unbox the Object values, so every slice field must be stored as an
            // Integer.
            parsedCurrentSlice.putInt("endHour", (int) (nextSlice != null ? nextSlice.get("sleepHour") : currentSlice.get("sleepHour")));
            parsedCurrentSlice.putInt("endMinute", (int) (nextSlice != null ? nextSlice.get("sleepMinute") : currentSlice.get("sleepMinute")));
            parsedCurrentSlice.putInt("startHour", (int) currentSlice.get("sleepHour"));
            parsedCurrentSlice.putInt("startMinute", (int) currentSlice.get("sleepMinute"));
            parsedCurrentSlice.putInt("status", (int) currentSlice.get("sleepMode"));

            sliceArrayForJS.pushMap(parsedCurrentSlice);
        }

        jsObject.putInt("day", this.day);
        jsObject.putInt("month", this.month);
        jsObject.putInt("year", this.year);
        jsObject.putArray("sliceArray", sliceArrayForJS);

        return jsObject;
    }

    /**
     * The day, month and year come from the JS date argument, not from the model; DateParser
     * converts it into a Calendar in the default time zone.
     */
    public static WritableMap toJSObject(CRPSleepInfo model, ReadableMap date) {
        WritableMap jsModel = Arguments.createMap();

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(DateParser.parseJSDateObjectToNativeDate(date));

        WritableArray sliceArrayForJS = Arguments.createArray();

        for (int index = 0; index != model.getDetails().size(); index++) {
            CRPSleepInfo.DetailBean currentSlice = model.getDetails().get(index);
            WritableMap parsedCurrentSlice = Arguments.createMap();

            // Times are minutes since midnight, so 1415 gives hour 23 (1415 / 60) and minute 35
            // (1415 % 60).
            parsedCurrentSlice.putInt("endHour", currentSlice.getEndTime() / 60);
            parsedCurrentSlice.putInt("endMinute", currentSlice.getEndTime() % 60);
            parsedCurrentSlice.putInt("startHour", currentSlice.getStartTime() / 60);
            parsedCurrentSlice.putInt("startMinute", currentSlice.getStartTime() % 60);
            parsedCurrentSlice.putInt("status", currentSlice.getType());

            sliceArrayForJS.pushMap(parsedCurrentSlice);
        }

        jsModel.putInt("day",calendar.get(Calendar.DATE));
        // Calendar months count from 0, so one is added to give 1 to 12.
        jsModel.putInt("month",calendar.get(Calendar.MONTH) + 1);
        jsModel.putInt("year",calendar.get(Calendar.YEAR));
        jsModel.putArray("sliceArray", sliceArrayForJS);

        return jsModel;
    }
}
