/*
 * Checks that two BluetoothLeDevice wrappers made separately for one remote device and name count
 * as one element of a HashSet, as two scans seeing the same device would make them.
 */
package com.valbelia.bluetooth.bean;

import static org.junit.Assert.assertEquals;

import android.bluetooth.BluetoothAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.List;

/** Wrappers of one device, as two scans give them. */
@RunWith(RobolectricTestRunner.class)
public class BluetoothLeDeviceTest {
    @Test
    public void wrappersOfOneDeviceAreOneEntryInASet() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // A set size of 1 requires equals and hashCode to agree for the two separately built
        // wrappers.
        assertEquals(1, new HashSet<>(List.of(new BluetoothLeDevice(adapter.getRemoteDevice("F0:0D:00:00:00:01"), "M1 Watch"),
                new BluetoothLeDevice(adapter.getRemoteDevice("F0:0D:00:00:00:01"), "M1 Watch"))).size());
    }
}
