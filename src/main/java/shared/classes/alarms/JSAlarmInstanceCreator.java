/*
 * Lets Gson create JSAlarm objects through the empty constructor, after which Gson fills the
 * fields from JSON.
 */
package shared.classes.alarms;

import com.google.gson.InstanceCreator;

import java.lang.reflect.Type;

public class JSAlarmInstanceCreator implements InstanceCreator<JSAlarm> {
    public JSAlarmInstanceCreator() {
        super();
    }

    @Override
    public JSAlarm createInstance(Type type) {
        return new JSAlarm();
    }
}
