package com.caltenex.ble;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.caltenex.ble.conn.CRPBleDevice;
import com.caltenex.ble.scan.bean.CRPScanDevice;
import com.caltenex.ble.scan.callback.CRPScanCallback;

import java.util.ArrayList;
import java.util.List;

import devices.StandInDevice;
import devices.TS38Watch;

/**
 * Stand-in for CRPBleClient of the TS38 watch's SDK (com.caltenex.ble), which no registry serves:
 * scans the devices in range (stubs/devices) and hands out a watch by its address.
 */
public class CRPBleClient {
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static CRPBleClient create(Context context) {
        return new CRPBleClient();
    }

    /** Reports each device in range on the main thread, then, MILLIS later, all of them. */
    public void scanDevice(CRPScanCallback callback, long millis) {
        cancelScan();
        List<CRPScanDevice> found = new ArrayList<>();
        for (StandInDevice device : StandInDevice.IN_RANGE) {
            CRPScanDevice scanned = new CRPScanDevice(bluetoothDevice(device.getAddress()));
            handler.post(() -> {
                found.add(scanned);
                callback.onScanning(scanned);
            });
        }
        handler.postDelayed(() -> callback.onScanComplete(found), millis);
    }

    public void cancelScan() {
        handler.removeCallbacksAndMessages(null);
    }

    public CRPBleDevice getBleDevice(String address) {
        for (StandInDevice device : StandInDevice.IN_RANGE) {
            if (device instanceof TS38Watch && device.getAddress().equalsIgnoreCase(address)) {
                return new CRPBleDevice(bluetoothDevice(address), (TS38Watch) device);
            }
        }
        return new CRPBleDevice(bluetoothDevice(address), null);
    }

    /** The phone's view of the device at ADDRESS, by the name it advertises. */
    private static BluetoothDevice bluetoothDevice(String address) {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        for (StandInDevice inRange : StandInDevice.IN_RANGE) {
            if (inRange.getAddress().equalsIgnoreCase(address)) shadowOf(device).setName(inRange.getName());
        }
        return device;
    }
}
