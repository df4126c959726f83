/*
 * Contract for a blocking scan returning the first result matching listed addresses.
 */
package com.obvelio.fundo.dfu.internal.scanner;

import com.valbelia.bluetooth.le.scanner.ScanResult;

public interface BleScanner {
    long SCAN_TIMEOUT_MS = 1000*8;

    int DEFAULT_VALUE = 1;

    ScanResult scan(String filterAddress1, String... filterAddresses);
}
