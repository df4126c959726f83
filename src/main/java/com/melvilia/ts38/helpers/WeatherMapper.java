package com.melvilia.ts38.helpers;

public class WeatherMapper {
    /**
     * Maps a weather name to the watch's weather id; unknown names give 0.
     */
    public static int convertValueToID(String type) {
        int id = 0;
        // A null type throws NullPointerException. Matching is case-sensitive, so "sunny" gives 0.
        switch (type) {
            case "SNOW":
                id = 4;
                break;
            case "RAINY":
                id = 3;
                break;
            case "SUNNY":
                id = 5;
                break;
        }
        return id;
    }
}
