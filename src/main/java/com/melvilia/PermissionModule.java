/*
 * Passes runtime permission checks and requests from JS to ControllerPermission, which gets the
 * promise for each call. The module also acts as the PermissionListener for its own requests, so
 * the activity's answer returns through onRequestPermissionsResult and goes to the same
 * controller's request object. The controller is created in initialize, so no bridge method works
 * before that has run.
 */
package com.melvilia;

import android.content.Context;
import android.os.Build;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.modules.core.PermissionListener;

import shared.classes.permission.ControllerPermission;

@ReactModule(name = PermissionModule.NAME)
public class PermissionModule extends ReactContextBaseJavaModule implements PermissionListener {
    public static final String NAME = "PERMISSION";
    Context context;
    private ControllerPermission controllerPermission;

    public PermissionModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.context = reactContext;
    }

    @Override
    public void initialize() {
        // Built here rather than in the constructor because it needs the current activity, cast to
        // PermissionAwareActivity. If no activity is attached yet, null is passed on.
        controllerPermission = new ControllerPermission(context, (PermissionAwareActivity) getCurrentActivity());
    }

    /*****************************
     * PERMISSION REACT NATIVE
     *****************************/
    @ReactMethod
    public void checkPermission(String permission, Promise promise) {
        // Each bridge method catches Throwable, so any exception, including a missing controller,
        // rejects the promise instead of escaping. On the normal path the promise goes to the
        // delegate and this module never resolves it itself.
        try {
            controllerPermission.getPermissionCheck().checkPermission(permission, promise);
        } catch (Throwable e) {
            promise.reject(e);
        }
    }

    @ReactMethod
    public void checkPermissionNotGranted(Promise promise) {
        try {
            controllerPermission.getPermissionCheck().checkPermissionNotGranted(promise);
        } catch (Throwable e) {
            promise.reject(e);
        }
    }

    @ReactMethod
    public void takePermissions(Promise promise) {
        try {
            controllerPermission.getPermissionCheck().takePermissions(promise);
        } catch (Throwable e) {
            promise.reject(e);
        }
    }

    @ReactMethod
    public void requestPermission(ReadableArray permissions, Promise promise) {
        try {
            // Passes this as the listener so the system's answer reaches
            // onRequestPermissionsResult below.
            controllerPermission.getPermissionRequest().requestPermission(permissions, promise, this);
        } catch (Throwable e) {
            promise.reject(e);
        }
    }

    @ReactMethod
    public void checkPermissionAllPermissions(ReadableArray permissions, Promise promise) {
        try {
            controllerPermission.getPermissionCheck().checkPermissionAllPermissions(permissions, promise);
        } catch (Throwable e) {
            promise.reject(e);
        }
    }

    @ReactMethod
    public void checkPermissionAllPermissionsUser(ReadableArray permissions, Promise promise) {
        try {
            controllerPermission.getPermissionCheck().checkPermissionAllPermissionsUser(permissions, promise);
        } catch (Throwable e) {
            promise.reject(e);
        }
    }

    @ReactMethod
    public void requestPermissionsBluetooth(Promise promise) {
        try {
            controllerPermission.getPermissionRequest().requestPermissionBluetooth(promise, this);
        } catch (Throwable e) {
            promise.reject(e);
        }
    }

    @ReactMethod
    public void versionSDK(Promise promise) {
        try {
            // Resolves the device's API level as an int, letting JS branch on platform version.
            promise.resolve(Build.VERSION.SDK_INT);
        } catch (Throwable e) {
            promise.reject(e);
        }
    }

    /*****************************
     * PERMISSION REACT NATIVE
     *****************************/
    @Override
    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Returns true for every request code, which tells React Native this listener may be
        // removed. Every result is forwarded to the controller whatever its code.
        controllerPermission.getPermissionRequest().responseRequest(requestCode, permissions, grantResults);
        return true;
    }

    @Override
    public String getName() {
        return NAME;
    }
}
