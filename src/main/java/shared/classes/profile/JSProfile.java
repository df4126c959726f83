/*
 * Holds a user's body profile as six ints read from a React Native map. It converts the profile
 * back out in two ways: as a JS map with the same keys, or as a HashMap keyed by the device SDK's
 * data names. The constructor expects all six keys to be present. Both output methods only read
 * the fields, so they can be called any number of times.
 */
package shared.classes.profile;

import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;

import java.util.HashMap;

public class JSProfile {
    public int goal;
    public int goalMode;
    public int gender;
    public int age;
    public int height;
    public int weight;

    /**
     * Reads each field as an int by key, and the keys match those toJSObject writes, so a map it
     * produced reads back into an equal profile.
     */
    public JSProfile(ReadableMap profile) {
        Log.d("M1", "instancing readable map to class");
        this.goal = profile.getInt("goal");
        this.goalMode = profile.getInt("goalMode");
        this.gender = profile.getInt("gender");
        this.age = profile.getInt("age");
        this.height = profile.getInt("height");
        this.weight = profile.getInt("weight");
    }

    public ReadableMap toJSObject() {
        WritableMap map = Arguments.createMap();

        map.putInt("goal", goal);
        map.putInt("goalMode", goalMode);
        map.putInt("gender", gender);
        map.putInt("age", age);
        map.putInt("height", height);
        map.putInt("weight", weight);

        return map;
    }

    /**
     * goal goes under the step-goal key and goalMode under the goal-model key, so the SDK receives
     * the same six values under its own names.
     */
    public HashMap<String, Object> toSDKProfileObject() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("DATA_USER_GENDER", this.gender);
        map.put("DATA_USER_AGE", this.age);
        map.put("DATA_USER_HEIGHT", this.height);
        map.put("DATA_USER_WEIGHT", this.weight);
        map.put("DATA_USER_GOAL_MODEL", this.goalMode);
        map.put("DATA_USER_GOAL_STEP", this.goal);

        Log.d("M1","profile info hashmap:" + map);
        return map;
    }
}
