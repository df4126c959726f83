/*
 * Steps the last octet of a colon-separated MAC address and picks the scanner implementation.
 */
package com.obvelio.fundo.dfu.internal.scanner;

import java.util.Locale;

public class MacAddressUtils {
  public static String incrementMac(String mac) {
    // Only the final octet changes, and it wraps with no carry: ...:FF plus one gives ...:00.
    int last = (Integer.valueOf(mac.substring(15), 16) + 1) & 0xFF;
    return mac.substring(0, 15) + String.format(Locale.US, "%02X", last);
  }

  public static String decrementMac(String mac) {
    int last = (Integer.valueOf(mac.substring(15), 16) - 1) & 0xFF;
    return mac.substring(0, 15) + String.format(Locale.US, "%02X", last);
  }

  public static BleScanner createScanner() {
    return new ModernBleScanner();
  }
}
