/*
 * Checks whether the app holds the fine location permission and returns true when it is granted.
 */
package com.melvilia.blood.pressure.HC205.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.util.Log;

public class Permission {
    private Activity activity;

    public Permission(Activity activity) {
        this.activity = activity;
    }

    public boolean checkLocationPermission() {
        // Starts as true, so any failure, such as a null activity, is logged and reported as
        // granted.
        boolean isGranted = true;
        try {
            isGranted = activity.getApplicationContext().checkSelfPermission(
                    Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED;
        }catch (Throwable e){
            Log.e(getClass().getName(), e.getMessage());
        }
        return isGranted;
    }
}
