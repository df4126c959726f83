package devices;

import com.caltenex.ble.conn.bean.CRPHeartRateInfo;
import com.caltenex.ble.conn.bean.CRPMovementHeartRateInfo;
import com.caltenex.ble.conn.bean.CRPSleepInfo;
import com.caltenex.ble.conn.bean.CRPStepInfo;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in: not a vendor class. A TS38 watch in range of the phone. It keeps what a watch keeps:
 * its clock, the user info and settings as received, its battery level and firmware version, the
 * heart-rate timing interval, a day's steps, sleep and heart rate for each day and the movements
 * it finished; the phone linked to it (the TS38 SDK's connection in stubs/) queries and commands
 * it. `device ADDRESS ACTION JSON` gives it records and presses its buttons:
 * <pre>
 * steps   {"daysAgo":0,"steps":4200,"distance":3100,"calories":150}   today's go to the phone
 * sleep   {"daysAgo":2,"slices":[{"start":"23:10","end":"23:55","type":1}]}
 * heart   {"daysAgo":0,"samples":{"08:00":72,"08:05":75}}   today's go to the phone as measured
 *                                                           while timed measuring is on
 * battery {"level":65}
 * shutter                                                   takes a photo while the camera view is on
 * sport   {"state":"start","type":1} / {"state":"pause"|"resume"|"end"}   type: the watch's own number
 * </pre>
 * A movement's steps, distance and calories are what the day's count gained while it ran.
 */
public class TS38Watch implements StandInDevice {
    /** The phone's end of the link: what the watch sends by itself. */
    public interface Link {
        void onSteps(CRPStepInfo today);

        void onBattery(int level);

        void onTakePhoto();

        void onMovementState(int state);

        void onMeasuring(int heartRate);
    }

    private final String name;
    private final String address;
    private Link link;
    /** How far its clock runs ahead of the phone's, until the phone sets it. */
    private long clockOffset;
    private final Map<String, Object> settings = new TreeMap<>();
    /**
     * The level starts at a fixed 80 and changes only through the battery action, never draining
     * with use as a real watch's battery does.
     */
    private int battery = 80;
    /**
     * A fixed version string that nothing, not even reset, changes, whereas a real watch reports
     * whatever firmware it runs.
     */
    private final String firmwareVersion = "1.3.0";
    private boolean heartTiming;
    private int heartInterval = 5;
    private boolean cameraView;
    /**
     * Steps, sleep and heart rates never build up on their own as a real watch's sensors would
     * make them: these maps hold only what the steps, sleep and heart actions put in.
     */
    private final Map<LocalDate, CRPStepInfo> steps = new HashMap<>();
    private final Map<LocalDate, CRPSleepInfo> sleep = new HashMap<>();
    /** Each day's heart rates by minute of the day. */
    private final Map<LocalDate, TreeMap<Integer, Integer>> heartRates = new HashMap<>();
    private final List<CRPMovementHeartRateInfo> movements = new ArrayList<>();
    /** The movement under way: its type (-1: none), start, steps at its start, time run. */
    private int movementType = -1;
    private long movementStart;
    private CRPStepInfo movementSteps;
    private long movementRun;
    private long runningSince;

    public TS38Watch(String name, String address) {
        this.name = name;
        this.address = address;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getAddress() {
        return address;
    }

    /** Links the watch to a phone; null ends the link. */
    public void link(Link link) {
        this.link = link;
    }

    public boolean isLinkedTo(Link link) {
        return this.link == link;
    }

    private long clock() {
        return System.currentTimeMillis() + clockOffset;
    }

    /** The day DAYS_AGO days before the watch's today. */
    private LocalDate day(int daysAgo) {
        return LocalDate.ofInstant(Instant.ofEpochMilli(clock()), ZoneId.systemDefault()).minusDays(daysAgo);
    }

    public void setTime(long phoneTime) {
        clockOffset = phoneTime - System.currentTimeMillis();
    }

    /** Keeps a setting as received. */
    public void receive(String setting, Object value) {
        settings.put(setting, value);
    }

    /** The settings as kept, in JSON. */
    public String settings() {
        return new Gson().toJson(settings);
    }

    /** Forgets the wearer, the settings and the records, as after a factory reset. */
    public void reset() {
        settings.clear();
        steps.clear();
        sleep.clear();
        heartRates.clear();
        movements.clear();
        movementType = -1;
        heartTiming = false;
    }

    public int getBattery() {
        return battery;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public void setHeartTiming(boolean on, int interval) {
        heartTiming = on;
        if (on) heartInterval = interval;
    }

    public void setCameraView(boolean on) {
        cameraView = on;
    }

    public CRPStepInfo steps(int daysAgo) {
        return steps.getOrDefault(day(daysAgo), new CRPStepInfo(0, 0, 0));
    }

    public CRPSleepInfo sleep(int daysAgo) {
        return sleep.getOrDefault(day(daysAgo), new CRPSleepInfo(Collections.emptyList()));
    }

    /** The day's heart rates, one a slot of the timing interval from its midnight. */
    public CRPHeartRateInfo heartRates(int daysAgo) {
        LocalDate day = day(daysAgo);
        List<Integer> slots = new ArrayList<>(Collections.nCopies(24 * 60 / heartInterval, 0));
        heartRates.getOrDefault(day, new TreeMap<>()).forEach((minute, rate) -> slots.set(minute / heartInterval, rate));
        return new CRPHeartRateInfo(day.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli(), heartInterval, slots);
    }

    public List<CRPMovementHeartRateInfo> movements() {
        return new ArrayList<>(movements);
    }

    /** Starts a movement of the watch's TYPE; its steps are those the day's count gains until it ends. */
    public void startMovement(int type) {
        movementType = type;
        movementStart = clock();
        movementSteps = steps(0);
        movementRun = 0;
        runningSince = movementStart;
    }

    /** Ends (-1), pauses (-2) or resumes (-3) the movement under way and tells the phone. */
    public void setMovementState(int state) {
        if (movementType < 0) return;
        if (runningSince > 0) movementRun += clock() - runningSince;
        runningSince = state == -3 ? clock() : 0;
        if (state == -1) {
            CRPStepInfo now = steps(0);
            movements.add(new CRPMovementHeartRateInfo(movementType, movementStart, (int) (movementRun / 1000),
                    now.getDistance() - movementSteps.getDistance(), now.getSteps() - movementSteps.getSteps(),
                    now.getCalories() - movementSteps.getCalories()));
            movementType = -1;
        }
        if (link != null) link.onMovementState(state);
    }

    @Override
    public void act(String action, JSONObject args) throws Exception {
        switch (action) {
            case "steps": {
                CRPStepInfo info = new CRPStepInfo(args.getInt("steps"), args.getInt("distance"), args.getInt("calories"));
                steps.put(day(args.optInt("daysAgo")), info);
                if (args.optInt("daysAgo") == 0 && link != null) link.onSteps(info);
                break;
            }
            case "sleep": {
                List<CRPSleepInfo.DetailBean> slices = new ArrayList<>();
                JSONArray array = args.getJSONArray("slices");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject slice = array.getJSONObject(i);
                    slices.add(new CRPSleepInfo.DetailBean(minute(slice.getString("start")), minute(slice.getString("end")),
                            slice.getInt("type")));
                }
                sleep.put(day(args.optInt("daysAgo")), new CRPSleepInfo(slices));
                break;
            }
            case "heart": {
                TreeMap<Integer, Integer> rates = heartRates.computeIfAbsent(day(args.optInt("daysAgo")), d -> new TreeMap<>());
                JSONObject samples = args.getJSONObject("samples");
                for (Iterator<String> times = samples.keys(); times.hasNext(); ) {
                    String time = times.next();
                    rates.put(minute(time), samples.getInt(time));
                    if (args.optInt("daysAgo") == 0 && heartTiming && link != null) link.onMeasuring(samples.getInt(time));
                }
                break;
            }
            case "battery":
                battery = args.getInt("level");
                if (link != null) link.onBattery(battery);
                break;
            case "shutter":
                if (cameraView && link != null) link.onTakePhoto();
                break;
            case "sport": {
                switch (args.getString("state")) {
                    case "start" -> startMovement(args.getInt("type"));
                    case "end" -> setMovementState(-1);
                    case "pause" -> setMovementState(-2);
                    case "resume" -> setMovementState(-3);
                    default -> throw new IllegalArgumentException("no sport state " + args.getString("state"));
                }
                break;
            }
            default:
                throw new IllegalArgumentException("no action " + action + " (steps, sleep, heart, battery, shutter, sport)");
        }
    }

    private static int minute(String time) {
        return LocalTime.parse(time).toSecondOfDay() / 60;
    }
}
