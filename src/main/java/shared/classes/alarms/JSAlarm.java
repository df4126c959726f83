/*
 * Carries one alarm between three forms: the JavaScript map, the watch library's RemindBean, and a
 * map again for the reply. The map constructor turns the repeatMode array into a string through
 * ParseRepeatMode. toJSObject turns it back with the same helper and the same false flag, so the
 * two directions stay paired. JSAlarmInstanceCreator uses the empty constructor to build blank
 * instances for Gson.
 */
package shared.classes.alarms;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.dradanor.oplayerlibrary.bean.RemindBean;

import shared.helpers.ParseRepeatMode;

public class JSAlarm {
    boolean isOpen;
    String repeatMode;
    int hour;
    boolean once;
    String label;
    int type;
    int minute;

    public JSAlarm() {
        //Empty constructor
    }

    public JSAlarm(ReadableMap reminderItem) {
        isOpen = reminderItem.getBoolean("isOpen");
        repeatMode = ParseRepeatMode.parse(reminderItem.getArray("repeatMode"), false);
        hour = reminderItem.getInt("hour");
        once = reminderItem.getBoolean("once");
        label = reminderItem.getString("label");
        type = reminderItem.getInt("type");
        minute = reminderItem.getInt("minute");
    }

    public JSAlarm(RemindBean reminderItem) {
        isOpen = reminderItem.isOpen();
        repeatMode = reminderItem.getRepeat();
        hour = reminderItem.getHour();
        // A seven-character all-zero repeat string marks the alarm as one-shot. getRepeatMode
        // returns that same string whenever once is set.
        once = "0000000".equals(reminderItem.getRepeat());
        label = String.valueOf(reminderItem.getLabel());
        // Beans carry no type here, so alarms read from the device always get type 1.
        type = 1;
        minute = reminderItem.getMinute();
    }

    public boolean isOpen() {
        return isOpen;
    }

    public String getRepeatMode() {
        // once overrides the stored mode, so a one-shot alarm reports all zeros even if the map
        // also supplied a repeat pattern.
        if (once) return "0000000";
        return repeatMode;
    }

    public int getType() {
        return type;
    }

    /**
     * The cast keeps only the low eight bits: hour 23 gives 23, while 300 would give 44. The same
     * holds for getMinute.
     */
    public byte getHour() {
        return (byte) hour;
    }

    /**
     * Returns 1 whatever label string was read.
     */
    public byte getLabel() {
        return (byte) 1;
    }

    public byte getMinute() {
        return (byte) minute;
    }

    public WritableMap toJSObject() {
        WritableMap params = Arguments.createMap();
        params.putBoolean("isOpen", isOpen);
        params.putArray("repeatMode", ParseRepeatMode.parseBackToArray(repeatMode, false));
        params.putInt("hour", hour);
        params.putBoolean("once", once);
        params.putString("label", label);
        params.putInt("type", type);
        params.putInt("minute", minute);
        return params;
    }
}
