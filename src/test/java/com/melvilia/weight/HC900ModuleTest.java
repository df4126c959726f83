package com.melvilia.weight;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import host.Host;

/** The HC900 jobs against the stand-in scale, called as JavaScript calls them through the host. */
@RunWith(RobolectricTestRunner.class)
public class HC900ModuleTest {
    private static final String SCALE = "C8:47:8C:90:00:01";
    /**
     * The address is quoted because Host parses call arguments as JSON values, so it arrives as
     * one String argument.
     */
    private static final String CONNECT = "HC900.connectDevice \"" + SCALE + "\"";
    private final List<String> lines = new ArrayList<>();
    private final Host host = new Host(lines::add);

    /**
     * Returns a copy so that the caller's list stays fixed when a later run clears lines.
     */
    private List<String> run(String... calls) throws Exception {
        lines.clear();
        for (String call : calls) host.run(call);
        host.waitFor(20);
        return new ArrayList<>(lines);
    }

    /** The JSON after the first two words of a printed line. */
    private static JSONObject json(String line) throws Exception {
        // The limit of 3 keeps the JSON whole even when it holds spaces: "resolve
        // HC900.getUserInfoWeightBalance {...}" splits into "resolve", the target and the object.
        return new JSONObject(line.split(" ", 3)[2]);
    }

    /**
     * Age is always 34. Only height, gender and peopleType vary between tests.
     */
    private void setUser(int height, int gender, int peopleType) {
        host.run("HC900.setUserInfoWeightBalance {\"age\":34,\"height\":" + height + ",\"gender\":" + gender
                + ",\"peopleType\":" + peopleType + "}");
    }

    /**
     * The scan must come first because connectDevice rejects a scale the scan hasn't seen.
     */
    private void connect() throws Exception {
        run("HC900.startScan");
        run(CONNECT);
    }

    private void weigh(String reading) {
        host.run("device " + SCALE + " weigh " + reading);
    }

    @Test
    public void scanListsTheScaleInRangeUntilStopped() throws Exception {
        // When the scan stops at once, no scan event is seen. A scan left running for the 20 ms
        // wait reports the scale with its name and SDK.
        assertEquals(List.of("resolve HC900.startScan true", "resolve HC900.stopScan true"),
                run("HC900.startScan", "HC900.stopScan"));
        assertEquals(List.of("resolve HC900.startScan true",
                "event SCANNED_DEVICES [{\"address\":\"" + SCALE + "\",\"name\":\"HC900 Scale\",\"sdk\":\"HC900\"}]"),
                run("HC900.startScan"));
    }

    @Test
    public void connectsOnlyToAScaleTheScanHasSeen() throws Exception {
        String notFound = "Unable to connect because the device was not found.";
        // Before any scan, the connect call both rejects its promise and emits an ERROR event
        // carrying the same message.
        assertEquals(List.of("reject HC900.connectDevice Error to connect device " + notFound,
                "event ERROR \"" + notFound + "\""), run(CONNECT));
        run("HC900.startScan");
        assertEquals(List.of("resolve HC900.connectDevice true",
                "event CONNECTED_DEVICE {\"address\":\"" + SCALE + "\",\"name\":\"HC900 Scale\",\"sdk\":\"HC900\"}"),
                run(CONNECT));
    }

    @Test
    public void eachWeighingIsSentLive() throws Exception {
        connect();
        setUser(180, 0, 0);
        List<String> sent = run("device " + SCALE + " weigh {\"grams\":81000,\"impedance\":480}");
        assertEquals(1, sent.size());
        assertEquals(true, sent.get(0).startsWith("event REALTIME_WEIGHT_BALANCE {"));
        JSONObject reading = json(sent.get(0));
        // With 81000 g and a height of 180 cm: 81.0 kg, 81 × 2.20462 ≈ 178.57 → 178.6 lb, and BMI
        // 81 / 1.8² = 25.0.
        assertEquals(81000, reading.getInt("weight_g"));
        assertEquals(81.0, reading.getDouble("weight_kg"), 0);
        assertEquals(178.6, reading.getDouble("weight_lb"), 0);
        assertEquals(25.0, reading.getDouble("bmi"), 0);
        assertEquals(480, reading.getInt("imp"));
    }

    @Test
    public void disconnectedScaleSendsNoMore() throws Exception {
        connect();
        // Cancelling prints only the disconnect event, and a weighing after it prints nothing at
        // all.
        assertEquals(List.of("event DISCONNECTED_DEVICE null"), run("HC900.cancelDeviceConnection"));
        assertEquals(List.of(), run("device " + SCALE + " weigh {\"grams\":80000}"));
    }

    @Test
    public void lastReadingAndBmiWaitForAReadingThenFollowTheLatest() throws Exception {
        // Before any reading, both calls reject with no code, which the host prints as
        // EUNSPECIFIED.
        assertEquals(List.of("reject HC900.getLastRegisterWeightBalance EUNSPECIFIED No last balance record found",
                "reject HC900.getIMC EUNSPECIFIED No last balance record found"),
                run("HC900.getLastRegisterWeightBalance", "HC900.getIMC"));
        connect();
        weigh("{\"grams\":72500}");
        weigh("{\"grams\":70000}");
        JSONObject last = json(run("HC900.getLastRegisterWeightBalance").get(0));
        // Only the later of the two readings is kept, and a reading sent without impedance carries
        // no imp key.
        assertEquals(70000, last.getInt("weight_g"));
        assertEquals(false, last.has("imp"));
    }

    @Test
    public void bmiIsTheLastWeightOverTheCurrentHeightSquaredToTwoDecimals() throws Exception {
        connect();
        setUser(175, 0, 0);
        weigh("{\"grams\":70000}");
        // 70 / 1.75² = 22.857… → 22.86. After the height changes to 160 cm, the same reading gives
        // 70 / 1.6² = 27.34375 → 27.34, so the BMI is worked out at each call.
        assertEquals(List.of("resolve HC900.getIMC 22.86"), run("HC900.getIMC"));
        setUser(160, 0, 0);
        assertEquals(List.of("resolve HC900.getIMC 27.34"), run("HC900.getIMC"));
    }

    /** age height sex peopleType, as getUserInfoWeightBalance reads them back. */
    private String user() throws Exception {
        JSONObject user = json(run("HC900.getUserInfoWeightBalance").get(0));
        return user.getInt("age") + " " + user.getInt("height") + " " + user.getInt("sex") + " " + user.getInt("peopleType");
    }

    @Test
    public void profileIsReadBackAsSet() throws Exception {
        // The profile read back before any setUser holds age 20, height 200, sex 0 and peopleType
        // 0.
        assertEquals("20 200 0 0", user());
        setUser(175, 1, 0);
        assertEquals("34 175 1 0", user());
    }

    @Test
    public void genderAboveOneIsUnknownAndAnyOtherPeopleTypeIsSportsman() throws Exception {
        setUser(175, 0, 3);
        // A peopleType of 3 reads back as 1.
        assertEquals("34 175 0 1", user());
        // unknown is the first sex type, so its ordinal less one reads back as -1
        setUser(175, 2, 0);
        assertEquals("34 175 -1 0", user());
    }

    @Test
    public void profileWithoutAHeightRejectsAndKeepsTheProfile() throws Exception {
        setUser(175, 1, 0);
        // The height key is left out. The call must reject, and the earlier profile must still
        // read back.
        List<String> answer = run("HC900.setUserInfoWeightBalance {\"age\":40,\"gender\":0,\"peopleType\":0}");
        assertEquals(1, answer.size());
        assertEquals(true, answer.get(0).startsWith("reject HC900.setUserInfoWeightBalance EUNSPECIFIED "));
        assertEquals("34 175 1 0", user());
    }
}
