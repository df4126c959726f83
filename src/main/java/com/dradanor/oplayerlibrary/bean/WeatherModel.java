/*
 * Holds a single weather snapshot: a code plus low, high and current temperatures as ints, all 0
 * until set. Its fields line up with WeatherDataEntity.Weather (weatherCode with weatherType,
 * lowTemp with minTemp, highTemp with maxTemp, currTemp with temp). The two types share no code,
 * so any conversion between them is done field by field.
 */
package com.dradanor.oplayerlibrary.bean;

public class WeatherModel {
    private int weatherCode = 0;//天气代号
    private int lowTemp = 0;//最低温度
    private int highTemp = 0;//最高温度
    /**
     * Ints only, so a reading like 21.6 must be turned into an int before it is set.
     */
    private int currTemp = 0;//当前温度

    public int getWeatherCode() {
        return weatherCode;
    }

    public void setWeatherCode(int weatherCode) {
        this.weatherCode = weatherCode;
    }

    public int getLowTemp() {
        return lowTemp;
    }

    public void setLowTemp(int lowTemp) {
        this.lowTemp = lowTemp;
    }

    public int getHighTemp() {
        return highTemp;
    }

    public void setHighTemp(int highTemp) {
        this.highTemp = highTemp;
    }

    public int getCurrTemp() {
        return currTemp;
    }

    public void setCurrTemp(int currTemp) {
        this.currTemp = currTemp;
    }

    @Override
    public String toString() {
        return "WeatherModel{" +
                "weatherCode=" + weatherCode +
                ", lowTemp=" + lowTemp +
                ", highTemp=" + highTemp +
                ", currTemp=" + currTemp +
                '}';
    }
}
