/*
 * Stand-in: not a vendor class. A Yuwell glucose meter in range of the phone, a Bluetooth LE
 * peripheral played through Robolectric's Bluetooth shadows: scans see it by its name, and each
 * connection finds the Glucose service (0x1808) with its Glucose Measurement characteristic
 * (0x2A18). `device ADDRESS measure {"mgdl":105}` notifies a reading in the standard form to each
 * connection that turned the notifications on; `measure {"hex":"02..."}` notifies the value given.
 */
package devices;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanResult;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.json.JSONObject;

import java.util.Arrays;
import java.util.Calendar;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Plays a glucose meter whose GATT link offers only a Glucose service holding the Glucose
 * Measurement characteristic. The Glucose Service that the Bluetooth standard defines also has the
 * Glucose Feature and Record Access Control Point characteristics, and this stub has neither. So a
 * reading goes out only when a test calls act, and the phone can never ask for stored records.
 * Unlike any Bluetooth LE GATT server, it also offers no Generic Access service.
 */
public class GlucoseMeter implements StandInDevice {
    private static final UUID GLUCOSE = UUID.fromString("00001808-0000-1000-8000-00805f9b34fb");
    private static final UUID MEASUREMENT = UUID.fromString("00002a18-0000-1000-8000-00805f9b34fb");
    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private final String name;
    private final BluetoothDevice device;
    /** Each connection's Glucose Measurement characteristic. */
    private final Map<BluetoothGatt, BluetoothGattCharacteristic> connections = new LinkedHashMap<>();
    private int sequenceNumber;

    /** Starts advertising in range of the phone, whose Bluetooth is on. */
    public GlucoseMeter(String name, String address) {
        this.name = name;
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(name);
        shadowOf(device).setGattConnectionInterceptor(this::accept);
        shadowOf(adapter.getBluetoothLeScanner())
                .addScanResult(new ScanResult(device, null, -60, SystemClock.elapsedRealtimeNanos()));
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getAddress() {
        return device.getAddress();
    }

    /** A phone connects: the meter offers its service and takes the link. */
    private void accept(BluetoothGatt gatt) {
        BluetoothGattService service = new BluetoothGattService(GLUCOSE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic measurement = new BluetoothGattCharacteristic(MEASUREMENT,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        measurement.addDescriptor(new BluetoothGattDescriptor(CCCD,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(measurement);
        shadowOf(gatt).addDiscoverableService(service);
        shadowOf(gatt).allowCharacteristicNotification(measurement);
        connections.put(gatt, measurement);
        new Handler(Looper.getMainLooper()).post(() -> shadowOf(gatt).notifyConnection(getAddress()));
    }

    @Override
    public void act(String action, JSONObject args) throws Exception {
        if (!action.equals("measure")) throw new IllegalArgumentException("no action " + action + " (measure)");
        byte[] value = args.has("hex") ? HexFormat.of().parseHex(args.getString("hex")) : measurement(args.getInt("mgdl"));
        for (Map.Entry<BluetoothGatt, BluetoothGattCharacteristic> connection : connections.entrySet()) {
            BluetoothGattCharacteristic measurement = connection.getValue();
            if (shadowOf(connection.getKey()).isConnected() && Arrays.equals(measurement.getDescriptor(CCCD).getValue(),
                    BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)) {
                measurement.setValue(value);
                shadowOf(connection.getKey()).getGattCallback().onCharacteristicChanged(connection.getKey(), measurement, value);
            }
        }
    }

    /**
     * A Glucose Measurement value: flags 0x02 (concentration in kg/L, type and location follow),
     * sequence number, base time, the concentration as an SFLOAT (mg/dL is 10^-5 kg/L) and
     * capillary whole blood (1) from a finger (1).
     */
    private byte[] measurement(int mgdl) {
        sequenceNumber++;
        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR);
        int sfloat = 0xB000 | mgdl & 0x0FFF;
        return new byte[]{0x02, (byte) sequenceNumber, (byte) (sequenceNumber >> 8), (byte) year, (byte) (year >> 8),
                (byte) (now.get(Calendar.MONTH) + 1), (byte) now.get(Calendar.DAY_OF_MONTH),
                (byte) now.get(Calendar.HOUR_OF_DAY), (byte) now.get(Calendar.MINUTE), (byte) now.get(Calendar.SECOND),
                (byte) sfloat, (byte) (sfloat >> 8), 0x11};
    }
}
