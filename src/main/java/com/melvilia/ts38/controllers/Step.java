/*
 * Serves step data to JavaScript through a single step listener, which the constructor registers
 * on the connection. getMotionRealTimeSportData asks the device to sync steps and stores its
 * promise. The live step callback resolves that promise, or emits MOTION_FEEDBACK when no promise
 * is waiting. getStepHistory stores its promise with the requested day and then queries that day's
 * history. The history callback resolves it with that day's date fields plus a steps array. This
 * class does not extend Controller and keeps its own connection and emitter fields.
 */
package com.melvilia.ts38.controllers;

import android.util.Log;

import com.caltenex.ble.conn.CRPBleConnection;
import com.caltenex.ble.conn.bean.CRPStepInfo;
import com.caltenex.ble.conn.listener.CRPStepChangeListener;
import com.caltenex.ble.conn.type.CRPHistoryDay;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.melvilia.m1.services.EventEmitter;
import com.melvilia.m1.services.PromiseResolver;

import java.util.Calendar;

import shared.EVENTS;
import shared.classes.realtime_motion.JSRealtimeMotion;
import shared.helpers.DateParser;

public class Step {

    private final EventEmitter EventEmitterController;
    private final CRPBleConnection connectedDeviceConnection;

    /**
     * Separate resolvers keep live replies and history replies from settling each other's
     * promises.
     */
    private final PromiseResolver stepHistoryPromiseQueue = new PromiseResolver();
    private final PromiseResolver motionPromiseQueue = new PromiseResolver();

    public Step(CRPBleConnection connectedDeviceConnection, EventEmitter EventEmitterController) {
        this.connectedDeviceConnection = connectedDeviceConnection;
        this.EventEmitterController = EventEmitterController;
        // The listener is set in the constructor, before any query can be sent.
        this.registerCallbacks(connectedDeviceConnection);
    }

    private void registerCallbacks(CRPBleConnection bleConnection) {
        bleConnection.setStepChangeListener(new CRPStepChangeListener() {
            @Override
            public void onStepChange(CRPStepInfo stepInfo) {
                try {
                    Promise promise = motionPromiseQueue.get("getMotionRealTimeSportData");

                    WritableMap jsMotion = JSRealtimeMotion.toJSObject(stepInfo);
                    // With no request waiting, the step data is pushed as MOTION_FEEDBACK.
                    if (promise == null) {
                        EventEmitterController.sendEvent(EVENTS.MOTION_FEEDBACK, jsMotion);
                    } else {
                        promise.resolve(jsMotion);
                    }
                } catch (Exception e) {
                    Log.e("MOYOUNG", "onStepChange: ", e);
                }
            }

            @Override
            public void onHistoryStepChange(CRPHistoryDay crpHistoryDay, CRPStepInfo crpStepInfo) {
                try {
                    Log.d("MOYOUNG", "onHistoryStepChange: " + crpStepInfo + " " + crpHistoryDay);

                    // A history callback that arrives with no request waiting gets null here and
                    // returns without doing anything.
                    Promise getStepHistoryPromise = stepHistoryPromiseQueue.get("getStepHistory");
                    // No pending request to resolve; not an error.
                    if (getStepHistoryPromise == null) return;
                    WritableMap map = Arguments.createMap();
                    // The date is the requested day's.
                    map.merge(DateParser.mapDateToJSObject(DateParser.parseJSDateObjectToNativeDate(stepHistoryPromiseQueue.getParams("getStepHistory"))));
                    WritableArray steps = Arguments.createArray();
                    // steps holds exactly one map, built from crpStepInfo.
                    steps.pushMap(JSRealtimeMotion.toJSObject(crpStepInfo));
                    map.putArray("steps", steps);
                    getStepHistoryPromise.resolve(map);
                } catch (Exception e) {
                    // Errors are only logged and are not passed to the waiting promise.
                    Log.e("MOYOUNG", "onHistoryStepChange: ", e);
                }
            }
        });

        Log.d("MOYOUNG", "registerCallbacks: REGISTER STEP CALLBACKS");
    }

    public void getStepHistory(ReadableMap day, Promise promise) {
        Log.d("MOYOUNG", "getStepHistory: " + day);
        // The promise and its day are stored before the query, so the history callback can find
        // both.
        stepHistoryPromiseQueue.add("getStepHistory", promise, day);
        connectedDeviceConnection.queryHistoryStep(DateParser.parseJSDateToCRPHistoryDay(day));
    }

    public void getMotionRealTimeSportData(Promise promise) {
        // The sync request is sent first and the promise is stored afterwards, under the key the
        // step callback looks up.
        connectedDeviceConnection.syncStep();
        motionPromiseQueue.add("getMotionRealTimeSportData", promise);
    }
}
