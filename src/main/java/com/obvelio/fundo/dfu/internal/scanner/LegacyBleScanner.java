/*
 * Finds one device by address with the older adapter-level LE scan, blocking the caller until a
 * match or an eight-second timeout. scan resets the shared state under lock, starts a timer
 * thread, then waits on the lock. Either onLeScan or the timer sets done and wakes it. scan then
 * stops the scan and returns result, which is null on timeout.
 */
package com.obvelio.fundo.dfu.internal.scanner;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.SystemClock;
import android.text.TextUtils;

import com.valbelia.bluetooth.le.scanner.ScanRecord;
import com.valbelia.bluetooth.le.scanner.ScanResult;

import java.util.ArrayList;
import java.util.List;

public class LegacyBleScanner implements BleScanner, BluetoothAdapter.LeScanCallback {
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
      // The scan number lets a timer left over from an earlier call see that scans has moved on
      // and leave this call's state alone.
      scan = ++scans;
    }
    this.filterAddresses = new ArrayList<>();
    this.filterAddresses.add(filterAddress1);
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

    adapter.startLeScan(this);
    try {
      synchronized (lock) {
        // The loop re-checks done so a spurious wakeup does not end the wait; an interrupt also
        // ends it, returning whatever result holds.
        while (!done) {
          lock.wait();
        }
      }
    } catch (InterruptedException ignored) {
    }
    adapter.stopLeScan(this);

    return result;
  }

  @Override
  public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
    String address = device.getAddress();
    // A match is exact, case-sensitive string equality against the collected filter addresses.
    if (filterAddresses.contains(address)) {
      synchronized (lock) {
        result = new ScanResult(device, ScanRecord.parseFromBytes(scanRecord), rssi, SystemClock.elapsedRealtimeNanos());
        done = true;
        lock.notifyAll();
      }
    }
  }
}
