/*
 * Looks up the name of a FundoCommandCode field whose value matches a given byte code, using
 * reflection over the fields read once into a static array.
 */
package shared.helpers;

import com.dradanor.oplayerlibrary.sdk.FundoCommandCode;

import java.lang.reflect.Field;

public final class SDKEventTypeParser {

    static Field[] events = FundoCommandCode.class.getDeclaredFields();

    public static String getEventName(byte code) {
        String eventName = new String();
        for (Field field : events) {
            try {
                // A field that throws IllegalAccessException is printed and skipped.
                String byteString = field.get(field).toString();
                String name = field.getName();
                // Compares decimal text, so code -1 matches a value printing as "-1"; the last
                // match wins, and no match returns an empty string.
                if (String.valueOf(code).equals(byteString)) {
                    eventName = name;
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return eventName;
    }
}
