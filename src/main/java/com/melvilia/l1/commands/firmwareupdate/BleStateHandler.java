/*
 * A GATT callback for one OTA connection that carries the update from connection to data transfer.
 * On connect it starts service discovery. When services are found, it gives the matching OTA
 * characteristic, the GATT and the UI handler to its PxiBleOTAexecuter and requests a 512-byte
 * MTU. When the MTU change arrives, it runs the version check and the transfer on its own worker
 * thread. Device notifications, descriptor writes and disconnects are recorded in static flags on
 * IPCConstant and reported to the UI handler. That handler must be set before any callback fires.
 */
package com.melvilia.l1.commands.firmwareupdate;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import java.util.List;

public class BleStateHandler extends BluetoothGattCallback {
    private final String TAG = "BleStateHandler";
    /**
     * A label for this connection, used only in log lines.
     */
    private long id;
    private Handler uiHandler;
    private Context context;

    private HandlerThread handlerThread;
    private Handler workHandler;
    private PxiBleOTAexecuter pxiBleOTAexecuter;

    public BleStateHandler(long id)
    {
        this.id = id;

        // Each instance starts its own HandlerThread, so the OTA work posted from onMtuChanged
        // runs there and not on the thread that delivers GATT callbacks.
        this.handlerThread = new HandlerThread("HandlerThread");
        this.handlerThread.start();
        this.workHandler = new Handler(handlerThread.getLooper());

        this.pxiBleOTAexecuter = new PxiBleOTAexecuter();
    }

    public void setUIHandler(Handler uiHandler){
        this.uiHandler = uiHandler;
    }
    public void setContext(Context context) {this.context = context;}
    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        super.onCharacteristicChanged(gatt, characteristic);
        Log.d(TAG,"onCharacteristicChanged");
        byte notify[] = characteristic.getValue();
        short temp;
        Log.w("Chamou",""+notify[0]);
        switch(notify[0]) {
            // PRN notification carrying the CRC
            case IPCConstant.CMD_FW_WRITE:
                temp = (short) (notify[1] & 0x00ff);
                // The & 0x00ff masks stop negative bytes from sign-extending. For example, the
                // bytes [cmd, 0x34, 0x12] give crc 0x1234.
                IPCConstant.crc = (short) ((short) ((notify[2] & 0x00ff) << 8) | temp);
                IPCConstant.notify_prn = true;
                Log.d(TAG,"notify_prn");
                break;

            // upgrade notification
            case IPCConstant.CMD_FW_UPGRADE:
                IPCConstant.notify_upgrade = true;
                Log.d(TAG,"notify_upgrade");
                break;

            // object created notification
            case IPCConstant.CMD_FW_CREATE:
                IPCConstant.notify_obj_create = true;
                Log.d(TAG,"notify_obj_create");
                break;

            default:
                break;
        }
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        super.onConnectionStateChange(gatt, status, newState);

        if (newState == BluetoothProfile.STATE_CONNECTED){
            Log.d(TAG, "STATE_CONNECTED "+ id);

            updateInfoLineTitle(IPCConstant.UI_BLE_STATUS_TEXT_CONNECTED);
            gatt.discoverServices();
        }
        if (newState == BluetoothProfile.STATE_DISCONNECTED){
            Log.d(TAG, "STATE_DISCONNECTED "+ id);

            // When reconnect is set, the GATT is left open and the address is saved so the UI
            // handler can reconnect. Otherwise the GATT is closed and the scan button is reset.
            if(!IPCConstant.reconnect){
                gatt.close();
                updateInfoLineTitle(IPCConstant.UI_BLE_STATUS_TEXT_DISCONNECTED);
                uiHandler.sendEmptyMessage(IPCConstant.UI_CMD_SCAN_BTN_UNCHECK);
            }
            else {
                IPCConstant.address = gatt.getDevice().getAddress();
                uiHandler.sendEmptyMessage(IPCConstant.UI_CMD_RECONNECT);
            }
            // These steps run on every disconnect. Retransmit is flagged and the transmit timer
            // stops; a later MTU change clears the flag and starts a new count.
            IPCConstant.ota_retransmit = true;
            pxiBleOTAexecuter.stopCountTransmitTime();
            uiHandler.sendEmptyMessage(IPCConstant.UI_CMD_DEVICE_CLICK_RESPONSED);
        }
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        super.onServicesDiscovered(gatt, status);

        //Find Service
        List<BluetoothGattService> gattService = gatt.getServices();
        for(BluetoothGattService service : gattService){
            Log.d(TAG,service.getUuid().toString());
            // Only the first service with the configured UUID is searched. The outer break ends
            // the loop after that service whether or not the characteristic was found.
            if(PxiBleOTAhelper.getInstance().getOTA128bitServiceUUID().equals(service.getUuid())) {
                Log.d(TAG,"Find Service : "+service.getUuid());
                for(BluetoothGattCharacteristic characteristic : service.getCharacteristics()){
                    Log.d(TAG,"Character UUID : "+characteristic.getUuid());
                    if(PxiBleOTAhelper.getInstance().getOTA128bitCharacteristicUUID().equals(characteristic.getUuid())) {
                        pxiBleOTAexecuter.setPxiOTAcharacteristic(characteristic);
                        pxiBleOTAexecuter.setOTAgatt(gatt);
                        pxiBleOTAexecuter.setUIhandler(uiHandler);
                        Log.d(TAG,"Find Characteristics");
                        updateInfoLineTitle(IPCConstant.UI_BLE_STATUS_TEXT_FIND_SERVICE);
                        uiHandler.sendEmptyMessage(IPCConstant.UI_CMD_SCAN_BTN_UNCHECK);
                        // The transfer starts only from onMtuChanged, so if no characteristic
                        // matches, no MTU request is made and nothing is sent.
                        gatt.requestMtu(512);
                        break;
                    }
                }
                break;
            }
        }
    }

    @Override
    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        super.onCharacteristicRead(gatt, characteristic, status);
        // The status goes to the executer before the failure check. A failed read disconnects,
        // which leads into the disconnect path of onConnectionStateChange.
        pxiBleOTAexecuter.setGattReadStatus(status);
        if(status != BluetoothGatt.GATT_SUCCESS){
            Log.d(TAG,"read fail"+status);
            updateInfoContentOnUI("Characteristic Read Fail: "+status);
            gatt.disconnect();
        }
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        super.onCharacteristicWrite(gatt, characteristic, status);
        // The write works the same way: the status is stored first, then a failed write
        // disconnects.
        pxiBleOTAexecuter.setGattWriteStatus(status);
        if(status != BluetoothGatt.GATT_SUCCESS){
            Log.d(TAG,"write fail"+status);
            updateInfoContentOnUI("Characteristic Write Fail: "+status);
            gatt.disconnect();
        }
    }

    @Override
    public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
        super.onMtuChanged(gatt, mtu, status);
        Log.d(TAG,"onMtuChanged:"+mtu);
        IPCConstant.ota_retransmit = false;
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                // The version check always runs, and the reconnect flag is read only after it, so
                // a reconnect skips the timer and the transfer. The new flow sends data only when
                // the spec check passed.
                pxiBleOTAexecuter.ota_version_check();
                if(IPCConstant.reconnect)
                    return;
                pxiBleOTAexecuter.startCountTransmitTime();
                if(!IPCConstant.OTA_New_Flow)
                    pxiBleOTAexecuter.task();
                else{
                    if(IPCConstant.spec_check_result == IPCConstant.OTA_SPEC_CHECK_OK)
                        pxiBleOTAexecuter.task2();
                }
            }
        });
    }

    @Override
    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        super.onDescriptorWrite(gatt, descriptor, status);
        Log.d(TAG,"onDescriptorWrite"+ status);
        // Any descriptor write, whether it succeeds or fails, sets the flag; the status is only
        // logged.
        if(!IPCConstant.descriptor_write_done)
            IPCConstant.descriptor_write_done = true;
    }

    @Override
    public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        super.onDescriptorRead(gatt, descriptor, status);
    }

    /**
     * Sends step text to the UI handler with the string in obj. updateInfoContentOnUI does the
     * same for error text under its own message code.
     */
    private void updateInfoLineTitle(String message) {
        Message msg = new Message();
        msg.what = IPCConstant.UI_CMD_UPDATE_OTA_STEP;
        msg.obj = message;
        uiHandler.sendMessage(msg);
    }

    private void updateInfoContentOnUI(String message) {
        Message msg = new Message();
        msg.what = IPCConstant.UI_CMD_UPDATE_ERROR_MSG;
        msg.obj = message;
        uiHandler.sendMessage(msg);
    }

}
