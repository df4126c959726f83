/*
 * Connects a Bluetooth LE glucose meter to React Native. startScan gathers devices whose names
 * match a fixed substring and pushes the list to JS as they appear. connectDevice links to a
 * chosen address, finds the glucose service and enables notifications on its measurement
 * characteristic. Each notified packet goes to GlsAnalyst, whose callback emits the parsed glucose
 * value as an event. The module shares the BleManager singleton, configured once in the
 * constructor, and keeps the found devices and the last connection's service and characteristic in
 * fields, so the expected order is scan, connect, then readings.
 */
package com.melvilia.HC488;

import android.app.Application;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.util.Log;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.BleScanRuleConfig;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.module.annotations.ReactModule;
import com.melvilia.m1.services.EventEmitter;
import com.yuwell.analysis.GlsAnalyst;
import com.yuwell.analysis.data.gls.CholesterolData;
import com.yuwell.analysis.data.gls.GlucoseData;
import com.yuwell.analysis.data.gls.HemoglobinData;
import com.yuwell.analysis.data.gls.UrineData;

import java.util.ArrayList;
import java.util.List;

import shared.EVENTS;

@ReactModule(name = HC488Module.NAME)
public class HC488Module extends ReactContextBaseJavaModule {
    public static final String NAME = "HC488";
    private final String TAG = "HC488";
    private final ReactApplicationContext context;
    /**
     * Holds devices kept by startScan. The shown code only adds to it and never clears it, so it
     * grows across scans for the module's lifetime and feeds every SCANNED_DEVICES event.
     */
    private List<BleDevice> scannedDevicesList = new ArrayList<>();
    private GlsAnalyst glsAnalyst;
    /**
     * Set in onConnectSuccess and read by notifyBgm. Together with mBgService they describe the
     * most recently connected device, so a second connection overwrites both.
     */
    private BluetoothGattCharacteristic mBgMeasure;
    private BluetoothGattService mBgService;
    private BleScanRuleConfig bleScanRuleConfig;
    EventEmitter EventEmitterController;

    public HC488Module(ReactApplicationContext reactContext) {
        super(reactContext);
        this.context = reactContext;
        EventEmitterController = new EventEmitter(reactContext);
        // BleManager is a process-wide singleton and init needs the Application, hence the cast.
        // The settings that follow apply to every connection: one reconnect attempt after 5000 ms,
        // a 20000 ms connect timeout and a 5000 ms timeout per GATT operation.
        BleManager.getInstance().init((Application)reactContext.getApplicationContext());
        BleManager.getInstance()
                .enableLog(true)
                .setReConnectCount(1, 5000)
                .setConnectOverTime(20000)
                .setOperateTimeout(5000);
        glsAnalyst = GlsAnalyst.getInstance();
        // Only glucose readings are forwarded. The other callbacks are empty, so hemoglobin,
        // cholesterol and urine results, error codes and blood-taken notices produce no event.
        glsAnalyst.setGlsCallbacks(new GlsAnalyst.GlsMeasureCallback() {
            @Override
            public void onGlucoseMeasurementRead(BluetoothDevice bluetoothDevice, GlucoseData glucoseData) {
                WritableMap params = Arguments.createMap();
                // The value is passed through as GlsAnalyst reports it, with no unit conversion.
                params.putDouble("glucose", glucoseData.value);
                EventEmitterController.sendEvent(EVENTS.ON_MEASURE_GLUCOSE, params);
            }

            @Override
            public void onHemoglobinMeasurementRead(BluetoothDevice bluetoothDevice, HemoglobinData hemoglobinData) {

            }

            @Override
            public void onGlucoseErrorRead(BluetoothDevice bluetoothDevice, int i) {

            }

            @Override
            public void onCholesterolMeasurementRead(BluetoothDevice bluetoothDevice, CholesterolData cholesterolData) {

            }

            @Override
            public void onUrineMeasurementRead(BluetoothDevice bluetoothDevice, UrineData urineData) {

            }

            @Override
            public void onBloodTook() {

            }
        });
    }

    @Override
    public void initialize() {
        Log.w(TAG, "Run Module HC488");
    }

    @ReactMethod()
    public void cancelDeviceConnection() {
        // Drops every device BleManager holds, not only one opened here. DISCONNECTED_DEVICE is
        // emitted immediately rather than after the link closes, and onDisConnected may emit it
        // again.
        BleManager.getInstance().disconnectAllDevice();
        EventEmitterController.sendEvent(EVENTS.DISCONNECTED_DEVICE);
    }

    private void setScanRule() {
        // Rebuilt on every scan. It has no name, address or UUID filter, so every advertiser is
        // reported, and the scan ends on its own after 10000 ms.
        BleScanRuleConfig scanRuleConfig = new BleScanRuleConfig.Builder()
                .setAutoConnect(false)      // autoConnect
                .setScanTimeOut(10000)              // scan timeout (millisecond)
                .build();
        BleManager.getInstance().initScanRule(scanRuleConfig);
    }


    @ReactMethod()
    public void startScan(Promise promise) {
        setScanRule();
        BleManager.getInstance().scan(new BleScanCallback() {
            @Override
            public void onScanStarted(boolean success) {
                // Resolves true once the scan start is reported. Devices then arrive only as
                // SCANNED_DEVICES events, never through this promise.
                promise.resolve(true);
            }

            @Override
            public void onScanning(BleDevice result) {
                if(result == null) {
                    return;
                }
                try {
                    Log.d(NAME, "NEW DEVICE SCANNED: " + result.getName() + " " + result.getDevice().getAddress());
                    // Duplicate test is a substring match on the address against devices already
                    // kept; the first match ends the loop.
                    boolean contains = false;
                    for (BleDevice scanResult : scannedDevicesList) {
                        if (scanResult.getDevice().getAddress().contains(result.getDevice().getAddress())) {
                            contains = true;
                            break;
                        }
                    }
                    if (!contains) {
                        Log.d(NAME, "ADDING NEW DEVICE TO LIST");
                        // Keeps a device only if its lower-cased name contains the fixed
                        // substring, so unnamed devices are dropped. A rejected device is never
                        // stored, so it takes this branch again each time it is seen.
                        if(result.getName() != null && result.getName().toLowerCase().contains("yuwell")) {
                            scannedDevicesList.add(result);
                        }
                    } else {
                        Log.d(NAME, "DEVICE ALREADY ADDED");
                    }
                    // Sends the whole current list after every callback, even ones that added
                    // nothing, so JS always gets a full snapshot rather than only the newest
                    // device.
                    EventEmitterController.sendEvent(EVENTS.SCANNED_DEVICES, getScannedDevicesList());
                } catch (Exception ex) {
                    Log.e(TAG, "Error while adding device", ex);
                }
            }

            @Override
            public void onLeScan(BleDevice bleDevice) {
                super.onLeScan(bleDevice);
            }

            @Override
            public void onScanFinished(List<BleDevice> scanResultList) {
            }

        });
    }

    @ReactMethod()
    public void connectDevice(String address, Promise promise) {
        // Stops scanning before connecting unless this address is already connected, in which case
        // any running scan continues.
        if (!BleManager.getInstance().isConnected(address)) {
            BleManager.getInstance().cancelScan();
        }
        BleManager.getInstance().connect(address, new BleGattCallback() {
            @Override
            public void onStartConnect() {
            }

            @Override
            public void onConnectFail(BleDevice bleDevice, BleException exception) {
                // Failures after the configured retry and connect timeout reject the promise with
                // the BleException.
                promise.reject(exception);
            }

            @Override
            public void onConnectSuccess(BleDevice currentDevice, BluetoothGatt gatt, int status) {
                // The device must offer the standard Glucose service (0x1808). Without it the link
                // stays up, but no notify is opened, no CONNECTED_DEVICE is sent and the promise
                // rejects.
                mBgService = gatt.getService(Service.BLOOD_GLUCOSE_MEASUREMENT);
                if (mBgService != null) {
                    mBgMeasure = mBgService.getCharacteristic(Characteristic.BLOOD_GLUCOSE);
                    // Passes the promise on to be settled by the notify callbacks.
                    // CONNECTED_DEVICE below is sent without waiting for notify to succeed.
                    openNotify(currentDevice, promise);

                    Log.d(TAG, "aqui foi GETTING CURRENT DEVICE");
                    WritableMap params = Arguments.createMap();

                    if(currentDevice == null) {
                        return;
                    }

                    try {
                        params.putString("name", currentDevice.getName());
                        params.putString("address", currentDevice.getDevice().getAddress());
                        // address and mac carry the same value, and sdk tags which module produced
                        // the map for JS.
                        params.putString("mac", currentDevice.getDevice().getAddress());
                        params.putBoolean("isConnected", true);
                        params.putString("sdk", "HC488");
                        Log.d(TAG, "Created device info map");
                        Log.d(TAG, params.toString());
                        EventEmitterController.sendEvent(EVENTS.CONNECTED_DEVICE, params);

                    } catch (Exception ex) {
                        Log.e(TAG, "Error while getting current device", ex);
                        Log.d(TAG, "Rejected");
                    }
                } else {
                    promise.reject(new Exception("Failed to connect device: no glucose service"));
                }

            }

            @Override
            public void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status) {
                // Fires for both requested and unexpected disconnects. isActiveDisConnected is not
                // forwarded, so JS sees both the same way.
                EventEmitterController.sendEvent(EVENTS.DISCONNECTED_DEVICE);
            }
        });
    }

    private void openNotify(BleDevice bleDevice, Promise promise) {
        notifyBgm(bleDevice, promise);
    }


    /**
     * Subscribes by UUID strings to the service and characteristic chosen in onConnectSuccess, so
     * both fields must already be set for this device. The promise resolves or rejects depending
     * on whether the subscription opens.
     */
    private void notifyBgm(final BleDevice bleDevice, Promise promise) {
        BleManager.getInstance().notify(
                bleDevice,
                mBgService.getUuid().toString(),
                mBgMeasure.getUuid().toString(),
                new BleNotifyCallback() {

                    @Override
                    public void onNotifySuccess() {
                        Log.d(TAG, "血糖通知开启成功!");
                        promise.resolve(true);
                    }

                    @Override
                    public void onNotifyFailure(final BleException exception) {
                        Log.d(TAG, "血糖: " + exception.toString());
                        promise.reject(exception);
                    }

                    @Override
                    public void onCharacteristicChanged(byte[] data) {
                        // Hands the raw bytes to GlsAnalyst. It decodes them and calls
                        // onGlucoseMeasurementRead in the constructor, which emits the JS event.
                        glsAnalyst.onGlucoseDataReceived(bleDevice.getDevice(), data);
                    }
                });
    }

    @ReactMethod()
    public void stopScan(Promise promise) {
        // Resolves true at once; the scan may already have ended on its own 10000 ms timeout.
        BleManager.getInstance().cancelScan();
        promise.resolve(true);
    }

    /**
     * Turns the kept devices into a JS array of maps. pair is always false here, whereas
     * ScanDevices reports each device's own pair flag.
     */
    private WritableArray getScannedDevicesList() {
        WritableArray params = Arguments.createArray();

        for(BleDevice bleDevice : scannedDevicesList) {
            Log.d(NAME, "DEVICE: " + bleDevice.getName() + " " + bleDevice.getDevice().getAddress());
            WritableMap deviceInfo = Arguments.createMap();
            deviceInfo.putString("name", bleDevice.getName());
            deviceInfo.putString("address", bleDevice.getDevice().getAddress());
            deviceInfo.putString("sdk", "HC488");
            deviceInfo.putBoolean("pair", false);
            params.pushMap(deviceInfo);
        }

        return params;
    }

    @Override
    public String getName() {
        return NAME;
    }
}
