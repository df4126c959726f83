/*
 * Connects the watch's heart-rate features to JavaScript. configureHeartInterval copies a JS
 * settings map into a TimeInterval and sends it as the timed heart detection schedule.
 * getHeartRateHistory sends a history query for a JS date object converted by DateParser, then
 * resolves the promise with an array of readings. Each reading is a map holding heartRate together
 * with the date fields of that reading.
 */
package com.melvilia.m1.commands;

import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.dradanor.oplayerlibrary.bean.HeartModel;
import com.dradanor.oplayerlibrary.bean.TimeInterval;
import com.dradanor.oplayerlibrary.callback.DeviceHistoryHeartCallback;
import com.dradanor.oplayerlibrary.sdk.FundoManager;

import java.util.List;

import shared.helpers.DateParser;

public class Heart {
  ReactContext context;
  FundoManager watchManager;
  private static final String TAG = "M1";

  public Heart(ReactContext reactContext, FundoManager fundoManager) {
    context = reactContext;
    watchManager = fundoManager;
  }

  /**
   * Every key (isOpen, startHour, startMinute, endHour, endMinute, interval) must be present; a
   * missing one makes the ReadableMap getter throw before anything is sent.
   */
  public void configureHeartInterval(ReadableMap settings) {
    boolean isEnabled = settings.getBoolean("isOpen");
    int start_hour = settings.getInt("startHour");
    int start_min = settings.getInt("startMinute");
    int end_hour = settings.getInt("endHour");
    int end_min = settings.getInt("endMinute");
    int interval = settings.getInt("interval");
    TimeInterval nativeSettings = new TimeInterval();
    nativeSettings.setInterval(interval);
    nativeSettings.setOpen(isEnabled);
    nativeSettings.setStartHour(start_hour);
    nativeSettings.setEndHour(end_hour);
    nativeSettings.setStartMinute(start_min);
    nativeSettings.setEndMinute(end_min);
    Log.d("M1", "Configurado heart");
    watchManager.sendHeartTimingDetection(nativeSettings);
  }

  public void getHeartRateHistory(ReadableMap date, Promise promise) {
    Log.d("M1", "HISTORICO CORAÇÃO");
    watchManager.queryHistoryHeartData(DateParser.parseJSDateObjectToNativeDate(date));
    watchManager.setHistoryHeartDataCallback(new DeviceHistoryHeartCallback() {
      @Override
      public void getData(List<HeartModel> data) {
        Log.d("M1", "HISTORICO CORAÇÃO");
        WritableArray arr = Arguments.createArray();
        // Each HeartModel becomes one map, and merge copies the date keys into it so JavaScript
        // gets a flat object; an empty list resolves to an empty array.
        for (HeartModel model : data) {
          WritableMap obj = Arguments.createMap();
          obj.putInt("heartRate", model.getValue());
          ReadableMap jsDateObject = DateParser.mapDateToJSObject(model.getDate());
          obj.merge(jsDateObject);
          arr.pushMap(obj);
        }
        promise.resolve(arr);

      }
    });
  }
}
