package com.obvelio.fundo;

import android.content.Context;

import java.io.IOException;

/**
 * Stand-in for the FunDo SDK's cloud service client (com.obvelio.fundo), which no registry serves.
 * There is no watch face service here, so asking for a face's address fails.
 */
public class CloudApi {
    private static CloudApi instance;

    public static synchronized CloudApi getInstance(Context context) {
        if (instance == null) instance = new CloudApi();
        return instance;
    }

    public String getWatchFaceUrl(String deviceAddress, String deviceName, Integer faceId, String kind) throws IOException {
        throw new IOException("no watch face service for face " + faceId + " (" + kind + ")");
    }
}
