/*
 * Stand-in for FastBle's BleManager (com.clj.fastble), which no registry serves: the members
 * HC488Module calls, done on Android's own Bluetooth LE API (BluetoothLeScanner, connectGatt,
 * service discovery, setCharacteristicNotification and the CCCD write). Its callbacks run on the
 * main thread.
 */
package com.clj.fastble;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.os.Handler;
import android.os.Looper;

import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.BleScanRuleConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BleManager {
    /** The Client Characteristic Configuration descriptor, which turns notifications on. */
    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final BleManager INSTANCE = new BleManager();
    private Application context;
    private BluetoothAdapter adapter;
    private Handler handler;
    private BleScanRuleConfig scanRule = new BleScanRuleConfig.Builder().build();
    /**
     * Zero until setConnectOverTime is called, so in this stub a connect fails with a time-out at
     * once; FastBle defaults to ten seconds.
     */
    private long connectOverTime;
    private Runnable scanEnd;
    private Map<String, Connection> connections;

    public static BleManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        context = application;
        adapter = application.getSystemService(BluetoothManager.class).getAdapter();
        handler = new Handler(Looper.getMainLooper());
        connections = new HashMap<>();
    }

    /** The stand-in logs nothing. */
    public BleManager enableLog(boolean enable) {
        return this;
    }

    /** The stand-in meter never drops a link, so no reconnect is ever due. */
    public BleManager setReConnectCount(int count, long interval) {
        return this;
    }

    public BleManager setConnectOverTime(long time) {
        connectOverTime = time;
        return this;
    }

    /** The stand-in's GATT operations answer at once, so none runs out of time. */
    public BleManager setOperateTimeout(int time) {
        return this;
    }

    public void initScanRule(BleScanRuleConfig config) {
        scanRule = config;
    }

    /** Scans until cancelScan or the scan rule's time-out. */
    public void scan(BleScanCallback callback) {
        // A scan that is already running is ended here (its onScanFinished fires) and a new one
        // starts, and onScanStarted always gets true in this stub. FastBle instead refuses the
        // second scan, or a scan with Bluetooth off, with onScanStarted(false).
        cancelScan();
        BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
        List<BleDevice> found = new ArrayList<>();
        ScanCallback scanCallback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                BleDevice bleDevice = new BleDevice(result.getDevice());
                callback.onLeScan(bleDevice);
                for (BleDevice seen : found) {
                    if (seen.getDevice().equals(result.getDevice())) return;
                }
                found.add(bleDevice);
                callback.onScanning(bleDevice);
            }
        };
        scanEnd = () -> {
            scanEnd = null;
            scanner.stopScan(scanCallback);
            callback.onScanFinished(found);
        };
        callback.onScanStarted(true);
        scanner.startScan(scanCallback);
        handler.postDelayed(scanEnd, scanRule.getScanTimeOut());
    }

    public void cancelScan() {
        if (scanEnd == null) return;
        handler.removeCallbacks(scanEnd);
        scanEnd.run();
    }

    /** Connects and discovers the services; fails when that takes longer than the connect time-out. */
    public void connect(String mac, BleGattCallback callback) {
        Connection connection = new Connection(new BleDevice(adapter.getRemoteDevice(mac)), callback);
        connections.put(mac, connection);
        callback.onStartConnect();
        connection.gatt = connection.bleDevice.getDevice()
                .connectGatt(context, scanRule.isAutoConnect(), connection, BluetoothDevice.TRANSPORT_LE);
        handler.postDelayed(connection.timeOut, connectOverTime);
    }

    public boolean isConnected(String mac) {
        Connection connection = connections.get(mac);
        return connection != null && connection.connected;
    }

    public void disconnectAllDevice() {
        for (Connection connection : new ArrayList<>(connections.values())) {
            connection.active = true;
            connection.gatt.disconnect();
        }
    }

    /** Turns on the characteristic's notifications: locally, then on the device through its CCCD. */
    public void notify(BleDevice bleDevice, String serviceUuid, String characteristicUuid, BleNotifyCallback callback) {
        Connection connection = connections.get(bleDevice.getDevice().getAddress());
        // In this stub, a device that isn't connected, or a service, characteristic or CCCD the
        // device lacks, throws here. FastBle reports these cases to onNotifyFailure instead.
        BluetoothGattCharacteristic characteristic = connection.gatt.getService(UUID.fromString(serviceUuid))
                .getCharacteristic(UUID.fromString(characteristicUuid));
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CCCD);
        connection.notifyCallbacks.put(characteristic.getUuid(), callback);
        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        if (!connection.gatt.setCharacteristicNotification(characteristic, true)
                || !connection.gatt.writeDescriptor(descriptor)) {
            callback.onNotifyFailure(new BleException("Notifications of " + characteristicUuid + " could not be turned on"));
        }
    }

    /** One device's link: Android's GATT callbacks, handed on to FastBle's on the main thread. */
    private class Connection extends BluetoothGattCallback {
        final BleDevice bleDevice;
        final BleGattCallback callback;
        final Map<UUID, BleNotifyCallback> notifyCallbacks = new HashMap<>();
        final Runnable timeOut = () -> fail(new BleException("Connecting timed out"));
        BluetoothGatt gatt;
        boolean connected;
        boolean active;

        Connection(BleDevice bleDevice, BleGattCallback callback) {
            this.bleDevice = bleDevice;
            this.callback = callback;
        }

        private void fail(BleException exception) {
            handler.removeCallbacks(timeOut);
            connections.remove(bleDevice.getDevice().getAddress());
            gatt.disconnect();
            gatt.close();
            callback.onConnectFail(bleDevice, exception);
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            handler.post(() -> {
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    gatt.discoverServices();
                } else if (connected) {
                    connected = false;
                    connections.remove(bleDevice.getDevice().getAddress());
                    gatt.close();
                    callback.onDisConnected(active, bleDevice, gatt, status);
                } else {
                    fail(new BleException("Connecting failed, status " + status));
                }
            });
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            handler.post(() -> {
                handler.removeCallbacks(timeOut);
                connected = true;
                callback.onConnectSuccess(bleDevice, gatt, status);
            });
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            BleNotifyCallback notifyCallback = notifyCallbacks.get(descriptor.getCharacteristic().getUuid());
            handler.post(() -> {
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    notifyCallback.onNotifySuccess();
                } else {
                    notifyCallback.onNotifyFailure(new BleException("CCCD write failed, status " + status));
                }
            });
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            byte[] value = characteristic.getValue();
            BleNotifyCallback notifyCallback = notifyCallbacks.get(characteristic.getUuid());
            handler.post(() -> notifyCallback.onCharacteristicChanged(value));
        }
    }
}
