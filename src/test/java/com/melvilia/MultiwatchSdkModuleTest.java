package com.melvilia;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import host.Host;

/** The MultiwatchSdk jobs against the stand-in M1 watch, called as JavaScript calls them through the host. */
@RunWith(RobolectricTestRunner.class)
public class MultiwatchSdkModuleTest {
    private static final String WATCH = "[{\"address\":\"F0:0D:00:00:00:01\",\"name\":\"M1 Watch\",\"pair\":true}]";
    private final List<String> lines = new ArrayList<>();
    private final Host host = new Host(lines::add);

    private List<String> run(String... calls) throws InterruptedException {
        lines.clear();
        for (String call : calls) host.run(call);
        host.waitFor(0);
        return new ArrayList<>(lines);
    }

    @Test
    public void scanFindsTheWatchAndListsIt() throws Exception {
        assertEquals(List.of("resolve MultiwatchSdk.initSDK 1", "resolve MultiwatchSdk.initScanDevices true",
                "event SCANNED_DEVICES [{\"address\":\"F0:0D:00:00:00:01\",\"name\":\"M1 Watch\",\"pair\":true,\"sdk\":\"M1\"}]",
                "event DeviceAdd " + WATCH, "resolve MultiwatchSdk.qtdDevices 1", "resolve MultiwatchSdk.listDevices " + WATCH,
                "resolve MultiwatchSdk.stopScanDevices true"),
                run("MultiwatchSdk.initSDK", "MultiwatchSdk.initScanDevices", "wait 200", "MultiwatchSdk.qtdDevices",
                        "MultiwatchSdk.listDevices", "MultiwatchSdk.stopScanDevices"));
    }

    @Test
    public void multiplyMultiplies() throws Exception {
        assertEquals(List.of("resolve MultiwatchSdk.multiply 7.5"), run("MultiwatchSdk.multiply 2.5 3"));
    }
}
