/*
 * Changes the watch face to a local background image and reports upload progress to JavaScript.
 * The constructor registers one flash-write callback on the shared FundoManager, which forwards
 * progress as ON_WATCHFACE_UPLOAD_PROGRESS events. changeWatchface asks for the dial size and,
 * when the size listener fires, sends the image and direction. The promise resolves as soon as the
 * size listener is registered, so callers follow the upload through the progress events.
 */
package com.melvilia.m1.commands;

import android.util.Log;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactContext;
import com.melvilia.m1.services.EventEmitter;
import com.dradanor.oplayerlibrary.callback.WriteFlashCallback;
import com.dradanor.oplayerlibrary.enumerate.FlashDataType;
import com.dradanor.oplayerlibrary.sdk.FundoCommandManager;
import com.dradanor.oplayerlibrary.sdk.FundoManager;

import shared.EVENTS;

public class Watchface {
    ReactContext context;
    FundoManager watchManager;
    FundoCommandManager commandManager;
    EventEmitter eventEmitter;

    public Watchface(ReactContext context, FundoManager watchManager, FundoCommandManager commandManager,
            EventEmitter eventEmitter) {
        this.context = context;
        this.watchManager = watchManager;
        this.commandManager = commandManager;
        this.eventEmitter = eventEmitter;

        // Registering here means the progress events are wired up before any changeWatchface call
        // can start an upload.
        this.initializeListeners();
    }

    /**
     * Registers the flash write listener, forwarding upload progress as an event
     */
    private void initializeListeners() {
        this.watchManager.setRequestFlashCallback(new WriteFlashCallback() {
            @Override
            public void getData(FlashDataType flashDataType, int flag, boolean success) {
                Log.d("M1", "getData: type " + flashDataType);
                Log.d("M1", "getData: version " + flag);
                Log.d("M1", "getData: info " + success);
            }

            @Override
            public void onProgress(double progress) {
                // Progress is truncated to an int before it is emitted, so 42.7 is sent as 42.
                eventEmitter.sendEvent(EVENTS.ON_WATCHFACE_UPLOAD_PROGRESS, (int) progress);
                Log.d("M1", "flash progress: " + progress);
            }
        });
    }

    /**
     * Change watchface
     * 
     * @param imagePath Path of the dial background image
     * @param direction Direction of the dial template
     * @param promise
     */
    public void changeWatchface(String imagePath, int direction, Promise promise) {
        try {
            Log.d("M1", "changeWatchface: changing to " + direction + imagePath);

            this.watchManager.queryDialSize();

            // The dial is sent only from this listener, after the size reply arrives; the size
            // value itself is only logged.
            this.watchManager.setDialSizeListener(size -> {
                Log.d("M1", "changeWatchface: size: " + size);

                // Change to desired watchface
                this.watchManager.sendLocalDial(imagePath, direction);
            });

            Log.d("M1", "changeWatchface: sent custom dial");
            promise.resolve(null);
        } catch (Exception e) {
            Log.e("M1", "changeWatchface: error", e);
            promise.reject(e);
        }
    }

}
