/*
 * Parses each scan record's raw bytes into service UUIDs with FundoBluetoothManager and drops
 * results that do not list 0xBAA0. Every match becomes a BluetoothLeDevice holding the device, its
 * RSSI and the pair flag, and each listener receives it.
 */
package app.ble;

import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;

import com.dradanor.oplayerlibrary.bean.BluetoothLeDevice;
import com.dradanor.oplayerlibrary.sdk.FundoBluetoothManager;
import com.dradanor.oplayerlibrary.sdk.FundoConnectListener;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import shared.helpers.M1UUIDS;

/**
 * Hands each watch found (one advertising 0xBAA0) to the listeners; pair is set when
 * it also advertises 0x0156.
 */
public class ScanResultCallback extends ScanCallback {
    /**
     * The list is the one passed in and is not copied, so later changes to it by its owner show up
     * here.
     */
    private final ArrayList<FundoConnectListener> listeners;

    public ScanResultCallback(ArrayList<FundoConnectListener> listeners) {
        this.listeners = listeners;
    }

    @Override
    public void onScanResult(int callbackType, ScanResult result) {
        // A result without a scan record, or a callback with no listener list, has nothing to
        // parse or report.
        if (result.getScanRecord() == null || listeners == null) return;
        List<UUID> uuids = FundoBluetoothManager.getInstance().parseFromAdvertisementData(result.getScanRecord().getBytes());
        if (!uuids.contains(M1UUIDS.baaShortServiceUuid)) return;
        BluetoothLeDevice device = new BluetoothLeDevice(result.getDevice(), result.getRssi(), uuids.contains(M1UUIDS.shortUuid0156));
        // Iterating over a copy lets a listener add or remove listeners during onScanDevice
        // without a ConcurrentModificationException.
        for (FundoConnectListener listener : new ArrayList<>(listeners)) {
            listener.onScanDevice(device);
        }
    }
}
