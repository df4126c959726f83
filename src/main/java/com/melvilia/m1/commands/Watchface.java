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

        // Registered once per instance, so progress events are emitted for any later flash
        // transfer without further setup.
        this.initializeListeners();
    }

    /**
     * Registers the flash write listener, forwarding upload progress as an event
     */
    private void initializeListeners() {
        this.watchManager.setRequestFlashCallback(new WriteFlashCallback() {
            @Override
            public void getData(FlashDataType flashDataType, int i, boolean b) {
                Log.d("M1", "getData: type " + flashDataType);
                Log.d("M1", "getData: version " + i);
                Log.d("M1", "getData: info " + b);
            }

            @Override
            public void onProgress(double v) {
                // Progress is truncated to an int for the JS event. For example, 42.9 is sent as
                // 42.
                eventEmitter.sendEvent(EVENTS.ON_WATCHFACE_UPLOAD_PROGRESS, new Double(v).intValue());
                Log.d("M1", "flash progress: " + v);
            }
        });
    }

    /**
     * Change watchface
     * 
     * @param theme Name of watchface
     * @param id    Id of watchface
     * @param promise
     */
    public void changeWatchface(String theme, int id, Promise promise) {
        try {
            Log.d("M1", "changeWatchface: changing to " + id + theme);

            this.watchManager.queryDialSize();

            // The requested dial is sent only after the watch reports its dial size.
            this.watchManager.setDialSizeListener(size -> {
                Log.d("M1", "changeWatchface: size: " + size);

                // Change to desired watchface
                this.watchManager.sendLocalDial(theme, id);
            });

            // The promise resolves as soon as the dial-size query is sent, before the watch
            // answers and before sendLocalDial runs. Resolving does not confirm the face changed.
            Log.d("M1", "changeWatchface: sent custom dial");
            promise.resolve(null);
        } catch (Exception e) {
            Log.e("M1", "changeWatchface: error", e);
            promise.reject(e);
        }
    }

}
