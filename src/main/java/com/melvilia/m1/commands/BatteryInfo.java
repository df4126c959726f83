/*
 * Fetches the watch battery state for JavaScript: getChargeInfo asks the watch manager for the
 * battery, registers a listener, and resolves the promise with the JSBattery form of the
 * BatteryStatus the listener receives.
 */
package com.melvilia.m1.commands;

import android.util.Log;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactContext;
import com.dradanor.oplayerlibrary.bean.BatteryStatus;
import com.dradanor.oplayerlibrary.callback.BatteryListener;
import com.dradanor.oplayerlibrary.sdk.FundoManager;

import shared.classes.battery.JSBattery;

public class BatteryInfo {
  ReactContext context;
  FundoManager watchManager;
  private static final String TAG = "M1";

  public BatteryInfo(ReactContext reactContext, FundoManager fundoManager) {
    context = reactContext;
    watchManager = fundoManager;
  }

  public void getChargeInfo(Promise promise) {
    try {
      Log.d(TAG, "getting battery charge info");
      watchManager.queryDeviceBattery();
      Log.d(TAG, "battery charge info queued");
      watchManager.setBatteryStatusListener(new BatteryListener() {
        @Override
        public void batteryState(BatteryStatus bean) {
          // Any failure while converting the status rejects the promise instead of leaving it
          // pending.
          try {
            Log.d(TAG, "getting battery charge info callback" + bean.toString());
            JSBattery battery = new JSBattery(bean);
            promise.resolve(battery.toJSObject());
            Log.d(TAG, "getting battery charge info callback resolved");
          } catch (Exception error) {
            Log.e(TAG, "error on battery info cALLCACK");
            promise.reject(error);
            Log.e(TAG, "error on battery info cALLCACK ");
          }
        }
      });
    } catch (Exception error) {
      // Only exceptions thrown directly by the query or by registering the listener land here;
      // errors inside the callback go to the inner catch.
      Log.e(TAG, "Erro em get battery info", error);
      promise.reject(error);
      Log.e(TAG, "Erro em get battery info rejeitado",error);
    }
  }
}
