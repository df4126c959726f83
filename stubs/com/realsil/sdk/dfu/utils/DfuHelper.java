/*
 * Stand-in for the Bluetooth SDK's DfuHelper (com.realsil.sdk), which no registry serves: the
 * update channel over Bluetooth LE. connectDevice opens a GATT link to the watch's OTA service and
 * reads its OTA info (then the device is prepared); startOtaProcedure loads and checks the image the
 * config names, then sends its header, its body in pieces, each acknowledged by the watch, and asks
 * the watch to activate it, reporting states, progress and errors through the callback.
 * The OTA characteristic takes 0x01 (info; answer 0x01, chip type, protocol type), 0x02 (start:
 * chip type, version, body size 4 bytes least significant first; answer 0x02, status), 0x03 (a
 * piece; answer 0x03, status, bytes received 4 bytes least significant first) and 0x04 (activate;
 * answer 0x04, status); status 0 is success.
 */
package com.realsil.sdk.dfu.utils;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import com.realsil.sdk.core.logger.ZLogger;
import com.realsil.sdk.dfu.DfuException;
import com.realsil.sdk.dfu.image.BinFactory;
import com.realsil.sdk.dfu.image.ImageValidateManager;
import com.realsil.sdk.dfu.image.LoadParams;
import com.realsil.sdk.dfu.model.BinInfo;
import com.realsil.sdk.dfu.model.DfuConfig;
import com.realsil.sdk.dfu.model.DfuProgressInfo;
import com.realsil.sdk.dfu.model.OtaDeviceInfo;
import com.realsil.sdk.dfu.model.OtaModeInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public class DfuHelper extends DfuAdapter {
    /** The watch's own OTA service, unless the connect parameters name another. */
    public static final UUID OTA_SERVICE = UUID.fromString("0000ff10-0000-1000-8000-00805f9b34fb");
    public static final UUID OTA_CHARACTERISTIC = UUID.fromString("0000ff11-0000-1000-8000-00805f9b34fb");
    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final int PIECE_SIZE = 244;
    private static final int STATE_READ_IMAGE = 266, STATE_PREPARED = 512, STATE_PROCESSING = 513,
            STATE_DISCONNECTED = 1025;
    private static final int PROCESS_SUCCESS = 258, PROCESS_PROGRESS = 514, PROCESS_START = 521,
            PROCESS_ACTIVE_IMAGE = 523;
    private static final int ERROR_IMAGE = 1, ERROR_DEVICE = 2;
    private static DfuHelper instance;
    private final Context context;
    private ConnectParams params;
    private BluetoothGatt gatt;
    private BluetoothGattCharacteristic ota;
    private OtaDeviceInfo otaDeviceInfo;
    /** The image's body being sent, and how much of it the watch took. */
    private byte[] body;
    private int received;

    private DfuHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized DfuHelper getInstance(Context context) {
        if (instance == null) instance = new DfuHelper(context);
        return instance;
    }

    public void initialize(DfuHelperCallback callback) {
        this.callback = callback;
    }

    /** Links to the device to update; false for an address that is not one. */
    public boolean connectDevice(ConnectParams params) {
        if (!BluetoothAdapter.checkBluetoothAddress(params.address)) return false;
        this.params = params;
        if (gatt != null) gatt.close();
        otaDeviceInfo = null;
        gatt = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(params.address).connectGatt(context, false, link);
        ZLogger.v("DFU device " + params.address);
        return true;
    }

    public OtaDeviceInfo getOtaDeviceInfo() {
        return otaDeviceInfo;
    }

    /** Starts the update; false when no device is prepared. */
    public boolean startOtaProcedure(DfuConfig config) {
        if (otaDeviceInfo == null) {
            ZLogger.w("startOtaProcedure: device not prepared");
            return false;
        }
        callback.onStateChanged(STATE_READ_IMAGE);
        BinInfo image;
        try {
            image = BinFactory.loadImageBinInfo(new LoadParams.Builder()
                    .setFilePath((String) config.get("filePath")).setOtaDeviceInfo(otaDeviceInfo).build());
            body = image.supportBinInputStreams.get(0).readAllBytes();
        } catch (DfuException | IOException e) {
            ZLogger.w(e.getMessage());
            callback.onError(ERROR_IMAGE, 0);
            return true;
        }
        int check = ImageValidateManager.check(otaDeviceInfo, image);
        if (check != 0) {
            callback.onError(ERROR_IMAGE, check);
            return true;
        }
        callback.onStateChanged(STATE_PROCESSING);
        callback.onProcessStateChanged(PROCESS_START, null);
        int size = body.length;
        write(new byte[]{0x02, (byte) image.icType, image.version[0], image.version[1], image.version[2],
                (byte) size, (byte) (size >> 8), (byte) (size >> 16), (byte) (size >> 24)});
        return true;
    }

    public OtaModeInfo getPriorityWorkMode(int mode) {
        return null;
    }

    public List<OtaModeInfo> getSupportedModes() {
        return new ArrayList<>();
    }

    @SuppressWarnings("deprecation")
    private void write(byte[] value) {
        ota.setValue(value);
        gatt.writeCharacteristic(ota);
    }

    private void sendPiece() {
        byte[] piece = new byte[1 + Math.min(PIECE_SIZE, body.length - received)];
        piece[0] = 0x03;
        System.arraycopy(body, received, piece, 1, piece.length - 1);
        write(piece);
    }

    /** One answer of the watch on the OTA characteristic. */
    private void answer(byte[] value) {
        if (value[0] != 0x01 && value[1] != 0) {
            callback.onError(ERROR_DEVICE, value[1]);
            return;
        }
        switch (value[0]) {
            case 0x01:
                otaDeviceInfo = new OtaDeviceInfo(value[1], value[2]);
                callback.onStateChanged(STATE_PREPARED);
                break;
            case 0x02:
                received = 0;
                callback.onProcessStateChanged(PROCESS_PROGRESS, null);
                sendPiece();
                break;
            case 0x03:
                received = (value[2] & 0xFF) | (value[3] & 0xFF) << 8 | (value[4] & 0xFF) << 16 | (value[5] & 0xFF) << 24;
                callback.onProgressChanged(new DfuProgressInfo((int) (100L * received / body.length)));
                if (received < body.length) {
                    sendPiece();
                } else {
                    callback.onProcessStateChanged(PROCESS_ACTIVE_IMAGE, null);
                    write(new byte[]{0x04});
                }
                break;
            case 0x04:
                callback.onProcessStateChanged(PROCESS_SUCCESS, null);
                break;
            default:
                break;
        }
    }

    private final BluetoothGattCallback link = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                g.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                otaDeviceInfo = null;
                callback.onStateChanged(STATE_DISCONNECTED);
            }
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            BluetoothGattService service = g.getService(params.otaServiceUuid != null ? params.otaServiceUuid : OTA_SERVICE);
            if (service == null) {
                ZLogger.w("no OTA service on " + params.address);
                return;
            }
            ota = service.getCharacteristic(OTA_CHARACTERISTIC);
            g.setCharacteristicNotification(ota, true);
            BluetoothGattDescriptor descriptor = ota.getDescriptor(CCCD);
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            g.writeDescriptor(descriptor);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            write(new byte[]{0x01});
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic, byte[] value) {
            ZLogger.v("OTA answer " + Arrays.toString(value));
            answer(value);
        }
    };
}
