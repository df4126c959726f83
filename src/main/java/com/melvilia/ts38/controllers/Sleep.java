/*
 * Fetches sleep records for a day chosen in JavaScript and returns them as JavaScript objects.
 * querySleepHistory maps the date to today, yesterday or the day before. It starts the matching
 * sync or history query and stores the promise with the date under "querySleepHistory". Both live
 * and history sleep callbacks from the listener go to handleSleepData. That method fetches the
 * stored promise and date, then resolves the promise with the converted record or with null.
 */
package com.melvilia.ts38.controllers;

import android.util.Log;

import com.caltenex.ble.conn.CRPBleConnection;
import com.caltenex.ble.conn.bean.CRPSleepInfo;
import com.caltenex.ble.conn.listener.CRPSleepChangeListener;
import com.caltenex.ble.conn.type.CRPHistoryDay;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReadableMap;
import com.melvilia.m1.services.EventEmitter;
import com.melvilia.m1.services.PromiseResolver;
import com.melvilia.ts38.helpers.Controller;

import shared.classes.sleep.JSSleep;
import shared.helpers.DateParser;

public class Sleep extends Controller {

    /**
     * One key is used for all sleep queries, and the requested date is stored alongside the
     * promise.
     */
    private final PromiseResolver sleepHistoryPromiseQueue = new PromiseResolver();

    public Sleep(CRPBleConnection connectedDeviceConnection, EventEmitter EventEmitterController) {
        super(connectedDeviceConnection, EventEmitterController);
    }

    @Override
    public void registerCallbacks() {
        connectedDeviceConnection.setSleepChangeListener(new CRPSleepChangeListener() {
            @Override
            public void onSleepChange(CRPSleepInfo sleepInfo) {
                // Live sleep updates use the same handler as history results, so they also settle
                // any waiting query.
                handleSleepData(sleepInfo);
            }

            @Override
            public void onHistorySleepChange(CRPHistoryDay historyDay, CRPSleepInfo sleepInfo) {
                // The historyDay reported by the device is not used; the date stored with the
                // promise is used instead.
                handleSleepData(sleepInfo);
            }

            @Override
            public void onGoalSleepTime(int goalSleepTime) {
                Log.d("MOYOUNG", "onGoalSleepTime: " + goalSleepTime);
            }
        });
    }

    public void querySleepHistory(ReadableMap date, Promise promise) {
        // The date is parsed again for each comparison. For example, a date three days back
        // matches none of the three branches and reaches the else branch.
        if (DateParser.parseJSDateToCRPHistoryDay(date) == CRPHistoryDay.TODAY) {
            connectedDeviceConnection.syncSleep();
        } else if (DateParser.parseJSDateToCRPHistoryDay(date) == CRPHistoryDay.YESTERDAY) {
            connectedDeviceConnection.queryHistorySleep(CRPHistoryDay.YESTERDAY);
        } else if (DateParser.parseJSDateToCRPHistoryDay(date) == CRPHistoryDay.THE_DAY_BEFORE_YESTERDAY) {
            connectedDeviceConnection.queryHistorySleep(CRPHistoryDay.THE_DAY_BEFORE_YESTERDAY);
        } else {
            // Any other day resolves with null at once, and nothing is stored.
            promise.resolve(null);
            return;
        }

        // The add is skipped on the early-return path above, so only queried days leave a promise
        // waiting.
        sleepHistoryPromiseQueue.add("querySleepHistory", promise, date);
    }

    private void handleSleepData(CRPSleepInfo sleepInfo) {
        // Declared outside the try so the catch can reject the promise if one was found.
        Promise promiseToBeResolved = null;

        try {
            Promise promise = sleepHistoryPromiseQueue.get("querySleepHistory");
            promiseToBeResolved = promise;
            ReadableMap params = sleepHistoryPromiseQueue.getParams("querySleepHistory");

            // A null info, null details or an empty details list all resolve with null. If no
            // query is waiting, promise is null and resolve throws, and the catch then only logs.
            if (sleepInfo == null || sleepInfo.getDetails() == null || sleepInfo.getDetails().size() == 0) {
                promise.resolve(null);
                return;
            }

            Log.d("MOYOUNG", "onHistorySleepChange: " + sleepInfo);

            // params is the date stored by querySleepHistory, and JSSleep uses it together with
            // the device data.
            promise.resolve(JSSleep.toJSObject(sleepInfo, params));
        } catch (Exception e) {
            if (promiseToBeResolved == null) {
                Log.d("MOYOUNG", "onHistorySleepChange: promise is null");
            } else {
                Log.d("MOYOUNG", "onHistorySleepChange: promise is not null");
                promiseToBeResolved.reject(e);
            }
        }
    }
}
