/*
 * Turns one BloodPressureData reading from the SDK into a React Native map and emits it to
 * JavaScript as a BLOOD_PRESSURE_DATA event.
 */
package com.melvilia.blood.pressure.HC205.mvc;

import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.lifesense.ble.bean.BloodPressureData;

import java.text.SimpleDateFormat;
import java.util.Date;

import shared.EVENTS;

public class BloodPressure {
    private ReactContext context;

    public BloodPressure(ReactContext context) {
        this.context = context;
    }

    public void sendData(BloodPressureData bloodPressureData){
        try {
            WritableMap rawData = Arguments.createMap();

            rawData.putDouble("systolic", bloodPressureData.getSystolic());
            rawData.putDouble("diastolic", bloodPressureData.getDiastolic());
            rawData.putDouble("meanArterialPressure", bloodPressureData.getMeanArterialPressure());
            rawData.putDouble("utc", bloodPressureData.getUtc());
            rawData.putString("date", bloodPressureData.getDate());
            Date date;
            String pattern = "yyyy-MM-dd HH:mm:ss";
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
            // The date string is parsed first with the fixed pattern in the default time zone. If
            // that fails, the Date(String) constructor tries its own formats, and if that also
            // throws, the outer catch logs the error and no event is emitted.
            try {
                date = simpleDateFormat.parse(bloodPressureData.getDate());
            } catch (Exception e) {
                date = new Date(bloodPressureData.getDate());
            }
            // The timestamp is milliseconds since the epoch, sent as a double because the bridge
            // map has no long type.
            rawData.putDouble("timestamp", date.getTime());
            rawData.putDouble("pulseRate", bloodPressureData.getPulseRate());
            rawData.putInt("userId", bloodPressureData.getUserId());
            rawData.putString("deviceSelectedUnit", bloodPressureData.getDeviceSelectedUnit());
            context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(String.valueOf(EVENTS.BLOOD_PRESSURE_DATA), rawData);
        }catch (Throwable e){
            Log.e(getClass().getName(), e.getMessage());
        }
    }
}
