/*
 * Sends weather to the watch: setClimate builds a WeatherModel from the JS map and hands it to
 * FundoManager.sendWeather in a single call.
 */
package com.melvilia.m1.commands;

import android.util.Log;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;
import com.dradanor.oplayerlibrary.bean.WeatherModel;
import com.dradanor.oplayerlibrary.sdk.FundoManager;

import shared.helpers.ParseWeatherEnumToInteger;

public class Weather {

    ReactContext context;
    FundoManager watchManager;

    public Weather(ReactContext context, FundoManager watchManager) {
        this.context = context;
        this.watchManager = watchManager;
    }

    /**
     * Sets climate, current, maximum & minimum temperature
     * 
     * @param weatherInfo JSObject with climate info
     * @param promise
     */
    public void setClimate(ReadableMap weatherInfo, Promise promise) {
        try {
            Log.d("M1", "sending weather");
            WeatherModel weatherModel = new WeatherModel();

            // The climate string is mapped to the SDK's numeric weather code by
            // ParseWeatherEnumToInteger; the three temperatures are copied as integers without
            // conversion.
            weatherModel.setWeatherCode(ParseWeatherEnumToInteger.convertValueToCode(weatherInfo.getString("climate")));
            weatherModel.setCurrTemp(weatherInfo.getInt("currentTemperature"));
            weatherModel.setHighTemp(weatherInfo.getInt("highTemperature"));
            weatherModel.setLowTemp(weatherInfo.getInt("lowTemperature"));
            this.watchManager.sendWeather(weatherModel);

            Log.d("M1", "sent weather");

            // Resolves with true, unlike the other commands, which resolve with null; a missing
            // key or a failed send rejects instead.
            promise.resolve(true);
        } catch (Exception e) {
            Log.e("M1", "Error on send weather", e);
            promise.reject(e);
        }
    }

}
