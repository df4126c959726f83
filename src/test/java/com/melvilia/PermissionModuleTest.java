package com.melvilia;

import static org.junit.Assert.assertEquals;

import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import host.Host;

/** The PERMISSION jobs, called as JavaScript calls them through the host. */
@RunWith(RobolectricTestRunner.class)
public class PermissionModuleTest {
    private static final String SCAN = "\"android.permission.BLUETOOTH_SCAN\"";
    private static final String FINE = "\"android.permission.ACCESS_FINE_LOCATION\"";
    private final List<String> lines = new ArrayList<>();
    private final Host host = new Host(lines::add);

    private String last(String line) {
        lines.clear();
        host.run(line);
        return lines.isEmpty() ? null : lines.get(lines.size() - 1);
    }

    @Test
    public void requestedPermissionIsGrantedOnlyOnceTheUserGrantsIt() {
        assertEquals("resolve PERMISSION.checkPermission false", last("PERMISSION.checkPermission " + SCAN));
        assertEquals(null, last("PERMISSION.requestPermission [" + SCAN + "," + FINE + "]"));
        assertEquals("resolve PERMISSION.requestPermission [" + FINE + "]",
                last("permissions grant android.permission.BLUETOOTH_SCAN"));
        assertEquals("resolve PERMISSION.checkPermission true", last("PERMISSION.checkPermission " + SCAN));
    }

    @Test
    public void listsWhatIsNotGrantedAndWhatWantsARationale() {
        host.run("PERMISSION.requestPermission [" + SCAN + "," + FINE + "]");
        host.run("permissions deny android.permission.ACCESS_FINE_LOCATION");
        host.run("permissions grant android.permission.BLUETOOTH_SCAN");
        assertEquals("resolve PERMISSION.checkPermissionAllPermissions [" + FINE + "]",
                last("PERMISSION.checkPermissionAllPermissions [" + SCAN + "," + FINE + "]"));
        assertEquals("resolve PERMISSION.checkPermissionAllPermissionsUser [" + FINE + "]",
                last("PERMISSION.checkPermissionAllPermissionsUser [" + SCAN + "," + FINE + "]"));
    }

    @Test
    public void listsTheManifestPermissionsForThisPlatform() {
        assertEquals("resolve PERMISSION.takePermissions [" + SCAN + ",\"android.permission.BLUETOOTH_CONNECT\"," + FINE
                + ",\"android.permission.FOREGROUND_SERVICE\",\"android.permission.FOREGROUND_SERVICE_CONNECTED_DEVICE\"]",
                last("PERMISSION.takePermissions"));
        // only requested permissions named after a permission group are checked, and none is
        assertEquals("resolve PERMISSION.checkPermissionNotGranted []", last("PERMISSION.checkPermissionNotGranted"));
    }

    @Test
    public void bluetoothSetIsAskedForUnlessGrantedAndFailsOnAnyDenial() {
        assertEquals(null, last("PERMISSION.requestPermissionsBluetooth"));
        assertEquals("resolve PERMISSION.requestPermissionsBluetooth false",
                last("permissions grant android.permission.BLUETOOTH_SCAN android.permission.BLUETOOTH_CONNECT"));
        host.run("PERMISSION.requestPermissionsBluetooth");
        assertEquals("resolve PERMISSION.requestPermissionsBluetooth true",
                last("permissions grant android.permission.ACCESS_FINE_LOCATION"));
        assertEquals("resolve PERMISSION.requestPermissionsBluetooth true", last("PERMISSION.requestPermissionsBluetooth"));
    }

    @Test
    public void versionIsThePlatformApiLevel() {
        assertEquals("resolve PERMISSION.versionSDK 35", last("PERMISSION.versionSDK"));
    }

    @Test
    public void answerToAnotherRequestCodeRejectsAndFreesTheNextRequest() {
        host.run("PERMISSION.requestPermission [" + SCAN + "]");
        lines.clear();
        host.activity.onRequestPermissionsResult(7, new String[]{"android.permission.BLUETOOTH_SCAN"},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("reject PERMISSION.requestPermission EUNSPECIFIED Failure request permission", lines.get(0));
        host.run("PERMISSION.requestPermissionsBluetooth");
        // a dialog closed with no answer resolves the Bluetooth request as not granted
        host.activity.onRequestPermissionsResult(1002, new String[0], new int[0]);
        assertEquals("resolve PERMISSION.requestPermissionsBluetooth false", lines.get(lines.size() - 1));
    }

    @Test
    public void aRequestWhoseDialogClosedWithNoAnswerRejects() {
        host.run("PERMISSION.requestPermission [" + SCAN + "," + FINE + "]");
        lines.clear();
        host.activity.onRequestPermissionsResult(1001, new String[0], new int[0]);
        assertEquals(List.of("reject PERMISSION.requestPermission EUNSPECIFIED Failure request permission"), lines);
    }
}
