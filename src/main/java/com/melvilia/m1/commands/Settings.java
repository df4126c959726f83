/*
 * Translates device settings between JavaScript maps and the watch manager. The setters read fixed
 * keys from a ReadableMap, build a TimeInterval or plain values, and send them; only the drink and
 * sedentary reminders settle a promise. getDeviceSettings works the other way: it registers a
 * settings listener, triggers a query, and resolves with one JS object built from fixed positions
 * of the reply array.
 */
package com.melvilia.m1.commands;

import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.dradanor.oplayerlibrary.bean.TimeInterval;
import com.dradanor.oplayerlibrary.sdk.FundoManager;

import java.util.HashMap;

import shared.helpers.ParseRepeatMode;

public class Settings {
  ReactContext context;
  FundoManager watchManager;
  private static final String TAG = "M1";

  public Settings(ReactContext reactContext, FundoManager fundoManager) {
    context = reactContext;
    watchManager = fundoManager;

  }

  public void setTime(ReadableMap data) {
    int hourMode = data.getInt("mode");
    // Mode 0 means 24-hour format and any other value means 12-hour; for example, {mode: 0} sends
    // true and {mode: 1} sends false. getDeviceSettings applies the same 0 rule to date24Hours.
    boolean is24Hour = hourMode == 0;
    watchManager.sendCurrTime(is24Hour);
  }

  /**
   * The JS key wrist feeds the rotate flag and hand feeds the mode; they are passed as mode,
   * raise, rotate in that order.
   */
  public void setGesture(ReadableMap data) {
    boolean raise = data.getBoolean("raise");
    boolean rotate = data.getBoolean("wrist");
    int mode = data.getInt("hand");
    watchManager.sendSmartGesture(mode, raise, rotate);
  }

  /**
   * No interval or repeat days are set here and no promise reports the result; a missing key
   * throws out to the caller.
   */
  public void setDisturbMode(ReadableMap data) {
    int end_hour = data.getInt("endHour");
    int end_min = data.getInt("endMinute");
    int start_hour = data.getInt("startHour");
    int start_min = data.getInt("startMinute");
    boolean isOpen = data.getBoolean("isOpen");
    TimeInterval nativeData = new TimeInterval();
    nativeData.setOpen(isOpen);
    nativeData.setStartHour(start_hour);
    nativeData.setEndHour(end_hour);
    nativeData.setStartMinute(start_min);
    nativeData.setEndMinute(end_min);
    watchManager.sendDoNotDisturbMode(nativeData);

  }
  @ReactMethod
  public void setDrinkRemindMonitoring(ReadableMap data, Promise promise) {
    try {
      Log.d(TAG, "setDrinkRemindMonitoring: starting");
      int endHour = data.getInt("endHour");
      int endMinute = data.getInt("endMinute");
      int startHour = data.getInt("startHour");
      int startMinute = data.getInt("startMinute");
      boolean isOpen = data.getBoolean("enable");
      int interval = data.getInt("interval");
      // The true flag matches the one passed to parseBackToArray when getDeviceSettings reads the
      // repeat days back.
      String repeatMode = ParseRepeatMode.parse(data.getArray("weekRepeat"), true);
      TimeInterval nativeData = new TimeInterval();
      nativeData.setOpen(isOpen);
      nativeData.setStartHour(startHour);
      nativeData.setStartMinute(startMinute);
      nativeData.setEndHour(endHour);
      nativeData.setEndMinute(endMinute);
      nativeData.setRepeat(repeatMode);
      nativeData.setInterval(interval);
      watchManager.sendDrinkRemind(nativeData);
      // Resolves true once sendDrinkRemind returns, not when the watch confirms; a missing key or
      // a conversion error rejects instead.
      promise.resolve(true);
    } catch (Exception err) {
      Log.e(TAG, "setDrinkRemindMonitoring: ", err);
      promise.reject(err);
    }
  }

  @ReactMethod
  public void setSedentaryRemindMonitoring(ReadableMap data, Promise promise) {
    // Only whole hours are sent for this reminder. sittingTime becomes the interval, threshold is
    // passed through, and no minutes are read.
    try {
      int endHour = data.getInt("endHour");
      int startHour = data.getInt("startHour");
      boolean isOpen = data.getBoolean("enable");
      int interval = data.getInt("sittingTime");
      int threshold = data.getInt("threshold");

      String repeatMode = ParseRepeatMode.parse(data.getArray("weekRepeat"), true);
      TimeInterval nativeData = new TimeInterval();
      nativeData.setOpen(isOpen);
      nativeData.setStartHour(startHour);
      nativeData.setEndHour(endHour);
      nativeData.setRepeat(repeatMode);
      nativeData.setInterval(interval);
      nativeData.setThreshold(threshold);
      watchManager.sendSetSedentaryRemind(nativeData);
      promise.resolve(true);
    } catch (Exception error) {
      Log.e(TAG, "setDrinkRemindMonitoring: ", error);
      promise.reject(error);
    }
  }

  /**
   * units and temperature are passed through as plain ints, with no range check.
   */
  public void setUnitsSystem(ReadableMap data) {
    int distance = data.getInt("units");
    int temperature = data.getInt("temperature");
    watchManager.sendSetDeviceUnit(distance,temperature);
  }

  public void getDeviceSettings(Promise promise) {
    Log.d(TAG, "getDeviceSettings: initialized");
    // The listener is set before queryDeviceSetInfo. The reply is read by position: index 1 holds
    // sedentary, 4 do-not-disturb, 5 heart timing, 6 time format, 7 drink reminders and 9
    // gestures.
    watchManager.setDeviceSetInfoListener(values -> {
      Log.d(TAG, "getDeviceSettings: " + values.toString());
      WritableMap jsDeviceSettings = Arguments.createMap();
      WritableMap heartMonitoring = Arguments.createMap();
      WritableMap sedentary = Arguments.createMap();
      WritableMap drinkNotificationMonitoring = Arguments.createMap();
      // A reply with fewer than ten entries, or with another type in one of these slots, throws
      // here before resolve is reached.
      HashMap<String, Object> sedentary_remind = (HashMap<String, Object>) values[1];
      TimeInterval heartTimingSettings = (TimeInterval) values[5];
      TimeInterval drinkTimingSettings = (TimeInterval) values[7];
      TimeInterval doNotDisturb = (TimeInterval) values[4];
      HashMap<String, Integer> timeFormat = (HashMap<String, Integer>) values[6];
      HashMap<String, Object> gestures = (HashMap<String, Object>) values[9];
      // map heart values
      heartMonitoring.putInt("interval", heartTimingSettings.getInterval());
      heartMonitoring.putBoolean("enable", heartTimingSettings.isOpen());
      heartMonitoring.putInt("startHour", heartTimingSettings.getStartHour());
      heartMonitoring.putInt("startMinute", heartTimingSettings.getStartMinute());
      heartMonitoring.putInt("endHour", heartTimingSettings.getEndHour());
      heartMonitoring.putInt("endMinute", heartTimingSettings.getEndMinute());
      // The repeat string is turned back into an array for JavaScript; the sedentary map gets no
      // repeat entry.
      heartMonitoring.putArray("repeat", ParseRepeatMode.parseBackToArray(heartTimingSettings.getRepeat(), true));
      // map sedentary values
      sedentary.putInt("interval", (int) sedentary_remind.get("time"));
      // Sedentary values come out of the map as Object: time, start and end are unboxed to int and
      // enable is cast to Boolean, so a missing key throws NullPointerException.
      sedentary.putBoolean("enable", (Boolean) sedentary_remind.get("enable"));
      sedentary.putInt("startHour", (int) sedentary_remind.get("start"));
      sedentary.putInt("endHour", (int) sedentary_remind.get("end"));
      // map drink notification values
      drinkNotificationMonitoring.putInt("interval", drinkTimingSettings.getInterval());
      drinkNotificationMonitoring.putBoolean("enable", drinkTimingSettings.isOpen());
      drinkNotificationMonitoring.putInt("startHour", drinkTimingSettings.getStartHour());
      drinkNotificationMonitoring.putInt("startMinute", drinkTimingSettings.getStartMinute());
      drinkNotificationMonitoring.putInt("endHour", drinkTimingSettings.getEndHour());
      drinkNotificationMonitoring.putInt("endMinute", drinkTimingSettings.getEndMinute());
      drinkNotificationMonitoring.putArray("repeat", ParseRepeatMode.parseBackToArray(drinkTimingSettings.getRepeat(), true));
      // map settings values
      jsDeviceSettings.putMap("heartMonitoring", heartMonitoring);
      jsDeviceSettings.putMap("sedentary", sedentary);
      jsDeviceSettings.putMap("hydration", drinkNotificationMonitoring);
      // date24Hours is true when the hour entry is 0, the same rule setTime uses; a missing hour
      // entry makes the comparison throw.
      jsDeviceSettings.putBoolean("date24Hours", timeFormat.get("hour") == 0);
      jsDeviceSettings.putBoolean("dontDisturb", doNotDisturb.isOpen());
      // activeDisplayOnMovement reflects the raise flag that setGesture sends.
      jsDeviceSettings.putBoolean("activeDisplayOnMovement", (Boolean) gestures.get("raise"));
      promise.resolve(jsDeviceSettings);
    });
    watchManager.queryDeviceSetInfo();
    Log.d(TAG, "getDeviceSettings: initialized");
  }

}
