package com.melvilia.l1;

import static org.junit.Assert.assertEquals;

import com.facebook.react.bridge.ReadableArray;
import com.melvilia.l1.commands.HistorySport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

import devices.L1Watch;
import devices.StandInDevice;
import host.Host;
import shared.services.NotificationService;

/** The L1 jobs against the stand-in L1 watch, called as JavaScript calls them through the host. */
@RunWith(RobolectricTestRunner.class)
public class L1SDKModuleTest {
    private static final String WATCH = "C1:10:00:00:00:01";
    /**
     * Request dates use a zero-based month: month 4 here comes back as month 5 in the answers.
     */
    private static final String DAY6 = "{\"year\":2024,\"month\":4,\"day\":6,\"hour\":0,\"minute\":0,\"second\":0}";
    private static final String DAY7 = "{\"year\":2024,\"month\":4,\"day\":7,\"hour\":0,\"minute\":0,\"second\":0}";
    /**
     * Every printed line, in order; run clears it for each batch, and some tests read it directly.
     */
    private final List<String> lines = new ArrayList<>();
    private final Host host = new Host(lines::add);

    /** Runs the lines, then lets the watch answer; gives what they printed, times masked. */
    private List<String> run(String... calls) throws InterruptedException {
        // Output of earlier batches, such as connect(), must not reach the comparison.
        lines.clear();
        for (String call : calls) host.run(call);
        // The watch answers asynchronously; this wait lets its answers and their events print
        // before the lines are read.
        host.waitFor(20);
        List<String> printed = new ArrayList<>();
        // Numeric timestamp, dateTimestamp and startDate values depend on the clock and zone, so
        // each becomes T. Quoted values are left alone, which is why the temperature timestamp is
        // computed in its own test.
        for (String line : lines) printed.add(line.replaceAll("\"(timestamp|dateTimestamp|startDate)\":[0-9.]+", "\"$1\":T"));
        return printed;
    }

    /**
     * Connects and discards the output; the connection lines themselves are checked in
     * scansConnectsAndDisconnects.
     */
    private void connect() throws InterruptedException {
        run("L1.connectDevice \"" + WATCH + "\"");
    }

    @Test
    public void scansConnectsAndDisconnects() throws Exception {
        String device = "{\"address\":\"" + WATCH + "\",\"isConnected\":true,\"mac\":\"" + WATCH + "\",\"name\":\"L1\",\"sdk\":\"L1\"}";
        // Scan results have a different shape from connected devices: they carry pair instead of
        // isConnected and mac.
        assertEquals(List.of("resolve L1.startScan true",
                "event SCANNED_DEVICES [{\"address\":\"" + WATCH + "\",\"name\":\"L1\",\"pair\":false,\"sdk\":\"L1\"}]"), run("L1.startScan"));
        // The connection event prints before the promise resolves.
        assertEquals(List.of("event CONNECTED_DEVICE " + device, "resolve L1.connectDevice true"),
                run("L1.connectDevice \"" + WATCH + "\""));
        // getPairedDevices answers with a CONNECTED_DEVICE event instead of a resolve.
        assertEquals(List.of("resolve L1.getCurrentDevice " + device, "resolve L1.getConnectedDevices [" + device + "]",
                "resolve L1.getProfileInfo {\"macString\":\"" + WATCH + "\"}", "event CONNECTED_DEVICE " + device),
                run("L1.getCurrentDevice", "L1.getConnectedDevices", "L1.getProfileInfo", "L1.getPairedDevices"));
        // A single cancel prints the disconnect event twice.
        assertEquals(List.of("event DISCONNECTED_DEVICE null", "event DISCONNECTED_DEVICE null"), run("L1.cancelDeviceConnection"));
        // Afterwards the connected list is empty, and getCurrentDevice rejects instead of
        // resolving null.
        assertEquals(List.of("resolve L1.getConnectedDevices []", "reject L1.getCurrentDevice EUNSPECIFIED Failed to get current device"),
                run("L1.getConnectedDevices", "L1.getCurrentDevice"));
    }

    @Test
    public void callsBeforeConnectingRejectWhereTheConnectionIsChecked() throws Exception {
        // Each call checks the connection itself and rejects with its own message; connecting to
        // an address not in range rejects rather than resolving false.
        assertEquals(List.of("reject L1.setTime EUNSPECIFIED Error to connect with device",
                "reject L1.getFirmwareInfos EUNSPECIFIED Unable to get Firmware data",
                "reject L1.reset EUNSPECIFIED Not send command reset device",
                "reject L1.connectDevice EUNSPECIFIED Failed to connect device"),
                run("L1.setTime {\"mode\":0}", "L1.getFirmwareInfos", "L1.reset", "L1.connectDevice \"C1:10:00:00:00:09\""));
    }

    @Test
    public void readsBatterySetsTheClockAndReadsTheFirmware() throws Exception {
        connect();
        // The battery level the watch reports is what getPowerInfo resolves, with status 0.
        assertEquals(List.of("resolve L1.getPowerInfo {\"power\":80,\"status\":0}"),
                run("device " + WATCH + " battery {\"level\":80}", "L1.getPowerInfo"));
        // the phone's clock in the evening, where an hour set in the 12-hour field would move on
        TimeZone zone = TimeZone.getDefault();
        // Picks a fixed offset that puts local time at hour 18 whatever the UTC hour h is: offset
        // = ((30 − h) mod 24) − 12. For example, h = 10 gives +8 and h = 0 gives −6, both landing
        // on 18. The offset always stays within −12 to +11.
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(Math.floorMod(30 - LocalTime.now(ZoneOffset.UTC).getHour(), 24) - 12)));
        try {
            // The answer echoes the time set, with the zero-based month 4 shown as 05 and hour 17
            // kept in 24-hour form.
            assertEquals(List.of("resolve L1.setTime {\"value\":\"2024-05-06 17:08:09\"}"),
                    run("L1.setTime {\"mode\":2,\"date\":{\"year\":2024,\"month\":4,\"day\":6,\"hour\":17,\"minute\":8,\"second\":9}}"));
        } finally {
            // The default zone is shared by the whole JVM, so it is restored even when the
            // assertion fails.
            TimeZone.setDefault(zone);
        }
        assertEquals(List.of("resolve L1.getFirmwareInfos \"1.0.0\""), run("L1.getFirmwareInfos"));
    }

    @Test
    public void updatesTheFirmwareFromAFile() throws Exception {
        connect();
        // The version in the image's file name is what getFirmwareInfos reports after the update.
        File image = new File(Files.createTempDirectory("ota").toFile(), "L1_V2.0.0.bin");
        // 300 zero bytes; only the progress and the version afterwards are checked, not the
        // content.
        Files.write(image.toPath(), new byte[300]);
        lines.clear();
        host.run("L1.updateFirmware \"" + image.toURI() + "\"");
        // Polls up to 300 times for the success event instead of making one fixed wait, since the
        // update runs in several steps.
        for (int i = 0; i < 300 && !lines.contains("event ON_FIRMWARE_UPDATE_SUCCESS true"); i++) host.waitFor(10);
        // Progress goes 0, 34, 69, 100, then success, with nothing else printed.
        assertEquals(List.of("event ON_FIRMWARE_UPDATE_PROGRESS 0", "event ON_FIRMWARE_UPDATE_PROGRESS 34",
                "event ON_FIRMWARE_UPDATE_PROGRESS 69", "event ON_FIRMWARE_UPDATE_PROGRESS 100",
                "event ON_FIRMWARE_UPDATE_SUCCESS true"), lines);
        assertEquals(List.of("resolve L1.getFirmwareInfos \"2.0.0\""), run("L1.getFirmwareInfos"));
    }

    @Test
    public void setsAlarmsAndReadsThemBack() throws Exception {
        connect();
        assertEquals(List.of("resolve L1.setAlarms true"), run("L1.setAlarms [{\"isOpen\":true,\"hour\":7,\"minute\":30,"
                + "\"repeatMode\":[\"seg\",\"qua\"],\"type\":1,\"label\":\"work\"},{\"isOpen\":false,\"hour\":9,\"minute\":0,"
                + "\"repeatMode\":[\"once\"],\"type\":2,\"label\":\"gym\"}]"));
        // Labels are not read back, and the alarm set to repeat once reads back with all seven
        // repeat days.
        assertEquals(List.of("resolve L1.getAlarms [{\"hour\":7,\"isOpen\":true,\"minute\":30,\"repeatMode\":[\"seg\",\"qua\"],\"type\":1},"
                + "{\"hour\":9,\"isOpen\":false,\"minute\":0,\"repeatMode\":[\"seg\",\"ter\",\"qua\",\"qui\",\"sex\",\"sab\",\"dom\"],\"type\":2}]"),
                run("L1.getAlarms"));
    }

    @Test
    public void writesTheSettingsAndReadsThemBack() throws Exception {
        connect();
        // sendSportGoal and setGesture resolve at once, then again on the watch's answer
        assertEquals(List.of("resolve L1.sendSportGoal true", "resolve L1.setStep true", "resolve L1.nightMode true",
                "resolve L1.setGesture true", "resolve L1.setUserInfo true", "resolve L1.sendSportGoal true",
                "event SET_STEP {\"value\":1}", "resolve L1.setUnitsSystem {\"value\":\"ok\"}",
                "resolve L1.setHeartRateMonitoring true", "resolve L1.setDisturbMode true",
                "resolve L1.setSedentaryRemindMonitoring true", "resolve L1.setDrinkRemindMonitoring true",
                "event NIGHT_MODE {\"value\":\"ok\"}", "resolve L1.setGesture true", "resolve L1.setClimate true",
                "resolve L1.setIndexClimate true"), run(
                "L1.setUserInfo {\"gender\":1,\"weight\":70,\"height\":175,\"age\":30,\"goal\":8000}",
                "L1.sendSportGoal {\"goal\":10000,\"type\":1}",
                "L1.setStep {\"walking\":70,\"running\":90}",
                "L1.setUnitsSystem {\"units\":0,\"temperature\":0}",
                "L1.setHeartRateMonitoring {\"isOpen\":true,\"startHour\":8,\"startMinute\":0,\"endHour\":22,\"endMinute\":0,\"interval\":30}",
                "L1.setDisturbMode {\"isOpen\":true,\"startHour\":23,\"startMinute\":0,\"endHour\":7,\"endMinute\":0}",
                "L1.setSedentaryRemindMonitoring {\"enable\":true,\"startHour\":9,\"endHour\":18,\"weekRepeat\":[\"seg\"],\"sittingTime\":60,\"threshold\":100}",
                "L1.setDrinkRemindMonitoring {\"enable\":true,\"startHour\":9,\"startMinute\":0,\"endHour\":20,\"endMinute\":0,\"weekRepeat\":[\"dom\"],\"interval\":90}",
                "L1.nightMode {\"enable\":true,\"startHour\":22,\"startMin\":0,\"endHour\":6,\"endMin\":0}",
                "L1.setGesture {\"hand\":0,\"raise\":true,\"wrist\":true}",
                "L1.setClimate {\"lowTemperature\":12,\"highTemperature\":24,\"climate\":\"CLOUDY\",\"currentTemperature\":18}",
                "L1.setIndexClimate {\"UV\":3,\"pressure\":1013,\"altitude\":120}"));
        // getSettings gathers what was written above: gesture raise as activeDisplayOnMovement,
        // disturb mode as dontDisturb, and the heart, hydration and sedentary settings, with
        // sittingTime returned as interval. An empty NIGHT_MODE event prints between the two
        // results.
        assertEquals(List.of("resolve L1.getBodyTemperatureMonitoring true", "event NIGHT_MODE {}",
                "resolve L1.getSettings {\"activeDisplayOnMovement\":true,\"dontDisturb\":true,"
                + "\"heartMonitoring\":{\"enable\":true,\"endHour\":22,\"endMinute\":0,\"interval\":30,\"startHour\":8,\"startMinute\":0},"
                + "\"hydration\":{\"enable\":true,\"endHour\":20,\"endMinute\":0,\"interval\":90,\"repeat\":[\"dom\"],\"startHour\":9,\"startMinute\":0},"
                + "\"sedentary\":{\"enable\":true,\"endHour\":18,\"interval\":60,\"repeat\":[\"seg\"],\"startHour\":9}}"),
                run("L1.getBodyTemperatureMonitoring", "L1.getSettings"));
    }

    /** One settings answer settles both its readers; the system-data answer settles setSysInfo. */
    @Test
    public void routesTheWatchsAnswersToTheirCommands() throws Exception {
        connect();
        assertEquals(List.of("resolve L1.setSysInfo true"),
                run("L1.setSysInfo {\"language\":1,\"use12Hour\":1,\"screenTime\":5,\"autoPairing\":0}"));
        // One settings answer settles both calls: getAlarms gets no alarms, and getSettings
        // reports date24Hours false from the use12Hour value sent above.
        assertEquals(List.of("resolve L1.getAlarms []", "resolve L1.getSettings {\"date24Hours\":false}"),
                run("L1.getAlarms", "L1.getSettings"));
    }

    @Test
    public void readsEachHistoryForTheDayAsked() throws Exception {
        connect();
        String watch = "device " + WATCH + " ";
        // Stores records on the watch for two days, so each request can be checked to return only
        // its own day's records.
        run(watch + "steps {\"date\":\"2024-05-06\",\"hour\":8,\"steps\":500,\"kcal\":20.5,\"km\":0.4}",
                watch + "steps {\"date\":\"2024-05-07\",\"hour\":14,\"steps\":300,\"kcal\":12,\"km\":0.2}",
                watch + "sleep {\"date\":\"2024-05-06\",\"mode\":1,\"start\":\"01:00\",\"end\":\"02:30\"}",
                watch + "sleep {\"date\":\"2024-05-07\",\"mode\":2,\"start\":\"03:00\",\"end\":\"04:15\"}",
                watch + "heart {\"date\":\"2024-05-06\",\"time\":\"08:30:00\",\"bpm\":72}",
                watch + "heart {\"date\":\"2024-05-07\",\"time\":\"09:45:10\",\"bpm\":80}",
                watch + "temperature {\"date\":\"2024-05-06\",\"time\":\"09:00:00\",\"celsius\":36.6,\"surface\":33,\"ambient\":24}",
                watch + "sport {\"date\":\"2024-05-06\",\"time\":\"07:00:00\",\"type\":1,\"seconds\":1800,\"meters\":3000,\"kcal\":150,"
                        + "\"steps\":4000,\"maxHeart\":150,\"avgHeart\":120,\"minHeart\":90,\"pace\":360}",
                watch + "sport {\"date\":\"2024-05-07\",\"time\":\"18:00:00\",\"type\":2,\"seconds\":600,\"meters\":1000,\"kcal\":50,"
                        + "\"steps\":1200,\"maxHeart\":140,\"avgHeart\":110,\"minHeart\":85,\"pace\":400}");
        // The wait lets the first history finish, since a second request of the same kind while
        // one is gathering is rejected. The answer's hour is that of the day's step record.
        assertEquals(List.of("resolve L1.getStepHistory {\"day\":6,\"hour\":8,\"minute\":0,\"month\":5,\"second\":0,\"steps\":[{"
                + "\"dateTimestamp\":T,\"distanceKM\":0.4,\"kcal\":20.5,\"runSteps\":500}],\"timestamp\":T,\"year\":2024}",
                "resolve L1.getStepHistory {\"day\":7,\"hour\":14,\"minute\":0,\"month\":5,\"second\":0,\"steps\":[{"
                + "\"dateTimestamp\":T,\"distanceKM\":0.2,\"kcal\":12,\"runSteps\":300}],\"timestamp\":T,\"year\":2024}"),
                run("L1.getStepHistory " + DAY6, "wait 20", "L1.getStepHistory " + DAY7));
        // Sleep mode comes back as status, and the start and end times are split into hours and
        // minutes.
        assertEquals(List.of("resolve L1.getSleepHistory {\"day\":6,\"hour\":0,\"minute\":0,\"month\":5,\"second\":0,\"sliceArray\":[{"
                + "\"endHour\":2,\"endMinute\":30,\"startHour\":1,\"startMinute\":0,\"status\":1}],\"timestamp\":T,\"year\":2024}",
                "resolve L1.getSleepHistory {\"day\":7,\"hour\":0,\"minute\":0,\"month\":5,\"second\":0,\"sliceArray\":[{"
                + "\"endHour\":4,\"endMinute\":15,\"startHour\":3,\"startMinute\":0,\"status\":2}],\"timestamp\":T,\"year\":2024}"),
                run("L1.getSleepHistory " + DAY6, "wait 20", "L1.getSleepHistory " + DAY7));
        // The temperature timestamp is a quoted string of epoch seconds in the system zone, which
        // run doesn't mask, so the expected value is computed from the record's local time.
        assertEquals(List.of("resolve L1.getTemperatureHistory [{\"ambientTemperature\":24,\"mode\":0,\"surfaceTemperature\":33,"
                + "\"temperature\":36.6,\"timestamp\":\"" + LocalDateTime.of(2024, 5, 6, 9, 0).atZone(ZoneId.systemDefault()).toEpochSecond() + "\"}]"), run("L1.getTemperatureHistory " + DAY6));
        // A heart request and a sport request can gather at the same time, and the long wait lets
        // the sport history settle. Pace 360 comes back as 6, divided by 60.
        assertEquals(List.of("resolve L1.getHeartRateHistory [{\"day\":7,\"heartRate\":80,\"hour\":9,\"minute\":45,\"month\":5,"
                + "\"second\":10,\"timestamp\":T,\"year\":2024}]",
                "resolve L1.getSportHistory [{\"averageHeartRate\":120,\"calories\":150,\"distanceInMeters\":3000,"
                + "\"durationInSeconds\":1800,\"maxHeartRate\":150,\"minimumHeartRate\":90,\"pace\":6,\"startDate\":T,\"steps\":4000,\"type\":1}]"),
                run("L1.getHeartRateHistory " + DAY7, "L1.getSportHistory " + DAY6, "wait 15100"));
    }

    @Test
    public void sendsLiveStepsAndHeartRate() throws Exception {
        connect();
        // 90 meters becomes 0.09 km held as a float, which widened to double prints
        // 0.09000000357627869; the same count appears as both run and walk steps.
        String walk = "{\"dateTimestamp\":T,\"distanceKM\":0.09000000357627869,\"kcal\":5.5,\"runSteps\":120,\"walkSteps\":120}";
        assertEquals(List.of("event MOTION_FEEDBACK " + walk, "event REALTIME_STEP " + walk),
                run("device " + WATCH + " walk {\"steps\":120,\"kcal\":5.5,\"meters\":90}"));
        List<String> live = run("L1.getMotionRealTimeSportData");
        // Asking for live data resolves it and prints both live events again.
        assertEquals(List.of("resolve L1.getMotionRealTimeSportData {\"dateTimestamp\":T,\"distanceKM\":0.09000000357627869,"
                + "\"kcal\":5.5,\"runSteps\":120,\"walkSteps\":120}", "event MOTION_FEEDBACK " + walk, "event REALTIME_STEP " + walk), live);
        // Only the heart rate and the type −1 of the live event are matched; the regex skips the
        // other fields.
        assertEquals(true, run("device " + WATCH + " measureHeart {\"bpm\":77}").get(0)
                .matches("event REALTIME_HEART \\{.*\"heartRate\":77,.*\"type\":-1,.*"));
    }

    @Test
    public void sportCallsSettle() throws Exception {
        connect();
        // The two sync calls print nothing; only the four sport commands settle.
        assertEquals(List.of("resolve L1.startSport true", "resolve L1.stopSport true", "resolve L1.resumeSport true",
                "resolve L1.endSport true"), run("L1.startSport", "L1.syncMotionStatusDevice 1 1", "L1.stopSport",
                "L1.resumeSport", "L1.syncSportMotionSetting 1 0", "L1.endSport"));
    }

    @Test
    public void readsTheSerialNumberAndResetsTheWatch() throws Exception {
        connect();
        // Sets an alarm so that the reset below has something to clear; this batch's output is
        // discarded.
        run("L1.setAlarms [{\"isOpen\":true,\"hour\":7,\"minute\":30,\"repeatMode\":[],\"type\":1,\"label\":\"a\"}]", "L1.findDevice");
        // getNumberSN resolves at once, and the serial number arrives later as an event; after the
        // reset the alarm list is empty.
        assertEquals(List.of("resolve L1.getNumberSN true", "event NUMBER_SN {\"numberSN\":\"L1C11000000001\"}", "resolve L1.reset true", "resolve L1.getAlarms []"),
                run("L1.getNumberSN", "L1.reset", "wait 20", "L1.getAlarms"));
    }

    @Test
    public void theWatchsButtonsReachTheApp() throws Exception {
        connect();
        String watch = "device " + WATCH + " ";
        // Each watch button maps to one event; playPause carries false and the others carry true.
        assertEquals(List.of("event CAMERA_OPEN true", "event CAMERA_TAKE_PICTURE true", "event CAMERA_SLEEP true",
                "event FIND_MOBILE true", "event RESUME_PAUSE_MUSIC false", "event BACK_MUSIC true", "event NEXT_MUSIC true"),
                run(watch + "openCamera", watch + "takePicture", watch + "closeCamera", watch + "findPhone",
                        watch + "playPause", watch + "previous", watch + "next"));
    }

    @Test
    public void forwardsNotificationsOfEnabledAppsToTheWatch() throws Exception {
        connect();
        // Only one notification reaches the watch: the other app's is dropped, and so is the
        // enabled app's notification whose title is the app's own name.
        run("L1.setEnabledNotifications {\"enabledApps\":[\"WHATSAPP\"]}", "notify com.whatsapp Ana See you at 8",
                "notify com.skype.raider Bob Hi", "notify com.whatsapp WhatsApp 2 new messages");
        // The watch is looked up in the shared in-range list so that what its screen received can
        // be read.
        L1Watch watch = (L1Watch) StandInDevice.IN_RANGE.stream().filter(device -> device instanceof L1Watch).findFirst().get();
        // The screen line holds the package, then the title and text joined by a colon.
        assertEquals(List.of("notification 7 com.whatsapp Ana: See you at 8"), watch.screen);
        assertEquals(List.of("resolve L1.isNotificationService true", "resolve L1.isForegroundService false",
                "resolve L1.isRNAndroidNotificationListener false"),
                run("L1.isNotificationService", "L1.isForegroundService", "L1.isRNAndroidNotificationListener"));
    }

    @Test
    public void notificationsReachTheWatchWithNoM1CallbackAssigned() throws Exception {
        // Clears the M1 callback to show that forwarding to the L1 watch doesn't depend on it.
        NotificationService.assignOnNotificationPostedCallbackM1(null);
        connect();
        run("L1.setEnabledNotifications {\"enabledApps\":[\"WHATSAPP\"]}", "notify com.whatsapp Ana See you at 8");
        L1Watch watch = (L1Watch) StandInDevice.IN_RANGE.stream().filter(device -> device instanceof L1Watch).findFirst().get();
        assertEquals(List.of("notification 7 com.whatsapp Ana: See you at 8"), watch.screen);
    }

    /** A call that can't reach the watch settles its promise, and leaves later calls free. */
    @Test
    public void callsThatReachNoWatchSettle() throws Exception {
        // Without a connection, the write commands reject with per-command messages and the reads
        // with a shared one. An Error event prints before findDevice's rejection, and
        // sendSportGoal prints a reject followed by a resolve.
        assertEquals(List.of("reject L1.setAlarms EUNSPECIFIED Not send command set alarms",
                "reject L1.setDisturbMode EUNSPECIFIED Not send command disturb mode",
                "reject L1.setDrinkRemindMonitoring EUNSPECIFIED Not send command drink",
                "reject L1.setSedentaryRemindMonitoring EUNSPECIFIED Not send command sedentary",
                "reject L1.setHeartRateMonitoring EUNSPECIFIED Not send command heart monitoring",
                "reject L1.getMotionRealTimeSportData EUNSPECIFIED Error to connect with device",
                "reject L1.getStepHistory EUNSPECIFIED Error to connect with device",
                "reject L1.getTemperatureHistory EUNSPECIFIED Error to connect with device",
                "event Error \"Error to connect with device\"", "reject L1.findDevice EUNSPECIFIED Error to connect with device",
                "reject L1.sendSportGoal EUNSPECIFIED Error to connect with device", "resolve L1.sendSportGoal true"), run(
                "L1.setAlarms [{\"isOpen\":true,\"hour\":7,\"minute\":30,\"repeatMode\":[],\"type\":1,\"label\":\"a\"}]",
                "L1.setDisturbMode {\"isOpen\":true,\"startHour\":23,\"startMinute\":0,\"endHour\":7,\"endMinute\":0}",
                "L1.setDrinkRemindMonitoring {\"enable\":true,\"startHour\":9,\"startMinute\":0,\"endHour\":20,\"endMinute\":0,\"weekRepeat\":[],\"interval\":90}",
                "L1.setSedentaryRemindMonitoring {\"enable\":true,\"startHour\":9,\"endHour\":18,\"weekRepeat\":[],\"sittingTime\":60,\"threshold\":100}",
                "L1.setHeartRateMonitoring {\"isOpen\":true,\"startHour\":8,\"startMinute\":0,\"endHour\":22,\"endMinute\":0,\"interval\":30}",
                "L1.getMotionRealTimeSportData", "L1.getStepHistory " + DAY6, "L1.getTemperatureHistory " + DAY6, "L1.findDevice",
                "L1.sendSportGoal {\"goal\":10000,\"type\":1}"));
        // Connecting after those rejections succeeds, so none of them left the module waiting.
        connect();
        // A setTime with no mode is refused by the connected watch with its own message.
        assertEquals(List.of("reject L1.setTime EUNSPECIFIED Failed to request set time."),
                run("L1.setTime {\"date\":{\"year\":2024,\"month\":4,\"day\":6,\"hour\":17,\"minute\":8,\"second\":9}}"));
        // Live data when no activity has been recorded: every count is zero.
        String still = "{\"dateTimestamp\":T,\"distanceKM\":0,\"kcal\":0,\"runSteps\":0,\"walkSteps\":0}";
        // The two sendSportGoal calls print three resolves and one Concurrency failure reject
        // between them; a day with no temperature records resolves an empty array.
        assertEquals(List.of("resolve L1.findDevice true", "resolve L1.nightMode true", "resolve L1.getNumberSN true",
                "resolve L1.sendSportGoal true", "reject L1.sendSportGoal EUNSPECIFIED Concurrency failure", "resolve L1.sendSportGoal true",
                "event NIGHT_MODE {\"value\":\"ok\"}", "event NUMBER_SN {\"numberSN\":\"L1C11000000001\"}", "resolve L1.sendSportGoal true",
                "resolve L1.getMotionRealTimeSportData " + still, "event MOTION_FEEDBACK " + still, "event REALTIME_STEP " + still,
                "resolve L1.getTemperatureHistory []"), run("L1.findDevice",
                "L1.nightMode {\"enable\":true,\"startHour\":22,\"startMin\":0,\"endHour\":6,\"endMin\":0}", "L1.getNumberSN",
                "L1.sendSportGoal {\"goal\":8000,\"type\":1}", "L1.sendSportGoal {\"goal\":9000,\"type\":1}",
                "L1.getMotionRealTimeSportData", "L1.getTemperatureHistory " + DAY6));
    }

    /** A watch of another type takes none of these commands: each call is rejected, the next one too. */
    @Test
    public void callsToAnotherWatchTypeSettle() throws Exception {
        // An L1Watch whose getDeviceType returns 2; the module refuses every command below for it.
        StandInDevice.IN_RANGE.add(new L1Watch("L1", "C1:10:00:00:00:02") {
            @Override
            public int getDeviceType() {
                return 2;
            }
        });
        run("L1.connectDevice \"C1:10:00:00:00:02\"");
        String climate = "L1.setClimate {\"lowTemperature\":12,\"highTemperature\":24,\"climate\":\"CLOUDY\",\"currentTemperature\":18}";
        String index = "L1.setIndexClimate {\"UV\":3,\"pressure\":1013,\"altitude\":120}";
        // Each call rejects; sending climate and index twice shows that a refused call doesn't
        // leave the next one waiting.
        assertEquals(List.of("reject L1.setTime EUNSPECIFIED Error device not suport",
                "reject L1.setAlarms EUNSPECIFIED Not send command set alarms",
                "reject L1.setClimate EUNSPECIFIED Not send command climate", "reject L1.setClimate EUNSPECIFIED Not send command climate",
                "reject L1.setIndexClimate EUNSPECIFIED Not send command climate index",
                "reject L1.setIndexClimate EUNSPECIFIED Not send command climate index"),
                run("L1.setTime {\"mode\":2,\"date\":{\"year\":2024,\"month\":4,\"day\":6,\"hour\":17,\"minute\":8,\"second\":9}}",
                        "L1.setAlarms [{\"isOpen\":true,\"hour\":7,\"minute\":30,\"repeatMode\":[],\"type\":1,\"label\":\"a\"}]",
                        climate, climate, index, index));
    }

    /** A second history request while one is gathering is rejected; the first keeps its own day. */
    @Test
    public void historyRequestsDoNotMixAndKeepEachWorkout() throws Exception {
        connect();
        String watch = "device " + WATCH + " ";
        String sport = ",\"type\":1,\"seconds\":600,\"meters\":1000,\"kcal\":50,\"steps\":1200,\"maxHeart\":140,\"avgHeart\":110,\"minHeart\":85,\"pace\":360}";
        // Two heart records on different days, and two workouts on one day, the first shortly
        // after midnight.
        run(watch + "heart {\"date\":\"2024-05-06\",\"time\":\"08:30:00\",\"bpm\":72}",
                watch + "heart {\"date\":\"2024-05-07\",\"time\":\"09:45:10\",\"bpm\":80}",
                watch + "sport {\"date\":\"2024-05-06\",\"time\":\"01:10:00\"" + sport,
                watch + "sport {\"date\":\"2024-05-06\",\"time\":\"11:00:00\"" + sport);
        // The DAY7 request comes 1000 into the DAY6 gathering and is rejected with Concurrency
        // Failure (capital F). DAY6 then resolves with only its own record.
        assertEquals(List.of("reject L1.getHeartRateHistory EUNSPECIFIED Concurrency Failure",
                "resolve L1.getHeartRateHistory [{\"day\":6,\"heartRate\":72,\"hour\":8,\"minute\":30,\"month\":5,\"second\":0,\"timestamp\":T,\"year\":2024}]"),
                run("L1.getHeartRateHistory " + DAY6, "wait 1000", "L1.getHeartRateHistory " + DAY7, "wait 3100"));
        List<String> sports = run("L1.getSportHistory " + DAY6, "L1.getSportHistory " + DAY7, "wait 15100");
        // The sport history spells its rejection message differently from the heart history.
        assertEquals("reject L1.getSportHistory EUNSPECIFIED Concurrency failure", sports.get(0));
        // Counting the occurrences of type 1 checks that the answer holds both of that day's
        // workouts, including the early one.
        assertEquals(2, sports.get(1).split("\"type\":1").length - 1);
    }

    /** A swim record carries its date under swim-prefixed keys. */
    @Test
    public void readsASwimRecordsDay() {
        // Built with null and driven directly, with no module or watch involved.
        HistorySport history = new HistorySport(null);
        HashMap<String, Object> swim = new HashMap<>();
        // Flattened key/value pairs for one swim record; the date sits under swim-prefixed keys.
        Object[] keysAndValues = {"type", 5, "swimYear", 2024, "swimMonth", 5, "swimDay", 6, "swimHour", 7, "swimMinute", 0,
                "swimSecond", 0, "swimTime", 1200, "sportDistance", 500, "swimCalorie", 80000, "sportStep", 0, "maxHeart", 140,
                "avgHeart", 120, "minHeart", 90, "swimMaxPace", 120, "swimAvgPace", 130, "swimMinPace", 140, "gpsNumber", 0};
        // Steps by two, pairing each key with the value that follows it.
        for (int i = 0; i < keysAndValues.length; i += 2) swim.put((String) keysAndValues[i], keysAndValues[i + 1]);
        // response takes an array of record maps.
        history.response(new Object[]{swim});
        ReadableArray records = history.valuesSend();
        assertEquals(1, records.size());
        // startDate is in milliseconds, held as a double; dividing by 1000 compares it with the
        // record's local time as epoch seconds in the system zone.
        assertEquals(LocalDateTime.of(2024, 5, 6, 7, 0).atZone(ZoneId.systemDefault()).toEpochSecond(),
                (long) records.getMap(0).getDouble("startDate") / 1000);
    }
}
