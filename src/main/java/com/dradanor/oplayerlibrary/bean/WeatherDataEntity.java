/*
 * Bundles a city name and a Date with a list of per-day Weather entries. Each entry holds a
 * minimum, maximum and current temperature plus a weather type code. Everything is plain mutable
 * state with no checks between entries, for example that minTemp ≤ temp ≤ maxTemp.
 */
package com.dradanor.oplayerlibrary.bean;

import java.util.Date;
import java.util.List;

public class WeatherDataEntity {
    private Date date;
    private String city;
    /**
     * Null until set and stored by reference, so readers must check for null and see any later
     * changes the caller makes to the list.
     */
    private List<Weather> futureWeather;

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public List<Weather> getFutureWeather() {
        return futureWeather;
    }

    public void setFutureWeather(List<Weather> futureWeather) {
        this.futureWeather = futureWeather;
    }

    /**
     * Prints city in quotes and the list through each Weather's toString.
     */
    @Override
    public String toString() {
        return "WeatherDataEntity{" +
                "date=" + date +
                ", city='" + city + '\'' +
                ", futureWeather=" + futureWeather +
                '}';
    }

    /**
     * A non-static inner class, so every Weather is tied to an enclosing WeatherDataEntity. It
     * must be created through an outer instance, e.g. entity.new Weather().
     */
    public class Weather {
        private int minTemp = 0;//摄氏度
        private int maxTemp = 0;//摄氏度

        /**
         * An int code whose meaning is set by whoever fills it. 0 is the default, so an unset type
         * cannot be told apart from a code of 0.
         */
        private int weatherType = 0;//天气的类型
        private int temp = 0;//摄氏度

        public int getMinTemp() {
            return minTemp;
        }

        public void setMinTemp(int minTemp) {
            this.minTemp = minTemp;
        }

        public int getMaxTemp() {
            return maxTemp;
        }

        public void setMaxTemp(int maxTemp) {
            this.maxTemp = maxTemp;
        }

        public int getWeatherType() {
            return weatherType;
        }

        public void setWeatherType(int weatherType) {
            this.weatherType = weatherType;
        }

        public int getTemp() {
            return temp;
        }

        public void setTemp(int temp) {
            this.temp = temp;
        }

        /**
         * Prints the entry's own four fields only; the enclosing entity's city and date are not
         * included.
         */
        @Override
        public String toString() {
            return "Weather{" +
                    "minTemp=" + minTemp +
                    ", maxTemp=" + maxTemp +
                    ", weatherType=" + weatherType +
                    ", temp=" + temp +
                    '}';
        }
    }
}
