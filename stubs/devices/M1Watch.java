/*
 * Stand-in: not a vendor class. An M1 watch in range of the phone, a Bluetooth LE peripheral played
 * through Robolectric's Bluetooth shadows. It advertises service 0xBAA0 and 0x0156 (pair me), takes
 * the bond the phone asks for, and offers service 4cdabaa0 with the write characteristic 4cdabaa1
 * and the notify characteristic 4cdabaa2, and for the firmware update the OTA service 0xFF10 with
 * its characteristic 0xFF11; after an update it reports the image's version. It reads the command
 * frames written to it (0xBA, flags, length, sum, serial, then main command, mode, sub command,
 * length, payload) and answers each in the same framing with the serial echoed, from its own
 * state: battery, the settings block as last written (alarms, reminders, clock format, gestures),
 * its firmware version, today's live count and the records it was given; it prints each
 * notification it shows. Answers longer than its notification size go out in several
 * notifications.
 * `device ADDRESS record {"date":"2026-12-13","steps":{"8":1200},"sleep":[[1,23,0]],
 * "heart":[["08:00:00",72]],"sport":[{"type":1,"start":"07:00:00","seconds":1800,"meters":3000,
 * "kcal":200,"steps":4000,"heart":[150,130,100]}]}` stores a day's records;
 * `steps {"steps":1234,"kcal":50.5,"km":0.9}` and `heart {"bpm":80}` push live data;
 * `press camera|photo|exitCamera|pauseSport|resumeSport|endSport` presses its buttons;
 * `lose {"packet":3}` loses that watch face flash packet once, so the watch asks for it again.
 * Its dial is 240 x 280; it prints the size of each watch face it gets and whether it came whole.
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
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.zip.CRC32;

/**
 * Plays a watch that speaks its framed command protocol over Bluetooth LE, covering bonding, live
 * data, day records, a watch face transfer and a firmware update. A service discovery on its link
 * finds only the command service and the OTA service. Any Bluetooth LE GATT server also holds the
 * Generic Access service, which this stub does not offer.
 */
public class M1Watch implements StandInDevice {
    private static final UUID SERVICE = UUID.fromString("4cdabaa0-2cea-c0c1-b38d-a0481ae60a97");
    private static final UUID WRITE = UUID.fromString("4cdabaa1-2cea-c0c1-b38d-a0481ae60a97");
    private static final UUID NOTIFY = UUID.fromString("4cdabaa2-2cea-c0c1-b38d-a0481ae60a97");
    private static final UUID OTA_SERVICE = UUID.fromString("0000ff10-0000-1000-8000-00805f9b34fb");
    private static final UUID OTA = UUID.fromString("0000ff11-0000-1000-8000-00805f9b34fb");
    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /** Bytes a notification carries. */
    private static final int NOTIFICATION_SIZE = 100;
    private final String name;
    private final BluetoothDevice device;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /** Each connection's notify characteristic. */
    private final Map<BluetoothGatt, BluetoothGattCharacteristic> connections = new LinkedHashMap<>();
    /** A frame still arriving in chunks. */
    private final ByteArrayOutputStream incoming = new ByteArrayOutputStream();
    private int incomingLength;
    private int battery = 87;
    /** Firmware version: major, minor, patch. */
    private byte[] version = {1, 4, 2};
    /** The image the OTA link is receiving: its version, size and what came of it. */
    private byte[] imageVersion;
    private int imageSize;
    private final ByteArrayOutputStream image = new ByteArrayOutputStream();
    /** The watch face arriving in flash packets, and a packet to lose once (-1: none). */
    private final ByteArrayOutputStream face = new ByteArrayOutputStream();
    private int facePackets;
    private int losePacket = -1;
    /** The settings block that 02/2F answers with: 74 bytes, each setting at its place. */
    private final byte[] settings = new byte[74];
    private final Map<String, JSONObject> records = new HashMap<>();
    /** What the watch showed, in order. */
    public final List<String> screen = new ArrayList<>();
    /** Today's steps, kcal and km as last counted. */
    private byte[] liveSteps = liveSteps(0, 0, 0);

    /** Starts advertising in range of the phone, whose Bluetooth is on, asking to be paired. */
    public M1Watch(String name, String address) {
        this.name = name;
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(name);
        shadowOf(device).setCreatedBond(true);
        shadowOf(device).setGattConnectionInterceptor(this::accept);
        handler.post(this::awaitBond);
        // flags, the complete list of 16-bit services (0xBAA0, 0x0156: pair me) and the name
        byte[] nameBytes = name.getBytes();
        byte[] advertisement = new byte[3 + 6 + 2 + nameBytes.length];
        System.arraycopy(new byte[]{2, 0x01, 0x06, 5, 0x03, (byte) 0xA0, (byte) 0xBA, 0x56, 0x01, (byte) (nameBytes.length + 1), 0x09},
                0, advertisement, 0, 11);
        System.arraycopy(nameBytes, 0, advertisement, 11, nameBytes.length);
        ScanRecord record = ReflectionHelpers.callStaticMethod(ScanRecord.class, "parseFromBytes",
                ClassParameter.from(byte[].class, advertisement));
        shadowOf(adapter.getBluetoothLeScanner())
                .addScanResult(new ScanResult(device, record, -58, SystemClock.elapsedRealtimeNanos()));
    }

    /**
     * Once the phone asked for a bond (createBond), the watch accepts it and the system says so,
     * as Android does: the device joins the bonded ones and ACTION_BOND_STATE_CHANGED goes out.
     */
    private void awaitBond() {
        if (device.getBondState() != BluetoothDevice.BOND_BONDED) {
            handler.postDelayed(this::awaitBond, 100);
            return;
        }
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        Set<BluetoothDevice> bonded = new HashSet<>(adapter.getBondedDevices());
        bonded.add(device);
        shadowOf(adapter).setBondedDevices(bonded);
        // On Android, the ACTION_BOND_STATE_CHANGED broadcast also carries
        // EXTRA_PREVIOUS_BOND_STATE, but this one leaves that extra out. A receiver that reads it
        // gets the default value it passes instead of the previous bond state.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, device)
                .putExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_BONDED));
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getAddress() {
        return device.getAddress();
    }

    /** A phone connects: the watch offers its service and takes the link. */
    private void accept(BluetoothGatt gatt) {
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(WRITE,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(NOTIFY,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        notify.addDescriptor(new BluetoothGattDescriptor(CCCD,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(write);
        service.addCharacteristic(notify);
        shadowOf(gatt).addDiscoverableService(service);
        BluetoothGattService otaService = new BluetoothGattService(OTA_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic ota = new BluetoothGattCharacteristic(OTA,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        ota.addDescriptor(new BluetoothGattDescriptor(CCCD,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        otaService.addCharacteristic(ota);
        shadowOf(gatt).addDiscoverableService(otaService);
        shadowOf(gatt).allowCharacteristicNotification(ota);
        shadowOf(gatt).allowCharacteristicNotification(notify);
        connections.put(gatt, notify);
        // the watch reads each write, then the phone hears that it went through, later, as on a phone
        BluetoothGattCallback phone = shadowOf(gatt).getGattCallback();
        shadowOf(gatt).setGattCallback(new PhoneGattCallback(phone) {
            @Override
            @SuppressWarnings("deprecation")
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
                byte[] chunk = characteristic.getValue().clone();
                handler.post(() -> {
                    if (characteristic == ota) {
                        ota(g, phone, ota, chunk);
                    } else {
                        receive(g, chunk);
                    }
                    phone.onCharacteristicWrite(g, characteristic, status);
                });
            }
        });
        handler.post(() -> shadowOf(gatt).notifyConnection(getAddress()));
    }

    /**
     * One OTA command: 0x01 info (chip type 3, protocol 0), 0x02 start (chip type, version, size),
     * 0x03 a piece of the image (answers how much came), 0x04 activate (the image, if whole,
     * becomes the firmware). Each answer starts with the command, then 0 for success.
     */
    private void ota(BluetoothGatt gatt, BluetoothGattCallback phone, BluetoothGattCharacteristic ota, byte[] value) {
        byte[] answer;
        switch (value[0]) {
            case 0x01:
                answer = new byte[]{0x01, 3, 0};
                break;
            case 0x02:
                imageVersion = Arrays.copyOfRange(value, 2, 5);
                imageSize = (value[5] & 0xFF) | (value[6] & 0xFF) << 8 | (value[7] & 0xFF) << 16 | (value[8] & 0xFF) << 24;
                image.reset();
                answer = new byte[]{0x02, 0};
                break;
            case 0x03:
                image.write(value, 1, value.length - 1);
                int size = image.size();
                answer = new byte[]{0x03, (byte) (size > imageSize ? 1 : 0), (byte) size, (byte) (size >> 8), (byte) (size >> 16), (byte) (size >> 24)};
                break;
            case 0x04:
                boolean whole = imageVersion != null && image.size() == imageSize;
                if (whole) version = imageVersion;
                answer = new byte[]{0x04, (byte) (whole ? 0 : 1)};
                break;
            default:
                return;
        }
        handler.post(() -> {
            ota.setValue(answer);
            phone.onCharacteristicChanged(gatt, ota, answer);
        });
    }

    /** Collects a frame's chunks; a whole frame is answered. */
    private void receive(BluetoothGatt gatt, byte[] chunk) {
        if (incoming.size() == 0) {
            if (chunk.length < 8 || chunk[0] != (byte) 0xBA) return;
            incomingLength = 8 + ((chunk[2] & 0xFF) << 8 | chunk[3] & 0xFF);
        }
        incoming.write(chunk, 0, chunk.length);
        if (incoming.size() < incomingLength) return;
        byte[] frame = incoming.toByteArray();
        incoming.reset();
        int sum = 0;
        for (int i = 8; i < frame.length; i++) sum += frame[i] & 0xFF;
        if ((sum & 0xFFFF) != ((frame[4] & 0xFF) << 8 | frame[5] & 0xFF) || frame.length < 13) return;
        try {
            answer(gatt, frame[6], frame[7], frame[8], frame[10], Arrays.copyOfRange(frame, 13, frame.length));
        } catch (Exception e) {
            throw new IllegalStateException("watch can't answer " + Arrays.toString(frame), e);
        }
    }

    private void answer(BluetoothGatt gatt, byte serial1, byte serial2, byte main, byte sub, byte[] payload) throws Exception {
        int command = (main & 0xFF) << 8 | sub & 0xFF;
        switch (command) {
            case 0x0440: // battery
                send(gatt, serial1, serial2, main, 0x41, new byte[]{(byte) battery, 0});
                return;
            case 0x022E: // settings
                send(gatt, serial1, serial2, main, 0x2F, settings);
                return;
            case 0x0112: // firmware: version (1.4.2 at first), platform 3, serial number 1001, protocol 2, language 1
                send(gatt, serial1, serial2, main, 0x13, new byte[]{version[0], version[1], version[2], 3, 0, 0x03, (byte) 0xE9, 0, 0, 2, 1});
                return;
            case 0x0220: // clock: the watch keeps its 12/24-hour format
                settings[54] = payload[6];
                break;
            case 0x0221: // alarms
                System.arraycopy(payload, 0, settings, 0, 25);
                break;
            case 0x0225: // sedentary reminder
                System.arraycopy(payload, 0, settings, 25, 8);
                break;
            case 0x0223: // user info
                System.arraycopy(payload, 0, settings, 33, 8);
                break;
            case 0x0664: // do not disturb
                System.arraycopy(payload, 0, settings, 42, 5);
                break;
            case 0x0992: // heart-rate measuring
                System.arraycopy(payload, 0, settings, 47, 6);
                break;
            case 0x0228: // drink reminder
                System.arraycopy(payload, 0, settings, 57, 8);
                break;
            case 0x044A: // hand, raise to wake, turn wrist
                System.arraycopy(payload, 0, settings, 71, 3);
                break;
            case 0x0660: // a notification: the app's type, then the text
                show("notification " + payload[0] + " " + new String(payload, 1, payload.length - 1, StandardCharsets.UTF_8));
                break;
            case 0x1605: // dial size: 240 x 280, square
                send(gatt, serial1, serial2, 0x16, 0x06, new byte[]{2});
                return;
            case 0x1401: // flash start: the data type and version, accepted
                face.reset();
                facePackets = 0;
                send(gatt, serial1, serial2, main, 0x02, new byte[]{payload[0], payload[4], 0, 0, 0, 1});
                return;
            case 0x1403: // a flash packet
                flashPacket(gatt, serial1, serial2, payload);
                return;
            case 0x0CC7: // factory reset
                Arrays.fill(settings, (byte) 0);
                records.clear();
                break;
            case 0x0AA0: // a day's records
                history(gatt, serial1, serial2, payload);
                return;
            case 0x0AA6: // live steps
                send(gatt, serial1, serial2, main, 0xAC, liveSteps);
                return;
            case 0x0446: // camera on or off
                send(gatt, serial1, serial2, main, payload.length > 0 && payload[0] == 1 ? 0x46 : 0x48, new byte[0]);
                return;
            case 0x8101: // sport started
                send(gatt, serial1, serial2, main, 0x02, new byte[]{1});
                return;
            case 0x8104: // paused, resumed, ended
            case 0x8106:
            case 0x8108:
                send(gatt, serial1, serial2, main, sub + 1, new byte[]{1});
                return;
            default:
                break;
        }
        send(gatt, serial1, serial2, main, sub, new byte[]{0});
    }

    /**
     * A flash packet: total and index (2 bytes each, most significant first), size, sum, data. The
     * packet expected next is kept and acknowledged (index, 1: send the next one); any other, or one
     * lost, is asked for again (expected index, 0). The last one completes the face, whose first 4
     * bytes are the CRC32 of the rest.
     */
    private void flashPacket(BluetoothGatt gatt, byte serial1, byte serial2, byte[] payload) {
        int total = (payload[0] & 0xFF) << 8 | payload[1] & 0xFF;
        int index = (payload[2] & 0xFF) << 8 | payload[3] & 0xFF;
        boolean kept = index == facePackets && index != losePacket;
        if (index == losePacket) losePacket = -1;
        if (kept) {
            face.write(payload, 8, payload.length - 8);
            facePackets++;
        }
        int answered = kept ? index : facePackets;
        send(gatt, serial1, serial2, 0x14, 0x04, new byte[]{(byte) (total >> 8), (byte) total,
                (byte) (answered >> 8), (byte) answered, (byte) (kept ? 1 : 0)});
        if (!kept || index != total - 1) return;
        byte[] bytes = face.toByteArray();
        CRC32 crc = new CRC32();
        crc.update(bytes, 4, bytes.length - 4);
        boolean whole = bytes.length > 4 && crc.getValue() == ((bytes[0] & 0xFFL) << 24 | (bytes[1] & 0xFF) << 16
                | (bytes[2] & 0xFF) << 8 | bytes[3] & 0xFF);
        show("face " + bytes.length + " bytes, " + (whole ? "whole" : "damaged"));
    }

    private void show(String what) {
        screen.add(what);
        System.out.println("watch " + getAddress() + ": " + what);
    }

    private void history(BluetoothGatt gatt, byte serial1, byte serial2, byte[] query) throws Exception {
        String date = String.format("%04d-%02d-%02d", 2000 + query[1], query[2], query[3]);
        JSONObject day = records.containsKey(date) ? records.get(date) : new JSONObject();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] dayBytes = {query[1], query[2], query[3]};
        switch (query[0]) {
            case 1: { // sleep: mode, hour, minute each
                out.write(dayBytes);
                JSONArray sleep = day.optJSONArray("sleep");
                for (int i = 0; sleep != null && i < sleep.length(); i++) {
                    JSONArray slice = sleep.getJSONArray(i);
                    out.write(new byte[]{(byte) slice.getInt(0), (byte) slice.getInt(1), (byte) slice.getInt(2)});
                }
                send(gatt, serial1, serial2, 0x0A, 0xA2, out.toByteArray());
                return;
            }
            case 2: { // heart: date, time, bpm each
                JSONArray heart = day.optJSONArray("heart");
                for (int i = 0; heart != null && i < heart.length(); i++) {
                    String[] time = heart.getJSONArray(i).getString(0).split(":");
                    out.write(dayBytes);
                    for (String part : time) out.write(Integer.parseInt(part));
                    out.write(heart.getJSONArray(i).getInt(1));
                }
                send(gatt, serial1, serial2, 0x0A, 0xA4, out.toByteArray());
                return;
            }
            case 3: { // steps: date, version, 24 hourly counts
                out.write(dayBytes);
                out.write(1);
                JSONObject steps = day.optJSONObject("steps");
                for (int hour = 0; hour < 24; hour++) {
                    int count = steps == null ? 0 : steps.optInt(String.valueOf(hour));
                    out.write(new byte[]{(byte) (count >> 24), (byte) (count >> 16), (byte) (count >> 8), (byte) count});
                }
                send(gatt, serial1, serial2, 0x0A, 0xA3, out.toByteArray());
                return;
            }
            case 4: { // sport: 49-byte summaries
                JSONArray sport = day.optJSONArray("sport");
                for (int i = 0; sport != null && i < sport.length(); i++) {
                    JSONObject session = sport.getJSONObject(i);
                    String[] start = session.getString("start").split(":");
                    byte[] summary = new byte[49];
                    summary[0] = (byte) session.getInt("type");
                    System.arraycopy(dayBytes, 0, summary, 1, 3);
                    for (int k = 0; k < 3; k++) summary[4 + k] = (byte) Integer.parseInt(start[k]);
                    putInt(summary, 7, session.getInt("seconds"));
                    putInt(summary, 11, session.getInt("meters"));
                    putInt(summary, 15, session.getInt("kcal") * 1000);
                    putInt(summary, 19, session.getInt("steps"));
                    JSONArray heart = session.getJSONArray("heart");
                    for (int k = 0; k < 3; k++) summary[23 + k] = (byte) heart.getInt(k);
                    out.write(summary);
                }
                send(gatt, serial1, serial2, 0x0A, 0xA5, out.toByteArray());
                return;
            }
            default:
                send(gatt, serial1, serial2, 0x0A, 0xA0, new byte[]{0});
        }
    }

    private static void putInt(byte[] bytes, int at, int value) {
        for (int k = 0; k < 4; k++) bytes[at + k] = (byte) (value >> (24 - 8 * k));
    }

    /** Steps (most significant byte first), then kcal and km as floats, least significant byte first. */
    private static byte[] liveSteps(int steps, float kcal, float km) {
        byte[] bytes = new byte[12];
        putInt(bytes, 0, steps);
        putInt(bytes, 4, Integer.reverseBytes(Float.floatToIntBits(kcal)));
        putInt(bytes, 8, Integer.reverseBytes(Float.floatToIntBits(km)));
        return bytes;
    }

    @Override
    public void act(String action, JSONObject args) throws Exception {
        switch (action) {
            case "record":
                records.put(args.getString("date"), args);
                return;
            case "steps":
                liveSteps = liveSteps(args.getInt("steps"), (float) args.getDouble("kcal"), (float) args.getDouble("km"));
                push(0x0A, 0xAC, liveSteps);
                return;
            case "heart":
                push(0x0A, 0xAB, new byte[]{(byte) args.getInt("bpm")});
                return;
            case "lose":
                losePacket = args.getInt("packet");
                return;
            case "press":
                String[] buttons = {"camera", "photo", "exitCamera", "pauseSport", "resumeSport", "endSport"};
                int[][] frames = {{0x04, 0x46}, {0x04, 0x47}, {0x04, 0x48}, {0x81, 0x04}, {0x81, 0x06}, {0x81, 0x08}};
                int button = Arrays.asList(buttons).indexOf(args.getString("button"));
                if (button < 0) throw new IllegalArgumentException("no button " + args.getString("button") + " " + Arrays.toString(buttons));
                push(frames[button][0], frames[button][1], new byte[0]);
                return;
            default:
                throw new IllegalArgumentException("no action " + action + " (record, steps, heart, press, lose)");
        }
    }

    /** What the watch sends unasked carries serial 0. */
    private void push(int main, int sub, byte[] payload) {
        for (BluetoothGatt gatt : connections.keySet()) send(gatt, (byte) 0, (byte) 0, main, sub, payload);
    }

    /** Frames an answer and notifies it, in chunks of NOTIFICATION_SIZE, to a connection that listens. */
    private void send(BluetoothGatt gatt, byte serial1, byte serial2, int main, int sub, byte[] payload) {
        BluetoothGattCharacteristic notify = connections.get(gatt);
        if (notify == null || !shadowOf(gatt).isConnected() || !Arrays.equals(notify.getDescriptor(CCCD).getValue(),
                BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)) return;
        byte[] body = new byte[5 + payload.length];
        body[0] = (byte) main;
        body[2] = (byte) sub;
        body[3] = (byte) (payload.length >> 8);
        body[4] = (byte) payload.length;
        System.arraycopy(payload, 0, body, 5, payload.length);
        int sum = 0;
        for (byte b : body) sum += b & 0xFF;
        byte[] frame = new byte[8 + body.length];
        frame[0] = (byte) 0xBA;
        frame[2] = (byte) (body.length >> 8);
        frame[3] = (byte) body.length;
        frame[4] = (byte) (sum >> 8);
        frame[5] = (byte) sum;
        frame[6] = serial1;
        frame[7] = serial2;
        System.arraycopy(body, 0, frame, 8, body.length);
        for (int at = 0; at < frame.length; at += NOTIFICATION_SIZE) {
            byte[] chunk = Arrays.copyOfRange(frame, at, Math.min(frame.length, at + NOTIFICATION_SIZE));
            handler.post(() -> {
                notify.setValue(chunk);
                shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, notify, chunk);
            });
        }
    }
}
