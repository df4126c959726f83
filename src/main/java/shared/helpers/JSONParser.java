/*
 * Builds one shared Gson at class load with JSAlarmInstanceCreator registered for JSAlarm, so
 * every JSAlarm it deserialises is created through that creator.
 */
package shared.helpers;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import shared.classes.alarms.JSAlarm;
import shared.classes.alarms.JSAlarmInstanceCreator;

public abstract class JSONParser {
    public static Gson parser = initParser();
    public static Gson initParser(){
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(JSAlarm.class,new JSAlarmInstanceCreator());
        return gsonBuilder.create();
    }
}
