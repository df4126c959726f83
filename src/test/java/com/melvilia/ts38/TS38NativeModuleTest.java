/*
 * Drives the MOYOUNG module through Host as JavaScript calls it, against the TS38Watch from
 * StandInDevice.IN_RANGE, asserting the exact resolve, reject and event lines printed. Unlike the
 * M1 tests there is no shared setup: a test connects through connected() when it needs the link,
 * which drops the connect output and then runs its own calls. The watch side is driven with
 * "device WATCH ..." lines that push steps, sleep, heart, battery, sport and shutter changes, and
 * dates are asked relative to today, so expected days and timestamps are computed from Calendar.
 * run strips the dateTimestamp and startDate fields so the clock doesn't leak into the compared
 * lines.
 */
package com.melvilia.ts38;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import devices.StandInDevice;
import devices.TS38Watch;
import host.Host;
import shared.services.ForegroundService;

/** The MOYOUNG jobs against the stand-in TS38 watch, called as JavaScript calls them through the host. */
@RunWith(RobolectricTestRunner.class)
public class TS38NativeModuleTest {
    /**
     * The address the watch answers on; calls write the word WATCH and run swaps it in.
     */
    private static final String WATCH = "E4:38:0A:00:00:38";
    /**
     * JSON Host prints for the connected watch, for CONNECTED_DEVICE and getCurrentDevice alike.
     */
    private static final String DEVICE = "{\"address\":\"" + WATCH + "\",\"isConnected\":true,\"mac\":\"" + WATCH
            + "\",\"name\":\"TS38\",\"sdk\":\"MOYOUNG\"}";
    private final List<String> lines = new ArrayList<>();
    private final Host host = new Host(lines::add);

    /** Runs the lines, then what they left on the main looper; gives what they printed, times taken out. */
    private List<String> run(String... calls) throws InterruptedException {
        lines.clear();
        // Any "WATCH" in a call becomes the address, so call strings stay short.
        for (String call : calls) host.run(call.replace("WATCH", WATCH));
        // waitFor(0) only drains work already queued; timed work such as the scan timeout needs
        // the looper clock moved, as the scan test does.
        host.waitFor(0);
        List<String> printed = new ArrayList<>();
        // A timestamp removed together with its trailing comma leaves the remaining JSON well
        // formed.
        for (String line : lines) printed.add(line.replaceAll("\"(dateTimestamp|startDate)\":\\d+,", ""));
        return printed;
    }

    /**
     * Connects first and discards that output, so only the given calls' lines come back.
     */
    private List<String> connected(String... calls) throws InterruptedException {
        run("MOYOUNG.connectDevice \"WATCH\"");
        return run(calls);
    }

    /** The date DAYS_AGO days back as JavaScript passes it (its month counts from 0). */
    private static String date(int daysAgo) {
        // Day-of-month minus daysAgo, with the month left as Calendar.MONTH, which also counts
        // from 0.
        Calendar today = Calendar.getInstance();
        return "{\"year\":" + today.get(Calendar.YEAR) + ",\"month\":" + today.get(Calendar.MONTH) + ",\"day\":"
                + (today.get(Calendar.DAY_OF_MONTH) - daysAgo) + ",\"hour\":12,\"minute\":0,\"second\":0}";
    }

    @Test
    public void scanListsTheWatchesByNameAndCompletesAfterTenSeconds() throws Exception {
        // Only the TS38 is listed; pair is false here, unlike the M1 scan.
        String found = "[{\"address\":\"" + WATCH + "\",\"name\":\"TS38\",\"pair\":false,\"sdk\":\"MOYOUNG\"}]";
        // the module sends its list as each device is heard; the other stand-ins aren't watches
        assertEquals(Set.of("resolve MOYOUNG.startScan true", "event SCANNED_DEVICES []", "event SCANNED_DEVICES " + found),
                new HashSet<>(run("MOYOUNG.startScan")));
        lines.clear();
        // Moving the main looper clock ten seconds fires the scan timeout, which prints
        // SCAN_COMPLETE with the list found.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(List.of("event SCAN_COMPLETE " + found), lines);
        // stopScan before the timeout means the later ten seconds add no SCAN_COMPLETE.
        run("MOYOUNG.startScan", "MOYOUNG.stopScan");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(List.of("resolve MOYOUNG.startScan true", "resolve MOYOUNG.stopScan true"), lines);
    }

    @Test
    public void connectsGivesTheCurrentDeviceAndDisconnects() throws Exception {
        assertEquals(List.of("resolve MOYOUNG.connectDevice true", "event CONNECTED_DEVICE " + DEVICE),
                run("MOYOUNG.connectDevice \"WATCH\""));
        // Connecting must start ForegroundService.
        assertEquals(ForegroundService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        assertEquals(List.of("resolve MOYOUNG.getCurrentDevice " + DEVICE), run("MOYOUNG.getCurrentDevice"));
        // once at once, once more when the link has closed
        assertEquals(List.of("event DISCONNECTED_DEVICE null", "resolve MOYOUNG.cancelDeviceConnection true",
                "event DISCONNECTED_DEVICE null"), run("MOYOUNG.cancelDeviceConnection"));
        // After disconnecting, a battery push from the watch prints nothing.
        assertEquals(List.of(), run("device WATCH battery {\"level\":65}"));
        assertEquals(List.of("resolve MOYOUNG.reconnect true", "event CONNECTED_DEVICE " + DEVICE),
                run("MOYOUNG.reconnect \"WATCH\""));
        // no watch answers there
        assertEquals(List.of("resolve MOYOUNG.connectDevice true", "event DISCONNECTED_DEVICE null"),
                run("MOYOUNG.connectDevice \"C8:47:8C:90:00:01\""));
    }

    @Test
    public void batteryAnswersTheQueryAndSendsEachNewLevel() throws Exception {
        // The watch starts at level 80.
        assertEquals(List.of("resolve MOYOUNG.getPowerInfo {\"power\":80,\"status\":0}"), connected("MOYOUNG.getPowerInfo"));
        // Each new level is pushed as ON_BATTERY_INFO without a query.
        assertEquals(List.of("event ON_BATTERY_INFO {\"power\":65,\"status\":0}"), run("device WATCH battery {\"level\":65}"));
    }

    @Test
    public void firmwareVersionIsTheWatchs() throws Exception {
        // Both calls give the watch's version string.
        assertEquals(List.of("resolve MOYOUNG.getFirmwareInfo \"1.3.0\"", "resolve MOYOUNG.checkFirmwareVersion \"1.3.0\""),
                connected("MOYOUNG.getFirmwareInfo", "MOYOUNG.checkFirmwareVersion"));
    }

    @Test
    public void liveStepsAnswerTheQueryAndEachPush() throws Exception {
        // Distance is pushed in metres: 3100 m reads back as 3.1 km.
        String motion = "{\"distanceKM\":3.1,\"kcal\":150,\"runSteps\":4200}";
        assertEquals(List.of("event MOTION_FEEDBACK " + motion),
                connected("device WATCH steps {\"steps\":4200,\"distance\":3100,\"calories\":150}"));
        assertEquals(List.of("resolve MOYOUNG.getMotionRealTimeSportData " + motion), run("MOYOUNG.getMotionRealTimeSportData"));
    }

    @Test
    public void stepAndSleepHistoryAreThoseOfTheDayAsked() throws Exception {
        // Records two days back and today, so each request must pick its own day.
        connected("device WATCH steps {\"daysAgo\":2,\"steps\":9100,\"distance\":6800,\"calories\":320}",
                "device WATCH sleep {\"daysAgo\":2,\"slices\":[{\"start\":\"23:10\",\"end\":\"06:40\",\"type\":2}]}",
                "device WATCH sleep {\"daysAgo\":0,\"slices\":[{\"start\":\"01:00\",\"end\":\"02:30\",\"type\":1}]}");
        Calendar day = Calendar.getInstance();
        // The expected day is counted back with Calendar, so it crosses into the previous month
        // when needed.
        day.add(Calendar.DATE, -2);
        String steps = run("MOYOUNG.getStepHistory " + date(2)).get(0);
        // The regex keeps only the steps array; 6800 m reads as 6.8 km.
        assertEquals("\"steps\":[{\"distanceKM\":6.8,\"kcal\":320,\"runSteps\":9100}]",
                steps.replaceAll(".*(\"steps\":\\[.*]).*", "$1"));
        assertTrue(steps.contains("\"day\":" + day.get(Calendar.DATE) + ",\"hour\":12,"));
        // The answer's month is Calendar.MONTH + 1, counting from 1.
        assertEquals(List.of("resolve MOYOUNG.getSleepHistory {\"day\":" + day.get(Calendar.DATE) + ",\"month\":"
                + (day.get(Calendar.MONTH) + 1) + ",\"sliceArray\":[{\"endHour\":6,\"endMinute\":40,\"startHour\":23,"
                + "\"startMinute\":10,\"status\":2}],\"year\":" + day.get(Calendar.YEAR) + "}"), run("MOYOUNG.getSleepHistory " + date(2)));
        // Today's sleep is a separate record and comes back alone.
        assertTrue(run("MOYOUNG.getSleepHistory " + date(0)).get(0).contains("\"sliceArray\":[{\"endHour\":2,\"endMinute\":30,"
                + "\"startHour\":1,\"startMinute\":0,\"status\":1}]"));
    }

    @Test
    public void aDayFurtherThanSixDaysIsAskedAsYesterdayAndSleepOnlyGoesTwoDaysBack() throws Exception {
        connected("device WATCH steps {\"daysAgo\":1,\"steps\":700,\"distance\":500,\"calories\":30}",
                "device WATCH sleep {\"daysAgo\":3,\"slices\":[{\"start\":\"01:00\",\"end\":\"02:30\",\"type\":1}]}");
        // Ten days back is answered with yesterday's 700 steps.
        assertEquals("\"steps\":[{\"distanceKM\":0.5,\"kcal\":30,\"runSteps\":700}]",
                run("MOYOUNG.getStepHistory " + date(10)).get(0).replaceAll(".*(\"steps\":\\[.*]).*", "$1"));
        // Sleep three days back gives null even though a record is stored there.
        assertEquals(List.of("resolve MOYOUNG.getSleepHistory null"), run("MOYOUNG.getSleepHistory " + date(3)));
    }

    @Test
    public void heartRateIsSentWhileMonitoringAndTodaysHistoryHasItsTimes() throws Exception {
        String heart = "device WATCH heart {\"samples\":{\"08:00\":72,\"08:10\":75}}";
        // With monitoring on, each pushed sample prints REALTIME_HEART in order.
        assertEquals(List.of("resolve MOYOUNG.setHeartRateMonitoring null", "event REALTIME_HEART 72", "event REALTIME_HEART 75"),
                connected("MOYOUNG.setHeartRateMonitoring {\"isOpen\":true,\"startHour\":0,\"startMinute\":0,"
                        + "\"endHour\":23,\"endMinute\":59,\"interval\":5}", heart));
        Calendar midnight = Calendar.getInstance();
        // Calendar.set leaves the milliseconds from getInstance, so the next line drops them with
        // / 1000 * 1000.
        midnight.set(midnight.get(Calendar.YEAR), midnight.get(Calendar.MONTH), midnight.get(Calendar.DATE), 0, 0, 0);
        // slot 96 and 98 of five minutes each
        long at = midnight.getTimeInMillis() / 1000 * 1000 + 96 * 5 * 60000;
        // 96 × 5 min = 480 min, the 08:00 sample; 600,000 ms (10 min) later is slot 98, 08:10.
        assertEquals(List.of("resolve MOYOUNG.getHeartRateHistory [{\"heartRate\":72,\"timestamp\":" + at + "},"
                + "{\"heartRate\":75,\"timestamp\":" + (at + 600000) + "}]"), run("MOYOUNG.getHeartRateHistory " + date(0)));
        // With monitoring off, the same push prints no heart events.
        assertEquals(List.of("resolve MOYOUNG.setHeartRateMonitoring null"), run("MOYOUNG.setHeartRateMonitoring {\"isOpen\":false,"
                + "\"startHour\":0,\"startMinute\":0,\"endHour\":23,\"endMinute\":59,\"interval\":5}", heart));
    }

    @Test
    public void aSportSessionIsEchoedAndEndsInTheHistoryWithTheStepsTaken() throws Exception {
        // 1000 steps, 800 m and 40 kcal before the session are its baseline.
        connected("device WATCH steps {\"steps\":1000,\"distance\":800,\"calories\":40}");
        // The watch's end press gives END_SPORT without endSport being called.
        assertEquals(List.of("resolve MOYOUNG.startSport null", "resolve MOYOUNG.stopSport null", "resolve MOYOUNG.resumeSport null",
                "event MOTION_FEEDBACK {\"distanceKM\":2.8,\"kcal\":140,\"runSteps\":3500}", "event STOP_SPORT null",
                "event RESUME_SPORT null", "event END_SPORT null"), run("MOYOUNG.startSport 2",
                "device WATCH steps {\"steps\":3500,\"distance\":2800,\"calories\":140}", "MOYOUNG.stopSport",
                "MOYOUNG.resumeSport", "device WATCH sport {\"state\":\"end\"}"));
        // The session keeps only what changed: 3500 − 1000 = 2500 steps, 2800 − 800 = 2000 m, 140
        // − 40 = 100 kcal.
        assertEquals(List.of("resolve MOYOUNG.getSportHistory [{\"averageHeartRate\":0,\"calories\":100,\"distanceInMeters\":2000,"
                + "\"durationInSeconds\":0,\"maxHeartRate\":0,\"minimumHeartRate\":0,\"pace\":0,\"steps\":2500,\"type\":2}]"),
                run("MOYOUNG.getSportHistory " + date(0)));
        // endSport still resolves after the watch has ended the session.
        assertEquals(List.of("resolve MOYOUNG.endSport null"), run("MOYOUNG.endSport"));
    }

    @Test
    public void sportTypesReadBackThroughTheWatchsOwnNumbers() throws Exception {
        connected();
        // running is 1 on the watch; treadmill goes as 27, read back as indoor running (3); swimming
        // has no number there and reads back as free training (22)
        int steps = 0;
        // Each app type gets its own short session.
        for (int type : new int[]{2, 23, 18}) {
            // The step counter keeps rising, 100 then 200 then 300, so every session records a
            // positive step change.
            steps += 100;
            run("MOYOUNG.startSport " + type, "device WATCH steps {\"steps\":" + steps + ",\"distance\":0,\"calories\":0}",
                    "MOYOUNG.endSport");
        }
        Matcher types = Pattern.compile("\"type\":(\\d+)").matcher(run("MOYOUNG.getSportHistory " + date(0)).get(0));
        List<String> found = new ArrayList<>();
        while (types.find()) found.add(types.group(1));
        // Types are read back in session order.
        assertEquals(List.of("2", "3", "22"), found);
    }

    @Test
    public void theShutterTakesAPictureWhileTheCameraIsOn() throws Exception {
        // With the camera on, the shutter press gives CAMERA_TAKE_PICTURE.
        assertEquals(List.of("resolve MOYOUNG.setSwitchCamera null", "event CAMERA_TAKE_PICTURE true"),
                connected("MOYOUNG.setSwitchCamera true", "device WATCH shutter"));
        // With the camera off, the shutter press prints nothing.
        assertEquals(List.of("resolve MOYOUNG.setSwitchCamera null"), run("MOYOUNG.setSwitchCamera false", "device WATCH shutter"));
    }

    @Test
    public void settingsReachTheWatchAndResetClearsThem() throws Exception {
        TS38Watch watch = (TS38Watch) StandInDevice.IN_RANGE.stream().filter(d -> d instanceof TS38Watch).findFirst().get();
        connected("MOYOUNG.setTime {\"mode\":0}", "MOYOUNG.setGesture {\"raise\":true,\"wrist\":false,\"hand\":0}",
                "MOYOUNG.setDisturbMode {\"isOpen\":false,\"startHour\":22,\"startMinute\":0,\"endHour\":7,\"endMinute\":0}",
                "MOYOUNG.setSedentaryRemindMonitoring {\"enable\":true,\"startHour\":9,\"endHour\":18,\"sittingTime\":60,\"threshold\":200}",
                "MOYOUNG.setDrinkRemindMonitoring {\"enable\":true,\"startHour\":8,\"startMinute\":30,\"endHour\":20,\"endMinute\":0,\"interval\":90}",
                "MOYOUNG.setUserInfo {\"goal\":8000,\"goalMode\":0,\"gender\":1,\"age\":34,\"height\":175,\"weight\":72}",
                "MOYOUNG.setClimate {\"climate\":\"SUNNY\",\"currentTemperature\":21}");
        // steps −56 is the threshold 200 read back as a signed byte (200 − 256); doNotDisturb is
        // all zeros because isOpen was false.
        assertEquals("{\"doNotDisturb\":{\"startHour\":0,\"startMinute\":0,\"endHour\":0,\"endMinute\":0},"
                + "\"drinkWaterReminder\":{\"enable\":true,\"startHour\":8,\"startMinute\":30,\"period\":90,\"count\":100,\"currentCups\":10},"
                + "\"quickView\":true,\"sedentaryReminder\":true,"
                + "\"sedentaryReminderPeriod\":{\"startHour\":9,\"endHour\":18,\"steps\":-56,\"period\":60},\"timeSystem\":1,"
                + "\"todayWeather\":{\"weatherId\":5,\"temp\":21,\"city\":\"   \"},"
                + "\"userInfo\":{\"weight\":72,\"height\":175,\"gender\":1,\"age\":34}}", watch.settings());
        // Both calls resolve true, and reset leaves the watch's settings empty.
        assertEquals(List.of("resolve MOYOUNG.setUnitsSystem true", "resolve MOYOUNG.reset true"),
                run("MOYOUNG.setUnitsSystem {\"metric\":true}", "MOYOUNG.reset"));
        assertEquals("{}", watch.settings());
    }

    @Test
    public void callsThatNeedTheWatchRejectBeforeItHasConnected() throws Exception {
        // No connect in this test, so every call needs the link and rejects.
        List<String> answers = run("MOYOUNG.setDisturbMode {\"isOpen\":false,\"startHour\":22,\"startMinute\":0,\"endHour\":7,\"endMinute\":0}",
                "MOYOUNG.setGesture {\"raise\":true,\"wrist\":false,\"hand\":0}", "MOYOUNG.startSport 2", "MOYOUNG.stopSport",
                "MOYOUNG.resumeSport", "MOYOUNG.endSport", "MOYOUNG.setHeartRateMonitoring {\"isOpen\":false,\"startHour\":0,"
                        + "\"startMinute\":0,\"endHour\":23,\"endMinute\":59,\"interval\":5}", "MOYOUNG.setSwitchCamera true");
        List<String> methods = new ArrayList<>();
        // Keeps only "reject" and the method name, since the error text may differ.
        for (String answer : answers) methods.add(answer.split(" ")[0] + " " + answer.split(" ")[1]);
        // Every call rejects, in call order.
        assertEquals(List.of("reject MOYOUNG.setDisturbMode", "reject MOYOUNG.setGesture", "reject MOYOUNG.startSport",
                "reject MOYOUNG.stopSport", "reject MOYOUNG.resumeSport", "reject MOYOUNG.endSport",
                "reject MOYOUNG.setHeartRateMonitoring", "reject MOYOUNG.setSwitchCamera"), methods);
    }

    @Test
    public void fitnessIndoorCyclingAndDancingReadBackAndASessionWithNoDistanceHasNoPace() throws Exception {
        connected();
        // fitness goes as 13, indoor cycling as 17; the watch's dancing (14) has no such type and
        // reads back as free training (22); the dance covered no distance in its second
        run("MOYOUNG.startSport 13", "device WATCH steps {\"steps\":100,\"distance\":0,\"calories\":0}", "MOYOUNG.endSport",
                "MOYOUNG.startSport 20", "device WATCH steps {\"steps\":200,\"distance\":0,\"calories\":0}", "MOYOUNG.endSport",
                "device WATCH sport {\"state\":\"start\",\"type\":14}", "wait 1000",
                "device WATCH steps {\"steps\":300,\"distance\":0,\"calories\":0}", "device WATCH sport {\"state\":\"end\"}");
        // Every session of today, including the one started on the watch.
        String history = run("MOYOUNG.getSportHistory " + date(0)).get(0);
        Matcher types = Pattern.compile("\"type\":(\\d+)").matcher(history);
        List<String> found = new ArrayList<>();
        while (types.find()) found.add(types.group(1));
        // Fitness 13 and indoor cycling 20 read back unchanged; the watch's dancing comes back as
        // 22.
        assertEquals(List.of("13", "20", "22"), found);
        // The watch-started session spans the one-second wait, so its duration is nonzero; with no
        // distance its pace stays 0.
        assertTrue(history, history.matches(".*\"durationInSeconds\":[1-9][0-9]*,\"maxHeartRate\":0,\"minimumHeartRate\":0,\"pace\":0,.*"));
    }

    @Test
    public void aDayIsCountedBackFromTodayAcrossMonths() throws Exception {
        // Three consecutive days of steps, each with a different count.
        connected("device WATCH steps {\"daysAgo\":0,\"steps\":4200,\"distance\":3100,\"calories\":150}",
                "device WATCH steps {\"daysAgo\":1,\"steps\":700,\"distance\":500,\"calories\":30}",
                "device WATCH steps {\"daysAgo\":2,\"steps\":9100,\"distance\":6800,\"calories\":320}");
        // two days back as a JavaScript Date gives it, in the month it falls in
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, -2);
        // Built from Calendar rather than date(), so year and month follow the day across a month
        // boundary.
        String asked = "{\"year\":" + day.get(Calendar.YEAR) + ",\"month\":" + day.get(Calendar.MONTH) + ",\"day\":"
                + day.get(Calendar.DATE) + ",\"hour\":12,\"minute\":0,\"second\":0}";
        // 9100 is the two-days-back count.
        assertTrue(run("MOYOUNG.getStepHistory " + asked).get(0).contains("\"runSteps\":9100"));
        // the same day of the month before is over six days back, so it is asked as yesterday
        day.add(Calendar.MONTH, -1);
        asked = "{\"year\":" + day.get(Calendar.YEAR) + ",\"month\":" + day.get(Calendar.MONTH) + ",\"day\":"
                + day.get(Calendar.DATE) + ",\"hour\":12,\"minute\":0,\"second\":0}";
        // That day lies more than six days back, so yesterday's 700 comes back.
        assertTrue(run("MOYOUNG.getStepHistory " + asked).get(0).contains("\"runSteps\":700"));
    }
}
