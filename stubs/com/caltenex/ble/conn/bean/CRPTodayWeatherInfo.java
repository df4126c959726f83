package com.caltenex.ble.conn.bean;

/**
 * Stand-in for CRPTodayWeatherInfo of the TS38 watch's SDK (com.caltenex.ble), which no registry
 * serves: today's weather for the watch to show, its id, temperature and city.
 */
public class CRPTodayWeatherInfo {
    private int weatherId;
    private int temp;
    private String city;

    public void setWeatherId(int weatherId) {
        this.weatherId = weatherId;
    }

    public void setTemp(int temp) {
        this.temp = temp;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
