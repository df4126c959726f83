/*
 * A process-wide front for BleBluetooth and CommandQueue. init has to come before any scan,
 * connect, send or listener call, because only init creates the objects those calls use. Listeners
 * are kept here, and on every change a fresh copy goes to BleBluetooth. Scans end through a
 * timeout posted on the main thread, and packet serial numbers come from a synchronized counter.
 * parseFromAdvertisementData needs no state and is what ScanResultCallback uses on every scan
 * record.
 */
package com.dradanor.oplayerlibrary.sdk;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import app.ble.BleBluetooth;
import app.ble.CommandQueue;
import app.util.Logger;

/**
 * The Fundo SDK's connection manager: scans for the watch, connects (bonding first when asked),
 * writes command packets one GATT write at a time and hands what the watch sends to the listeners.
 * Connection states are BluetoothProfile's: 2 connected, 3 disconnected.
 */
public class FundoBluetoothManager {
    private static FundoBluetoothManager instance;
    private final ArrayList<FundoConnectListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A single fixed Runnable, so removeCallbacks can find the pending timeout and cancel it.
     */
    private final Runnable scanTimeout = this::stopScan;
    private Context context;
    private BleBluetooth bluetooth;
    private CommandQueue commandQueue;
    private int serialNumber = 0;

    public static synchronized FundoBluetoothManager getInstance() {
        // Created lazily under the class lock, so concurrent first calls still share one instance.
        if (instance == null) {
            instance = new FundoBluetoothManager();
        }
        return instance;
    }

    /** Binds the engine to the app's context; the same app again keeps it, another app gets a new one. */
    public void init(Context context) {
        // The check compares references with the stored application context; on a real re-init,
        // listeners registered earlier are dropped and must register again.
        if (context.getApplicationContext() == this.context) return;
        this.context = context.getApplicationContext();
        listeners.clear();
        bluetooth = new BleBluetooth(this.context);
        bluetooth.initialize();
        commandQueue = new CommandQueue(bluetooth);
    }

    public void registerListener(FundoConnectListener listener) {
        // Null and duplicate listeners are ignored, so each listener is in the list at most once.
        if (listener == null || listeners.contains(listener)) return;
        listeners.add(listener);
        // Passing a copy means later changes here do not alter the list BleBluetooth is iterating.
        bluetooth.setListeners(new ArrayList<>(listeners));
    }

    public void unregisterListener(FundoConnectListener listener) {
        if (listeners.remove(listener)) bluetooth.setListeners(new ArrayList<>(listeners));
    }

    /** Scans for seconds, then stops; each watch found goes to onScanDevice. */
    public void scanDevice(int seconds) {
        bluetooth.scanLeDevice(true);
        // Removing the old timeout first means a second scan call restarts the timer with the
        // newest seconds value; 0 stops the scan almost at once.
        handler.removeCallbacks(scanTimeout);
        // Widened to long before multiplying, so large second counts do not overflow int.
        handler.postDelayed(scanTimeout, seconds * 1000L);
    }

    public void stopScan() {
        // Cancels the timer so it cannot cut short a later scan.
        handler.removeCallbacks(scanTimeout);
        bluetooth.scanLeDevice(false);
    }

    /** With isPair, an unbonded watch is bonded first and connected once the bond is made. */
    public void connect(String mac, boolean isPair) {
        Logger.logDebug("connect " + mac + " isPair " + isPair);
        bluetooth.connectDevice(mac, isPair);
    }

    public void disconnect() {
        bluetooth.disconnect();
    }

    public BluetoothDevice getDevice() {
        return bluetooth.getConnectedDevice();
    }

    public int getConnectionState() {
        return bluetooth.getConnectionState();
    }

    /** Queues a packet; CommandQueue writes it in MTU-sized chunks once the writes before it are done. */
    public void sendCommand_a2d(byte[] bytes) {
        commandQueue.enqueue(bytes);
    }

    public void clearQueue() {
        commandQueue.clear();
    }

    /** The next packet number, 1 to 255 then round again; the watch's reply carries it back. */
    public synchronized int getSerialNumber() {
        // Trace: 0 gives 1, 254 gives 255, 255 gives 255 % 255 + 1 = 1; after the first call the
        // stored value is never 0.
        serialNumber = serialNumber % 0xFF + 1;
        return serialNumber;
    }

    /**
     * The service UUIDs that an advertisement lists (AD types 0x02-0x07), 16- and 32-bit ones on
     * the Bluetooth base UUID.
     */
    public List<UUID> parseFromAdvertisementData(byte[] advertisedData) {
        List<UUID> uuids = new ArrayList<>();
        int offset = 0;
        // Each AD structure is a length byte followed by that many bytes, beginning with the type;
        // the loop needs at least the length and type bytes left.
        while (advertisedData != null && offset < advertisedData.length - 1) {
            int length = advertisedData[offset] & 0xFF;
            // A zero length marks the padding at the end of the record.
            if (length == 0) break;
            int type = advertisedData[offset + 1] & 0xFF;
            // Types 0x02/0x03 hold 16-bit, 0x04/0x05 32-bit and 0x06/0x07 128-bit UUIDs; any other
            // type gets width 0 and its data is skipped.
            int width = type == 0x02 || type == 0x03 ? 2 : type == 0x04 || type == 0x05 ? 4 : type == 0x06 || type == 0x07 ? 16 : 0;
            // Data runs from offset + 2 up to offset + length, since length counts the type byte.
            // Each UUID must also fit in the array, so a cut-off record yields only whole UUIDs.
            for (int i = offset + 2; width > 0 && i + width <= offset + length + 1 && i + width <= advertisedData.length; i += width) {
                if (width == 16) {
                    long lsb = 0, msb = 0;
                    // UUIDs are sent low byte first, so the highest index is read first: bytes 0-7
                    // make the low half and 8-15 the high half.
                    for (int k = 7; k >= 0; k--) lsb = lsb << 8 | advertisedData[i + k] & 0xFF;
                    for (int k = 15; k >= 8; k--) msb = msb << 8 | advertisedData[i + k] & 0xFF;
                    uuids.add(new UUID(msb, lsb));
                } else {
                    long value = 0;
                    for (int k = width - 1; k >= 0; k--) value = value << 8 | advertisedData[i + k] & 0xFF;
                    // The short value fills bits 32-63 of the base UUID: bytes A0 BA give
                    // 0000BAA0-0000-1000-8000-00805F9B34FB.
                    uuids.add(new UUID(value << 32 | 0x1000L, 0x800000805F9B34FBL));
                }
            }
            // length does not count its own byte, hence the + 1 to reach the next structure.
            offset += length + 1;
        }
        return uuids;
    }
}
