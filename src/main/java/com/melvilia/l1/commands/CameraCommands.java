/*
 * Forwards three camera events from the device to JavaScript, each emitted as a named event with
 * the value true. No state is kept besides the context.
 */
package com.melvilia.l1.commands;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.modules.core.DeviceEventManagerModule;

public class CameraCommands {

    private ReactContext context;

    public CameraCommands(ReactContext context) {
        this.context = context;
    }

    /**
     * Uses the same emitter lookup as the two methods below. Listeners tell the three events apart
     * by name only.
     */
    public void responseSleepCamera() {
        this.context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("CAMERA_SLEEP", true);
    }

    public void responseTakePicture() {
        // take picture
        this.context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("CAMERA_TAKE_PICTURE", true);
    }

    public void responseOpenCamera() {
        // open camera
        this.context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("CAMERA_OPEN", true);
    }

}
