/*
 * Links the watch's camera screen to the app. The listener set in registerCallbacks turns the
 * device's take-photo signal into a CAMERA_TAKE_PICTURE event. toggleCamera opens or closes the
 * camera view on the device and settles the caller's promise.
 */
package com.melvilia.ts38.controllers;

import android.util.Log;

import com.caltenex.ble.conn.CRPBleConnection;
import com.caltenex.ble.conn.listener.CRPCameraOperationListener;
import com.facebook.react.bridge.Promise;
import com.melvilia.m1.services.EventEmitter;
import com.melvilia.ts38.helpers.Controller;

import shared.enums.CameraEvents;

public class Camera extends Controller {
    public Camera(CRPBleConnection connectedDeviceConnection, EventEmitter EventEmitterController) {
        super(connectedDeviceConnection, EventEmitterController);
    }

    @Override
    public void registerCallbacks() {
        connectedDeviceConnection.setCameraOperationListener(new CRPCameraOperationListener() {
            @Override
            public void onTakePhoto() {
                EventEmitterController.sendEvent(CameraEvents.CAMERA_TAKE_PICTURE);
            }

            @Override
            public void onDelayTaking(int seconds) {
                // The countdown for a delayed shot is only logged, and no event is sent.
                Log.d("M1", "onDelayTaking: " + seconds);
            }
        });
    }

    public void toggleCamera (boolean shouldOpen, Promise promise) {
        try {
            Log.d("M1", "sending toggle camera request");
            if (shouldOpen) {
                connectedDeviceConnection.enterCameraView();
            } else {
                connectedDeviceConnection.exitCameraView();
            }
            Log.d("M1", "sent toggle camera request");

            // Resolves with null once the request is sent, without waiting for the device to
            // confirm the change.
            promise.resolve(null);
        } catch (Exception e) {
            Log.e("M1", "Error on toggleCamera", e);
            // Any exception thrown while sending rejects the promise with that exception.
            promise.reject(e);
        }
    }
}
