/*
 * Bridges sport commands from React Native to the watch through one shared FundoManager. The goal,
 * live screencast data, start, pause, resume and end commands are fire-and-forget: each reads its
 * arguments, calls the SDK and resolves with null at once, or rejects if reading or sending
 * throws. History is the one asynchronous path: getSportHistory sends a query, appends every batch
 * the history callback delivers to one array, and resolves that array when a five-second timer
 * fires.
 */
package com.melvilia.m1.commands;

import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.dradanor.oplayerlibrary.bean.SportModel;
import com.dradanor.oplayerlibrary.sdk.FundoManager;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicInteger;

import shared.classes.sport.JSSport;
import shared.helpers.DateParser;

public class Sport {
    ReactContext context;
    FundoManager watchManager;

    public Sport(ReactContext context, FundoManager watchManager) {
        this.context = context;
        this.watchManager = watchManager;
    }

    /**
     * Send sport target to the watch
     * 
     * @param sportData ReadableMap with sport target data
     * @param promise
     */
    public void sendSportGoal(ReadableMap sportData, Promise promise) {
        try {
            Log.d("M1", "SEND SPORT GOAL DATA " + sportData.toString());
            // A missing key or a non-integer value in sportData throws here and rejects the
            // promise before anything is sent.
            int goal = sportData.getInt("goal");
            int type = sportData.getInt("type");
            int distance = sportData.getInt("distance");
            // Only calories are scaled before sending: an input of 5 is sent as 5000, while goal,
            // type and distance go through unchanged.
            int calories = sportData.getInt("calories") * 1000;

            // The SDK receives the values in the order goal, type, calories, distance.
            watchManager.sendSetSportTarget(goal, type, calories, distance);
            promise.resolve(null);

        } catch (Exception e) {
            Log.e("M1", "ERROR ON SEND SPORT GOAL DATA", e);
            promise.reject(e);
        }
    }

    /**
     * Send sport data
     * 
     * @param sportData ReadableMap with sport data
     * @param promise
     */
    public void sendSportData(ReadableMap sportData, Promise promise) {
        try {
            Log.d("M1", "SEND SPORT DATA " + sportData.toString());
            int time = sportData.getInt("time");
            int step = sportData.getInt("step");
            int distance = sportData.getInt("distance");
            int calories = sportData.getInt("calories");
            int pace = sportData.getInt("pace");
            int speed = sportData.getInt("speed");
            int stepLength = sportData.getInt("stepLength");

            // Each call sends one snapshot and this class keeps nothing between calls, so the
            // caller must keep sending to update the watch.
            this.watchManager.sendScreencastData(time, step, distance, calories, pace, speed, stepLength);

            promise.resolve(null);
        } catch (Exception e) {
            Log.e("M1", "ERROR ON SEND SPORT DATA", e);
            promise.reject(e);
        }
    }

    /**
     * Ask watch for sport history, collecting results for 5 seconds
     * 
     * @param date JSObject with JSDate
     * @param promise
     */
    public void getSportHistory(ReadableMap date, Promise promise) {
        try {
            Log.d("M1", "QUERY SPORT HISTORY");
            Date requestDate = DateParser.parseJSDateObjectToNativeDate(date);
            watchManager.queryHistorySportData(requestDate);

            // dataArray and count are shared with the callback; count only feeds the timeout log.
            WritableArray dataArray = Arguments.createArray();
            AtomicInteger count = new AtomicInteger();

            // The callback may fire several times within the window; each batch is appended, so
            // batches of 3 and 2 models resolve as one array of 5.
            watchManager.setHistorySportDataCallback(sportModels -> {
                Log.d("M1", "SPORT HISTORY CALLBACK " + sportModels.toString());

                for (SportModel sportModel : sportModels) {
                    Log.d("M1", "MODEL: " + sportModel.toString());
                    dataArray.pushMap(JSSport.toJSObject(sportModel));
                    count.addAndGet(1);
                }
            });

            Timer timer = new Timer();

            // Whatever has arrived after 5000 ms is the result; if no batch arrives, the promise
            // resolves with an empty array rather than rejecting, and batches arriving after the
            // timeout never reach the caller.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    Log.d("M1", "TIMEOUT ENDEND WITH: " + count);
                    promise.resolve(dataArray);
                    // Cancelling ends the timer's background thread once the one-shot task has
                    // run.
                    timer.cancel();
                }
            }, 5000);

            Log.d("M1", "QUERY SPORT HISTORY FINISHED");
        } catch (Exception e) {
            Log.e("M1", "ERROR ON FETCH SPORT HISTORY DATA", e);
            promise.reject(e);
        }
    }

    /**
     * Start a sport session on watch
     * 
     * @param promise
     */
    public void startSport(Promise promise) {
        try {
            Log.d("M1", "STARTING SPORT");
            this.watchManager.sendStartSportScreencast();
            promise.resolve(null);
        } catch (Exception e) {
            promise.reject(e);
        }
    }

    /**
     * End a sport session on watch
     * 
     * @param promise
     */
    public void endSport(Promise promise) {
        try {
            Log.d("M1", "STOPPING SPORT");
            this.watchManager.sendEndSportScreencast();
            promise.resolve(null);
        } catch (Exception e) {
            promise.reject(e);
        }
    }

    /**
     * Resume a sport session on watch
     * 
     * @param promise
     */
    public void resumeSport(Promise promise) {
        try {
            Log.d("M1", "RESUMING SPORT");
            this.watchManager.sendResumeSportScreencast();
            promise.resolve(null);
        } catch (Exception e) {
            promise.reject(e);
        }
    }

    /**
     * Pauses a sport session on watch
     * 
     * @param promise
     */
    public void stopSport(Promise promise) {
        try {
            Log.d("M1", "STOPPING SPORT");
            // Despite the method name, this sends the pause command; endSport is the one that ends
            // the session.
            this.watchManager.sendPauseSportScreencast();
            promise.resolve(null);
        } catch (Exception e) {
            promise.reject(e);
        }
    }
}
