/*
 * Turns weight readings from the scale SDK into React Native maps and emits each one to JavaScript
 * as the realtime weight event. It keeps the most recent reading for later queries.
 * getLastRegister rebuilds a map from that stored reading, and getIMC combines it with the shared
 * UserBalance profile to compute BMI. Until sendData has received a non-null reading, both queries
 * throw NoRegisterBalanceWeight.
 */
package com.melvilia.weight.balance.HC900.mvc;

import cn.icomon.icdevicemanager.model.data.ICWeightData;
import cn.icomon.icdevicemanager.model.data.ICWeightExtData;
import cn.icomon.icdevicemanager.model.device.ICUserInfo;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.melvilia.weight.balance.HC900.contract.EventsWeightBalance;
import com.melvilia.weight.balance.HC900.exceptions.NoRegisterBalanceWeight;
import com.melvilia.weight.balance.HC900.exceptions.NoUserFound;
import com.melvilia.weight.balance.HC900.util.CalcWeightBalance;
import com.melvilia.weight.balance.HC900.util.TypeDefine;

import java.lang.reflect.Field;
import java.util.Date;
import java.util.List;

import shared.helpers.DateParser;

public class SendDataWeightBalance {

    private final ReactContext context;
    /**
     * Only sendData replaces this, and only with a non-null reading, so null here means nothing
     * has arrived yet.
     */
    private ICWeightData lastRegister = null;
    private final UserBalance userBalance;

    public SendDataWeightBalance(ReactContext context, UserBalance userBalance) {
        this.context = context;
        this.userBalance = userBalance;
    }

    /**
     * A null reading is ignored: no event is emitted and the previous record is kept.
     */
    public void sendData(ICWeightData data) {
        if(data != null) {
            this.lastRegister = data;
            context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(EventsWeightBalance.REALTIME_WEIGHT_BALANCE.getValue(), generateData(data));
        }
    }

    // Copies the fields of the weight record into a JS map via reflection
    private WritableMap generateData(ICWeightData data) {
        WritableMap product = Arguments.createMap();
        // getDeclaredFields covers only fields declared on the record's own class, not inherited
        // ones. setAccessible lets private fields be read too.
        for (Field field : data.getClass().getDeclaredFields()) {
            field.setAccessible(true);
            try {
                Object val = field.get(data);
                // Each value is routed by its runtime type. A null value matches no branch, so
                // that field is left out of the map.
                if(TypeDefine.isString(val) || TypeDefine.isChar(val)) {
                    product.putString(field.getName(), val + "");
                } else if(TypeDefine.isNumber(val)) {
                    // Primitive fields arrive boxed, and every numeric type is sent as a double;
                    // for example, an int 3 becomes 3.0.
                    product.putDouble(field.getName(), ((Number) val).doubleValue());
                } else if(val instanceof ICWeightExtData) {
                    product.putMap(field.getName(), dataICWeightExtData(val));
                } else if(TypeDefine.isBoolean(val)) {
                    product.putBoolean(field.getName(), (boolean) val);
                } else if (val instanceof List) {
                    // A list is copied only when its first element is a Double. Empty lists are
                    // skipped. A later non-Double element throws inside the loop before putArray,
                    // so the catch below drops the whole field.
                    if(TypeDefine.isListDouble(val)) {
                        List<Double> values = (List<Double>) val;
                        WritableArray array = Arguments.createArray();
                        for (Double item : values) {
                            array.pushDouble(item);
                        }
                        product.putArray(field.getName(), array);
                    }
                }
            }catch (Throwable e) {
                e.printStackTrace();
            }
        }
        // Stamped when the map is built, so a map from getLastRegister carries the query time
        // rather than the time of the reading.
        product.putDouble("timestamp", DateParser.toJSDateTimestamp(new Date()));
        return product;
    }

    /**
     * Flattens the nested extended-data object one level. Only its string, character and numeric
     * fields are copied; booleans, lists and nested objects are dropped.
     */
    private WritableMap dataICWeightExtData(Object data) {
        WritableMap product = Arguments.createMap();
        for (Field field : data.getClass().getDeclaredFields()) {
            field.setAccessible(true);
            try {
                Object val = field.get(data);
                if(TypeDefine.isString(val) || TypeDefine.isChar(val)) {
                    product.putString(field.getName(), val + "");
                } else if(TypeDefine.isNumber(val)) {
                    product.putDouble(field.getName(), ((Number) val).doubleValue());
                }
            }catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return product;
    }

    /**
     * Builds a fresh map from the stored record on every call, with a new timestamp each time.
     */
    public WritableMap getLastRegister() throws NoRegisterBalanceWeight {
        if(lastRegister == null) {
            throw new NoRegisterBalanceWeight("No last balance record found");
        }
        return generateData(lastRegister);
    }

    /**
     * The profile is checked before the record, so when both are missing it is NoUserFound that is
     * thrown.
     */
    public double getIMC() throws NoUserFound, NoRegisterBalanceWeight {
        ICUserInfo user = userBalance.getICUserInfo();
        if(user == null) {
            throw new NoUserFound();
        }
        if(lastRegister == null) {
            throw new NoRegisterBalanceWeight();
        }

        // Height is taken in centimetres from the profile; for example, 70 kg and 175 cm give
        // 22.86.
        return CalcWeightBalance.IMC(lastRegister.weight_kg, user.height.intValue());
    }
}
