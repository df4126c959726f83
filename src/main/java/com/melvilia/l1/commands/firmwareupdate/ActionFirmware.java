/*
 * Prepares and starts a Bluetooth LE over-the-air firmware update. The constructor looks up the
 * system Bluetooth adapter and passes it, together with the context and a counter, to a
 * HandlerFirmware. That object's UI handler later receives progress messages. The setters fill the
 * shared PxiBleOTAhelper singleton with the firmware bytes, file version and OTA settings, such as
 * the service and characteristic UUIDs. BleStateHandler reads those UUIDs once services are
 * discovered, so setDevice, stepFile and stepConfigsOTA must run before connectStep.
 */
package com.melvilia.l1.commands.firmwareupdate;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.IOException;

public class ActionFirmware {
    private String TAG = "ActionFirmware";
    private String filepath = "MyFileStorage";
    private Context context;
    private BluetoothDevice device;
    private HandlerFirmware handlerFirmware;

    private File file;
    private BluetoothAdapter mBluetoothAdapter = null;
    private BluetoothManager mBluetoothManager = null;
    private BluetoothGatt mBluetoothGatt;
    private Integer count = 0;

    private String mCurrentFilePath;

    public ActionFirmware(Context context)
    {

        this.context = context;
        checkBlueToothInitState();
        // count is passed while it is still 0. Integer is immutable, so the increments in
        // connectStep change only this field and not the value HandlerFirmware received.
        handlerFirmware = new HandlerFirmware(this.context,count,mBluetoothAdapter);
    }

    public void setDevice(BluetoothDevice device){
        this.device = device;
    }

    public void stepFile(String uri) throws IOException {
        // The path of the copied file is kept, and the version is parsed from that copy's file
        // name.
        file = Util.copyFileFromUri(this.context,Uri.parse(uri));
        mCurrentFilePath = file.getPath();
        String version_str = file.getPath().substring(file.getPath().lastIndexOf("/") + 1);

        // The version is cleared first, so a file name without a usable _V…bin part never keeps a
        // version from an earlier file.
        PxiBleOTAhelper.getInstance().setOtaFileVersion(null);
        // parse version string if necessary
        int start_pos = version_str.lastIndexOf("_V");
        int end_pos = version_str.lastIndexOf(".bin");

        // For example, in fw_V1.2.3.bin the text between _V and .bin gives 1.2.3. A name like
        // fw_V.bin fails the end_pos > start_pos+2 test, so the version stays null.
        if(start_pos != -1 && end_pos != -1 ) {
            if(end_pos > (start_pos+2)) {
                version_str = version_str.substring(start_pos+2, end_pos);
                PxiBleOTAhelper.getInstance().setOtaFileVersion(version_str);
            }
        }
        PxiBleOTAhelper.getInstance().setSourceFile(Util.readSourceFileBin(file));
    }

    public void stepConfigsOTA() {
        Log.d(TAG, "stepConfigsOTA");
        String ota_dev_name, ota_service_uuid, ota_char_uuid, ota_payload_size;
        boolean ota_enb_filter_dev;
        String ota_pf_delay;
        int ota_targets;
        boolean ota_enb_version_check;

        // Each setting falls back to its default when it is missing from the preferences. Payload
        // size and write delay are stored as strings and parsed to int, so a stored value that is
        // not a number makes parseInt throw NumberFormatException.
        SharedPreferences sharedPreferences = context.getSharedPreferences(IPCConstant.PXI_BLE_CONFIG, Context.MODE_PRIVATE);
        ota_dev_name = sharedPreferences.getString(IPCConstant.PXI_OTA_DEVICE_NAME, "D6AA");
        ota_service_uuid = sharedPreferences.getString(IPCConstant.PXI_OTA_SERVICE_UUID, "FF00");
        ota_char_uuid = sharedPreferences.getString(IPCConstant.PXI_OTA_CHARACTERISTIC_UUID, "FF01");
        ota_payload_size = sharedPreferences.getString(IPCConstant.PXI_OTA_PAYLOAD_SIZE, "20");
        ota_enb_filter_dev = sharedPreferences.getBoolean(IPCConstant.PXI_OTA_IS_ENABLE_FITLER, false);
        ota_pf_delay = sharedPreferences.getString(IPCConstant.PXI_OTA_WRITE_DELAY, "10");
        ota_targets = sharedPreferences.getInt(IPCConstant.PXI_OTA_TARGET, 0);
        ota_enb_version_check = sharedPreferences.getBoolean(IPCConstant.PXI_OTA_IS_ENABLE_VERSION_CHECK, false);
        PxiBleOTAhelper.getInstance().setOtaDeviceName(ota_dev_name);
        PxiBleOTAhelper.getInstance().setOtaServiceUUID(ota_service_uuid);
        PxiBleOTAhelper.getInstance().setOtaCharacteristicUUID(ota_char_uuid);
        PxiBleOTAhelper.getInstance().setPayloadSize(Integer.parseInt(ota_payload_size));
        PxiBleOTAhelper.getInstance().setEnableFilterDev(ota_enb_filter_dev);
        PxiBleOTAhelper.getInstance().setWriteDelay(Integer.parseInt(ota_pf_delay));
        PxiBleOTAhelper.getInstance().setOtaTarget(ota_targets);
        PxiBleOTAhelper.getInstance().setEnableVersionCheck(ota_enb_version_check);
    }

    public void connectStep(){
        // the handler id is the counter value before incrementing
        long id = count;
        count++;
        BleStateHandler bleStateHandler = new BleStateHandler(id);
        bleStateHandler.setContext(context);
        bleStateHandler.setUIHandler(handlerFirmware.getUIHandler());

        Log.w("Antes","1");
        Log.w("Antes","2");
        Log.w("Antes","3");
        // autoConnect is false and the transport is LE. Each call creates a new BleStateHandler
        // with its own worker thread, and that handler receives every callback for this
        // connection.
        mBluetoothGatt = device.connectGatt(context,false,bleStateHandler,BluetoothDevice.TRANSPORT_LE);
        // The UI handler is told about the click only when connectGatt returns a GATT object.
        if(mBluetoothGatt != null) {
            Log.w("Antes", "4");
            handlerFirmware.getUIHandler().sendEmptyMessage(IPCConstant.UI_CMD_DEVICE_BEING_CLICKED);
        }
    }

    /**
     * Returns false when either the manager or the adapter is unavailable. The constructor ignores
     * this result, so mBluetoothAdapter can stay null and is passed on as null.
     */
    private boolean checkBlueToothInitState(){
        Log.w("XXX","bluetooth");
        if (mBluetoothManager == null) {
            mBluetoothManager = (BluetoothManager) this.context.getSystemService(Context.BLUETOOTH_SERVICE);
            if (mBluetoothManager == null) {
                Log.e(TAG, "Unable to initialize BluetoothManager.");
                return false;
            }
        }

        mBluetoothAdapter = mBluetoothManager.getAdapter();
        if (mBluetoothAdapter == null) {
            Log.e(TAG, "Unable to obtain a BluetoothAdapter.");
            return false;
        }

        return true;
    }

    public void onConfigurationChanged(Configuration configuration) {
        // The logged values come from the context's current resources, not from the configuration
        // argument.
        Configuration config = context.getResources().getConfiguration();
        Log.d(TAG,
                "onConfigurationChanged configuration.keyboard ==" + config.keyboard
                        + " configuration.keyboardHidden ==" + config.keyboardHidden);
    }

}
