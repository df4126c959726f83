package devices;

import org.json.JSONObject;

/**
 * Stand-in: not a vendor class. The HC900 weight scale in range of the phone. `weigh` with
 * {"grams":N} (and optionally "impedance", in ohms) makes it measure and send the raw reading to
 * the phone linked to it, if any.
 */
public class StandInScale implements StandInDevice {
    /** The phone's end of the Bluetooth link. */
    public interface Link {
        void onReading(int grams, Double impedance);
    }

    private Link link;

    @Override
    public String getName() {
        return "HC900 Scale";
    }

    @Override
    public String getAddress() {
        // Every StandInScale gives this same fixed address, whereas each real scale reports its
        // own hardware address.
        return "C8:47:8C:90:00:01";
    }

    /** Links the scale to a phone; null ends the link. */
    public void link(Link link) {
        this.link = link;
    }

    @Override
    public void act(String action, JSONObject args) throws Exception {
        if (!action.equals("weigh")) throw new IllegalArgumentException("the scale can only weigh");
        int grams = args.getInt("grams");
        Double impedance = args.has("impedance") ? args.getDouble("impedance") : null;
        if (link != null) link.onReading(grams, impedance);
    }
}
