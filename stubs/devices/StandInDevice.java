package devices;

import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in: not a vendor class. A device in range of the phone, played in software so that the
 * SDK stand-ins in stubs/ have something to scan, connect to and read from. The console acts on
 * it with `device ADDRESS ACTION [JSON]`.
 */
public interface StandInDevice {
    /** The devices in range; the host registers one of each kind at start. */
    List<StandInDevice> IN_RANGE = new CopyOnWriteArrayList<>();

    String getName();

    String getAddress();

    /** Does what the person holding the device does: ACTION with its JSON arguments. */
    void act(String action, JSONObject args) throws Exception;
}
