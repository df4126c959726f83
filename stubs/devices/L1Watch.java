/*
 * Stand-in: not a vendor class. The L1 watch in range of the phone. Linked through the watch SDK
 * stand-in (KCTBluetoothManager), it reads the command frames that BLEBluetoothManager writes,
 * keeps its clock, settings, alarms, user, goal, stride, units and records, and answers with the
 * codes and values the SDK hands to its listeners. For the firmware update it is also a BLE
 * peripheral through Robolectric's Bluetooth shadows, with the OTA service 0xFF00 and its
 * characteristic 0xFF01; after an update it reports the image's version.
 *
 * `device ADDRESS ACTION JSON`: records of a day, "date" as yyyy-MM-dd and "time" as HH:mm:ss:
 * steps {"date","hour","steps","kcal","km"}, sleep {"date","mode","start","end"} (start and end
 * as HH:mm), heart {"date","time","bpm"}, temperature {"date","time","celsius","surface",
 * "ambient"}, sport {"date","time","type","seconds","meters","kcal","steps","maxHeart","avgHeart",
 * "minHeart","pace"} (pace in seconds a km); live: walk {"steps","kcal","meters"},
 * measureHeart {"bpm"}, battery {"level"}; buttons: openCamera, takePicture, closeCamera,
 * findPhone, playPause, previous, next.
 */
package devices;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * Plays a watch that reads SDK command frames and offers a GATT link carrying only the OTA service
 * 0xFF00. A Bluetooth LE GATT server always holds the Generic Access service, so on a real
 * peripheral a service discovery finds at least that service too, while on this stub's link it
 * finds nothing but the OTA service.
 */
public class L1Watch implements StandInDevice {
    private static final UUID OTA_SERVICE = UUID.fromString("0000ff00-0000-1000-8000-00805f9b34fb");
    private static final UUID OTA_CHARACTERISTIC = UUID.fromString("0000ff01-0000-1000-8000-00805f9b34fb");
    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /** The phone's end of the SDK link. */
    public interface Link {
        void onAnswer(int code, Object... objects);
    }

    private final String name;
    private final BluetoothDevice device;
    private Link link;
    private String version = "1.0.0";
    private int battery = 100;
    /** The watch's clock runs this far from the phone's. */
    private long clockOffset;
    /** Settings by the index they take in the settings answer. */
    private Object[] settings = new Object[10];
    private ArrayList<HashMap<String, Object>> alarms = new ArrayList<>();
    private final HashMap<String, Object> user = new HashMap<>();
    private final List<JSONObject> records = new ArrayList<>();
    private int liveSteps;
    private float liveKcal;
    private float liveMeters;
    /** What the watch has shown and done, newest last. */
    public final List<String> screen = new ArrayList<>();
    // the image the OTA link is receiving
    private byte[] image;
    private int received;
    private int sum;
    private String imageVersion;

    public L1Watch(String name, String address) {
        this.name = name;
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        shadowOf(device).setName(name);
        shadowOf(device).setGattConnectionInterceptor(this::accept);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getAddress() {
        return device.getAddress();
    }

    public int getDeviceType() {
        return 1;
    }

    /** Links the watch to a phone; null ends the link. */
    public void link(Link link) {
        this.link = link;
    }

    private void answer(int code, Object... objects) {
        if (link != null) link.onAnswer(code, objects);
    }

    private void show(String what) {
        screen.add(what);
        System.out.println("watch " + getAddress() + ": " + what);
    }

    /** Reads one command frame: its name, a space and its arguments as a JSON array. */
    public void receive(byte[] frame) {
        String text = new String(frame, StandardCharsets.UTF_8);
        int space = text.indexOf(' ');
        String command = text.substring(0, space);
        try {
            JSONArray args = new JSONArray(text.substring(space + 1));
            switch (command) {
                case "getBatteryStatus": answer(65, battery, 0); break;
                case "getFirmwareData": answer(19, version, 1, 0, version); break;
                case "getDeviceSN": answer(17060352, "L1" + getAddress().replace(":", "")); break;
                case "getBodyTemperatureMonitoringConf": answer(17959168, ""); break;
                case "getBraceletSet":
                    Object[] answer = settings.clone();
                    answer[0] = alarms;
                    answer(47, answer);
                    break;
                case "settime":
                    clockOffset = args.getLong(0) - System.currentTimeMillis();
                    answer(16916480, format("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis() + clockOffset));
                    break;
                case "setAlarmClock":
                    alarms = list(args.getJSONArray(0));
                    answer(16916736, 1);
                    break;
                case "setSedentary": settings[1] = map(args.getJSONObject(0)); answer(16917760); break;
                case "setDisturb": settings[4] = map(args.getJSONObject(0)); answer(100); break;
                case "setAutoHeartData": settings[5] = map(args.getJSONObject(0)); answer(-110); break;
                case "setSystemData":
                    settings[6] = map(new JSONObject().put("language", args.getInt(0)).put("hour", args.getBoolean(1) ? 1 : 0)
                            .put("screenTime", args.getInt(2)).put("autoPairing", args.getBoolean(3)));
                    answer(16909312);
                    break;
                case "setDrink": settings[7] = map(args.getJSONObject(0)); answer(16918528); break;
                case "setGestureData":
                    settings[9] = map(new JSONObject().put("hand", args.getInt(0)).put("raise", args.getBoolean(1))
                            .put("wrist", args.getBoolean(2)));
                    answer(74);
                    break;
                case "sendNightMode": user.put("nightMode", map(args.getJSONObject(0))); answer(16921344, "ok"); break;
                case "setInformation": user.putAll(map(args.getJSONObject(0))); answer(16917248, "ok"); break;
                case "synMotionSetting":
                    user.put("sportGoal", map(new JSONObject().put("goal", args.getInt(0)).put("type", args.getInt(1))
                            .put("calories", args.getInt(2)).put("distance", args.getInt(3))));
                    answer(16916992);
                    break;
                case "setStepStride":
                    user.put("walkingStride", args.getInt(0));
                    user.put("runningStride", args.getInt(1));
                    answer(16925952, 1);
                    break;
                case "setUnit":
                    user.put("units", args.getInt(0));
                    user.put("temperatureUnit", args.getInt(1));
                    answer(16908544, "ok");
                    break;
                case "synWeatherData": user.put("weather", map(args.getJSONObject(0))); answer(48); break;
                case "setMeteorological":
                    user.put("meteorological", Arrays.asList(args.getInt(0), args.getInt(1), args.getInt(2)));
                    answer(-31);
                    break;
                case "synMotionStateToDevice": user.put("motion", Arrays.asList(args.getInt(0), args.getInt(1))); break;
                case "findDevice": show("ringing"); break;
                case "sendReset":
                    settings = new Object[10];
                    alarms = new ArrayList<>();
                    user.clear();
                    records.clear();
                    liveSteps = 0;
                    liveKcal = 0;
                    liveMeters = 0;
                    answer(-52);
                    break;
                case "pushMessage":
                    show("notification " + args.getInt(0) + " " + args.getString(1) + " " + args.get(2) + ": " + args.get(3));
                    break;
                case "synRealData":
                    if (args.getInt(0) == 3) answer(-84, liveSteps, liveKcal, liveMeters);
                    break;
                case "synData": history(args.getInt(0), format("yyyy-MM-dd", args.getLong(1))); break;
                case "synBodyTemperature": temperatures(); break;
                default: // the other watch types' commands
                    break;
            }
        } catch (Exception e) {
            throw new IllegalStateException("bad frame " + text, e);
        }
    }

    /** Answers the records of the kind asked for the day (sleep 1, heart 2, steps 3, sport 4). */
    private void history(int type, String day) throws Exception {
        String kind = new String[]{"", "sleep", "heart", "steps", "sport"}[type];
        ArrayList<HashMap<String, Object>> found = new ArrayList<>();
        for (JSONObject record : records) {
            if (!record.getString("kind").equals(kind) || !record.getString("date").equals(day)) continue;
            int[] date = numbers(day);
            int[] time = numbers(record.optString("time", "00:00:00"));
            HashMap<String, Object> item = map(new JSONObject().put("year", date[0]).put("month", date[1]).put("day", date[2])
                    .put("hour", time[0]).put("minute", time[1]).put("second", time[2]));
            switch (kind) {
                case "sleep":
                    item.put("mode", record.getInt("mode"));
                    item.put("beginTime", epoch(day + " " + record.getString("start")) / 1000);
                    item.put("endTime", epoch(day + " " + record.getString("end")) / 1000);
                    break;
                case "heart":
                    item.put("heart", record.getInt("bpm"));
                    break;
                case "steps":
                    item.put("hour", record.getInt("hour"));
                    item.put("segmentationSteps", record.getInt("steps"));
                    item.put("segmentationCalorie", record.getDouble("kcal"));
                    item.put("segmentationDistance", record.getDouble("km"));
                    break;
                default:
                    item.put("type", record.getInt("type"));
                    item.put("sportTime", record.getInt("seconds"));
                    item.put("sportDistance", record.getInt("meters"));
                    item.put("sportCalorie", record.getInt("kcal") * 1000);
                    item.put("sportStep", record.getInt("steps"));
                    item.put("gpsNumber", 0);
                    for (String key : new String[]{"maxHeart", "avgHeart", "minHeart"}) item.put(key, record.getInt(key));
                    for (String key : new String[]{"maxPace", "avgPace", "minPace"}) item.put(key, record.getInt("pace"));
                    answer(-91, item);
            }
            found.add(item);
        }
        if (kind.equals("sport")) return;
        Object list = found.isEmpty() ? "" : found;
        if (kind.equals("sleep")) {
            int[] date = numbers(day);
            answer(-94, found.isEmpty() ? "" : date[0], date[1], date[2], found.size(), found);
        } else {
            answer(kind.equals("heart") ? -92 : -93, list);
        }
    }

    private void temperatures() throws Exception {
        ArrayList<HashMap<String, Object>> found = new ArrayList<>();
        for (JSONObject record : records) {
            if (!record.getString("kind").equals("temperature")) continue;
            HashMap<String, Object> item = new HashMap<>();
            item.put("temperature", record.getDouble("celsius"));
            item.put("timestamp", epoch(record.getString("date") + " " + record.getString("time")) / 1000);
            item.put("mode", 0);
            item.put("surfaceTemperature", record.getInt("surface"));
            item.put("ambientTemperature", record.getInt("ambient"));
            found.add(item);
        }
        answer(17957376, found.isEmpty() ? "" : found);
    }

    @Override
    public void act(String action, JSONObject args) throws Exception {
        switch (action) {
            case "steps": case "sleep": case "heart": case "sport": case "temperature":
                records.add(args.put("kind", action));
                break;
            case "walk":
                liveSteps += args.getInt("steps");
                liveKcal += (float) args.getDouble("kcal");
                liveMeters += (float) args.getDouble("meters");
                answer(-84, liveSteps, liveKcal, liveMeters);
                break;
            case "measureHeart": answer(-85, args.getInt("bpm")); break;
            case "battery": battery = args.getInt("level"); break;
            case "openCamera": answer(70); break;
            case "takePicture": answer(71); break;
            case "closeCamera": answer(72); break;
            case "findPhone": answer(81); break;
            case "playPause": answer(17630208); break;
            case "previous": answer(17630720); break;
            case "next": answer(17630976); break;
            default: throw new IllegalArgumentException("no action " + action);
        }
    }

    private static String format(String pattern, long millis) {
        return new SimpleDateFormat(pattern, Locale.ROOT).format(new Date(millis));
    }

    private static long epoch(String dateTime) throws Exception {
        return new SimpleDateFormat(dateTime.length() > 16 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd HH:mm", Locale.ROOT)
                .parse(dateTime).getTime();
    }

    private static int[] numbers(String text) {
        String[] parts = text.split("[-:]");
        int[] numbers = new int[parts.length];
        for (int i = 0; i < parts.length; i++) numbers[i] = Integer.parseInt(parts[i]);
        return numbers;
    }

    /** A JSON object as the SDK hands values over: Integer, Double, Boolean, String. */
    private static HashMap<String, Object> map(JSONObject object) throws Exception {
        HashMap<String, Object> map = new HashMap<>();
        for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
            String key = keys.next();
            map.put(key, object.isNull(key) ? null : object.get(key));
        }
        return map;
    }

    private static ArrayList<HashMap<String, Object>> list(JSONArray array) throws Exception {
        ArrayList<HashMap<String, Object>> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) list.add(map(array.getJSONObject(i)));
        return list;
    }

    /** A phone opens a GATT link: the watch offers its OTA service and reads what is written. */
    private void accept(BluetoothGatt gatt) {
        BluetoothGattService service = new BluetoothGattService(OTA_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic ota = new BluetoothGattCharacteristic(OTA_CHARACTERISTIC,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_READ
                        | BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        ota.addDescriptor(new BluetoothGattDescriptor(CCCD,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(ota);
        shadowOf(gatt).addDiscoverableService(service);
        shadowOf(gatt).allowCharacteristicNotification(ota);
        BluetoothGattCallback phone = shadowOf(gatt).getGattCallback();
        // the watch sees each write before the phone learns it is done
        shadowOf(gatt).setGattCallback(new PhoneGattCallback(phone) {
            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
                ota(g, phone, characteristic, characteristic.getValue());
                phone.onCharacteristicWrite(g, characteristic, status);
            }
        });
        new Handler(Looper.getMainLooper()).post(() -> shadowOf(gatt).notifyConnection(getAddress()));
    }

    /**
     * One OTA command: 0x10/0x27 init (image size, 4 bytes low first, then the version's text),
     * 0x25 create (notifies 0x25), 0x17 write (image bytes; once all are in it notifies 0x17 with
     * their 16-bit sum, low byte first), 0x18 upgrade (takes the image if complete, notifies 0x18),
     * 0x23 info (the version, to read). Others (erase, address) need nothing here.
     */
    private void ota(BluetoothGatt gatt, BluetoothGattCallback phone, BluetoothGattCharacteristic ota, byte[] value) {
        switch (value[0]) {
            case 0x10: case 0x27:
                image = new byte[(value[1] & 0xFF) | (value[2] & 0xFF) << 8 | (value[3] & 0xFF) << 16 | (value[4] & 0xFF) << 24];
                imageVersion = new String(value, 5, value.length - 5, StandardCharsets.US_ASCII);
                received = 0;
                sum = 0;
                break;
            case 0x25: notify(gatt, phone, ota, new byte[]{0x25}); break;
            case 0x17:
                for (int i = 1; i < value.length && received < image.length; i++) {
                    image[received++] = value[i];
                    sum = (sum + (value[i] & 0xFF)) & 0xFFFF;
                }
                if (received == image.length) notify(gatt, phone, ota, new byte[]{0x17, (byte) sum, (byte) (sum >> 8)});
                break;
            case 0x18:
                if (image != null && received == image.length) {
                    version = imageVersion;
                    notify(gatt, phone, ota, new byte[]{0x18});
                }
                break;
            case 0x23: ota.setValue(version.getBytes(StandardCharsets.US_ASCII)); break;
            default:
                break;
        }
    }

    private static void notify(BluetoothGatt gatt, BluetoothGattCallback phone, BluetoothGattCharacteristic ota, byte[] value) {
        ota.setValue(value);
        phone.onCharacteristicChanged(gatt, ota);
    }
}
