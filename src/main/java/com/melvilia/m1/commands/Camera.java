/*
 * Forwards a camera on/off switch to the watch and settles the promise at once: it resolves with
 * null when sendCameraSwitch returns and rejects with any exception it throws, without waiting for
 * a reply from the watch.
 */
package com.melvilia.m1.commands;

import android.util.Log;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactContext;
import com.dradanor.oplayerlibrary.sdk.FundoManager;

public class Camera {
  ReactContext context;
  FundoManager watchManager;

  public Camera(ReactContext reactContext, FundoManager fundoManager) {
    context = reactContext;
    watchManager = fundoManager;
  }

  public void toggleCamera(boolean isOpen, Promise promise) {
    try {
      Log.d("M1", "sending toggle camera request");
      watchManager.sendCameraSwitch(isOpen);
      Log.d("M1", "sent toggle camera request");
      promise.resolve(null);
    } catch (Exception error) {
      Log.e("M1", "Error on toggleCamera", error);
      promise.reject(error);
    }
  }
}
