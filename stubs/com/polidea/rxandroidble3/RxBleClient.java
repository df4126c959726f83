/*
 * Stand-in for RxAndroidBle's RxBleClient (com.polidea.rxandroidble3), which no registry serves:
 * create and scanBleDevices, done on Android's BluetoothLeScanner, each result handed on through an
 * RxJava 3 Observable on the main thread after the subscription is made; disposing it stops the
 * scan.
 */
package com.polidea.rxandroidble3;

import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.polidea.rxandroidble3.scan.ScanResult;
import com.polidea.rxandroidble3.scan.ScanSettings;

import io.reactivex.rxjava3.core.Observable;

public class RxBleClient {
    private final Context context;

    private RxBleClient(Context context) {
        this.context = context;
    }

    public static RxBleClient create(Context context) {
        return new RxBleClient(context.getApplicationContext());
    }

    /** Scans while subscribed; a scan that can't start ends the stream with an error. */
    public Observable<ScanResult> scanBleDevices(ScanSettings settings) {
        return Observable.create(emitter -> {
            BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
            BluetoothLeScanner scanner = manager.getAdapter().getBluetoothLeScanner();
            // When Bluetooth is off, the stream ends with an IllegalStateException here.
            // RxAndroidBle signals this, and a failed scan, with a BleScanException instead.
            if (scanner == null) throw new IllegalStateException("Bluetooth is off");
            Handler main = new Handler(Looper.getMainLooper());
            ScanCallback callback = new ScanCallback() {
                @Override
                public void onScanResult(int callbackType, android.bluetooth.le.ScanResult result) {
                    main.post(() -> {
                        if (!emitter.isDisposed()) emitter.onNext(new ScanResult(result));
                    });
                }

                @Override
                public void onScanFailed(int errorCode) {
                    main.post(() -> emitter.tryOnError(new IllegalStateException("scan failed " + errorCode)));
                }
            };
            emitter.setCancellable(() -> scanner.stopScan(callback));
            // No ScanFilter is passed. RxAndroidBle's scanBleDevices takes ScanFilter varargs
            // after the settings, and this stub has no parameter for them.
            scanner.startScan(null, settings.toAndroid(), callback);
        });
    }
}
