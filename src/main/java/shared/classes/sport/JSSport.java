/*
 * Maps a finished workout from either of two device libraries onto one JS shape with type,
 * startDate, durationInSeconds, distanceInMeters, pace, steps, calories and three heart-rate
 * fields. The SportModel overload builds the start timestamp from separate date parts with
 * DateParser and rescales pace and calories. The CRPMovementHeartRateInfo overload maps the type
 * through SportMapper, derives pace from time and distance, and sends zero for every heart rate.
 */
package shared.classes.sport;

import android.util.Log;

import com.caltenex.ble.conn.bean.CRPMovementHeartRateInfo;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.melvilia.ts38.helpers.SportMapper;
import com.dradanor.oplayerlibrary.bean.SportModel;

import shared.helpers.DateParser;

public class JSSport {
    public static WritableMap toJSObject(SportModel sportModel) {
        WritableMap jsModel = Arguments.createMap();

        // These log lines only trace the raw date parts and change nothing in the output.
        Log.d("M1", "PARSED DATE: " + DateParser.toJSDate(sportModel.getYear(),sportModel.getMonth(),sportModel.getDay(),sportModel.getHour(),sportModel.getMinute(),sportModel.getSecond()));
        Log.d("M1","sport model year: " + sportModel.getYear());
        Log.d("M1","sport model month: " + sportModel.getMonth());
        Log.d("M1","sport model date: " + sportModel.getDay());
        Log.d("M1","sport model hour: " + sportModel.getHour());
        Log.d("M1","sport model minute: " + sportModel.getMinute());
        Log.d("M1","sport model seconds: " + sportModel.getSecond());

        jsModel.putInt("type", sportModel.getSportType());
        jsModel.putDouble("startDate", DateParser.toJSDateTimestamp(sportModel.getYear(), sportModel.getMonth(), sportModel.getDay(), sportModel.getHour(), sportModel.getMinute(), sportModel.getSecond()));
        jsModel.putDouble("durationInSeconds", sportModel.getSportTime());
        jsModel.putInt("distanceInMeters", sportModel.getSportDistance());
        // Integer division drops any remainder, so 390 becomes 6.
        jsModel.putInt("pace", sportModel.getAvgPace() / 60);
        jsModel.putInt("steps", sportModel.getSportStep());
        // The 1000.0f divisor makes the division floating point, so 245500 becomes 245.5 rather
        // than being truncated.
        jsModel.putDouble("calories", sportModel.getSportCalorie() / 1000.0f);
        jsModel.putInt("maxHeartRate", sportModel.getMaxHeart());
        jsModel.putInt("averageHeartRate", sportModel.getAvgHeart());
        jsModel.putInt("minimumHeartRate", sportModel.getMinHeart());

        return jsModel;
    }

    public static WritableMap toJSObject(CRPMovementHeartRateInfo sportModel) {
        WritableMap jsModel = Arguments.createMap();

        // The bean's sport type code is translated by SportMapper, while the other overload passes
        // its type through unchanged.
        jsModel.putInt("type", SportMapper.mapSportType(sportModel.getType()));
        // The start time is passed through as given, unlike the SportModel overload, which
        // assembles it from date parts.
        jsModel.putDouble("startDate", sportModel.getStartTime());
        jsModel.putDouble("durationInSeconds", sportModel.getValidTime());
        jsModel.putInt("distanceInMeters", sportModel.getDistance());
        // Pace is seconds per kilometre, e.g. 1800 s over 5000 m gives 1800 / 5.0 = 360; with no
        // distance, as in a gym or yoga session, it is 0.
        jsModel.putInt("pace", sportModel.getDistance() == 0 ? 0 : (int) (sportModel.getValidTime() / ((double) sportModel.getDistance() / 1000)));
        jsModel.putInt("steps", sportModel.getSteps());
        jsModel.putDouble("calories", sportModel.getCalories());
        // No heart-rate values are read from this bean, so all three heart-rate keys are sent as
        // 0.
        jsModel.putInt("maxHeartRate", 0);
        jsModel.putInt("averageHeartRate", 0);
        jsModel.putInt("minimumHeartRate", 0);

        return jsModel;
    }
}
