/*
 * Exposes the watch SDK's device scan to React Native. initSDK must run first: it initialises the
 * FundoBluetoothManager and FundoManager singletons, creates an RxBleClient and builds the
 * ScanDevices helper. Every other method except multiply delegates to that helper, so the scan,
 * count and list calls depend on that single shared field.
 */
package com.melvilia;

import android.content.Context;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.module.annotations.ReactModule;
import com.dradanor.oplayerlibrary.sdk.FundoBluetoothManager;
import com.dradanor.oplayerlibrary.sdk.FundoManager;
import com.polidea.rxandroidble3.RxBleClient;

@ReactModule(name = MultiwatchSdkModule.NAME)
public class MultiwatchSdkModule extends ReactContextBaseJavaModule {
    public static final String NAME = "MultiwatchSdk";
    private FundoBluetoothManager bluetoothManager;
    private RxBleClient rxBleClient;
    private ScanDevices scanDevices;
    private FundoManager fundoManager;
    Context context;

    public MultiwatchSdkModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.context = reactContext;
    }

    @ReactMethod()
    public void initSDK(Promise promise) {
        try {
            bluetoothManager = FundoBluetoothManager.getInstance();
            bluetoothManager.init(context);
            fundoManager = FundoManager.getInstance();
            fundoManager.init(context);
            rxBleClient = RxBleClient.create(context);
            // Replaces any earlier helper, so each initSDK call builds a new ScanDevices and drops
            // the list the previous one held.
            scanDevices = new ScanDevices(bluetoothManager, rxBleClient, fundoManager, getReactApplicationContext());
            promise.resolve(1);
        } catch (Throwable e) {
            promise.reject(e);
        }
    }

    @ReactMethod
    public void initScanDevices(Promise promise) {
        try {
            scanDevices.initScan();
            promise.resolve(true);
        } catch (Exception e) {
            // Failures resolve false instead of rejecting, so JS must check the value. A call
            // before initSDK ends here too, because scanDevices is still null.
            promise.resolve(false);
        }
    }

    @ReactMethod
    public void stopScanDevices(Promise promise) {
        try {
            scanDevices.stopScan();
            promise.resolve(true);
        } catch (Exception e) {
            promise.resolve(false);
        }
    }

    @ReactMethod
    public void multiply(double a, double b, Promise promise) {
        promise.resolve(a * b);
    }

    @ReactMethod
    public void qtdDevices(Promise promise) {
        // Needs initSDK first. Unlike the scan calls, there is no try/catch here, so an exception
        // is not turned into a resolved value.
        promise.resolve(scanDevices.getDeviceCount());
    }

    @ReactMethod
    public void listDevices(Promise promise) {
        promise.resolve(scanDevices.listDevices());
    }

    @Override
    public String getName() {
        return NAME;
    }
}
