/*
 * Turns one live activity reading into a JS map with distanceKM, kcal, runSteps and dateTimestamp.
 * The reading comes either as an untyped map from one device library or as a CRPStepInfo bean from
 * another. Both overloads stamp the result with the phone's current time, not a time from the
 * device.
 */
package shared.classes.realtime_motion;

import android.util.Log;

import com.caltenex.ble.conn.bean.CRPStepInfo;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class JSRealtimeMotion {
    public static WritableMap toJSObject(Object rawInfo) {
        WritableMap jsObject = Arguments.createMap();

        Log.d("M1", rawInfo.toString());

        // rawInfo must be a Map. Each value is turned into a String and parsed back as a double,
        // so ints, longs and numeric strings all work, but a missing key gives the text "null",
        // which does not parse.
        HashMap<String, Object> movementHashMap = new HashMap<>((Map) rawInfo);

        jsObject.putDouble("distanceKM", Double.valueOf(String.valueOf(movementHashMap.get("DATA_DISTANCE"))));
        jsObject.putDouble("kcal", Double.valueOf(String.valueOf(movementHashMap.get("DATA_CALORIE"))));
        jsObject.putDouble("runSteps", Double.valueOf(String.valueOf(movementHashMap.get("DATA_STEP"))));

        jsObject.putDouble("dateTimestamp", new Date().getTime());

        return jsObject;
    }

    public static WritableMap toJSObject(CRPStepInfo rawInfo) {
        WritableMap jsObject = Arguments.createMap();

        Log.d("M1", rawInfo.toString());

        // The division runs in floating point, so 2350 becomes 2.35 km.
        jsObject.putDouble("distanceKM", (double) rawInfo.getDistance() / 1000);
        jsObject.putDouble("kcal", rawInfo.getCalories());
        jsObject.putDouble("runSteps", rawInfo.getSteps());

        jsObject.putDouble("dateTimestamp", new Date().getTime());

        return jsObject;
    }
}
