package com.melvilia.HC488;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import host.Host;

/** The HC488 jobs against the stand-in glucose meter, called as JavaScript calls them through the host. */
@RunWith(RobolectricTestRunner.class)
public class HC488ModuleTest {
    private static final String METER = "C4:88:00:00:04:88";
    private final List<String> lines = new ArrayList<>();
    private final Host host = new Host(lines::add);

    /** Runs the lines, then what they left on the main looper; gives what they printed. */
    private List<String> run(String... calls) throws InterruptedException {
        lines.clear();
        for (String call : calls) host.run(call);
        host.waitFor(0);
        return new ArrayList<>(lines);
    }

    @Test
    public void scanListsTheMeterAndStopScanEndsTheScan() throws Exception {
        // each device in range gives an event, the M1 watch's an empty list, in no set order
        List<String> scan = run("HC488.startScan");
        assertEquals(List.of("resolve HC488.startScan true", "event SCANNED_DEVICES [{\"address\":\"" + METER + "\","
                + "\"name\":\"Yuwell Glucose Meter\",\"pair\":false,\"sdk\":\"HC488\"}]"),
                List.of(scan.get(0), scan.get(scan.size() - 1)));
        assertEquals(List.of("resolve HC488.stopScan true"), run("HC488.stopScan"));
        assertTrue(shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).getActiveScans().isEmpty());
    }

    @Test
    public void connectsThenSendsEachMeasurement() throws Exception {
        assertEquals(List.of("event CONNECTED_DEVICE {\"address\":\"" + METER + "\",\"isConnected\":true,"
                + "\"mac\":\"" + METER + "\",\"name\":\"Yuwell Glucose Meter\",\"sdk\":\"HC488\"}", "resolve HC488.connectDevice true"),
                run("HC488.connectDevice \"" + METER + "\""));
        assertEquals(List.of("event ON_MEASURE_GLUCOSE {\"glucose\":105}", "event ON_MEASURE_GLUCOSE {\"glucose\":98}"),
                run("device " + METER + " measure {\"mgdl\":105}", "device " + METER + " measure {\"mgdl\":98}"));
    }

    @Test
    public void cancelDeviceConnectionDisconnects() throws Exception {
        run("HC488.connectDevice \"" + METER + "\"");
        // once at once, once more when the link has closed
        assertEquals(List.of("event DISCONNECTED_DEVICE null", "event DISCONNECTED_DEVICE null"), run("HC488.cancelDeviceConnection"));
        assertEquals(List.of(), run("device " + METER + " measure {\"mgdl\":105}"));
    }

    @Test
    public void connectingToAnAddressNoMeterHasRejectsAfterTheConnectTimeOut() throws Exception {
        assertEquals(List.of(), run("HC488.connectDevice \"C4:88:00:00:09:99\""));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(19999));
        assertEquals(List.of(), lines);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(List.of("reject HC488.connectDevice EUNSPECIFIED Connecting timed out"), lines);
    }

    @Test
    public void readsMolPerLitreAndAValueAfterATimeOffsetAndDropsAShortValue() throws Exception {
        run("HC488.connectDevice \"" + METER + "\"");
        String measure = "device " + METER + " measure ";
        // flags, sequence number, base time 2024-05-06 07:08:09, [time offset 60 min,] SFLOAT, type and location
        assertEquals(List.of("event ON_MEASURE_GLUCOSE {\"glucose\":5.8}", "event ON_MEASURE_GLUCOSE {\"glucose\":105}"),
                run(measure + "{\"hex\":\"060100E80705060708093AC011\"}",
                        measure + "{\"hex\":\"030200E80705060708093C0069B011\"}",
                        measure + "{\"hex\":\"020300E807050607080969B0\"}"));
    }

    @Test
    public void connectingToADeviceWithNoGlucoseServiceRejects() throws Exception {
        // the M1 watch answers the link but offers no Glucose service
        assertEquals(List.of("reject HC488.connectDevice EUNSPECIFIED Failed to connect device: no glucose service"),
                run("HC488.connectDevice \"F0:0D:00:00:00:01\"", "wait 100"));
    }
}
