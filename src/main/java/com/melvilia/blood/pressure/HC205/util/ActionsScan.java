/*
 * Receives scan results from the LsBleManager search and keeps the scanned-device map owned by
 * ScanDevice up to date. Each result is posted to the main looper. There it is deduplicated by MAC
 * and stored in the map, and the full list is emitted to JavaScript as a SCANNED_DEVICES event.
 * ScanDevice starts the search with getSearchCallback and reads the hasScanResults flag and the
 * map that this class fills.
 */
package com.melvilia.blood.pressure.HC205.util;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.lifesense.ble.SearchCallback;
import com.lifesense.ble.bean.LsDeviceInfo;

import java.util.Collection;

import shared.EVENTS;

public class ActionsScan {
    private ScanDevice scanDevice;
    public ActionsScan(ScanDevice scanDevice) {
        this.scanDevice = scanDevice;
    }

    /**
     * Exceptions raised while handling a result are logged here and not passed back to the SDK
     * caller.
     */
    private SearchCallback mSearchCallback = new SearchCallback() {
        @Override
        public void onSearchResults(LsDeviceInfo lsDeviceInfo) {
            try {
                Log.w("HC205", " 5 " + lsDeviceInfo);
                updateScanResults(lsDeviceInfo);
            }catch (Throwable e){
                Log.e(getClass().getName(), e.getMessage());
            }
        }

        @Override
        public void onSystemConnectedDevice(String server, String intentAction) {
            Log.w("HC205", " 6 " + server + "/" + intentAction);
            // System connect and bind events are only logged before the default SearchCallback
            // handling runs.
            super.onSystemConnectedDevice(server, intentAction);
        }

        @Override
        public void onSystemBindedDevice(BluetoothDevice device) {
            Log.w("HC205", " 7 " + device);
            super.onSystemBindedDevice(device);
        }
    };
    public SearchCallback getSearchCallback() {
        return mSearchCallback;
    }

    protected void updateScanResults(final LsDeviceInfo lsDeviceInfo) {
        if (lsDeviceInfo == null) {
            return;
        }
        try {
            // Map updates from this callback are posted to the main looper, so they run one at a
            // time on the main thread in arrival order.
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // hasScanResults turns true on any result, even a repeated one.
                    scanDevice.setHasScanResults(true);
                    boolean exists = scanDevice.isDeviceExists(lsDeviceInfo.getMacAddress());
                    // Deduplication is by MAC: reports A, B, A emit [A], then [A, B], and nothing
                    // for the second A.
                    if (!exists) {
                        // New device: store it and publish the whole scanned list
                        lsDeviceInfo.setSyncAllData(true);
                        scanDevice.getScannedDevices().put(lsDeviceInfo.getMacAddress(), lsDeviceInfo);
                        scanDevice.getContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(String.valueOf(EVENTS.SCANNED_DEVICES), convertWritableArray());
                    }
                }
            });
        }catch (Throwable e){
            Log.e(getClass().getName(), e.getMessage());
        }
    }

    private WritableArray convertWritableArray(){
        WritableArray array = Arguments.createArray();
        // The emitted order follows HashMap iteration, not discovery order.
        Collection<LsDeviceInfo> collection = this.scanDevice.getScannedDevices().values();
        for (LsDeviceInfo device: collection) {
            array.pushMap(createDeviceWritableMap(device));
        }
        return array;
    }

    public WritableMap createDeviceWritableMap(LsDeviceInfo lsDeviceInfo) {
        WritableMap writableMap = Arguments.createMap();
        writableMap.putString("name", lsDeviceInfo.getDeviceName());
        writableMap.putString("address", lsDeviceInfo.getMacAddress());
        writableMap.putString("mac", lsDeviceInfo.getMacAddress());
        writableMap.putString("sdk", "HC205");
        // isConnected is always false in scan entries; ScanDevice builds the same keys with true
        // for the CONNECTED_DEVICE event.
        writableMap.putBoolean("isConnected", false);
        return writableMap;
    }


}
