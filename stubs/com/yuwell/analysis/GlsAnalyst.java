/*
 * Stand-in for Yuwell's GlsAnalyst (com.yuwell.analysis), which no registry serves: it reads the
 * Bluetooth Glucose Measurement characteristic (0x2A18) that a meter notifies.
 */
package com.yuwell.analysis;

import android.bluetooth.BluetoothDevice;

import com.yuwell.analysis.data.gls.CholesterolData;
import com.yuwell.analysis.data.gls.GlucoseData;
import com.yuwell.analysis.data.gls.HemoglobinData;
import com.yuwell.analysis.data.gls.UrineData;

import java.math.BigDecimal;

public class GlsAnalyst {
    private static final GlsAnalyst INSTANCE = new GlsAnalyst();
    private GlsMeasureCallback callback;

    public static GlsAnalyst getInstance() {
        return INSTANCE;
    }

    public void setGlsCallbacks(GlsMeasureCallback callback) {
        this.callback = callback;
    }

    /**
     * A Glucose Measurement value: flags, sequence number (2 bytes), base time (7 bytes), the time
     * offset (2 bytes) when flag 0x01 is set, then, when flag 0x02 is set, the concentration as an
     * SFLOAT in kg/L (mol/L when flag 0x04 is set) and a byte of type and sample location. The
     * reading is in mg/dL for kg/L and in mmol/L for mol/L.
     */
    public void onGlucoseDataReceived(BluetoothDevice device, byte[] data) {
        int flags = data.length > 0 ? data[0] & 0xFF : 0;
        int at = (flags & 0x01) != 0 ? 12 : 10;
        int sfloat = data.length >= at + 3 ? (data[at] & 0xFF) | (data[at + 1] & 0xFF) << 8 : 0;
        int mantissa = sfloat << 20 >> 20;
        int exponent = sfloat << 16 >> 28;
        // a value too short for its flags, with no concentration, or NaN, NRes or +/-INFINITY
        if ((flags & 0x02) == 0 || data.length < at + 3 || exponent == 0 && Math.abs(mantissa) >= 0x07FE) {
            callback.onGlucoseErrorRead(device, data.length);
            return;
        }
        GlucoseData glucose = new GlucoseData();
        glucose.value = BigDecimal.valueOf(mantissa).scaleByPowerOfTen(exponent + ((flags & 0x04) == 0 ? 5 : 3)).doubleValue();
        callback.onGlucoseMeasurementRead(device, glucose);
    }

    public interface GlsMeasureCallback {
        void onGlucoseMeasurementRead(BluetoothDevice device, GlucoseData glucoseData);

        void onHemoglobinMeasurementRead(BluetoothDevice device, HemoglobinData hemoglobinData);

        /** A value that can't be read, with its length in bytes. */
        void onGlucoseErrorRead(BluetoothDevice device, int length);

        void onCholesterolMeasurementRead(BluetoothDevice device, CholesterolData cholesterolData);

        void onUrineMeasurementRead(BluetoothDevice device, UrineData urineData);

        void onBloodTook();
    }
}
