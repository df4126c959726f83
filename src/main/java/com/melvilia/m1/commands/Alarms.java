/*
 * Moves alarm lists between JavaScript and the watch over the React Native bridge. createAlarms
 * turns each JS alarm map into a RemindBean through JSAlarm and sends the whole list in one call.
 * getAlarms registers a device-settings listener, triggers a settings query, and resolves the
 * promise with the alarms from the reply's first value, each converted back to a JS object.
 */
package com.melvilia.m1.commands;

import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.dradanor.oplayerlibrary.bean.RemindBean;
import com.dradanor.oplayerlibrary.callback.DeviceSetListener;
import com.dradanor.oplayerlibrary.sdk.FundoManager;

import java.util.ArrayList;

import shared.classes.alarms.JSAlarm;

public class Alarms {
  ReactContext context;
  FundoManager watchManager;

  public Alarms(ReactContext reactContext, FundoManager fundoManager) {
    context = reactContext;
    watchManager = fundoManager;
  }

  public void createAlarms(ReadableArray alarmsListInJS) {
    ArrayList<RemindBean> alarmsList = mapJSAlarmsObjectsToJavaList(alarmsListInJS);
    watchManager.sendSetAlarm(alarmsList);
  }

  public void getAlarms(Promise promise) {
    // The listener is set before queryDeviceSetInfo is called, so the reply has a handler when it
    // comes back.
    watchManager.setDeviceSetInfoListener(new DeviceSetListener() {
      @Override
      public void getInfo(Object[] values) {
        Log.d("M1", "GET DEVICE INFO CALLBACK" + values.toString());
        // The first element of the reply is cast to a RemindBean list; an empty list resolves to
        // an empty JS array.
        ArrayList<RemindBean> alarmsList = (ArrayList<RemindBean>) values[0];
        WritableArray nativeArray = Arguments.createArray();
        for (RemindBean alarm : alarmsList) {
          JSAlarm jsAlarm = new JSAlarm(alarm);
          nativeArray.pushMap(jsAlarm.toJSObject());
        }
        promise.resolve(nativeArray);
      }
    });
    watchManager.queryDeviceSetInfo();
  }

  /**
   * Builds one RemindBean per entry, in the JS array's order, copying the hour, minute, label,
   * open flag and repeat mode that JSAlarm parsed; an empty input array gives an empty list.
   */
  private ArrayList<RemindBean> mapJSAlarmsObjectsToJavaList(ReadableArray alarmsListInJS) {
    ArrayList<RemindBean> alarmsList = new ArrayList<>();
    for (int i = 0; i < alarmsListInJS.size(); i++) {
      ReadableMap alarmMapInJsObject = alarmsListInJS.getMap(i);
      JSAlarm parsedAlarm = new JSAlarm(alarmMapInJsObject);
      RemindBean alarmBean = new RemindBean();
      alarmBean.setHour(parsedAlarm.getHour());
      alarmBean.setMinute(parsedAlarm.getMinute());
      alarmBean.setLabel(parsedAlarm.getLabel());
      alarmBean.setOpen(parsedAlarm.isOpen());
      alarmBean.setRepeat(parsedAlarm.getRepeatMode());
      alarmsList.add(alarmBean);

    }
    return alarmsList;
  }
}
