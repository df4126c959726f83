/*
 * Runtime type tests that pick how a reflected field value is written into a JavaScript map. Every
 * check is an instanceof test, so null passes none of them.
 */
package com.melvilia.weight.balance.HC900.util;

import java.util.List;

public class TypeDefine {

    public static boolean isString(Object value) {
        return value instanceof String;
    }

    public static boolean isChar(Object value) {
        return value instanceof Character;
    }

    public static boolean isNumber(Object value) {
        return value instanceof Integer
            || value instanceof Double
            || value instanceof Float
            || value instanceof Long
            || value instanceof Short
            || value instanceof Byte;
    }

    public static boolean isBoolean(Object value) {
        return value instanceof Boolean;
    }

    /**
     * Only the first element is inspected; an empty list, or one that starts with null, returns
     * false.
     */
    public static boolean isListDouble(Object value) {
        if (value instanceof List) {
            List<?> list = (List<?>) value;
            if (!list.isEmpty() && list.get(0) instanceof Double) {
                return true;
            }
        }
        return false;
    }

}
