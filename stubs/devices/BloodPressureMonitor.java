package devices;

import org.json.JSONObject;

import java.util.function.Consumer;

/**
 * Stand-in: not a vendor class. A blood-pressure monitor with two users, as the HC205 is. It asks
 * for pairing until a phone has given it a device id and bound one of its users. `device ADDRESS
 * measure {"systolic":128,"diastolic":84,"pulse":71}` takes a measurement and sends it raw, with
 * the time of its clock, the bound user and its unit, to the phone connected to it.
 */
public class BloodPressureMonitor implements StandInDevice {
    private final String name;
    private final String address;
    /** Its users' names by number - 1; empty until bound. */
    private final String[] userNames = {"", ""};
    private String deviceId;
    private int user;
    private Consumer<JSONObject> phone;

    public BloodPressureMonitor(String name, String address) {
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

    public boolean asksForPairing() {
        return user == 0;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void register(String deviceId) {
        this.deviceId = deviceId;
    }

    public String[] getUserNames() {
        return userNames.clone();
    }

    /** Binds user NUMBER under NAME once registered; false when it has no such user. */
    public boolean bind(int number, String name) {
        if (deviceId == null || number < 1 || number > userNames.length) return false;
        userNames[number - 1] = name;
        user = number;
        return true;
    }

    public void connect(Consumer<JSONObject> phone) {
        this.phone = phone;
    }

    public void disconnect() {
        phone = null;
    }

    @Override
    public void act(String action, JSONObject args) throws Exception {
        if (!action.equals("measure")) throw new IllegalArgumentException("the monitor can only measure");
        if (phone == null) throw new IllegalStateException(name + " is connected to no phone");
        phone.accept(new JSONObject()
                .put("systolic", args.getInt("systolic"))
                .put("diastolic", args.getInt("diastolic"))
                .put("pulse", args.getInt("pulse"))
                .put("utc", System.currentTimeMillis() / 1000)
                .put("user", user)
                .put("unit", "mmHg"));
    }
}
