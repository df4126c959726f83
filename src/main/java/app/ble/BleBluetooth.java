/*
 * Manages one BLE link to a device over one GATT service: scanning, connecting (optionally pairing
 * first), enabling notifications, chunked writes and a 50-second connect timeout. GATT callbacks
 * arrive on a Bluetooth thread, not the main thread, and post message ids to a main-looper
 * Handler. That handler turns them into connectSuccess, connectFail or data delivery to the
 * FundoConnectListener list. A connect runs connectDevice, then the MTU request, service
 * discovery, enableRxNotification and finally STATE_CONNECTED. Write completions call
 * CommandQueue.sendNext once a value is fully sent, so queued commands go out one after another.
 */
package app.ble;

import app.util.BluetoothPairingUtils;
import app.util.ByteUtils;
import app.util.Logger;
import app.util.PacketProtocol;
import app.util.ThreadPoolManager;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.dradanor.oplayerlibrary.callback.IOtaListener;
import com.dradanor.oplayerlibrary.sdk.FundoConnectListener;

import java.util.ArrayList;
import java.util.UUID;

public class BleBluetooth {
    private static final String TAG = "[BLEBluetooth]";
    private static final int MSG_CONNECTED = 1000;
    private static final int MSG_DISCONNECTED = 1001;
    private static final int MSG_SERVICES_DISCOVERED = 1002;
    private static final int MSG_DATA_RECEIVED = 1003;
    private static final int MSG_UART_UNSUPPORTED = 1004;
    /**
     * Largest payload per characteristic write, in bytes. It is static, so every instance shares
     * it. Each assignment takes Math.min with the current value, so it starts at 200 and can only
     * shrink: a negotiated MTU of 512 gives min(509, 200) = 200, while 23 gives 20.
     */
    public static int mtu = 200;
    private static final String EXTRA_DATA_KEY = "com.dradanor.wdb.EXTRA_DATA";
    /**
     * Descriptor that enableRxNotification writes on the notify characteristic to turn
     * notifications on or off.
     */
    private static final UUID CLIENT_CONFIG_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /**
     * Whole value, or remaining tail, of the write in progress; writeData sets it and
     * onCharacteristicWrite reads it to send the next chunk.
     */
    private byte[] pendingValue;
    private UartHelper uartHelper = null;
    private ScanResultCallback scanCallback = null;
    private ArrayList<FundoConnectListener> listeners = null;
    private BluetoothManager bluetoothManager = null;
    private BluetoothAdapter bluetoothAdapter = null;
    private BluetoothGatt gatt = null;
    /**
     * Holds BluetoothProfile state constants and changes only through updateConnectionState, which
     * tells listeners about each change.
     */
    private int connectionState = BluetoothProfile.STATE_DISCONNECTED;
    /**
     * Target of the current connect. disconnect clears it, which also stops a later onBondSuccess
     * from reconnecting.
     */
    private BluetoothDevice device = null;
    private CommandQueue commandQueue = null;
    /**
     * Connect timeout posted on handler; connectSuccess, connectFail and each new connectDevice
     * remove it.
     */
    private OvertimeTask overtimeTask = null;
    /**
     * Registered by setListeners while listeners exist; connectDevice hands it the isPair flag.
     */
    private BondStateReceiver bondReceiver = null;
    private BluetoothLeScanner leScanner = null;
    /**
     * Set by disconnectDevice to its unbindSystem argument.
     */
    public boolean unbindOnDisconnect = false;

    /**
     * Because this handler runs on the main thread, listener calls, state updates and gatt closing
     * started by GATT callbacks all happen there. Ids not listed fall through to the base handler.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Notifications and reads both arrive here; obj is the array that
                // characteristic.getValue returned when the message was posted.
                case MSG_DATA_RECEIVED: {
                    Object messageObj = msg.obj;
                    if (messageObj != null && (messageObj instanceof byte[])) {
                        byte[] bleData = (byte[]) messageObj;
                        Logger.logDebug("____________ 接收到数据 ");
                        BleBluetooth.dispatchData(BleBluetooth.this, bleData);
                    }
                    break;
                }
                // Every disconnect, requested or not, ends here: connectFail cancels the timeout,
                // sets STATE_DISCONNECTING and closes gatt.
                case MSG_DISCONNECTED: {
                    Logger.logDebug("____________ 蓝牙异常断开!");
                    BleBluetooth.invokeConnectFail(BleBluetooth.this);
                    break;
                }
                case MSG_CONNECTED: {
                    Logger.logDebug("_____________ 蓝牙已连接OK ");
                    break;
                }
                // Reached only after discovery succeeds, which itself follows the MTU exchange.
                case MSG_SERVICES_DISCOVERED: {
                    Logger.logDebug("_____________ 连接上并可通讯");
                    BleBluetooth.invokeConnectSuccess(BleBluetooth.this);
                    break;
                }
                // Posted when the service or one of its characteristics is missing; if a gatt
                // exists, the disconnect leads on to MSG_DISCONNECTED and connectFail.
                case MSG_UART_UNSUPPORTED: {
                    BleBluetooth.this.disconnect();
                    Logger.logDebug("Device doesn't support UART. Disconnecting");
                    break;
                }

            }
            super.handleMessage(msg);
        }
    };
    /**
     * Most callbacks only post to handler; onCharacteristicWrite also sends further chunks
     * directly on the callback thread.
     */
    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            super.onMtuChanged(gatt, mtu, status);
            // Subtracts the 3-byte ATT header from the negotiated MTU to get the usable bytes per
            // write.
            BleBluetooth.mtu = Math.min(mtu - 3, BleBluetooth.mtu);
            Logger.verbose(BleBluetooth.TAG, "onMtuChanged:" + mtu + "  status  " + status);
            // Service discovery starts only here, after the MTU exchange requested on connect. It
            // uses the gatt field, not the callback argument.
            Logger.verbose(BleBluetooth.TAG, "Attempting to start service discovery:" + BleBluetooth.getGatt(BleBluetooth.this).discoverServices());
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            // Only newState is checked and status is ignored. The 512-byte MTU request has to
            // complete before onMtuChanged begins discovery.
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                gatt.requestMtu(512);
                Logger.logDebug("Connected to GATT server.");
                BleBluetooth.postMessage(BleBluetooth.this, MSG_CONNECTED);
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                Log.i(BleBluetooth.TAG, "Disconnected from GATT server.");
                BleBluetooth.postMessage(BleBluetooth.this, MSG_DISCONNECTED);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                BleBluetooth.postMessage(BleBluetooth.this, MSG_SERVICES_DISCOVERED);
            } else {
                Logger.logDebug("onServicesDiscovered received: " + status);
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                Logger.logDebug("onCharacteristicRead: 特征读取操作的结果 " + ByteUtils.toHexString(characteristic.getValue()));
                // Read results go to listeners the same way as notifications.
                BleBluetooth.postCharacteristicMessage(BleBluetooth.this, MSG_DATA_RECEIVED, characteristic);
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicWrite(gatt, characteristic, status);
            // Only writes to UUID_4CDABAA1, the characteristic writeData uses, drive chunking and
            // the queue.
            if (BleUuids.UUID_4CDABAA1.equals(characteristic.getUuid())) {
                Logger.logDebug("onCharacteristicWrite: 写入成功 ");
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    // Values longer than the MTU are sent in chunks; write the rest
                    if (BleBluetooth.getPendingValue(BleBluetooth.this).length - BleBluetooth.mtu > 0) {
                        Logger.logDebug("接口中....sendValue.lenth =" + BleBluetooth.getPendingValue(BleBluetooth.this).length);
                        try {
                            // Pauses 10 ms on the callback thread before sending the next chunk.
                            Thread.sleep(10);
                        } catch (InterruptedException e1) {
                            e1.printStackTrace();
                        }
                        // Example with mtu 200 and a 450-byte value: the first write sent bytes
                        // 0–199, so 250 remain. writeData sends 200 of them and keeps 250 as
                        // pendingValue, and the next callback leaves 50, which are sent whole. The
                        // callback after that sees 50 - 200 < 0 and calls sendNext.
                        byte[] remainBuffer = new byte[BleBluetooth.getPendingValue(BleBluetooth.this).length - BleBluetooth.mtu];
                        System.arraycopy(BleBluetooth.getPendingValue(BleBluetooth.this), BleBluetooth.mtu, remainBuffer, 0, BleBluetooth.getPendingValue(BleBluetooth.this).length - BleBluetooth.mtu);
                        BleBluetooth.this.writeData(remainBuffer);
                    } else if (BleBluetooth.getCommandQueue(BleBluetooth.this) != null) {
                        BleBluetooth.getCommandQueue(BleBluetooth.this).sendNext();
                    }
                } else {
                    // A failed write drops the rest of the value and moves the queue on.
                    Log.e(BleBluetooth.TAG, "onCharacteristicWrite: 写入失败");
                    if (BleBluetooth.getCommandQueue(BleBluetooth.this) != null) {
                        BleBluetooth.getCommandQueue(BleBluetooth.this).sendNext();
                    }
                }
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            // Fires after enableRxNotification's descriptor write, whatever the status. It is what
            // sends the first queued command after connecting, because CommandQueue holds
            // everything until sendNext.
            super.onDescriptorWrite(gatt, descriptor, status);
            Log.e(BleBluetooth.TAG, "onDescriptorWrite: Descriptor 写入");
            if (BleBluetooth.getCommandQueue(BleBluetooth.this) != null) {
                BleBluetooth.getCommandQueue(BleBluetooth.this).sendNext();
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            Logger.logDebug(" 远程特征通知而触发  " + ByteUtils.toHexString(characteristic.getValue()));
            BleBluetooth.postCharacteristicMessage(BleBluetooth.this, MSG_DATA_RECEIVED, characteristic);
            // The data is posted first; the same array is then read here on the callback thread
            // for protocol settings.
            byte[] value = characteristic.getValue();
            if (value.length > 1 && value[0] == (byte) 0xBA) {
                // The low four bits of a frame's second byte select the checksum mode; 0x35 gives 5.
                // A frame's later chunks carry payload there.
                int checksumMode = (value[1] & 255) & 15;
                PacketProtocol.Companion.setChecksumMode(checksumMode);
            }

            // More than 16 bytes are needed so that indexes 8 through 15 exist. When bytes 8 and
            // 10 match, mtu is lowered to the two-byte value at 14–15 if that is smaller.
            if (value.length > 16) {  //MTU 通知
                if (value[8] == 1 && value[10] == 21) {
                    BleBluetooth.mtu = Math.min(ByteUtils.bytesToInt(new byte[]{value[14], value[15]}), BleBluetooth.mtu);
                }
                Logger.verbose(TAG, "MTU Value：" + BleBluetooth.mtu);
            }
        }
    };
    private Context context;

    /**
     * Static relays that the handler and GATT callback call with this instance; each one forwards
     * to an instance member.
     */
    public static void postMessage(BleBluetooth bluetooth, int msgId) {
        bluetooth.sendMessage(msgId);
    }

    public static void postCharacteristicMessage(BleBluetooth bluetooth, int msgId, BluetoothGattCharacteristic characteristic) {
        bluetooth.sendCharacteristicMessage(msgId, characteristic);
    }

    public static void invokeConnectFail(BleBluetooth bluetooth) {
        bluetooth.connectFail();
    }

    public static void invokeConnectSuccess(BleBluetooth bluetooth) {
        bluetooth.connectSuccess();
    }

    public static void dispatchData(BleBluetooth bleBluetooth, byte[] data) {
        bleBluetooth.notifyDataListeners(data);
    }

    public static BluetoothGatt setGatt(BleBluetooth bleBluetooth, BluetoothGatt gatt) {
        bleBluetooth.gatt = gatt;
        return gatt;
    }

    public static BluetoothGatt getGatt(BleBluetooth bleBluetooth) {
        return bleBluetooth.gatt;
    }

    public static byte[] getPendingValue(BleBluetooth bleBluetooth) {
        return bleBluetooth.pendingValue;
    }

    public static CommandQueue getCommandQueue(BleBluetooth bleBluetooth) {
        return bleBluetooth.commandQueue;
    }

    public static Context getContext(BleBluetooth bleBluetooth) {
        return bleBluetooth.context;
    }

    public static BluetoothGattCallback getGattCallback(BleBluetooth bleBluetooth) {
        return bleBluetooth.gattCallback;
    }

    private void sendMessage(int msgId) {
        this.handler.sendEmptyMessage(msgId);
    }

    /**
     * Uses STATE_DISCONNECTING, not STATE_DISCONNECTED; connectDevice refuses only CONNECTING and
     * CONNECTED, so either state allows a new connect.
     */
    private void connectFail() {
        if (this.overtimeTask != null) {
            this.handler.removeCallbacks(this.overtimeTask);
            this.overtimeTask = null;
        }
        updateConnectionState(BluetoothProfile.STATE_DISCONNECTING);
        Logger.logDebug("connectFail");
        closeGatt();
    }

    /**
     * Order: the notification enable starts first (its descriptor callback starts the queue), then
     * the timeout is cancelled, listeners get the device, and the state becomes CONNECTED.
     */
    private void connectSuccess() {
        Logger.logDebug("connectSuccess: ");
        enableRxNotification(true);
        if (this.overtimeTask != null) {
            this.handler.removeCallbacks(this.overtimeTask);
            this.overtimeTask = null;
        }
        notifyConnectDevice(this.device);
        updateConnectionState(BluetoothProfile.STATE_CONNECTED);
    }

    private void notifyDataListeners(byte[] data) {
        if (this.listeners != null && !this.listeners.isEmpty()) {
            // Runs on the main thread from handler; the size is read once before the loop.
            int size = this.listeners.size();
            for (int i = 0; i < size; i++) {
                this.listeners.get(i).onCommand_d2a(data);
            }
        }
    }

    private void sendCharacteristicMessage(int msgId, BluetoothGattCharacteristic characteristic) {
        byte[] value = characteristic.getValue();
        Message message = new Message();
        message.what = msgId;
        message.obj = value;
        this.handler.sendMessage(message);
    }

    /**
     * Bond states (BOND_BONDED, BOND_NONE) also come through here, so listeners get both kinds of
     * constants through onConnectState.
     */
    private void notifyConnectState(int state) {
        if (this.listeners != null && !this.listeners.isEmpty()) {
            int size = this.listeners.size();
            for (int i = 0; i < size; i++) {
                this.listeners.get(i).onConnectState(state);
            }
        }
    }

    private void notifyConnectDevice(BluetoothDevice device) {
        Logger.logDebug("sendCallbackConnectDeivce  " + (this.listeners == null));
        if (this.listeners != null && !this.listeners.isEmpty()) {
            int size = this.listeners.size();
            for (int i = 0; i < size; i++) {
                this.listeners.get(i).onConnectDevice(device);
            }
        }
    }

    public BleBluetooth(Context context) {
        Logger.logDebug("Acme Bluetooth version is ___");
        // The context is used for the Bluetooth system service, receiver registration and
        // connectGatt.
        this.context = context;
    }

    /**
     * The report delay of 0 asks for results without batching, and is set only when the adapter
     * supports offloaded batching.
     */
    private ScanSettings buildScanSettings(BluetoothAdapter adapter) {
        ScanSettings.Builder builder = new ScanSettings.Builder();
        builder.setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY);
        builder.setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES);
        builder.setMatchMode(ScanSettings.MATCH_MODE_STICKY);
        if (adapter.isOffloadedScanBatchingSupported()) {
            builder.setReportDelay(0L);
        }
        return builder.build();
    }

    /**
     * Only logs when the adapter is missing or off, so initialize has to run first. The callback
     * and scanner are created once and reused, so stop passes the same callback that start used.
     * The scan starts on the thread pool with null filters, so every advertiser is reported, and
     * it stops on the caller's thread.
     */
    public void scanLeDevice(final boolean enable) {
        if (this.bluetoothAdapter == null) {
            Logger.logDebug("BluetoothAdapter is null");
        } else if (!this.bluetoothAdapter.isEnabled()) {
            Logger.logDebug("BluetoothAdapter is not enable");
        } else {
            if (this.scanCallback == null) {
                this.scanCallback = new ScanResultCallback(this.listeners);
            }
            if (this.leScanner == null) {
                this.leScanner = this.bluetoothAdapter.getBluetoothLeScanner();
            }
            if (enable) {
                ThreadPoolManager.getInstance().execute(() -> {
                    ScanSettings settings = buildScanSettings(this.bluetoothAdapter);
                    this.leScanner.startScan(null, settings, this.scanCallback);
                });
            } else {
                this.leScanner.stopScan(this.scanCallback);
            }
        }
    }


    /**
     * The manager is fetched only while the field is null; the adapter is fetched on every call.
     * After release, both are null and the next call fetches them again.
     */
    public boolean initialize() {
        if (this.bluetoothManager == null && ((this.bluetoothManager = (BluetoothManager) this.context.getSystemService(Context.BLUETOOTH_SERVICE)) == null)) {
            logError("Unable to initialize BluetoothManager.");
            return false;
        } else if ((this.bluetoothAdapter = this.bluetoothManager.getAdapter()) != null) {
            return true;
        } else {
            logError("Unable to obtain a BluetoothAdapter.");
            return false;
        }
    }


    public boolean connect(final String address) {
        return connectDevice(address, false);
    }

    /**
     * Returns true when a connect or a bond has started, and false on any refusal. Once past the
     * state guard, the old timeout is removed and the old gatt closed before validation, so even a
     * refused call leaves no gatt open.
     */
    public boolean connectDevice(final String address, final Boolean isPair) {
        if (this.bluetoothAdapter == null) {
            initialize();
        }
        Logger.logDebug("connect " + address + "  " + isPair);
        // A second connect while connecting or connected is refused without touching the timeout
        // or gatt.
        if (this.connectionState == BluetoothProfile.STATE_CONNECTING || this.connectionState == BluetoothProfile.STATE_CONNECTED) {
            Logger.logDebug("connect: 设备已连接 ");
            return false;
        }
        if (this.overtimeTask != null) {
            this.handler.removeCallbacks(this.overtimeTask);
            this.overtimeTask = null;
        }
        closeGatt();
        if (this.bluetoothAdapter == null) {
            Logger.logDebug("mBluetoothAdapter ==null ");
            return false;
        } else if (!this.bluetoothAdapter.isEnabled()) {
            Logger.logDebug("BluetoothAdapter is not enable.");
            return false;
        } else if (TextUtils.isEmpty(address)) {
            Logger.logDebug("Unspecified address.");
            return false;
        } else if (!BluetoothAdapter.checkBluetoothAddress(address)) {
            Logger.logDebug("invalid BT address");
            return false;
        } else {
            final BluetoothDevice remoteDevice = this.bluetoothAdapter.getRemoteDevice(address);
            if (remoteDevice == null) {
                Logger.logDebug("Device not found.  Unable to connect.");
                return false;
            }
            // The receiver acts on bond-state broadcasts only when isPair is true, so this ties
            // its handling to this connect.
            if (this.bondReceiver != null) {
                this.bondReceiver.setPairing(isPair);
            }
            this.device = remoteDevice;
            Logger.logDebug("Trying to create a new connection. isPair " + isPair);
            boolean isBonded = false;
            // Bonded status comes from matching the address against the adapter's bonded devices.
            for (BluetoothDevice bluetoothDevice : this.bluetoothAdapter.getBondedDevices()) {
                if (bluetoothDevice.getAddress().equals(address)) {
                    isBonded = true;
                }
            }
            // Connects directly when pairing was not asked for or the device is already bonded.
            // Otherwise it starts bonding and returns with the state unchanged, and onBondSuccess
            // connects once BOND_BONDED arrives.
            if (!isPair || isBonded) {
                Logger.logDebug("正常连接 isBonded = " + isBonded);
                if (isBonded) {
                    // new Handler() binds to the calling thread's Looper, so a bonded connect must
                    // come from a thread that has one. The GATT connect is delayed 1 s here.
                    new Handler().postDelayed(new Runnable() {


                        @Override
                        public void run() {
                            // Until this runs, gatt stays null, since closeGatt cleared it above.
                            setGatt(BleBluetooth.this, remoteDevice.connectGatt(getContext(BleBluetooth.this), false, BleBluetooth.getGattCallback(BleBluetooth.this), BluetoothDevice.TRANSPORT_LE));
                        }
                    }, 1000L);
                } else {
                    this.gatt = remoteDevice.connectGatt(this.context, false, this.gattCallback, BluetoothDevice.TRANSPORT_LE);
                }
                // The state and the 50 s timeout are set right away, even in the delayed case, so
                // the timeout counts from this call.
                updateConnectionState(BluetoothProfile.STATE_CONNECTING);
                if (this.overtimeTask == null) {
                    this.overtimeTask = new OvertimeTask(this);
                }
                this.handler.postDelayed(this.overtimeTask, 50000L);
                return true;
            }
            Logger.logDebug("开始配对");
            remoteDevice.createBond();
            return true;
        }
    }


    /**
     * removeBond runs before disconnect because disconnect clears device, which removeBond needs.
     */
    public void disconnectDevice(final boolean unbindSystem) {
        this.unbindOnDisconnect = unbindSystem;
        if (unbindSystem) {
            removeBond();
        }
        disconnect();
    }

    /**
     * Clears device first. gatt.disconnect leads to onConnectionStateChange, then MSG_DISCONNECTED
     * and connectFail, which closes gatt. With no gatt, nothing further happens and the state is
     * left as it is.
     */
    public void disconnect() {
        this.device = null;
        if (this.bluetoothAdapter == null || this.gatt == null) {
            Logger.logDebug("disconnect BluetoothAdapter not initialized  disconnect ");
        } else {
            this.gatt.disconnect();
        }
    }

    public void onBondSuccess() {
        // Bond broadcasts can arrive during an active connection; only a disconnected instance
        // reconnects. BOND_BONDED is passed to listeners as a connect state.
        if (this.connectionState == BluetoothProfile.STATE_CONNECTING || this.connectionState == BluetoothProfile.STATE_CONNECTED) {
            Logger.logDebug("bondSuccess: 设备已连接或者连接中 ");
            return;
        }

        notifyConnectState(BluetoothDevice.BOND_BONDED);
        // device is null after disconnect, so a bond that completes after a disconnect notifies
        // listeners but does not connect. This path posts no timeout.
        if (this.device != null) {
            Logger.logDebug("bondSuccess");
            updateConnectionState(BluetoothProfile.STATE_CONNECTING);
            this.gatt = this.device.connectGatt(this.context, false, this.gattCallback, BluetoothDevice.TRANSPORT_LE);
        }
    }


    /**
     * Reached when a requested pairing ends in BOND_NONE; listeners get BOND_NONE as a connect
     * state.
     */
    public void onBondCancelled() {
        notifyConnectState(BluetoothDevice.BOND_NONE);
        disconnect();
    }


    /**
     * The receiver calls this on each pairing request; it does nothing without a target device.
     */
    public void createBond() {
        if (this.device != null) {
            Logger.logDebug("建立綁定 createBond");
            this.device.createBond();
        }
    }


    /**
     * Failures are logged and swallowed; the log line runs even when device is null.
     */
    public void removeBond() {
        try {
            if (this.device != null) {
                BluetoothPairingUtils.removeBond(this.device.getClass(), this.device);
            }
            Logger.logDebug("解除配对 connectDevice：" + this.device);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logException("解除配对失败 ", e);
        }
    }

    /**
     * OvertimeTask runs this 50 s after connectDevice unless connectSuccess or connectFail removed
     * the task first. It clears queued commands, disconnects, closes gatt at once instead of
     * waiting for the callback, and marks DISCONNECTING. It relies on setCommandQueue having run.
     */
    public void overtimeDisconnect() {
        if (this.bluetoothAdapter == null) {
            Logger.logDebug("overtimeDisconnect: BluetoothAdapter is null");
            return;
        }
        this.commandQueue.clear();
        disconnect();
        Logger.logDebug("overtimeDisconnect");
        closeGatt();
        updateConnectionState(BluetoothProfile.STATE_DISCONNECTING);
    }


    /**
     * Clears commands and drops the adapter and manager; gatt and the state are left as they are.
     * connectDevice calls initialize when the adapter is null, so the instance can be used again.
     */
    public void release() {
        if (this.commandQueue != null) {
            this.commandQueue.clear();
        }
        if (this.bluetoothAdapter != null) {
            this.bluetoothAdapter = null;
        }
        if (this.bluetoothManager != null) {
            this.bluetoothManager = null;
        }
    }

    /**
     * Setting the current state again notifies no one.
     */
    private void updateConnectionState(int newState) {
        Logger.logDebug("updateConnectionState: mConnectionState " + this.connectionState + "  state " + newState);
        if (this.connectionState != newState) {
            this.connectionState = newState;
            notifyConnectState(newState);
        }
    }

    public int getConnectionState() {
        return this.connectionState;
    }


    /**
     * gatt is nulled in finally, so it is null afterwards even if close throws.
     */
    public void closeGatt() {
        if (this.gatt == null) {
            return;
        }
        Logger.logDebug("mBluetoothGatt closed");
        try {
            this.gatt.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            this.gatt = null;
        }
    }


    /**
     * Looks up UUID_4CDABAA0 and UUID_4CDABAA2; a missing service or characteristic posts
     * MSG_UART_UNSUPPORTED, which disconnects. Without the notify property nothing is written, so
     * onDescriptorWrite never fires to start the queue.
     */
    public void enableRxNotification(boolean enable) {
        if (this.gatt == null) {
            Log.d(TAG, "Bluetooth device not connected. mBluetoothGatt = null");
            return;
        }
        BluetoothGattService service = this.gatt.getService(BleUuids.UUID_4CDABAA0);
        if (service == null) {
            logError(">>>enableRXNotification  Rx service not found!<<<<<<<<<");
            sendMessage(MSG_UART_UNSUPPORTED);
            return;
        }
        BluetoothGattCharacteristic characteristic = service.getCharacteristic(BleUuids.UUID_4CDABAA2);
        if (characteristic == null) {
            logError(">>>>enableRXNotification  Tx characteristic not found!<<<<<<<<");
            sendMessage(MSG_UART_UNSUPPORTED);
            return;
        } else if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
            this.gatt.setCharacteristicNotification(characteristic, enable);
            BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CONFIG_UUID);
            if (enable) {
                descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            } else {
                descriptor.setValue(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
            }
            this.gatt.writeDescriptor(descriptor);
        }
    }

    /**
     * Needs STATE_CONNECTED as well as a gatt. Returns the status of the first write only; the
     * rest of a long value goes out from onCharacteristicWrite.
     */
    public boolean writeData(byte[] bytes) {
        if (this.gatt == null) {
            Logger.logDebug("Bluetooth device not connected. mBluetoothGatt = null");
            return false;
        } else if (this.connectionState != BluetoothProfile.STATE_CONNECTED) {
            Logger.logDebug("Bluetooth device not connected. mConnectionState = " + this.connectionState);
            return false;
        } else {
            BluetoothGattService service = this.gatt.getService(BleUuids.UUID_4CDABAA0);
            if (service == null) {
                logError("writeRXCharacteristic Rx service not found!");
                sendMessage(MSG_UART_UNSUPPORTED);
                return false;
            }
            BluetoothGattCharacteristic characteristic = service.getCharacteristic(BleUuids.UUID_4CDABAA1);
            if (characteristic == null) {
                logError("writeRXCharacteristic Rx characteristic not found!");
                sendMessage(MSG_UART_UNSUPPORTED);
                return false;
            }
            boolean status = false;
            // Kept whole so the write callback can work out what remains after the first mtu
            // bytes.
            this.pendingValue = bytes;
            if (bytes.length <= mtu) {
                characteristic.setValue(bytes);
                status = this.gatt.writeCharacteristic(characteristic);
                Logger.logDebug("write TXchar - status=" + status);
            } else if (bytes.length > mtu) {
                byte[] chunk = new byte[mtu];
                System.arraycopy(bytes, 0, chunk, 0, mtu);
                characteristic.setValue(chunk);
                status = this.gatt.writeCharacteristic(characteristic);
            }
            return status;
        }
    }

    /**
     * Returns device only while STATE_CONNECTED; a null gatt is only logged.
     */
    public BluetoothDevice getConnectedDevice() {
        if (this.gatt == null) {
            Logger.logDebug("mBluetoothGatt is null");
        }
        if (this.connectionState != BluetoothProfile.STATE_CONNECTED) {
            Logger.logDebug("Bluetooth not connected");
            return null;
        }
        return this.device;
    }

    private void logError(String msg) {
        Log.e(TAG, "Error:" + msg);
    }

    private void setOtaListener(IOtaListener listener) {
    }


    /**
     * The list must be non-null. The bond receiver is registered when a non-empty list comes while
     * none is registered. It is unregistered when an empty list replaces a non-empty one, and
     * that empty list is then kept rather than nulled.
     */
    public void setListeners(ArrayList<FundoConnectListener> fundoBleListeners) {
        if (fundoBleListeners.isEmpty() && this.listeners != null && !this.listeners.isEmpty()) {
            Logger.logDebug("unregisterReceiver");
            if (this.bondReceiver != null) {
                this.context.unregisterReceiver(this.bondReceiver);
                this.bondReceiver = null;

            }
        }
        if (!fundoBleListeners.isEmpty() && this.bondReceiver == null) {
            Logger.logDebug("registerReceiver");
            this.bondReceiver = new BondStateReceiver(this);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
            intentFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
            intentFilter.addAction(BluetoothDevice.ACTION_PAIRING_REQUEST);
            this.context.registerReceiver(this.bondReceiver, intentFilter);

        }
        // Stored by reference, so later changes to the caller's list change who gets notified.
        this.listeners = fundoBleListeners;
    }


    /**
     * CommandQueue's constructor calls this, so a queue links itself in when it is created.
     */
    public void setCommandQueue(CommandQueue bleCommands) {
        this.commandQueue = bleCommands;
    }

}
