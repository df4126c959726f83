/*
 * Reports to JavaScript through the React Native device event emitter. The constructor registers
 * both listeners once; startScan only clears the list, onScanDevice adds each new address and
 * re-sends the whole list, connectDevice stops the scan and keeps the caller's promise, and
 * onConnectState settles that promise or, with none pending, reports the disconnect.
 */
package com.melvilia.l1.util;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.valbelia.bluetooth.IConnectListener;
import com.valbelia.bluetooth.KCTBluetoothManager;
import com.melvilia.l1.commands.ControllerCommands;
import com.melvilia.l1.services.BluetoothService;

import java.util.ArrayList;

import shared.EVENTS;

/**
 * Lists the watches the SDK scan finds and follows the link to the one connected. It also creates
 * BluetoothService and registers its listener, so the watch's answers reach the command classes.
 */
public class ScanDevice {

    private ReactApplicationContext context;
    /**
     * Deduplicated by MAC address and emptied only by startScan, so devices found earlier stay
     * listed until then.
     */
    private ArrayList<BluetoothDevice> scannedDevices = new ArrayList<>();
    /** Pending while a connection is under way; settled when the link is ready or fails. */
    private Promise connectPromise;

    public ScanDevice(ReactApplicationContext context, ControllerCommands controllerCommands) {
        this.context = context;

        BluetoothService bluetoothService = new BluetoothService(controllerCommands, context);
        KCTBluetoothManager.getInstance().registerListener(bluetoothService.getiReceiveListener());
        KCTBluetoothManager.getInstance().registerConnectListener(new IConnectListener() {
            @Override
            public void onScanDevice(BluetoothDevice device, int rssi) {
                // A linear search by address; a device already listed is dropped without an event.
                for (BluetoothDevice scanned : scannedDevices) {
                    if (scanned.getAddress().equals(device.getAddress())) return;
                }
                scannedDevices.add(device);
                // Every new device sends the full list, not just the new entry.
                emit(EVENTS.SCANNED_DEVICES + "", createScannedDevicesArray());
            }

            @Override
            public void onConnectState(int state) {
                // Only states 3 and 0 are handled and others are ignored; on 3 the connected
                // device is emitted even when no connect call is pending.
                if (state == 3) {
                    emit(EVENTS.CONNECTED_DEVICE + "", createDeviceWritableMap(KCTBluetoothManager.getInstance().getConnectDevice()));
                    if (connectPromise != null) connectPromise.resolve(true);
                    connectPromise = null;
                } else if (state == 0) {
                    // A failure while connecting rejects the promise instead of emitting
                    // DISCONNECTED_DEVICE; the event fires only when no connect is pending.
                    if (connectPromise != null) {
                        connectPromise.reject(new Exception("Failed to connect device"));
                        connectPromise = null;
                    } else {
                        emit(EVENTS.DISCONNECTED_DEVICE + "", null);
                    }
                }
            }
        });
    }

    private void emit(String event, Object data) {
        context
          .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
          .emit(event, data);
    }

    /** A new scan lists its watches afresh. */
    public void startScan() {
        scannedDevices.clear();
    }

    public BluetoothDevice connectDevice(String macAddress, Promise promise) {
        // getRemoteDevice throws IllegalArgumentException for a malformed address, before the scan
        // is stopped or the promise stored.
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(macAddress);
        KCTBluetoothManager.getInstance().scanDevice(false);
        // Stored before connect, so a state change that arrives at once still finds the promise.
        connectPromise = promise;
        KCTBluetoothManager.getInstance().connect(device);
        return device;
    }

    /** Sends the connected watch, if any, as CONNECTED_DEVICE. */
    public void getCurrentDevice() {
        BluetoothDevice device = KCTBluetoothManager.getInstance().getConnectDevice();
        if (device != null) {
            emit(EVENTS.CONNECTED_DEVICE + "", createDeviceWritableMap(device));
        }
    }

    public void disconnectDevice() {
        KCTBluetoothManager.getInstance().disConnect_a2d();
    }

    public WritableMap createDeviceWritableMap(BluetoothDevice device) {
        WritableMap map = Arguments.createMap();
        // The name may be null; the address is sent twice, as address and as mac.
        map.putString("name", device.getName());
        map.putString("address", device.getAddress());
        map.putString("mac", device.getAddress());
        // Compared with the SDK's current device, so it is false for every device when none is
        // connected.
        map.putBoolean("isConnected", device.equals(KCTBluetoothManager.getInstance().getConnectDevice()));
        map.putString("sdk", "L1");
        return map;
    }

    private WritableArray createScannedDevicesArray() {
        WritableArray array = Arguments.createArray();
        for (BluetoothDevice device : scannedDevices) {
            WritableMap map = Arguments.createMap();
            map.putString("name", device.getName());
            map.putString("address", device.getAddress());
            map.putString("sdk", "L1");
            // Scanned entries always carry pair false and have no isConnected key.
            map.putBoolean("pair", false);
            array.pushMap(map);
        }
        return array;
    }
}
