package com.melvilia.l1.commands;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.modules.core.DeviceEventManagerModule;

/**
 * Passes media-control actions from the device to JavaScript. It tracks a playing flag that each
 * event carries.
 */
public class ControllerSound {

    private ReactContext context;

    /**
     * Starts true. Back and next reset it to true, so only resume/pause can make it false.
     */
    private boolean musicRun = true;

    public ControllerSound(ReactContext context) {
        this.context = context;
    }

    /**
     * This method emits the back music event
     */
    public void responseBackMusic() {
        // Any exception thrown while emitting is printed and swallowed, so device callbacks never
        // see it.
        try {
            System.err.println("Debug back music");


            this.musicRun = true;

            this.context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("BACK_MUSIC", this.musicRun);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * This method responds to the event of resuming or pausing the music
     */
    public void responseResumePause() {
        try {
            System.err.println("Debug resume music");

            // Flips on every press. Starting from true, the first press sends false and the next
            // sends true. After back or next, the following press sends false again.
            this.musicRun = !this.musicRun;
            this.context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("RESUME_PAUSE_MUSIC", this.musicRun);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * This method responds to the event of moving to the next music
     */
    public void responseNextMusic() {
        try {
            System.err.println("Debug next music");

            this.musicRun = true;
            this.context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("NEXT_MUSIC", this.musicRun);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

}
