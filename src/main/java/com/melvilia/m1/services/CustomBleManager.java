/*
 * Scans for BLE devices with RxAndroidBle, passes each new advertiser of the expected service to
 * the registered FundoConnectListeners, and watches ACL broadcasts for one chosen device while a
 * foreground service runs. init must run first: scan needs the RxBleClient, listenToDeviceState
 * needs the context, the receiver needs the emitter, and listener registration needs the
 * FundoBluetoothManager. The scan callback and the receiver share the found-device list, the
 * listeners and the stored MAC. Scan results go out only through the listeners, and disconnects
 * reach the JS side through EventEmitter.
 */
package com.melvilia.m1.services;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.dradanor.oplayerlibrary.bean.BluetoothLeDevice;
import com.dradanor.oplayerlibrary.sdk.FundoBluetoothManager;
import com.dradanor.oplayerlibrary.sdk.FundoConnectListener;
import com.polidea.rxandroidble3.RxBleClient;
import com.polidea.rxandroidble3.scan.ScanResult;
import com.polidea.rxandroidble3.scan.ScanSettings;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import shared.EVENTS;
import shared.helpers.M1UUIDS;
import shared.services.ForegroundService;

public class CustomBleManager {

    private static CustomBleManager uniqueInstance = null;
    /**
     * Devices reported during the current scan; scan() clears it, and it serves only to report
     * each address once.
     */
    private List<BluetoothLeDevice> bluetoothLeDevices = new ArrayList();
    private FundoBluetoothManager bluetoothManager;
    /**
     * Callbacks told of new scan results; registerListener keeps each listener at most once.
     */
    private ArrayList<FundoConnectListener> connectListeners = new ArrayList<>();
    /**
     * Set by listenToDeviceState; a disconnect of this address stops the foreground service.
     */
    private String connectedDeviceMAC;
    private Context context;
    private EventEmitter emitter;

    private RxBleClient rxBleClient;
    /**
     * Subscription of the running scan; stopScan disposes it.
     */
    private Disposable scanListener;

    /**
     * Must run before scan, listenToDeviceState or registerListener; without it those hit null
     * fields or, for listeners, only log.
     */
    public void init(Context context, FundoBluetoothManager bluetoothManager, EventEmitter emitter) {
        this.rxBleClient = RxBleClient.create(context);
        this.bluetoothManager = bluetoothManager;
        this.context = context;
        this.emitter = emitter;
    }

    /**
     * Lazily creates the shared instance, and synchronized makes concurrent first calls get one
     * object. The constructor stays public, so other instances with their own separate state can
     * still be made.
     */
    public static synchronized CustomBleManager getInstance(){
        if(uniqueInstance == null){
            uniqueInstance = new CustomBleManager();
        }
        return uniqueInstance;
    }


    public CustomBleManager() {
    }

    public void listenToDeviceState(String deviceMAC) {

        Intent serviceIntent = new Intent(context, ForegroundService.class);

        IntentFilter filter = new IntentFilter();
        Log.d("M1", "LISTENTODEVICESTATE " + deviceMAC);
        filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED);
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        // The filter also takes connect and disconnect-request actions, but the receiver acts only
        // on disconnects.
        context.registerReceiver(mReceiver, filter);
        // Stored before the foreground service starts; the receiver compares disconnect addresses
        // against it.
        this.connectedDeviceMAC = deviceMAC;
        serviceIntent.putExtra("inputExtra", "Rodando em background...");

        ContextCompat.startForegroundService(context, serviceIntent);
    }

    public void scan() {
        try {
            // Low-latency mode with all-matches callbacks reports every advertisement, so the same
            // device arrives many times and the duplicate check below filters it.
            @SuppressLint("MissingPermission") Observable scanObservable = rxBleClient.scanBleDevices(new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES).build());

            // Clearing here means a device seen in an earlier scan is reported again.
            bluetoothLeDevices.clear();

            this.scanListener = scanObservable.subscribe(onScanEvent -> {
                ScanResult scanResult = (ScanResult) onScanEvent;
                // Advertisers with no name are dropped before their record is parsed.
                if (scanResult.getBleDevice().getName() != null) {
                    BluetoothDevice device = scanResult.getBleDevice().getBluetoothDevice();

                    List<UUID> uuids = this.bluetoothManager.parseFromAdvertisementData(scanResult.getScanRecord().getBytes());

                    // Only devices advertising this service are kept; the second UUID only sets
                    // the isM1 flag. Example: a record listing both gives isM1 true, one listing
                    // just the first gives false, and one listing neither is ignored.
                    if (uuids.contains(M1UUIDS.baaShortServiceUuid)) {
                        boolean isM1 = uuids.contains(M1UUIDS.shortUuid0156);

                        BluetoothLeDevice scannedDevice = new BluetoothLeDevice(device, scanResult.getRssi(), isM1);
                        boolean alreadyFound = false;

                        for (BluetoothLeDevice bleDevice : bluetoothLeDevices) {
                            // Matches on address, so a device already in the list is skipped even
                            // if its RSSI changed; listeners keep the first reading.
                            if (bleDevice.getDevice().getAddress().contains(scannedDevice.getDevice().getAddress())) {
                                alreadyFound = true;
                                break;
                            }
                        }
                        // Listeners are told before the device joins the list.
                        if (!alreadyFound) {
                            for (FundoConnectListener listener : connectListeners) {
                                listener.onScanDevice(scannedDevice);
                            }
                            this.bluetoothLeDevices.add(scannedDevice);
                        }
                    }
                }
            }, (Consumer<Throwable>) throwable -> {
                // A scan error ends the subscription, so a new scan() is needed to resume. An error
                // during subscribe comes before scanListener is assigned.
                if (this.scanListener != null) {
                    this.scanListener.dispose();
                }
                Log.e("M1", "Errooo", throwable);
            });

        } catch (Throwable e) {
        }
    }

    /**
     * Ends the scan; the found-device list stays until the next scan().
     */
    public void stopScan() {
        if(this.scanListener != null) {
            this.scanListener.dispose();
        }

    }

    /**
     * Does nothing but log when init has not set the FundoBluetoothManager.
     */
    public void registerListener(FundoConnectListener listener) {
        if (listener == null) {
            Log.d("[FundoBluetoothManager]", "FundoConnectListener is null");
            return;
        }
        if (this.bluetoothManager == null) {
            Log.d("[FundoBluetoothManager]", "BLEBluetooth is null");
        } else if (!this.connectListeners.contains(listener)) {
            this.connectListeners.add(listener);
        }
    }

    /**
     * Same rule as registerListener: removal also needs init to have run.
     */
    public void unregisterListener(FundoConnectListener listener) {
        if (listener == null) {
            Log.d("[FundoBluetoothManager]", "FundoConnectListener is null");
            return;
        }
        if (this.bluetoothManager == null) {
            Log.d("[FundoBluetoothManager]", "BLEBluetooth is null");
        } else if (this.connectListeners.contains(listener)) {
            this.connectListeners.remove(listener);
        }
    }

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            // ACL broadcasts carry the device, and its address is read at once for logging.
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            Log.d("Device received", device.getAddress());
            // Every disconnect emits DISCONNECTED_DEVICE, whichever device it is, but only the
            // stored one stops the service. Example: with device A stored, a disconnect of device
            // B emits the event and the service keeps running.
            if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
                Log.d("M1", "DEVICE Desconectada " + device);
                emitter.sendEvent(EVENTS.DISCONNECTED_DEVICE);
                if (connectedDeviceMAC != null && connectedDeviceMAC.equals(device.getAddress())) {
                    Intent serviceIntent = new Intent(context, ForegroundService.class);
                    context.stopService(serviceIntent);
                }
            }
        }
    };
}
