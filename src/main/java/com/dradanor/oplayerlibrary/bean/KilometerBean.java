/*
 * Mutable record of a time, a latitude, a longitude and a steps-per-kilometer count.
 */
package com.dradanor.oplayerlibrary.bean;

public class KilometerBean {
    private int kmOfSteps;
    /**
     * Latitude and longitude are longs, not doubles, so they cannot hold a fraction; any scaling
     * is up to the caller, as this class applies none.
     */
    private long lat;
    private long lon;
    private long time;

    public int getKmOfSteps() {
        return this.kmOfSteps;
    }

    public long getLat() {
        return this.lat;
    }

    public long getLon() {
        return this.lon;
    }

    public long getTime() {
        return this.time;
    }

    public void setKmOfSteps(int kmOfSteps) {
        this.kmOfSteps = kmOfSteps;
    }

    public void setLat(long lat) {
        this.lat = lat;
    }

    public void setLon(long lon) {
        this.lon = lon;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String toString() {
        return "KilometerBean{time=" + this.time + ", lon=" + this.lon + ", lat=" + this.lat + ", kmOfSteps=" + this.kmOfSteps + '}';
    }
}
