/*
 * Fixed Bluetooth UUIDs. The first two follow the Bluetooth base UUID form with short values BAA0
 * and 0156. The last three share one 128-bit base and differ only in their first group.
 */
package shared.helpers;

import java.util.UUID;

public final class M1UUIDS {
    public static final UUID baaShortServiceUuid = UUID
            .fromString("0000BAA0-0000-1000-8000-00805f9b34fb");
    public static final UUID shortUuid0156 = UUID.fromString("00000156-0000-1000-8000-00805f9b34fb");
    public static final UUID primaryCharacteristicUuid = UUID.fromString("4cdabaa0-2cea-c0c1-b38d-a0481ae60a97");
    public static final UUID secondaryCharacteristicUuid = UUID.fromString("4cdabaa1-2cea-c0c1-b38d-a0481ae60a97");
    public static final UUID tertiaryCharacteristicUuid = UUID.fromString("4cdabaa2-2cea-c0c1-b38d-a0481ae60a97");
}
