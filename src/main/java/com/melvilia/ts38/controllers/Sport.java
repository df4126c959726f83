/*
 * Controls workouts on the watch and passes the watch's workout state to JavaScript. startSport
 * converts the app's sport type through SportMapper. endSport, stopSport and resumeSport send
 * movement state codes -1, -2 and -3. The listener turns those same codes, when the device reports
 * them, into END_SPORT, STOP_SPORT and RESUME_SPORT events. getSportHistory stores its promise and
 * starts a movement heart-rate query.
 */
package com.melvilia.ts38.controllers;

import android.util.Log;

import com.caltenex.ble.conn.CRPBleConnection;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReadableMap;
import com.melvilia.m1.services.EventEmitter;
import com.melvilia.m1.services.PromiseResolver;
import com.melvilia.ts38.helpers.Controller;
import com.melvilia.ts38.helpers.SportMapper;

import shared.EVENTS;

public class Sport extends Controller {

    /**
     * getSportHistory adds to this resolver, and nothing in this class reads from it.
     */
    public final PromiseResolver sportHistoryPromiseQueue = new PromiseResolver();

    public Sport(CRPBleConnection connectedDeviceConnection, EventEmitter EventEmitterController) {
        super(connectedDeviceConnection, EventEmitterController);
        // The movement state listener is set as soon as the object is constructed.
        this.registerCallbacks();
    }

    @Override
    public void registerCallbacks() {
        connectedDeviceConnection.setMovementStateListener(sportState -> {
            Log.d("MOYOUNG", "onMovementStateChange: " + sportState);
            // The cases match the codes sent by endSport, stopSport and resumeSport; any other
            // value is only logged.
            switch (sportState) {
                case -3:
                    EventEmitterController.sendEvent(EVENTS.RESUME_SPORT);
                    break;
                case -2:
                    EventEmitterController.sendEvent(EVENTS.STOP_SPORT);
                    break;
                case -1:
                    EventEmitterController.sendEvent(EVENTS.END_SPORT);
                    break;
            }
        });

        Log.d("MOYOUNG", "registerCallbacks: REGISTER SPORT CALLBACKS");
    }

    public void getSportHistory(ReadableMap day, Promise promise) {
        Log.d("MOYOUNG", "getSportHistory: " + day);
        // day is only logged, because the query below takes no date.
        sportHistoryPromiseQueue.add("getSportHistory", promise);
        connectedDeviceConnection.queryMovementHeartRate();
    }

    public void startSport(int sportType, Promise promise) {
        try {
            Log.d("MOYOUNG", "STARTING SPORT");
            connectedDeviceConnection.startMovement(SportMapper.mapSDKToNativeSportTypes(sportType));
            // Resolves once the start command is sent, without waiting for the device to confirm
            // it.
            promise.resolve(null);
        } catch (Exception e) {
            promise.reject(e);
        }
    }

    public void endSport(Promise promise) {
        try {
            Log.d("MOYOUNG", "STOPPING SPORT");
            // -1 is the code that the listener above reports as END_SPORT.
            connectedDeviceConnection.setMovementState((byte) (-1));
            promise.resolve(null);
        } catch (Exception e) {
            promise.reject(e);
        }
    }

    public void resumeSport(Promise promise) {
        try {
            Log.d("MOYOUNG", "RESUMING SPORT");
            // -3 is the code that the listener reports as RESUME_SPORT.
            connectedDeviceConnection.setMovementState((byte) (-3));
            promise.resolve(null);
        } catch (Exception e) {
            promise.reject(e);
        }
    }

    public void stopSport(Promise promise) {
        try {
            Log.d("MOYOUNG", "STOPPING SPORT");
            // -2 is the code that the listener reports as STOP_SPORT.
            connectedDeviceConnection.setMovementState((byte) (-2));
            promise.resolve(null);
        } catch (Exception e) {
            promise.reject(e);
        }
    }
}
