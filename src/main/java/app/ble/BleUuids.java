/*
 * Gives the three UUIDs held in M1UUIDS names of their own in this package, so BLE code can use
 * them from here.
 */
package app.ble;

import java.util.UUID;

import shared.helpers.M1UUIDS;

/** The watch's UART service (4cdabaa0) with its write (aa1) and notify (aa2) characteristics. */
public class BleUuids {
    public static final UUID UUID_4CDABAA0 = M1UUIDS.primaryCharacteristicUuid;
    public static final UUID UUID_4CDABAA1 = M1UUIDS.secondaryCharacteristicUuid;
    public static final UUID UUID_4CDABAA2 = M1UUIDS.tertiaryCharacteristicUuid;
}
