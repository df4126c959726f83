package com.lifesense.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.lifesense.ble.bean.BloodPressureData;
import com.lifesense.ble.bean.DeviceUserInfo;
import com.lifesense.ble.bean.LsDeviceInfo;
import com.lifesense.ble.bean.constant.BroadcastType;
import com.lifesense.ble.bean.constant.DeviceConnectState;
import com.lifesense.ble.bean.constant.DeviceRegisterState;
import com.lifesense.ble.bean.constant.DeviceType;
import com.lifesense.ble.bean.constant.ManagerStatus;
import com.lifesense.ble.bean.constant.OperationCommand;
import com.lifesense.ble.bean.constant.ProtocolType;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import devices.BloodPressureMonitor;
import devices.StandInDevice;

/**
 * Stand-in for com.lifesense.ble.LsBleManager, of a vendor SDK that no registry serves: the members
 * the HC205 module calls. It searches the stand-in monitors in range (stubs/devices), runs the
 * pairing exchange with one, connects the measure devices and turns each raw measurement of theirs
 * into a BloodPressureData.
 */
public class LsBleManager {
    private static final LsBleManager INSTANCE = new LsBleManager();
    private Context context;
    private Handler handler;
    private SearchCallback searchCallback;
    private LsDeviceInfo pairingDevice;
    private PairCallback pairCallback;
    private final List<LsDeviceInfo> measureDevices = new ArrayList<>();
    private final Map<String, BloodPressureMonitor> connected = new HashMap<>();
    private ReceiveDataCallback dataCallback;
    private ManagerStatus status = ManagerStatus.FREE;

    public static LsBleManager getInstance() {
        return INSTANCE;
    }

    /** Starts on CONTEXT's platform, ending what an earlier start left running. */
    public void initialize(Context context) {
        stopSearch();
        stopDataReceiveService();
        this.context = context.getApplicationContext();
        handler = new Handler(Looper.getMainLooper());
    }

    /** Bluetooth turned off ends the search and the connections. */
    public void registerBluetoothBroadcastReceiver(Context context) {
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0) == BluetoothAdapter.STATE_OFF) {
                    stopSearch();
                    stopDataReceiveService();
                }
            }
        }, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
    }

    public boolean isSupportLowEnergy() {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    public boolean isOpenBluetooth() {
        BluetoothAdapter adapter = context.getSystemService(BluetoothManager.class).getAdapter();
        return adapter != null && adapter.isEnabled();
    }

    /** Reports each monitor in range of the asked types on the main thread, until stopSearch. */
    public boolean searchLsDevice(SearchCallback callback, List<DeviceType> types, BroadcastType broadcastType) {
        if (!isOpenBluetooth()) return false;
        searchCallback = callback;
        for (StandInDevice device : StandInDevice.IN_RANGE) {
            if (device instanceof BloodPressureMonitor && types.contains(DeviceType.SPHYGMOMANOMETER)) {
                BloodPressureMonitor monitor = (BloodPressureMonitor) device;
                handler.post(() -> {
                    if (searchCallback == callback) {
                        callback.onSearchResults(new LsDeviceInfo(monitor.getName(), monitor.getAddress(),
                                ProtocolType.A6.toString(), monitor.asksForPairing() ? 1 : 0,
                                monitor.getDeviceId() == null ? 0 : 1));
                    }
                });
            }
        }
        return true;
    }

    public void stopSearch() {
        searchCallback = null;
    }

    private static BloodPressureMonitor monitor(String mac) {
        for (StandInDevice device : StandInDevice.IN_RANGE) {
            if (device instanceof BloodPressureMonitor && device.getAddress().equals(mac)) {
                return (BloodPressureMonitor) device;
            }
        }
        return null;
    }

    /**
     * The pairing exchange: the monitor asks for a device id, then for the pairing to be
     * confirmed, then shows its users for one to be bound; the result ends it.
     */
    public void pairingWithDevice(LsDeviceInfo device, PairCallback callback) {
        pairingDevice = device;
        pairCallback = callback;
        callback.onDeviceOperationCommandUpdate(device.getMacAddress(), OperationCommand.CMD_DEVICE_ID, null);
    }

    public void registeringDeviceID(String mac, String deviceId, DeviceRegisterState state) {
        monitor(mac).register(deviceId);
        pairingDevice.setDeviceId(deviceId);
        pairCallback.onDeviceOperationCommandUpdate(mac, OperationCommand.CMD_PAIRED_CONFIRM, null);
    }

    public void inputOperationCommand(String mac, OperationCommand command, Object value) {
        if (command != OperationCommand.CMD_PAIRED_CONFIRM) return;
        BloodPressureMonitor monitor = monitor(mac);
        String[] names = monitor.getUserNames();
        List<DeviceUserInfo> users = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            users.add(new DeviceUserInfo(monitor.getDeviceId(), i + 1, names[i]));
        }
        pairCallback.onDiscoverUserInfo(mac, users);
    }

    public void bindDeviceUser(String mac, int userNumber, String userName) {
        // status 0: paired; -1: the monitor has no such user
        pairCallback.onPairResults(pairingDevice, monitor(mac).bind(userNumber, userName) ? 0 : -1);
    }

    public DeviceConnectState checkDeviceConnectState(String mac) {
        return connected.containsKey(mac) ? DeviceConnectState.CONNECTED_SUCCESS : DeviceConnectState.DISCONNECTED;
    }

    public ManagerStatus getLsBleManagerStatus() {
        return status;
    }

    public void setMeasureDevice(List<LsDeviceInfo> devices) {
        measureDevices.clear();
        if (devices != null) measureDevices.addAll(devices);
    }

    public void addMeasureDevice(LsDeviceInfo device) {
        measureDevices.add(device);
    }

    /** Connects the measure devices in range; their measurements then reach the data callback. */
    public void startDataReceiveService(ReceiveDataCallback callback) {
        dataCallback = callback;
        status = ManagerStatus.DATA_RECEIVE;
        for (LsDeviceInfo device : measureDevices) {
            BloodPressureMonitor monitor = monitor(device.getMacAddress());
            if (monitor == null) continue;
            monitor.connect(raw -> dataCallback.onReceiveBloodPressureData(bloodPressureData(raw)));
            connected.put(device.getMacAddress(), monitor);
            callback.onDeviceConnectStateChange(DeviceConnectState.CONNECTED_SUCCESS, device.getMacAddress());
        }
    }

    public void registerDataSyncCallback(ReceiveDataCallback callback) {
        dataCallback = callback;
    }

    public void stopDataReceiveService() {
        for (BloodPressureMonitor monitor : connected.values()) monitor.disconnect();
        connected.clear();
        status = ManagerStatus.FREE;
    }

    /** Mean arterial pressure: the diastolic plus a third of the pulse pressure. */
    private static BloodPressureData bloodPressureData(JSONObject raw) {
        double systolic = raw.optInt("systolic");
        double diastolic = raw.optInt("diastolic");
        long utc = raw.optLong("utc");
        String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(utc * 1000));
        return new BloodPressureData(systolic, diastolic, diastolic + (systolic - diastolic) / 3,
                raw.optInt("pulse"), utc, date, raw.optInt("user"), raw.optString("unit"));
    }
}
