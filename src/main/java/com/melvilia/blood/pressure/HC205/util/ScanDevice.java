/*
 * Drives a blood pressure monitor through the LsBleManager singleton, from scan to readings.
 * startScan clears the map and starts a search, and ActionsScan writes its results into
 * scannedDevices. connectDevice(mac, promise) then picks a scanned device and either starts
 * pairing through mPairCallback or calls connectDevice(), which hands the device and mDataCallback
 * to the SDK's receive service. Pairing callbacks and scan updates are posted to the main looper,
 * and pairing ends by binding the user id kept in the Controller's DataUser. Readings come back
 * through mDataCallback and go to the Controller's BloodPressure, which emits them to JavaScript.
 */
package com.melvilia.blood.pressure.HC205.util;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.lifesense.ble.LsBleManager;
import com.lifesense.ble.PairCallback;
import com.lifesense.ble.ReceiveDataCallback;
import com.lifesense.ble.bean.BloodGlucoseData;
import com.lifesense.ble.bean.BloodPressureData;
import com.lifesense.ble.bean.DeviceUserInfo;
import com.lifesense.ble.bean.KitchenScaleData;
import com.lifesense.ble.bean.LsDeviceInfo;
import com.lifesense.ble.bean.PairedConfirmInfo;
import com.lifesense.ble.bean.PedometerData;
import com.lifesense.ble.bean.SportNotify;
import com.lifesense.ble.bean.WeightData_A2;
import com.lifesense.ble.bean.WeightData_A3;
import com.lifesense.ble.bean.WeightUserInfo;
import com.lifesense.ble.bean.constant.BroadcastType;
import com.lifesense.ble.bean.constant.DeviceConnectState;
import com.lifesense.ble.bean.constant.DeviceRegisterState;
import com.lifesense.ble.bean.constant.ManagerStatus;
import com.lifesense.ble.bean.constant.OperationCommand;
import com.lifesense.ble.bean.constant.PacketProfile;
import com.lifesense.ble.bean.constant.PairedConfirmState;
import com.lifesense.ble.bean.constant.ProtocolType;
import com.melvilia.blood.pressure.HC205.mvc.Controller;
import com.melvilia.blood.pressure.HC205.settings.DeviceTypes;

import java.util.HashMap;
import java.util.List;

import shared.EVENTS;
import shared.Errors;

/**
 * Runs one LsBleManager session. It scans into scannedDevices, pairs or connects the chosen device,
 * and forwards blood pressure readings.
 */
public class ScanDevice {
    private ReactApplicationContext context;
    private Activity activity;
    private Dialog dialog;
    private Permission permission;
    private DeviceTypes deviceTypes;
    private ActionsScan actionsScan;

    /**
     * Set from the boolean that searchLsDevice returns, and cleared when connectDevice picks a
     * device.
     */
    private boolean isScanning;
    /**
     * Reset by startScan and set by ActionsScan whenever any result arrives.
     */
    private boolean hasScanResults;
    /**
     * Keyed by MAC address; ActionsScan fills it, and startScan and onWifiPasswordConfigResults
     * clear it.
     */
    private HashMap<String, LsDeviceInfo> scannedDevices;
    /**
     * Set only on the pairing branch of connectDevice; bindDevice reads its MAC.
     */
    private LsDeviceInfo currentPairingDevice;
    /**
     * The device being worked with: the scanned record chosen in connectDevice, replaced by the
     * paired record when pairing succeeds.
     */
    private LsDeviceInfo currentDevice;
    /**
     * The last device handed to addMeasureDevice, compared by reference in connectDevice() to
     * avoid restarting the receive service for the same object.
     */
    private LsDeviceInfo measureDevice;
    /**
     * The last non-empty user list reported during pairing.
     */
    private List<DeviceUserInfo> mDeviceUserList;
    private Handler mainHandler;
    /**
     * Only ever set to true, by the first CONNECTED_SUCCESS state change.
     */
    private boolean isFirstSync;

    private Controller controller;
    private boolean isPairingProcess;

    public ScanDevice(ReactApplicationContext context, Activity activity, Controller controller) {
        this.context = context;
        this.activity = activity;
        this.deviceTypes = new DeviceTypes();
        this.dialog = new Dialog(context);
        this.permission = new Permission(activity);
        // ActionsScan gets this instance so its search callback can write into scannedDevices and
        // hasScanResults.
        this.actionsScan = new ActionsScan(this);
        this.scannedDevices = new HashMap<>();
        // Used to post the SDK's pairing callbacks onto the main thread.
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.controller = controller;
    }

    public void startScan(){
        // Returns silently when BLE is unsupported or Bluetooth is off; isScanning and
        // scannedDevices keep their previous values.
        if(!LsBleManager.getInstance().isSupportLowEnergy()){
            return;
        }
        if(!LsBleManager.getInstance().isOpenBluetooth()){
            return;
        }
        Log.w("HC205", "4");
        hasScanResults = false;
        // Because the map is cleared here, connectDevice for a MAC seen in an earlier scan
        // resolves false until that device is reported again.
        scannedDevices.clear();
        // Only sphygmomanometers are searched for, on every broadcast type; results arrive through
        // the ActionsScan callback.
        isScanning = LsBleManager.getInstance().searchLsDevice(
                actionsScan.getSearchCallback(),
                deviceTypes.getDeviceTypes(),
                BroadcastType.ALL
        );
    }

    public ReactApplicationContext getContext() {
        return context;
    }

    public Dialog getDialog() {
        return dialog;
    }

    public Activity getActivity() {
        return activity;
    }

    public Permission getPermission() {
        return permission;
    }

    public DeviceTypes getDeviceTypes() {
        return deviceTypes;
    }

    public ActionsScan getActionsScan() {
        return actionsScan;
    }

    public boolean isScanning() {
        return isScanning;
    }

    public boolean isHasScanResults() {
        return hasScanResults;
    }

    public void setContext(ReactApplicationContext context) {
        this.context = context;
    }

    public void setDialog(Dialog dialog) {
        this.dialog = dialog;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setPermission(Permission permission) {
        this.permission = permission;
    }

    public void setDeviceTypes(DeviceTypes deviceTypes) {
        this.deviceTypes = deviceTypes;
    }

    public void setActionsScan(ActionsScan actionsScan) {
        this.actionsScan = actionsScan;
    }

    public void setScanning(boolean scanning) {
        isScanning = scanning;
    }

    public void setHasScanResults(boolean hasScanResults) {
        this.hasScanResults = hasScanResults;
    }

    public boolean isDeviceExists(String macAddress) {
        return scannedDevices.containsKey(macAddress);
    }

    /**
     * Resolves the promise as soon as a direct connection or pairing has started, not when the
     * device is actually linked. Returns the chosen device, or returns null after resolving false
     * for a MAC not in scannedDevices.
     */
    public LsDeviceInfo connectDevice(String macAddress, Promise promise) {
        Log.e("HC205", "connectDevice step 1 " + scannedDevices.containsKey(macAddress));
        if(scannedDevices.containsKey(macAddress)){
            // containsKey guards the lookup, so currentDevice is not set to null here.
            this.currentDevice = scannedDevices.get(macAddress);
            this.currentDevice.setSyncAllData(true);
            // The search is stopped before connecting or pairing begins.
            stopScan();
            isScanning = false;
            Log.e("HC205", "connectDevice step 2 " + this.currentDevice);
            // Paired devices and unregistered A6 devices go through pairing; others connect directly
            if (currentDevice.getPairStatus() != 1
                    && !(ProtocolType.A6.toString().equalsIgnoreCase(currentDevice.getProtocolType())
                    && currentDevice.getRegisterStatus() == 0)) {
                Log.w("HC205", "20");
                stopScan();
                // The device id is the MAC without colons, so XX:YY:ZZ becomes XXYYZZ.
                currentDevice.setDeviceId(currentDevice.getMacAddress().replace(":", ""));
                currentDevice.setSyncAllData(true);
                Log.w("HC205", "20.1" + currentDevice);
                connectingDevice(currentDevice);
            } else {
                Log.w("HC205", "19");
                isPairingProcess = true;
                this.currentPairingDevice = currentDevice;
                Log.e("HC205", "connectDevice step 3 " + this.currentDevice);
                // Pairing goes on asynchronously in mPairCallback, which answers the SDK's
                // commands, handles the user list and receives the final pair result.
                LsBleManager.getInstance().pairingWithDevice(currentPairingDevice, mPairCallback);
            }
            promise.resolve(true);
            return this.currentDevice;
        }
        promise.resolve(false);
        return null;
    }

    /**
     * CONNECTED_DEVICE is emitted right after connectDevice() returns, even when it returned
     * early, so it marks an attempt; the actual link state arrives in onDeviceConnectStateChange.
     */
    private void connectingDevice(LsDeviceInfo lsDeviceInfo){
        connectDevice();
        context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(String.valueOf(EVENTS.CONNECTED_DEVICE), createDeviceWritableMap(lsDeviceInfo));
    }

    public WritableMap createDeviceWritableMap(LsDeviceInfo lsDeviceInfo) {
        WritableMap writableMap = Arguments.createMap();
        writableMap.putString("name", lsDeviceInfo.getDeviceName());
        writableMap.putString("address", lsDeviceInfo.getMacAddress());
        writableMap.putString("mac", lsDeviceInfo.getMacAddress());
        writableMap.putString("sdk", "HC205");
        // Same keys as a scan-list entry from ActionsScan, but with isConnected set to true.
        writableMap.putBoolean("isConnected", true);
        return writableMap;
    }

    /**
     * SDK callbacks for the pairing flow started by pairingWithDevice; the work that touches UI or
     * shared state is posted to mainHandler.
     */
    private PairCallback mPairCallback = new PairCallback() {
        @Override
        public void onPairResults(final LsDeviceInfo mLsDeviceInfo, final int nPairStatus) {
            Log.e("HC205", "P0TC " + nPairStatus) ;
            // Runs on the main thread. Only status 0 with a non-null device goes on to connect,
            // with the paired record as the current device; any other status sends an ERROR event.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // A null device is ignored and no event is sent.
                    if (mLsDeviceInfo != null) {
                        if (nPairStatus == 0) {
                            Log.e("HC205", "0TC");
                            currentDevice = mLsDeviceInfo;
                            connectingDevice(mLsDeviceInfo);
                        } else {
                            context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("ERROR", Errors.ErrorConnect.getDescription());
                        }
                    }
                }
            });
        }

        @Override
        public void onDeviceOperationCommandUpdate(String macAddress,
                                                   OperationCommand operationCommand, Object object) {
            Log.e("HC205", "operation command update >> " + operationCommand + "; from device=" + macAddress);
            // CMD_DEVICE_ID is answered by registering a device id made from the MAC without
            // colons, with state NORMAL_UNREGISTER.
            if(OperationCommand.CMD_DEVICE_ID==operationCommand){
                //Derive the device id from the mac address
                String deviceIdString = macAddress.replace(":", "");
                LsBleManager.getInstance().registeringDeviceID(macAddress,deviceIdString, DeviceRegisterState.NORMAL_UNREGISTER);
            }else if(OperationCommand.CMD_PAIRED_CONFIRM==operationCommand){
                // CMD_PAIRED_CONFIRM is answered with a successful confirmation for user number 1;
                // other commands are only logged.
                PairedConfirmInfo confirmInfo = new PairedConfirmInfo(PairedConfirmState.PAIRING_SUCCESS);
                confirmInfo.setUserNumber(1);
                LsBleManager.getInstance().inputOperationCommand(macAddress, operationCommand, confirmInfo);}
        }

        @Override
        public void onWifiPasswordConfigResults(LsDeviceInfo lsDeviceInfo, boolean isSuccess, int visibleId) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Any Wi-Fi config result empties scannedDevices, so connectDevice resolves
                    // false until the next scan refills the map.
                    scannedDevices.clear();
                    if (!isSuccess) {
                        String msg = "failed to set device's wifi password : " + visibleId;
                    }
                }
            });
        }

        @Override
        public void onDiscoverUserInfo(final String macAddress, final List userList) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // With a null or empty user list, only a toast is shown and no user is bound,
                    // so pairing does not reach the binding step.
                    if (userList == null || userList.size() == 0) {
                        Toast.makeText(getActivity(), "failed to pairing devie,user list is null...", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // The raw List is stored as a DeviceUserInfo list without any check of its
                    // element type.
                    mDeviceUserList = userList;
                    showDeviceUserInfo(userList);
                }
            });

        }

    };

    private void showDeviceUserInfo(final List<DeviceUserInfo> userList) {
        if (userList != null && userList.size() > 0) {
            String[] items = new String[userList.size()];
            for (DeviceUserInfo item : userList) {
                if (item != null) {
                    item.getDeviceId();
                    int index = userList.indexOf(item);
                    if (item.getUserName().isEmpty()) {
                        items[index] = item.getUserNumber() + "   unknow";
                    } else {
                        items[index] = item.getUserNumber() + "   " + item.getUserName();
                    }
                }
            }
        }
        // Binding uses the DataUser id, not a choice from userList: after setUserId(2), the device
        // is bound as user 2 with the name User2.
        bindDevice(this.controller.getDataUser().getUserId());
    }

    private void bindDevice(int userNumber) {
        // Needs currentPairingDevice, which only the pairing branch of connectDevice sets.
        LsBleManager.getInstance().bindDeviceUser(currentPairingDevice.getMacAddress(), userNumber, "User" + userNumber);
    }

    public HashMap<String, LsDeviceInfo> getScannedDevices() {
        return scannedDevices;
    }

    /**
     * Hands currentDevice to the SDK's data receive service with mDataCallback. Returns without
     * change when BLE is unsupported, Bluetooth is off or no device is chosen, and logs any
     * exception instead of throwing it.
     */
    public void connectDevice() {
        try {
            Log.e("HC205", "B13 " + LsBleManager.getInstance().checkDeviceConnectState(currentDevice.getMacAddress()));
            if(!LsBleManager.getInstance().isSupportLowEnergy()){
                return;
            }
            if(!LsBleManager.getInstance().isOpenBluetooth()){
                return;
            }
            if(currentDevice==null){
                return;
            }

            // An already connected device needs no service restart; only the data callback is
            // registered.
            if (LsBleManager.getInstance().checkDeviceConnectState(currentDevice.getMacAddress()) == DeviceConnectState.CONNECTED_SUCCESS) {
                Log.e("HC205", "B14");
                LsBleManager.getInstance().registerDataSyncCallback(mDataCallback);
                return;
            }
            // A running receive service is left alone when it already receives the current device.
            if(LsBleManager.getInstance().getLsBleManagerStatus()==ManagerStatus.DATA_RECEIVE && currentDevice==measureDevice){
                return;
            }
            // The order is stop, reset, add, then start, so the receive service restarts only
            // after currentDevice has become its measure device.
            LsBleManager.getInstance().stopDataReceiveService();
            LsBleManager.getInstance().setMeasureDevice(null);
            currentDevice.setDelayDisconnect(true);
            LsBleManager.getInstance().addMeasureDevice(currentDevice);
            // Remembered so that a later call for the same object returns early while the service
            // is in DATA_RECEIVE.
            measureDevice = currentDevice;
            Log.e("HC205", "B14X");
            LsBleManager.getInstance().startDataReceiveService(mDataCallback);
        }catch (Throwable e){
            Log.e(getClass().getName(), e.getMessage());
        }
    }

    /**
     * Receives connection changes and readings from the receive service; only blood pressure data
     * is acted on, and the other data callbacks are empty.
     */
    private ReceiveDataCallback mDataCallback = new ReceiveDataCallback() {
        @Override
        public void onDeviceConnectStateChange(DeviceConnectState deviceConnectState, String deviceMac) {

            Log.w("HC205", "50 " + deviceConnectState + " " + deviceMac);

            if(deviceConnectState==DeviceConnectState.CONNECTED_SUCCESS){
                // Only the first successful connection changes the flag; later state changes,
                // disconnects included, leave it true.
                if(!isFirstSync){
                    isFirstSync = true;
                }
            }

        }

        @Override
        public void onReceiveBloodPressureData(BloodPressureData data) {
            try {
                Log.w("HC205", "Send data" + data);
                // Each reading goes to the Controller's shared BloodPressure, which emits it to
                // JavaScript; on an error it is logged and the reading is dropped.
                controller.getBloodPressure().sendData(data);
            }catch (Throwable e){
                Log.e(getClass().getName(), e.getMessage());
            }
        }

        @Override
        public void onReceiveWeightDta_A2(WeightData_A2 weightData) {

        }

        @Override
        public void onReceiveWeightData_A3(WeightData_A3 weightData) {

        }

        @Override
        public void onReceiveUserInfo(WeightUserInfo userInfo) {

        }

        @Override
        public void onReceivePedometerData(PedometerData pedometerData) {

        }

        @Override
        public void onPedometerSportsModeNotify(String deviceMac, SportNotify sportNotify) {

        }

        @Override
        public void onReceiveBloodGlucoseData(BloodGlucoseData data) {

        }

        @Override
        public void onReceiveKitchenScaleData(KitchenScaleData data) {

        }

        @Override
        public void onReceivePedometerMeasureData(Object data, PacketProfile packetProfile, String deviceMac) {
        }

        @Override
        public void onReceiveDeviceInfo(LsDeviceInfo deviceInfo) {

        }

    };

    /**
     * Called by connectDevice and by the module; SDK errors are logged, not thrown.
     */
    public void stopScan(){
        try {
            LsBleManager.getInstance().stopSearch();
        }catch (Throwable e){
            Log.e(getClass().getName(), e.getMessage());
        }
    }

    /**
     * Only stops data reception; currentDevice, currentPairingDevice and scannedDevices keep their
     * values.
     */
    public void disconnect(){
        try {
            LsBleManager.getInstance().stopDataReceiveService();
        }catch (Throwable e){
            Log.e(getClass().getName(), e.getMessage());
        }
    }
}
