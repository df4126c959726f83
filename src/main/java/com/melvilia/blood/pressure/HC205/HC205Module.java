/*
 * Exposes a blood pressure monitor to React Native JavaScript through promise-based methods and
 * device events. initialize builds one Controller and one ScanDevice that shares it, and every
 * bridge method then delegates to that ScanDevice or Controller, so initialize must have run
 * first. Scan results, connection notices and readings reach JavaScript as emitted events, not as
 * promise values. Failures become a false or rejected promise plus an ERROR event instead of being
 * thrown back across the bridge.
 */
package com.melvilia.blood.pressure.HC205;

import android.util.Log;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.lifesense.ble.LsBleManager;
import com.lifesense.ble.bean.LsDeviceInfo;
import com.melvilia.blood.pressure.HC205.mvc.Controller;
import com.melvilia.blood.pressure.HC205.util.ScanDevice;

import shared.EVENTS;
import shared.Errors;

@ReactModule(name = HC205Module.NAME)
public class HC205Module extends ReactContextBaseJavaModule {
    private ReactApplicationContext context;
    private Controller controller;
    /**
     * Holds whatever ScanDevice.connectDevice returned last, which is null when the requested MAC
     * was not among the scanned devices.
     */
    private LsDeviceInfo connectedDevice;
    private ScanDevice scanDevice;

    public static final String NAME = "HC205";

    public HC205Module(ReactApplicationContext reactContext) {
        super(reactContext);
        this.context = reactContext;
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public void initialize() {
        // The SDK is set up before ScanDevice is built; configInitial logs any failure instead of
        // rethrowing it, so the controller and scanner are still created.
        configInitial();
        this.controller = new Controller(context);
        this.scanDevice = new ScanDevice(context, getCurrentActivity(), controller);
    }

    private void configInitial(){
        try {
            LsBleManager.getInstance().initialize(context);
            LsBleManager.getInstance().registerBluetoothBroadcastReceiver(context);
        }catch (Throwable e){
            Log.e("PreferencesUtils", e.getMessage());
        }
    }

    @ReactMethod
    public void startScan(Promise promise) {
        try {
            // Resolves true whenever startScan returns, including when it returned early because
            // BLE is unsupported or Bluetooth is off; found devices arrive later as
            // SCANNED_DEVICES events.
            this.scanDevice.startScan();
            promise.resolve(true);
        }catch (Throwable e){
            promise.resolve(false);
            context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("ERROR", Errors.ErrorScan.getDescription());
        }
    }

    @ReactMethod
    public void setUserId(int userId, Promise promise){
        try {
            // Only 1 and 2 are accepted, so 3 resolves false and leaves the stored id unchanged;
            // ScanDevice later binds this id as the device user during pairing.
            if (userId >= 1 && userId <= 2) {
                this.controller.getDataUser().setUserId(userId);
                promise.resolve(true);
            } else {
                promise.resolve(false);
            }
        }catch (Throwable e){
            promise.resolve(false);
            context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("ERROR", Errors.ErrorScan.getDescription());
        }
    }

    @ReactMethod
    public void connectDevice(String mac, Promise promise){
        try {
            // ScanDevice resolves the promise itself, with true once pairing or connection has
            // started and false for an unknown MAC; this catch covers only exceptions thrown along
            // the way.
            this.connectedDevice = scanDevice.connectDevice(mac, promise);
        }catch (Throwable e){
            promise.reject("Error to connect device", e);
            context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("ERROR", e.getMessage());
        }
    }

    @ReactMethod
    public void stopScan(){
        try {
            this.scanDevice.stopScan();
        }catch (Throwable e){
            context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("ERROR", Errors.ErrorStopScan.getDescription());
        }
    }

    @ReactMethod
    public void cancelDeviceConnection(){
        try {
            this.scanDevice.disconnect();
            // Reports the disconnect to JavaScript with no payload once the receive-service stop
            // call has returned.
            context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(String.valueOf(EVENTS.DISCONNECTED_DEVICE), null);
        }catch (Throwable e){
            context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("ERROR", Errors.ErrorCancelConnection.getDescription());
        }
    }
}
