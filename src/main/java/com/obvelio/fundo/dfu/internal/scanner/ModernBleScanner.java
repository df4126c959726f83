/*
 * Finds one device by address with the BluetoothLeScanner API, blocking the caller until a match
 * or an eight-second timeout. scan resets shared state under lock, collects the addresses, starts
 * a timer thread and a low-latency scan, then waits on the lock. Either onScanResult or the timer
 * sets done. scan then stops the scan and returns the result, or null on timeout.
 */
package com.obvelio.fundo.dfu.internal.scanner;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanSettings;
import android.os.Build;
import android.text.TextUtils;

import com.valbelia.bluetooth.le.scanner.ScanRecord;
import com.valbelia.bluetooth.le.scanner.ScanResult;

import java.util.ArrayList;
import java.util.List;

public class ModernBleScanner extends ScanCallback implements BleScanner {
  private final Object lock = new Object();
  private boolean done;
  private List<String> filterAddresses;
  private ScanResult result;
  /** Counts the scans, so a timer only ends the scan that started it. */
  private int scans;

  @Override
  public ScanResult scan(String filterAddress1, String... filterAddresses) {
    final int scan;
    synchronized (lock) {
      done = false;
      result = null;
      // Each call takes a new number; a timer from an earlier call finds scans changed and returns
      // without touching this call's result.
      scan = ++scans;
    }
    this.filterAddresses = new ArrayList<>();
    this.filterAddresses.add(filterAddress1);
    // The first address is kept as given; extra ones skip empty strings and duplicates, so a, "",
    // a yields just [a].
    if (filterAddresses != null) {
      for (String filterAddress : filterAddresses) {
        if (TextUtils.isEmpty(filterAddress))
          continue;

        if (!this.filterAddresses.contains(filterAddress))
          this.filterAddresses.add(filterAddress);
      }
    }

    // Timer ...
    new Thread(() -> {
      try {
        Thread.sleep(SCAN_TIMEOUT_MS);
      } catch (InterruptedException ignored) {
      }

      synchronized (lock) {
        if (done || scan != scans)
          return;

        result = null;
        done = true;
        lock.notifyAll();
      }
    }, "Scanner timer").start();

    BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
    if (adapter == null || adapter.getState() != BluetoothAdapter.STATE_ON)
      return null;

    BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
    if (scanner == null) {
      // May be Bluetooth is not available.
      return null;
    }

    ScanSettings settings = new ScanSettings.Builder()
        .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
        .build();

    // Hardware filters are used only when the adapter offloads filtering and the platform is
    // Android 8.1 or later; otherwise every result reaches onScanResult and is filtered there.
    if (adapter.isOffloadedFilteringSupported() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
      List<ScanFilter> filters = new ArrayList<>();
      for (String addr : this.filterAddresses) {
        // The builder takes only a valid address; onScanResult still matches the others.
        if (BluetoothAdapter.checkBluetoothAddress(addr))
          filters.add(new ScanFilter.Builder().setDeviceAddress(addr).build());
      }
      scanner.startScan(filters, settings, this);
    } else {
      scanner.startScan(null, settings, this);
    }

    try {
      synchronized (lock) {
        // Waiting in a loop on done guards against spurious wakeups; an interrupt leaves the loop
        // with result as it stands.
        while (!done) {
          lock.wait();
        }
      }
    } catch (InterruptedException ignored) {
    }
    scanner.stopScan(this);

    return result;
  }

  @Override
  public void onScanResult(int callbackType, android.bluetooth.le.ScanResult scanResult) {
    String address = scanResult.getDevice().getAddress();
    if (filterAddresses.contains(address)) {
      synchronized (lock) {
        // A missing scan record is passed on as null bytes rather than dereferenced.
        result = new ScanResult(
            scanResult.getDevice(),
            ScanRecord.parseFromBytes(scanResult.getScanRecord() == null ? null : scanResult.getScanRecord().getBytes()),
            scanResult.getRssi(), scanResult.getTimestampNanos());
        done = true;
        lock.notifyAll();
      }
    }
  }
}
