package com.melvilia.HC488;

import java.util.UUID;

/**
 * Standard Bluetooth SIG characteristic UUIDs on the base UUID: 0x2A18 is Glucose Measurement.
 */
public interface Characteristic {

    /**
     * Glucose Measurement, notified by the Glucose service (0x1808).
     */
    UUID BLOOD_GLUCOSE = UUID.fromString("00002a18-0000-1000-8000-00805f9b34fb");

}
