/*
 * Fetches one day's sleep record from the watch for the React Native side: getSleepHistory sends
 * the history query through the shared FundoManager and registers a callback that converts the
 * returned SleepModel with JSSleep and settles the caller's promise. The promise is settled only
 * inside that callback, unless the query or the registration itself throws.
 */
package com.melvilia.m1.commands;

import android.util.Log;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactContext;
import com.dradanor.oplayerlibrary.bean.SleepModel;
import com.dradanor.oplayerlibrary.callback.DeviceHistorySleepCallback;
import com.dradanor.oplayerlibrary.sdk.FundoManager;

import java.util.Date;

import shared.classes.sleep.JSSleep;

public class Sleep {
    private static final String TAG = "M1";

    ReactContext context;
    FundoManager watchManager;

    public Sleep(ReactContext context, FundoManager watchManager) {
        this.context = context;
        this.watchManager = watchManager;
    }

    /**
     * A null date fails at the log line, so the promise is rejected before any query is sent.
     */
    public void getSleepHistory(Date date, Promise promise) {
        try {
            Log.d(TAG, "GETTING SLEEP HISTORY for date " + date.toString());

            watchManager.queryHistorySleepData(date);

            watchManager.setHistorySleepDataCallback(new DeviceHistorySleepCallback() {
                @Override
                public void getData(SleepModel sleepModel) {
                    // This runs after getSleepHistory has returned, so the outer try cannot catch
                    // its failures; a conversion error here rejects the promise instead.
                    try {
                        Log.d(TAG, "GETTING SLEEP DATA CALLBACK teste");

                        // An empty answer from the watch resolves to null instead of rejecting, so
                        // callers must handle a null result.
                        if (sleepModel == null) {
                            Log.d(TAG, "GETTING SLEEP DATA IS NULL");
                            promise.resolve(null);
                            return;
                        }

                        JSSleep sleep = new JSSleep(sleepModel);

                        Log.d(TAG, sleepModel.toString());

                        promise.resolve(sleep.toJSObject());

                        Log.d(TAG, "GET SLEEP DEATA CALLBACK RESOLVED");
                    } catch (Exception e) {
                        Log.e(TAG, "Erro em getSleepHistory callback", e);
                        promise.reject(e);

                        Log.e(TAG, "Erro em getSleepHistory callback rejeitado", e);
                    }
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "Erro em getSleepHistory", e);
            promise.reject(e);

            Log.e(TAG, "Erro em getSleepHistory rejeitado", e);
        }
    }
}
