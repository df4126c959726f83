/*
 * Drives the M1 module through Host the way JavaScript calls it, against the M1Watch found in
 * StandInDevice.IN_RANGE, and checks the exact lines Host prints: resolves, rejects and events.
 * Every test starts connected, because the @Before step sets the default zone to UTC, connects,
 * and stores two days of steps, sleep, heart and sport records on the watch, so the expected
 * timestamps never move. Each run clears the shared printed-line list, feeds its calls in order
 * and then waits for queued work, so an assertion sees only the lines of that run. A few tests
 * reach the library singletons directly and remove their listeners before asserting.
 */
package com.melvilia.m1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.dradanor.oplayerlibrary.bean.BluetoothLeDevice;
import com.dradanor.oplayerlibrary.enumerate.SportState;
import com.dradanor.oplayerlibrary.sdk.FundoBluetoothManager;
import com.dradanor.oplayerlibrary.sdk.FundoConnectListener;
import com.dradanor.oplayerlibrary.sdk.FundoManager;
import com.dradanor.oplayerlibrary.sdk.FundoUpgradeManager;
import com.melvilia.m1.services.CustomBleManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.SequenceInputStream;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import devices.M1Watch;
import devices.StandInDevice;
import host.Host;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;

/** The M1 jobs against the stand-in watch, called as JavaScript calls them through the host. */
@RunWith(RobolectricTestRunner.class)
public class M1LibAdapterTest {
    /**
     * The address the watch answers on; tests splice it into Host calls and into the expected
     * JSON.
     */
    private static final String WATCH = "F0:0D:00:00:00:01";
    /**
     * The JSON Host prints for the connected watch, used both for CONNECTED_DEVICE and
     * getCurrentDevice; like every Host-printed object here its keys come in alphabetical order.
     */
    private static final String DEVICE = "{\"address\":\"" + WATCH + "\",\"isConnected\":true,\"mac\":\"" + WATCH
            + "\",\"name\":\"M1 Watch\",\"sdk\":\"M1\"}";
    /**
     * Request dates in the JavaScript form, whose month counts from 0: month 11 asks for the
     * records stored under month 12, as the answers' "month":12 shows.
     */
    private static final String DAY13 = "{\"year\":2026,\"month\":11,\"day\":13,\"hour\":0,\"minute\":0,\"second\":0}";
    private static final String DAY12 = "{\"year\":2026,\"month\":11,\"day\":12,\"hour\":0,\"minute\":0,\"second\":0}";
    /**
     * Everything Host prints lands here; it is shared by all runs of one test, so run must clear
     * it before each batch.
     */
    private final List<String> lines = new ArrayList<>();
    /**
     * One Host per test instance, printing through lines::add.
     */
    private final Host host = new Host(lines::add);
    private List<String> connected;

    /** Runs the lines, then what they left on the main looper; gives what they printed. */
    private List<String> run(String... calls) throws InterruptedException {
        // Drops earlier output so the returned list holds only this batch's lines.
        lines.clear();
        for (String call : calls) host.run(call);
        // 300 ms lets callbacks posted by the calls finish; an answer slower than that needs its
        // own "wait N" line, as the sport history does with wait 5100.
        host.waitFor(300);
        // A copy, so the next run's clear() can't empty a list a test still holds.
        return new ArrayList<>(lines);
    }

    /**
     * The first M1Watch in range; get() throws if there is none, which fails the test at once.
     */
    private static M1Watch watch() {
        return (M1Watch) StandInDevice.IN_RANGE.stream().filter(device -> device instanceof M1Watch).findFirst().get();
    }

    /** Connects to the watch and gives it two days' records; times are in UTC. */
    @Before
    public void connect() throws Exception {
        // With UTC as the default zone, the hour-based records map to fixed epoch milliseconds in
        // the expected strings.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        // "wait 1200" gives the link time to come up, so connected holds both the resolve and the
        // CONNECTED_DEVICE event.
        connected = run("M1.connectDevice \"" + WATCH + "\"", "wait 1200");
        // Steps are keyed by hour, sleep triples are [status, hour, minute] with each slice ending
        // where the next starts, heart pairs are [time, bpm], and the sport heart list 150, 130,
        // 100 comes back as max, average and minimum.
        host.run("device " + WATCH + " record {\"date\":\"2026-12-13\",\"steps\":{\"8\":1200,\"17\":3400},"
                + "\"sleep\":[[2,23,10],[1,1,30],[0,6,45]],\"heart\":[[\"08:00:00\",72],[\"12:30:00\",95]],"
                + "\"sport\":[{\"type\":1,\"start\":\"07:00:00\",\"seconds\":1800,\"meters\":3000,\"kcal\":200,"
                + "\"steps\":4000,\"heart\":[150,130,100]}]}");
        // A second, smaller day so each history test can show it gets only the day asked.
        host.run("device " + WATCH + " record {\"date\":\"2026-12-12\",\"steps\":{\"10\":500},\"sleep\":[[1,0,5],[0,7,0]],"
                + "\"heart\":[[\"09:15:30\",64]]}");
    }

    /**
     * The location permission is granted first, since without it startScan rejects; "wait 100"
     * lets SCANNED_DEVICES arrive before stopScan resolves.
     */
    @Test
    public void scanListsTheWatch() throws Exception {
        assertEquals(List.of("resolve M1.startScan true", "event SCANNED_DEVICES [{\"address\":\"" + WATCH
                + "\",\"name\":\"M1 Watch\",\"pair\":true,\"sdk\":\"M1\"}]", "resolve M1.stopScan true"),
                run("permissions grant android.permission.ACCESS_FINE_LOCATION", "M1.startScan", "wait 100", "M1.stopScan"));
    }

    /**
     * Connect output must be exactly the resolve then the event; on cancel, DISCONNECTED_DEVICE
     * prints before the resolve, and getCurrentDevice then gives null.
     */
    @Test
    public void connectsThenCancelDisconnects() throws Exception {
        assertEquals(List.of("resolve M1.connectDevice true", "event CONNECTED_DEVICE " + DEVICE), connected);
        assertEquals(List.of("resolve M1.getCurrentDevice " + DEVICE, "event DISCONNECTED_DEVICE null",
                "resolve M1.cancelDeviceConnection true", "resolve M1.getCurrentDevice null"),
                run("M1.getCurrentDevice", "M1.cancelDeviceConnection", "wait 100", "M1.getCurrentDevice"));
    }

    /**
     * The watch reports level 87 with status 0.
     */
    @Test
    public void getPowerInfoGivesTheBattery() throws Exception {
        assertEquals(List.of("resolve M1.getPowerInfo {\"power\":87,\"status\":0}"), run("M1.getPowerInfo"));
    }

    @Test
    public void getAlarmsGivesTheAlarmsSet() throws Exception {
        // The list is left without its closing bracket so it serves both as the setAlarms
        // argument, with "]" added, and as a prefix of the getAlarms answer, which may hold
        // further entries.
        String alarms = "[{\"hour\":7,\"isOpen\":true,\"label\":\"1\",\"minute\":30,\"once\":false,"
                + "\"repeatMode\":[\"seg\",\"ter\",\"qua\",\"qui\",\"sex\"],\"type\":1},{\"hour\":9,\"isOpen\":false,"
                + "\"label\":\"1\",\"minute\":0,\"once\":false,\"repeatMode\":[\"dom\",\"sab\"],\"type\":1}";
        List<String> out = run("M1.setAlarms " + alarms + "]", "M1.getAlarms");
        // setAlarms resolves with an empty string, not null.
        assertEquals("resolve M1.setAlarms \"\"", out.get(0));
        // The cut keeps alarms.length() + 21 characters, 21 being the length of "resolve
        // M1.getAlarms ", so only the two alarms set are compared.
        assertEquals("resolve M1.getAlarms " + alarms, out.get(1).substring(0, alarms.length() + 21));
    }

    @Test
    public void getSettingsGivesWhatWasWritten() throws Exception {
        // Every setter runs before getSettings; the extra "wait 300" lets its answer arrive, and
        // only the last printed line is checked.
        List<String> out = run("M1.setTime {\"mode\":1}",
                "M1.setGesture {\"raise\":true,\"wrist\":false,\"hand\":1}",
                "M1.setDisturbMode {\"isOpen\":true,\"startHour\":22,\"startMinute\":30,\"endHour\":7,\"endMinute\":0}",
                "M1.setDrinkRemindMonitoring {\"enable\":true,\"startHour\":9,\"startMinute\":0,\"endHour\":18,"
                        + "\"endMinute\":0,\"interval\":60,\"weekRepeat\":[\"seg\"]}",
                "M1.setSedentaryRemindMonitoring {\"enable\":true,\"startHour\":8,\"endHour\":20,\"sittingTime\":300,"
                        + "\"threshold\":100,\"weekRepeat\":[\"seg\"]}",
                "M1.setHeartRateMonitoring {\"isOpen\":true,\"startHour\":6,\"startMinute\":0,\"endHour\":23,\"endMinute\":59,\"interval\":30}",
                "M1.getSettings", "wait 300");
        // Read-back mapping: mode 1 gives date24Hours false, raise true gives
        // activeDisplayOnMovement true, sittingTime 300 becomes the sedentary interval, the heart
        // repeat list is empty, and the threshold does not come back.
        assertEquals("resolve M1.getSettings {\"activeDisplayOnMovement\":true,\"date24Hours\":false,\"dontDisturb\":true,"
                + "\"heartMonitoring\":{\"enable\":true,\"endHour\":23,\"endMinute\":59,\"interval\":30,\"repeat\":[],\"startHour\":6,"
                + "\"startMinute\":0},\"hydration\":{\"enable\":true,\"endHour\":18,\"endMinute\":0,\"interval\":60,"
                + "\"repeat\":[\"seg\"],\"startHour\":9,\"startMinute\":0},\"sedentary\":{\"enable\":true,\"endHour\":20,"
                + "\"interval\":300,\"startHour\":8}}", out.get(out.size() - 1));
    }

    @Test
    public void getStepHistoryGivesEachHourOfTheDayAsked() throws Exception {
        // Stores the weight that step history needs; without it getStepHistory rejects, as the
        // test further down shows.
        run("M1.setUserInfo {\"goal\":8000,\"goalMode\":0,\"gender\":1,\"age\":30,\"height\":175,\"weight\":70}");
        // kcal is 0.050764 per step for this user: 1200 × 0.050764 = 60.9168 and 3400 × 0.050764 =
        // 172.5976; the two dateTimestamps are 32,400,000 ms (9 h) apart, hours 8 and 17.
        // Everything from "timestamp onward is cut off before comparing.
        assertEquals(List.of("resolve M1.getStepHistory {\"day\":13,\"hour\":0,\"minute\":0,\"month\":12,\"second\":0,\"steps\":["
                + "{\"dateTimestamp\":1797148800000,\"distanceKM\":0,\"kcal\":60.9168,\"runSteps\":1200},"
                + "{\"dateTimestamp\":1797181200000,\"distanceKM\":0,\"kcal\":172.5976,\"runSteps\":3400}],"),
                List.of(run("M1.getStepHistory " + DAY13).get(0).replaceAll("\"timestamp.*", "")));
        // 500 × 0.050764 = 25.382; the hour-10 stamp lies 2,670,000 ms (44.5 min) after the
        // 09:15:30 heart sample's timestamp.
        assertEquals("resolve M1.getStepHistory {\"day\":12,\"hour\":0,\"minute\":0,\"month\":12,\"second\":0,\"steps\":["
                + "{\"dateTimestamp\":1797069600000,\"distanceKM\":0,\"kcal\":25.382,\"runSteps\":500}],",
                run("M1.getStepHistory " + DAY12).get(0).replaceAll("\"timestamp.*", ""));
    }

    @Test
    public void getSleepHistoryGivesTheSlicesOfTheDayAsked() throws Exception {
        // Each slice runs from its triple to the next one's time; the last triple, status 0,
        // becomes a zero-length slice. "wait 300" keeps the two answers in request order.
        assertEquals(List.of("resolve M1.getSleepHistory {\"day\":13,\"month\":12,\"sliceArray\":["
                + "{\"endHour\":1,\"endMinute\":30,\"startHour\":23,\"startMinute\":10,\"status\":2},"
                + "{\"endHour\":6,\"endMinute\":45,\"startHour\":1,\"startMinute\":30,\"status\":1},"
                + "{\"endHour\":6,\"endMinute\":45,\"startHour\":6,\"startMinute\":45,\"status\":0}],\"year\":2026}",
                "resolve M1.getSleepHistory {\"day\":12,\"month\":12,\"sliceArray\":["
                + "{\"endHour\":7,\"endMinute\":0,\"startHour\":0,\"startMinute\":5,\"status\":1},"
                + "{\"endHour\":7,\"endMinute\":0,\"startHour\":7,\"startMinute\":0,\"status\":0}],\"year\":2026}"),
                run("M1.getSleepHistory " + DAY13, "wait 300", "M1.getSleepHistory " + DAY12));
    }

    @Test
    public void getHeartRateHistoryGivesTheSamplesOfTheDayAsked() throws Exception {
        // 1797165000000 − 1797148800000 = 16,200,000 ms = 4.5 h, from 08:00 to 12:30; the 08:00
        // stamp equals the hour-8 step stamp.
        assertEquals(List.of("resolve M1.getHeartRateHistory [{\"day\":13,\"heartRate\":72,\"hour\":8,\"minute\":0,\"month\":12,"
                + "\"second\":0,\"timestamp\":1797148800000,\"year\":2026},{\"day\":13,\"heartRate\":95,\"hour\":12,\"minute\":30,"
                + "\"month\":12,\"second\":0,\"timestamp\":1797165000000,\"year\":2026}]",
                "resolve M1.getHeartRateHistory [{\"day\":12,\"heartRate\":64,\"hour\":9,\"minute\":15,\"month\":12,"
                + "\"second\":30,\"timestamp\":1797066930000,\"year\":2026}]"),
                run("M1.getHeartRateHistory " + DAY13, "wait 300", "M1.getHeartRateHistory " + DAY12));
    }

    @Test
    public void anAnswerInSeveralNotificationsReadsBackWhole() throws Exception {
        // 13 samples make a 104-byte answer, two notifications; the second's second byte is a minute, 5
        StringBuilder samples = new StringBuilder();
        // Samples at hours 10 to 22, each at minute 5, stored for a third day.
        for (int hour = 0; hour < 13; hour++) samples.append(hour == 0 ? "" : ",").append("[\"").append(hour + 10).append(":05:00\",70]");
        host.run("device " + WATCH + " record {\"date\":\"2026-12-11\",\"heart\":[" + samples + "]}");
        // The answer for that third day has to be rebuilt from both notifications.
        String out = run("M1.getHeartRateHistory {\"year\":2026,\"month\":11,\"day\":11,\"hour\":0,\"minute\":0,\"second\":0}").get(0);
        // Counting "heartRate" by splitting gives pieces minus one, so a dropped second
        // notification would show fewer than 13.
        assertEquals(13, out.split("heartRate").length - 1);
    }

    @Test
    public void getSportHistoryGivesTheSessionsOfTheDayAsked() throws Exception {
        // startDate is 3,600,000 ms before the 08:00 heart stamp, the session's 07:00 start; "wait
        // 5100" lets this slower answer arrive.
        assertEquals(List.of("resolve M1.getSportHistory [{\"averageHeartRate\":130,\"calories\":200,\"distanceInMeters\":3000,"
                + "\"durationInSeconds\":1800,\"maxHeartRate\":150,\"minimumHeartRate\":100,\"pace\":0,"
                + "\"startDate\":1797145200000,\"steps\":4000,\"type\":1}]"),
                run("M1.getSportHistory " + DAY13, "wait 5100"));
    }

    @Test
    public void liveStepsAndHeartRateAreSent() throws Exception {
        // A pushed step count and heart rate, then a query for the live sport data.
        List<String> out = run("device " + WATCH + " steps {\"steps\":1234,\"kcal\":50.5,\"km\":0.9}",
                "device " + WATCH + " heart {\"bpm\":80}", "wait 100", "M1.getMotionRealTimeSportData");
        // The first MOTION_FEEDBACK comes from the push and the second from the query, just before
        // its resolve; dateTimestamp is stripped so only the values are compared.
        assertEquals(List.of("event MOTION_FEEDBACK {\"distanceKM\":0.9,\"kcal\":50.5,\"runSteps\":1234}",
                "event REALTIME_HEART 80", "event MOTION_FEEDBACK {\"distanceKM\":0.9,\"kcal\":50.5,\"runSteps\":1234}",
                "resolve M1.getMotionRealTimeSportData {\"distanceKM\":0.9,\"kcal\":50.5,\"runSteps\":1234}"),
                out.stream().map(line -> line.replaceAll("\"dateTimestamp\":\\d+,", "")).toList());
    }

    @Test
    public void sportSessionAndTheWatchButtons() throws Exception {
        // Each sport call resolves null in order; STOP, RESUME and END events come only from the
        // watch's button presses, one per press.
        assertEquals(List.of("resolve M1.startSport null", "resolve M1.sendSportGoal null", "resolve M1.sendSportData null",
                "resolve M1.stopSport null", "resolve M1.resumeSport null", "resolve M1.endSport null",
                "event STOP_SPORT null", "event RESUME_SPORT null", "event END_SPORT null"),
                run("M1.startSport", "M1.sendSportGoal {\"goal\":5000,\"type\":1,\"distance\":3000,\"calories\":300}",
                        "M1.sendSportData {\"time\":60,\"step\":100,\"distance\":80,\"calories\":5,\"pace\":400,\"speed\":9,\"stepLength\":70}",
                        "M1.stopSport", "M1.resumeSport", "M1.endSport", "wait 300",
                        "device " + WATCH + " press {\"button\":\"pauseSport\"}",
                        "device " + WATCH + " press {\"button\":\"resumeSport\"}",
                        "device " + WATCH + " press {\"button\":\"endSport\"}"));
    }

    @Test
    public void cameraEventsComeFromTheWatch() throws Exception {
        // CAMERA_OPEN follows the resolve after the wait; the photo and exitCamera presses give
        // the other two events.
        assertEquals(List.of("resolve M1.setSwitchCamera null", "event CAMERA_OPEN true", "event CAMERA_TAKE_PICTURE true",
                "event CAMERA_SLEEP true"), run("M1.setSwitchCamera true", "wait 200",
                "device " + WATCH + " press {\"button\":\"photo\"}", "device " + WATCH + " press {\"button\":\"exitCamera\"}"));
    }

    @Test
    public void firmwareVersionAndInfo() throws Exception {
        // Version 142 is printed as "1.4.2"; platform 3 matches the first byte of the image the
        // update test accepts.
        assertEquals(List.of("resolve M1.checkFirmwareVersion \"1.4.2\"",
                "resolve M1.getFirmwareInfo {\"platform\":3,\"protocolVersion\":2,\"serialNumber\":1001,\"version\":142}"),
                run("M1.checkFirmwareVersion", "wait 200", "M1.getFirmwareInfo"));
    }

    @Test
    public void updateFirmwareSendsTheImageAndTheWatchRunsIt() throws Exception {
        File image = File.createTempFile("M1_V1.5.0", ".bin");
        byte[] body = new byte[600];
        // Head of four bytes {3, 1, 5, 0}, then the body length as a little-endian int
        // (reverseBytes undoes putInt's big-endian order, so 600 is written 58 02 00 00), then 600
        // zero bytes, 608 in all.
        Files.write(image.toPath(), ByteBuffer.allocate(8 + body.length).put(new byte[]{3, 1, 5, 0})
                .putInt(Integer.reverseBytes(body.length)).put(body).array());
        // Progress rises to 100, success follows, and the watch then reports "1.5.0", read from
        // head bytes 1, 5, 0.
        assertEquals(List.of("resolve M1.updateFirmware 1", "event ON_FIRMWARE_UPDATE_PROGRESS 40",
                "event ON_FIRMWARE_UPDATE_PROGRESS 81", "event ON_FIRMWARE_UPDATE_PROGRESS 100",
                "event ON_FIRMWARE_UPDATE_SUCCESS null", "resolve M1.checkFirmwareVersion \"1.5.0\""),
                run("M1.updateFirmware \"" + image + "\"", "wait 300", "M1.checkFirmwareVersion"));
    }

    @Test
    public void updateFirmwareReportsAMissingOrWrongImage() throws Exception {
        File image = File.createTempFile("M1_other_chip", ".bin");
        // Head byte 7 differs from the accepted image's 3, with a length of 1 and one body byte.
        Files.write(image.toPath(), new byte[]{7, 1, 5, 0, 1, 0, 0, 0, 0});
        // A missing file and a rejected image both print ON_FIRMWARE_UPDATE_ERROR before
        // updateFirmware still resolves 1.
        assertEquals(List.of("event ON_FIRMWARE_UPDATE_ERROR null", "resolve M1.updateFirmware 1",
                "event ON_FIRMWARE_UPDATE_ERROR null", "resolve M1.updateFirmware 1"),
                run("M1.updateFirmware \"/no/such/image.bin\"", "M1.updateFirmware \"" + image + "\""));
    }

    /** Pushes a watch face made of a small red PNG, facing down (2); gives what was printed. */
    private List<String> changeWatchface() throws Exception {
        File png = File.createTempFile("face", ".png");
        Files.write(png.toPath(), Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAIAAAACCAIAAAD91JpzAAAAEElEQVR42m"
                + "M4oaEBRAwQCgAhLgRh9uHCTQAAAABJRU5ErkJggg=="));
        // The trailing 2 is the facing argument described above.
        return run("M1.changeWatchface \"" + png + "\" 2");
    }

    @Test
    public void changeWatchfaceSendsAFaceOfTheWatchsDialSize() throws Exception {
        // 240 × 280 × 2 = 134,400 and 160 × 187 × 2 = 59,840 make 194,240 bytes, so the checksum
        // and gap take the remaining 12 of 194,252.
        List<String> out = changeWatchface();
        assertEquals("resolve M1.changeWatchface null", out.get(0));
        // The last line must be the 100 % progress event, after any earlier progress lines.
        assertEquals("event ON_WATCHFACE_UPLOAD_PROGRESS 100", out.get(out.size() - 1));
        // 240 x 280 and its preview, 160 x 187, two bytes a pixel, behind the checksum and gap
        assertEquals(List.of("face 194252 bytes, whole"), watch().screen);
    }

    @Test
    public void aFlashPacketLostIsAskedForAgainAndSentAgain() throws Exception {
        // The watch drops the fourth flash packet (index 3) before the face is pushed.
        run("device " + WATCH + " lose {\"packet\":3}");
        changeWatchface();
        // The same whole 194,252-byte face shows that the lost packet was requested and sent
        // again.
        assertEquals(List.of("face 194252 bytes, whole"), watch().screen);
    }

    @Test
    public void resetClearsTheWatch() throws Exception {
        // One alarm set, so reset has something to clear.
        run("M1.setAlarms [{\"hour\":7,\"isOpen\":true,\"label\":\"1\",\"minute\":30,\"once\":false,\"repeatMode\":[\"seg\"],\"type\":1}]");
        run("M1.reset");
        // After reset the first alarm reads back zeroed and closed, with label "0".
        assertTrue(run("M1.getAlarms").get(0).startsWith("resolve M1.getAlarms [{\"hour\":0,\"isOpen\":false,\"label\":\"0\""));
    }

    @Test
    public void notificationsOfEnabledAppsReachTheWatch() throws Exception {
        // Only WHATSAPP is enabled, so the Skype notification must not reach the watch.
        run("M1.setEnabledNotifications {\"enabledApps\":[\"WHATSAPP\"]}", "notify com.whatsapp Ana See you at 8",
                "notify com.skype.raider Bob Hi");
        assertEquals(List.of("notification 7 Ana : See you at 8"), watch().screen);
    }

    @Test
    public void serviceChecksAnswerFromTheRunningServices() throws Exception {
        // The foreground service runs from the @Before connect; no notification has come yet, so
        // the listener is not bound.
        assertEquals(List.of("resolve M1.isForegroundService true", "resolve M1.isNotificationService false",
                "resolve M1.isRNAndroidNotificationListener false"),
                run("M1.isForegroundService", "M1.isNotificationService", "M1.isRNAndroidNotificationListener"));
        // the system binds the listener when a notification comes; the service stops with the link
        assertEquals(List.of("resolve M1.isNotificationService true"), run("notify com.whatsapp Ana Hi", "M1.isNotificationService"));
        // Dropping the link stops the foreground service.
        run("M1.cancelDeviceConnection");
        assertEquals(List.of("resolve M1.isForegroundService false"), run("M1.isForegroundService"));
    }

    @Test
    public void startScanWithoutTheLocationPermissionRejects() throws Exception {
        // No permission is granted in this test, so the scan rejects with EUNSPECIFIED.
        assertEquals(List.of("reject M1.startScan EUNSPECIFIED Location permission not granted"), run("M1.startScan"));
    }

    @Test
    public void remindersMissingAKeyReject() throws Exception {
        // Each reminder lacks the hour and interval keys; the error text after the code is cut so
        // only the rejection is compared.
        assertEquals(List.of("reject M1.setDrinkRemindMonitoring", "reject M1.setSedentaryRemindMonitoring"),
                run("M1.setDrinkRemindMonitoring {\"enable\":true}", "M1.setSedentaryRemindMonitoring {\"enable\":true}")
                        .stream().map(line -> line.replaceAll(" EUNSPECIFIED .*", "")).toList());
    }

    @Test
    public void getStepHistoryWithoutAStoredWeightRejects() throws Exception {
        // This test never calls setUserInfo, so no weight is stored.
        assertEquals(List.of("reject M1.getStepHistory EUNSPECIFIED No user weight stored; set the user info first"),
                run("M1.getStepHistory " + DAY13));
    }

    @Test
    public void aResumedSportIsReportedOnce() throws Exception {
        // Records every sport state the library reports to the screencast listener.
        List<SportState> states = new ArrayList<>();
        FundoManager.getInstance().setSportScreencastListener(states::add);
        run("M1.resumeSport");
        // The listener is cleared again before asserting so the singleton keeps no reference to
        // this test's list.
        FundoManager.getInstance().setSportScreencastListener(null);
        // A single resumeSport must report SPORT_RESTART exactly once.
        assertEquals(List.of(SportState.SPORT_RESTART), states);
    }

    @Test
    public void theSystemLanguageAndAnOtaStartReachTheWatch() throws Exception {
        // the watch answers each command it gets; 02/27 is the system settings, 01/c0 the OTA head
        List<String> answers = new ArrayList<>();
        // Only onCommand_d2a matters here; the other callbacks are left empty.
        FundoConnectListener listener = new FundoConnectListener() {
            @Override public void onScanDevice(BluetoothLeDevice device) {}
            @Override public void onConnectState(int state) {}
            @Override public void onConnectDevice(BluetoothDevice device) {}
            @Override public void onCommand_d2a(byte[] bytes) {
                // Logs bytes 8 and 10 of each answer as two hex digits, the pair named in the
                // comment above.
                answers.add(String.format("%02x/%02x", bytes[8], bytes[10]));
            }
        };
        FundoBluetoothManager.getInstance().registerListener(listener);
        // Sends the system settings command and waits for the watch to answer.
        FundoManager.getInstance().sendSyncSystemLanguage(Locale.ENGLISH, true);
        host.waitFor(300);
        // an image whose 8-byte head (size at 4 and 5) comes in a first piece of 4 bytes
        FundoUpgradeManager.getInstance().startOta(new SequenceInputStream(new ByteArrayInputStream(new byte[]{3, 1, 5, 0}),
                new ByteArrayInputStream(new byte[]{8, 0, 0, 0, 1, 2, 3})));
        // Lets the OTA head's answer arrive before the listener is removed.
        host.waitFor(300);
        // Unregistered so the listener doesn't outlive the test on the shared manager.
        FundoBluetoothManager.getInstance().unregisterListener(listener);
        // Exactly the two answers, in send order.
        assertEquals(List.of("02/27", "01/c0"), answers);
    }

    @Test
    public void aScanWithBluetoothOffEndsQuietly() throws Exception {
        // RxJava errors that nothing subscribes to go to this list instead of being thrown.
        List<Throwable> errors = new ArrayList<>();
        RxJavaPlugins.setErrorHandler(errors::add);
        // Bluetooth off and BLE scanning not always available, so the scan cannot start.
        BluetoothAdapter.getDefaultAdapter().disable();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBleScanAlwaysAvailable(false);
        CustomBleManager manager = new CustomBleManager();
        // A fresh manager on the shared FundoBluetoothManager, with null as the last argument.
        manager.init(RuntimeEnvironment.getApplication(), FundoBluetoothManager.getInstance(), null);
        manager.scan();
        // Restores the default error handler before asserting, so other tests keep normal RxJava
        // behaviour.
        RxJavaPlugins.reset();
        // An empty list means the scan ended without an error reaching RxJava.
        assertEquals(List.of(), errors);
    }
}
