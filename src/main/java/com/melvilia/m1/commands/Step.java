package com.melvilia.m1.commands;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import android.util.Log;
import com.dradanor.oplayerlibrary.bean.StepHistoryModel;
import com.dradanor.oplayerlibrary.sdk.FundoManager;

import java.util.Date;

import shared.classes.step.JSSteps;
import shared.helpers.DateParser;

public class Step {
    final String TAG = "M1";
    ReactContext context;
    FundoManager fundoManager;

    public Step(ReactContext context, FundoManager fundoManager) {
        this.context = context;
        this.fundoManager = fundoManager;
    }

    /**
     * Ask watch for the step history of a day
     * 
     * @param day JSObject with JSDate
     * @param promise
     */
    public void getStepHistory(ReadableMap day, Promise promise) {
        try {
            Log.d(TAG, "fetching step history");
            Date date = DateParser.parseJSDateObjectToNativeDate(day);
            // The parsed date is turned back into a JS map so its fields can be merged into the
            // result object.
            ReadableMap jsDate = DateParser.mapDateToJSObject(date);

            // Once the device settings arrive, the weight is read from local storage
            fundoManager.setDeviceSetInfoListener(deviceSetInfo -> {
                Log.d(TAG, "GET DEVICE INFO CALLBACK");
                // The weight comes from the profile stored by UserInfo.setUserInfo, as an Integer.
                // Without one stored the history is rejected.
                Integer weight = (Integer) UserInfo.getUserInfo().get("DATA_USER_WEIGHT");
                if (weight == null) {
                    promise.reject(new Exception("No user weight stored; set the user info first"));
                    return;
                }

                Log.d(TAG, "Date: " + date);
                Log.d(TAG, "Weight: " + weight);

                // Step history is queried only after the device settings arrive, so the weight has
                // already been read.
                fundoManager.queryHistoryStepData(date);

                // Then the step history arrives
                fundoManager.setHistoryStepDataCallback(stepHistoryModels -> {

                    WritableMap stepHistory = Arguments.createMap();
                    // The date fields go in first
                    stepHistory.merge(jsDate);

                    Log.d(TAG, "FETCH STEP HISTORY CALLBACK" + stepHistoryModels);
                    // and then an array of steps, pushed to the stepHistory object
                    WritableArray steps = Arguments.createArray();

                    // A null list still resolves, with an empty steps array next to the date
                    // fields.
                    if (stepHistoryModels != null) {
                        for (final StepHistoryModel stepHistoryModel : stepHistoryModels) {
                            Log.d(TAG, "ADDING STEP TO ARRAY" + stepHistoryModel.toString());
                            JSSteps jsSteps = new JSSteps();
                            steps.pushMap(jsSteps.toJSObject(stepHistoryModel, weight));
                        }
                    }

                    // Result shape: the date fields plus a "steps" array, one entry per history
                    // record, each computed with the stored weight.
                    stepHistory.putArray("steps", steps);

                    Log.d(TAG, "Array" + stepHistory);
                    promise.resolve(stepHistory);

                    Log.d(TAG, "FETCH STEP HISTORY CALLBACK RESOLVED");
                });

                Log.d(TAG, "step history finished");
            });
            fundoManager.queryDeviceSetInfo();

        } catch (Exception e) {
            Log.e(TAG, "error on fetch step history: ", e);
            promise.reject(e);
        }
    }
}
