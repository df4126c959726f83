package com.melvilia.blood.pressure.HC205;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import devices.BloodPressureMonitor;
import devices.StandInDevice;
import host.Host;

/** The HC205 jobs, called as JavaScript calls them through the host, against the stand-in monitor. */
@RunWith(RobolectricTestRunner.class)
public class HC205ModuleTest {
    private static final String MAC = "A4:C1:38:05:20:5B";
    /**
     * Device JSON as the module prints it; the %s is filled with false for scan results and true
     * once connected, so one template serves both events.
     */
    private static final String DEVICE = "{\"address\":\"" + MAC + "\",\"isConnected\":%s,\"mac\":\"" + MAC
            + "\",\"name\":\"HC205\",\"sdk\":\"HC205\"}";
    private static final String CONNECT = "HC205.connectDevice \"" + MAC + "\"";
    private final List<String> lines = new ArrayList<>();
    /**
     * The host writes every output line through this sink, so lines is the only place results
     * appear.
     */
    private final Host host = new Host(lines::add);

    /** The lines that CALLS print, the main thread's work done. */
    private List<String> run(String... calls) {
        // Clearing first keeps the output of earlier batches, including setup calls whose results
        // are ignored, out of the comparison.
        lines.clear();
        for (String call : calls) host.run(call);
        // Calls may only queue work for the main thread; this wait runs that work, so events such
        // as CONNECTED_DEVICE print before the list is copied.
        host.run("wait 0");
        // A copy is returned because the next run clears lines.
        return new ArrayList<>(lines);
    }

    /**
     * Makes the monitor at MAC take a reading and checks that exactly one line printed. The
     * 19-character date string becomes DATE, and any 10-digit seconds value or 13-digit
     * milliseconds value ending at a comma or brace becomes TIME, so the result doesn't depend on
     * the clock.
     */
    private String measure(int systolic, int diastolic, int pulse) {
        List<String> printed = run("device " + MAC + " measure {\"systolic\":" + systolic + ",\"diastolic\":"
                + diastolic + ",\"pulse\":" + pulse + "}");
        assertEquals(1, printed.size());
        // the date and time are the monitor's clock's
        return printed.get(0).replaceAll("\"date\":\"[-0-9 :]{19}\"", "DATE").replaceAll(":\\d{10}(000)?([,}])", ":TIME$2");
    }

    /**
     * Builds the expected masked line; values must hold the keys that sort between date and
     * timestamp, in alphabetical order as the module prints them.
     */
    private String reading(String values, int userId) {
        return "event BLOOD_PRESSURE_DATA {DATE," + values + ",\"timestamp\":TIME,\"userId\":" + userId
                + ",\"utc\":TIME}";
    }

    @Test
    public void scanListsTheMonitorUnlessStoppedFirst() {
        // stopScan runs before the queued scan result prints, so only the resolve appears; a later
        // scan without stop lists the monitor, not yet connected.
        assertEquals(List.of("resolve HC205.startScan true"), run("HC205.startScan", "HC205.stopScan"));
        assertEquals(List.of("resolve HC205.startScan true", "event SCANNED_DEVICES [" + String.format(DEVICE, false) + "]"),
                run("HC205.startScan"));
    }

    @Test
    public void userIsOneOrTwo() {
        // Only 1 and 2 are accepted; 0 and 3 resolve false rather than rejecting.
        assertEquals(List.of("resolve HC205.setUserId true", "resolve HC205.setUserId false", "resolve HC205.setUserId false"),
                run("HC205.setUserId 1", "HC205.setUserId 0", "HC205.setUserId 3"));
    }

    @Test
    public void connectPairsAScannedMonitorOnly() {
        // Before any scan the monitor is unknown, and an address that no scan returned fails too,
        // so connectDevice needs a scanned device.
        assertEquals(List.of("resolve HC205.connectDevice false"), run(CONNECT));
        run("HC205.startScan");
        assertEquals(List.of("resolve HC205.connectDevice false"), run("HC205.connectDevice \"00:11:22:33:44:55\""));
        assertEquals(List.of("resolve HC205.connectDevice true", "event CONNECTED_DEVICE " + String.format(DEVICE, true)),
                run(CONNECT));
    }

    @Test
    public void eachMeasurementIsSentWithItsMeanPressureAndTheBoundUser() {
        // The refused 3 leaves user 2 bound, and every reading below carries it.
        run("HC205.startScan", "HC205.setUserId 2", "HC205.setUserId 3");
        run(CONNECT);
        // Mean arterial pressure is (systolic + 2 × diastolic) / 3: (128 + 168) / 3 = 98.666…, and
        // (150 + 180) / 3 = 110, which appears without a fraction.
        assertEquals(reading("\"deviceSelectedUnit\":\"mmHg\",\"diastolic\":84,\"meanArterialPressure\":98.66666666666667,"
                + "\"pulseRate\":71,\"systolic\":128", 2), measure(128, 84, 71));
        assertEquals(reading("\"deviceSelectedUnit\":\"mmHg\",\"diastolic\":90,\"meanArterialPressure\":110,"
                + "\"pulseRate\":64,\"systolic\":150", 2), measure(150, 90, 64));
    }

    @Test
    public void disconnectEndsTheReadings() {
        run("HC205.startScan");
        run(CONNECT);
        assertEquals(List.of("event DISCONNECTED_DEVICE null"), run("HC205.cancelDeviceConnection"));
        // After disconnecting, the reading still prints one line, but it is an error rather than
        // BLOOD_PRESSURE_DATA.
        assertEquals("error", measure(120, 80, 60).split(" ")[0]);
    }

    @Test
    public void pairedMonitorConnectsDirectlyAndKeepsItsUser() {
        run("HC205.startScan", "HC205.setUserId 2");
        // pairing: the promise resolves first, the connection comes once the monitor's users are bound
        lines.clear();
        host.run(CONNECT);
        // At this point only the resolve has printed; the connection event is still queued and
        // appears in the next run.
        assertEquals(List.of("resolve HC205.connectDevice true"), lines);
        assertEquals(List.of("event CONNECTED_DEVICE " + String.format(DEVICE, true)), run());
        // Setting user 1 before reconnecting has no effect on readings, because the monitor is
        // already paired.
        run("HC205.cancelDeviceConnection", "HC205.startScan", "HC205.setUserId 1");
        // direct: connected before the promise resolves, with no user bound again
        lines.clear();
        host.run(CONNECT);
        // This time CONNECTED_DEVICE prints within the call itself, before the resolve.
        assertEquals(List.of("event CONNECTED_DEVICE " + String.format(DEVICE, true), "resolve HC205.connectDevice true"), lines);
        // Still user 2, the one bound while pairing; the mean is (120 + 160) / 3 = 93.333…
        assertEquals(reading("\"deviceSelectedUnit\":\"mmHg\",\"diastolic\":80,\"meanArterialPressure\":93.33333333333333,"
                + "\"pulseRate\":60,\"systolic\":120", 2), measure(120, 80, 60));
    }

    @Test
    public void withBluetoothOffNothingIsScanned() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        // startScan still resolves true, but no SCANNED_DEVICES follows, so the monitor stays
        // unknown and connecting fails.
        assertEquals(List.of("resolve HC205.startScan true"), run("HC205.startScan"));
        assertEquals(List.of("resolve HC205.connectDevice false"), run(CONNECT));
    }

    @Test
    public void aSecondMonitorConnectedWhileTheFirstIsReceivingSendsItsReadings() {
        String second = "A4:C1:38:05:20:5C";
        StandInDevice.IN_RANGE.add(new BloodPressureMonitor("HC205", second));
        run("HC205.startScan", "HC205.setUserId 2");
        run(CONNECT);
        // The second connection is made while the first monitor stays connected; its event carries
        // the second address.
        assertEquals(List.of("resolve HC205.connectDevice true", "event CONNECTED_DEVICE " + String.format(DEVICE, true).replace(MAC, second)),
                run("HC205.connectDevice \"" + second + "\""));
        List<String> reading = run("device " + second + " measure {\"systolic\":120,\"diastolic\":80,\"pulse\":60}");
        assertEquals(1, reading.size());
        assertTrue(reading.get(0), reading.get(0).startsWith("event BLOOD_PRESSURE_DATA {"));
    }
}
