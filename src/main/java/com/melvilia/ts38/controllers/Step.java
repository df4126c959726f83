package com.melvilia.ts38.controllers;

import android.util.Log;

import com.caltenex.ble.conn.CRPBleConnection;
import com.caltenex.ble.conn.bean.CRPStepInfo;
import com.caltenex.ble.conn.listener.CRPStepChangeListener;
import com.caltenex.ble.conn.type.CRPHistoryDay;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.melvilia.m1.services.EventEmitter;
import com.melvilia.m1.services.PromiseResolver;

import java.util.Calendar;

import shared.EVENTS;
import shared.classes.realtime_motion.JSRealtimeMotion;
import shared.helpers.DateParser;

/**
 * Stands alone instead of extending Controller and registers its step listener while being
 * constructed.
 */
public class Step {

    private final EventEmitter EventEmitterController;
    private final CRPBleConnection connectedDeviceConnection;

    private final PromiseResolver stepHistoryPromiseQueue = new PromiseResolver();
    private final PromiseResolver motionPromiseQueue = new PromiseResolver();

    public Step(CRPBleConnection connectedDeviceConnection, EventEmitter EventEmitterController) {
        this.connectedDeviceConnection = connectedDeviceConnection;
        this.EventEmitterController = EventEmitterController;
        this.registerCallbacks(connectedDeviceConnection);
    }

    private void registerCallbacks(CRPBleConnection bleConnection) {
        bleConnection.setStepChangeListener(new CRPStepChangeListener() {
            @Override
            public void onStepChange(CRPStepInfo stepInfo) {
                try {
                    // A step change first answers a pending real-time request.
                    Promise promise = motionPromiseQueue.get("getMotionRealTimeSportData");

                    WritableMap jsMotion = JSRealtimeMotion.toJSObject(stepInfo);
                    promise.resolve(jsMotion);
                } catch (Exception e) {
                    // With no request waiting, the step data is pushed as MOTION_FEEDBACK. Any
                    // other error is only logged.
                    if (e instanceof IndexOutOfBoundsException) {
                        EventEmitterController.sendEvent(EVENTS.MOTION_FEEDBACK, JSRealtimeMotion.toJSObject(stepInfo));
                    } else {
                        Log.e("MOYOUNG", "onStepChange: ", e);
                    }
                }
            }

            @Override
            public void onHistoryStepChange(CRPHistoryDay crpHistoryDay, CRPStepInfo crpStepInfo) {
                try {
                    Log.d("MOYOUNG", "onHistoryStepChange: " + crpStepInfo + " " + crpHistoryDay);

                    // The result does not use crpStepInfo or crpHistoryDay. It carries the current
                    // date and an empty steps array.
                    Promise getStepHistoryPromise = stepHistoryPromiseQueue.get("getStepHistory");
                    WritableMap map = Arguments.createMap();
                    // The date comes from the device clock at the moment of the reply, not from
                    // the requested day.
                    map.merge(DateParser.mapDateToJSObject(Calendar.getInstance().getTime()));
                    map.putArray("steps", Arguments.createArray());
                    getStepHistoryPromise.resolve(map);
                } catch (Exception e) {
                    // An IndexOutOfBoundsException here means no history request is waiting.
                    if (e instanceof IndexOutOfBoundsException) {
                        // No pending request to resolve; not an error.
                    } else {
                        Log.e("MOYOUNG", "onHistoryStepChange: ", e);
                    }
                }
            }
        });

        Log.d("MOYOUNG", "registerCallbacks: REGISTER STEP CALLBACKS");
    }

    public void getStepHistory(ReadableMap day, Promise promise) {
        Log.d("MOYOUNG", "getStepHistory: " + day);
        // The promise is queued before the query so the reply finds it.
        stepHistoryPromiseQueue.add("getStepHistory", promise);
        // Always asks for yesterday, whatever day was passed in.
        connectedDeviceConnection.queryHistoryStep(CRPHistoryDay.YESTERDAY);
    }

    public void getMotionRealTimeSportData(Promise promise) {
        connectedDeviceConnection.syncStep();
        motionPromiseQueue.add("getMotionRealTimeSportData", promise);
    }
}
