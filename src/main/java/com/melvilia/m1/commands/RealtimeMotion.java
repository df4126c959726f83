/*
 * Gets live step and motion data. getRealtimeMotionData sends a step query and parks the promise
 * under a fixed key. realtimeMotionCallback, called from outside when the watch replies, looks
 * that promise up and resolves it with the JSRealtimeMotion conversion of the reply.
 */
package com.melvilia.m1.commands;

import android.util.Log;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactContext;
import com.melvilia.m1.services.PromiseResolver;
import com.dradanor.oplayerlibrary.sdk.FundoManager;

import shared.classes.realtime_motion.JSRealtimeMotion;

public class RealtimeMotion {
  ReactContext context;
  FundoManager watchManager;
  PromiseResolver promiseResolver;

  public RealtimeMotion(ReactContext reactContext, FundoManager fundoManager) {
    context = reactContext;
    watchManager = fundoManager;
    promiseResolver = new PromiseResolver();
  }

  public void getRealtimeMotionData(Promise promise) {
    Log.d("M1", "GETTING REAL TIME MOTION DATA");
    watchManager.queryCurrStep();
    promiseResolver.add("getMotionRealTimeSportData", promise);
    Log.d("M1", "GETTING REAL TIME MOTION DATA FINISHED");
  }

  public void realtimeMotionCallback(Object values) {
    Log.d("M1", "RESOLVING REALTIME MOTION CALLBACK: " + values.toString());
    Promise promise = promiseResolver.get("getMotionRealTimeSportData");
    // A reply with no parked promise is ignored.
    if (promise != null) {
      promise.resolve(JSRealtimeMotion.toJSObject(values));
    }
  }
}
