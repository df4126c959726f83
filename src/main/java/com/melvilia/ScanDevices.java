/*
 * Collects watches found by the FundoBluetoothManager scan and reports them to JS. The listener
 * registered in the constructor appends each scanned device to a list and emits the full list as a
 * DeviceAdd event. listDevices and getDeviceCount read the same list on demand. initScan empties
 * it before calling scanDevice(10), and connect picks a device by its index in it.
 */
package com.melvilia;

import android.bluetooth.BluetoothDevice;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.dradanor.oplayerlibrary.bean.BluetoothLeDevice;
import com.dradanor.oplayerlibrary.sdk.FundoBluetoothManager;
import com.dradanor.oplayerlibrary.sdk.FundoConnectListener;
import com.dradanor.oplayerlibrary.sdk.FundoManager;
import com.polidea.rxandroidble3.RxBleClient;

import java.util.ArrayList;
import java.util.List;

public class ScanDevices {
    private List<BluetoothLeDevice> devices = new ArrayList<>();
    private FundoBluetoothManager fundoBluetoothManager;
    private RxBleClient rxBleClient;
    private FundoManager fundoManager;
    private ReactApplicationContext reactContext;

    public ScanDevices(FundoBluetoothManager fundoBluetoothManager, RxBleClient rxBleClient, FundoManager fundoManager, ReactApplicationContext context) {
        this.fundoBluetoothManager = fundoBluetoothManager;
        this.rxBleClient = rxBleClient;
        this.fundoManager = fundoManager;
        this.reactContext = context;

        // Registered once per instance. MultiwatchSdkModule creates a new instance on each
        // initSDK, so each one adds another listener to the manager it was given.
        this.fundoBluetoothManager.registerListener(new FundoConnectListener() {
            @Override
            public void onConnectDevice(BluetoothDevice bluetoothDevice) {

            }

            @Override
            public void onConnectState(int state) {

            }

            @Override
            public void onScanDevice(BluetoothLeDevice device) {
                // Appended with no address check, so the list holds whatever the SDK reports, in
                // arrival order.
                devices.add(device);
                sendEvent();
            }

            @Override
            public void onCommand_d2a(byte[] msgBuff) {
                // M1LibAdapter's listener hands the watch's bytes to FundoManager; a second hand-on
                // here would run every reply twice and break the reassembly of long ones.
            }
        });
    }

    public int getDeviceCount() {
        return devices.size();
    }

    public void initScan() {
        // Clearing first makes the indices used by connect refer only to devices from the current
        // scan.
        devices.clear();
        fundoBluetoothManager.scanDevice(10);
    }

    public void connect(int position) {
        // position is an index into the list as JS last received it; an index outside 0 to size
        // minus 1 throws IndexOutOfBoundsException.
        BluetoothLeDevice bluetoothLeDevice = devices.get(position);
        fundoBluetoothManager.connect(bluetoothLeDevice.getDevice().getAddress(), bluetoothLeDevice.isPair());
    }

    public WritableArray listDevices() {
        WritableArray params = Arguments.createArray();
        for (BluetoothLeDevice device : devices) {
            WritableMap deviceInfo = Arguments.createMap();
            deviceInfo.putString("name", device.getDevice().getName());
            deviceInfo.putString("address", device.getDevice().getAddress());
            deviceInfo.putBoolean("pair", device.isPair());
            params.pushMap(deviceInfo);
        }

        return params;
    }

    public void stopScan() {
        fundoBluetoothManager.stopScan();
    }

    /**
     * Emits the whole list rather than the new device, so each DeviceAdd event is a full snapshot
     * built by listDevices.
     */
    private void sendEvent() {
        this.reactContext.
                getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).
                emit("DeviceAdd", this.listDevices());
    }
}
