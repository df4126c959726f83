package com.valbelia.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;

import androidx.core.util.Consumer;

import com.valbelia.command.IReceiveListener;

import org.json.JSONArray;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import devices.L1Watch;
import devices.StandInDevice;

/**
 * Stand-in for the watch SDK's manager (com.valbelia.bluetooth), which no registry serves. A scan
 * reports each stand-in L1 watch in range; connect links one; each command frame goes to the
 * linked watch, and each answer of the watch reaches the answer listeners on the main thread, as
 * onReceive(code, true, values). The link state is 0 (none), 2 (connecting) or 3 (ready).
 */
public class KCTBluetoothManager {
    private static final KCTBluetoothManager INSTANCE = new KCTBluetoothManager();
    private static final Object SCAN = new Object();
    private final List<IReceiveListener> receiveListeners = new CopyOnWriteArrayList<>();
    private final List<IConnectListener> connectListeners = new CopyOnWriteArrayList<>();
    private Handler handler;
    private L1Watch watch;
    private BluetoothDevice device;
    private int connectState;

    public static KCTBluetoothManager getInstance() {
        return INSTANCE;
    }

    /** Starts with no link and no listeners; listeners are called on the context's main thread. */
    public void init(Context context) {
        receiveListeners.clear();
        connectListeners.clear();
        disConnect_a2d();
        handler = new Handler(context.getMainLooper());
    }

    public void registerListener(IReceiveListener listener) {
        receiveListeners.add(listener);
    }

    public void registerConnectListener(IConnectListener listener) {
        connectListeners.add(listener);
    }

    public void scanDevice(boolean start) {
        handler.removeCallbacksAndMessages(SCAN);
        if (!start) return;
        for (StandInDevice inRange : StandInDevice.IN_RANGE) {
            if (!(inRange instanceof L1Watch)) continue;
            BluetoothDevice found = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(inRange.getAddress());
            handler.postAtTime(() -> {
                for (IConnectListener listener : connectListeners) listener.onScanDevice(found, -60);
            }, SCAN, SystemClock.uptimeMillis());
        }
    }

    /** Links the watch at the device's address; the state falls back to 0 if none answers. */
    public void connect(BluetoothDevice device) {
        disConnect_a2d();
        this.device = device;
        setConnectState(2);
        handler.post(() -> {
            for (StandInDevice inRange : StandInDevice.IN_RANGE) {
                if (inRange instanceof L1Watch && inRange.getAddress().equalsIgnoreCase(device.getAddress())) {
                    watch = (L1Watch) inRange;
                }
            }
            if (watch == null) {
                setConnectState(0);
                return;
            }
            watch.link((code, objects) -> handler.post(() -> {
                for (IReceiveListener listener : receiveListeners) listener.onReceive(code, true, objects);
            }));
            setConnectState(3);
        });
    }

    public void disConnect_a2d() {
        if (watch != null) watch.link(null);
        watch = null;
        if (connectState != 0) setConnectState(0);
    }

    private void setConnectState(int state) {
        connectState = state;
        for (IConnectListener listener : connectListeners) listener.onConnectState(state);
    }

    public int getConnectState() {
        return connectState;
    }

    /** The linked watch's type, 0 with none. */
    public int getDeviceType() {
        return watch != null ? watch.getDeviceType() : 0;
    }

    public BluetoothDevice getConnectDevice() {
        return connectState == 3 ? device : null;
    }

    /** A null command sends nothing, as does a command with no watch linked. */
    public void sendCommand_a2d(byte[] command) {
        if (command != null && watch != null) watch.receive(command);
    }

    /** Sends the notification in a frame of its own; the result says whether a watch took it. */
    public void sendNotification(int type, String packageName, String title, String text, Consumer<Boolean> result) {
        L1Watch linked = watch;
        sendCommand_a2d(("pushMessage " + new JSONArray(Arrays.asList(type, packageName, title, text)))
                .getBytes(StandardCharsets.UTF_8));
        result.accept(linked != null);
    }
}
