package com.obvelio.fundo;

import android.bluetooth.BluetoothDevice;

import com.valbelia.bluetooth.bean.BluetoothLeDevice;
import com.valbelia.bluetooth.le.scanner.ScanRecord;
import com.valbelia.bluetooth.le.scanner.ScanResult;

/**
 * Stand-in for the FunDo SDK's device recognizer (com.obvelio.fundo), which no registry serves. The
 * watches' advertising marks are not known here, so it recognizes none: the device's type stays
 * unknown and its pairing preference unset.
 */
public class BluetoothLeDeviceUtils {
    public static BluetoothLeDevice resolveDevice(BluetoothDevice device, ScanResult scanResult, ScanRecord scanRecord) {
        return null;
    }
}
