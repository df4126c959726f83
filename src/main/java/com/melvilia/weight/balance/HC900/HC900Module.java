/*
 * Bridges a weighing scale to React Native as the "HC900" module. JavaScript calls reach a scanner
 * and a controller, and this class implements the scale SDK's delegate callbacks. initialize
 * passes this module to initSDK and creates the scanner, so scan, connect and disconnect calls
 * rely on it having run first. Objects given to onCallBack become the ICDevice that is added to
 * the device manager and later disconnected. Weight readings go to the controller, which also
 * answers the user profile, last reading and IMC queries; errors surface as rejected promises or
 * "ERROR" events.
 */
package com.melvilia.weight.balance.HC900;

import android.util.Log;

import cn.icomon.icdevicemanager.ICDeviceManager;
import cn.icomon.icdevicemanager.ICDeviceManagerDelegate;
import cn.icomon.icdevicemanager.model.data.ICCoordData;
import cn.icomon.icdevicemanager.model.data.ICKitchenScaleData;
import cn.icomon.icdevicemanager.model.data.ICRulerData;
import cn.icomon.icdevicemanager.model.data.ICSkipData;
import cn.icomon.icdevicemanager.model.data.ICWeightCenterData;
import cn.icomon.icdevicemanager.model.data.ICWeightData;
import cn.icomon.icdevicemanager.model.data.ICWeightHistoryData;
import cn.icomon.icdevicemanager.model.device.ICDevice;
import cn.icomon.icdevicemanager.model.device.ICDeviceInfo;
import cn.icomon.icdevicemanager.model.device.ICScanDeviceInfo;
import cn.icomon.icdevicemanager.model.device.ICUserInfo;
import cn.icomon.icdevicemanager.model.other.ICConstant;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.melvilia.weight.balance.HC900.contract.EventMgr;
import com.melvilia.weight.balance.HC900.mvc.Controller;
import com.melvilia.weight.balance.HC900.util.ScanDevice;

import java.util.ArrayList;
import java.util.HashMap;

import shared.EVENTS;
import shared.Errors;

public class HC900Module extends ReactContextBaseJavaModule implements ICDeviceManagerDelegate, EventMgr.Event {
    public static final String NAME = "HC900";
    private final ReactApplicationContext context;
    private ScanDevice scanDevice;
    HashMap<Integer, ArrayList<String>> _units = new HashMap<>();
    private ICScanDeviceInfo connectedDevice;
    ICDevice _device;
    /**
     * Built on the first onCallBack; after that only its MAC is updated. It stays null until
     * onCallBack has run, and cancelDeviceConnection hands it to disconnect.
     */
    ICDevice device;
    /**
     * The last object received through onCallBack, cast to scan info.
     */
    ICScanDeviceInfo _deviceInfo;
    private final Controller controller;
    public HC900Module(ReactApplicationContext context) {
        super(context);
        this.context = context;
        // The controller receives this module, which is an EventMgr.Event.
        this.controller=new Controller(context,this);
    }

    @Override
    public void initialize() {
        Log.w(NAME,"Run Module HC900");
        this.controller.getStartModule().initSDK(this);
        scanDevice = new ScanDevice(context);
    }

    @ReactMethod
    public void connectDevice(String macAddress, Promise promise) {
        try {
            // The promise is handed to the scanner. This method settles it only when the call
            // throws, and then also emits the message as an "ERROR" event.
            connectedDevice = scanDevice.connect(macAddress, promise);
        } catch (Throwable th) {
            promise.reject("Error to connect device", th);
            this.context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("ERROR", th.getMessage());
        }
    }

    @ReactMethod
    public void cancelDeviceConnection() {
        try {
            scanDevice.disconnect(device);
            // The disconnect event goes out only if disconnect returns without throwing. A failure
            // sends "ERROR" with the cancel-connection description instead, since this method has
            // no promise.
            context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(String.valueOf(EVENTS.DISCONNECTED_DEVICE), null);
        } catch (Throwable th) {
            this.context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("ERROR", Errors.ErrorCancelConnection.getDescription());
        }

    }

    @Override
    public void onReceiveWeightData(ICDevice device, ICWeightData data) {
        Log.w("Data", data+"");
        // Readings from any device are forwarded; the device argument is not used.
        controller.getSendDataWeightBalance().sendData(data);
    }
    @Override
    public void onReceiveBattery(ICDevice device, int battery, Object userInfo) {
        // The battery level is only logged.
        Log.w("Battery",battery+"");
    }

    @ReactMethod
    public void setUserInfoWeightBalance(ReadableMap userData, Promise promise){
        try{
            // getInt throws on a missing key. Any failure is logged and rejects the promise.
            this.controller.getUserBalance().update(userData.getInt("age"),
                    userData.getInt("height"),
                    userData.getInt("gender"),
                    userData.getInt("peopleType"));
            promise.resolve(null);
        }catch (Throwable th){
            Log.e(this.getClass().getName(),th.getMessage());
            promise.reject(th);
        }
    }
    @ReactMethod
    public void getUserInfoWeightBalance(Promise promise){
        // There is no try here, so an exception from the controller escapes instead of rejecting
        // the promise.
        promise.resolve(this.controller.getUserBalance().getUserInfo());
    }
    @ReactMethod
    public void getLastRegisterWeightBalance(Promise promise){
        try{
            promise.resolve(this.controller.getSendDataWeightBalance().getLastRegister());
        }catch (Throwable th){
            promise.reject(th);
        }
    }
    @ReactMethod
    public void getIMC(Promise promise){
        try{
            promise.resolve(this.controller.getSendDataWeightBalance().getIMC());
        }catch (Throwable th){
            promise.reject(th);
        }
    }
    @ReactMethod
    public void startScan(Promise promise) {
        try {
            scanDevice.startScan();
            promise.resolve(true);
        } catch (Throwable th) {
            // Failure resolves false rather than rejecting, so JavaScript callers must check the
            // value; an "ERROR" event is also emitted.
            promise.resolve(false);
            this.context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("ERROR", Errors.ErrorScan.getDescription());
        }

    }
    @ReactMethod
    public void stopScan(Promise promise){
        try{
            scanDevice.stopScan();
            promise.resolve(true);
        }catch (Throwable th){
            promise.reject(th);
        }

    }

    @Override
    public void onCallBack(Object obj) {
        try{
            // A non-ICScanDeviceInfo argument throws ClassCastException, which the catch below
            // logs.
            this._deviceInfo = (ICScanDeviceInfo) obj;
            // Created once and reused, so repeated callbacks retarget the same ICDevice by
            // changing its MAC.
            if( this.device==null) this.device=new ICDevice();
            this.device.setMacAddr(this._deviceInfo.getMacAddr());
            // The add result code is ignored, because the callback body is empty.
            ICDeviceManager.shared().addDevice(this.device, new ICConstant.ICAddDeviceCallBack() {
                @Override
                public void onCallBack(ICDevice icDevice, ICConstant.ICAddDeviceCallBackCode icAddDeviceCallBackCode) {

                }
            });
        }catch (Throwable th){
            Log.e(this.getClass().getName(), th.getMessage());
        }
    }

    /**
     * React Native exposes the module to JavaScript under this name.
     */
    @Override
    public String getName() {
        return NAME;
    }

    /**
     * The SDK initialization result is ignored, as are the delegate callbacks below; only weight
     * data and battery reach any code.
     */
    @Override
    public void onInitFinish(boolean b) {

    }

    @Override
    public void onBleState(ICConstant.ICBleState icBleState) {

    }

    /**
     * Connection state changes are not tracked, so nothing here reports a scale disconnecting on
     * its own.
     */
    @Override
    public void onDeviceConnectionChanged(ICDevice icDevice, ICConstant.ICDeviceConnectState icDeviceConnectState) {

    }

    @Override
    public void onReceiveConfigWifiResult(ICDevice icDevice, ICConstant.ICConfigWifiState icConfigWifiState) {

    }

    @Override
    public void onReceiveWeightHistoryData(ICDevice icDevice, ICWeightHistoryData icWeightHistoryData) {

    }

    @Override
    public void onReceiveRulerData(ICDevice icDevice, ICRulerData icRulerData) {

    }

    @Override
    public void onReceiveRulerUnitChanged(ICDevice icDevice, ICConstant.ICRulerUnit icRulerUnit) {

    }

    @Override
    public void onReceiveRulerMeasureModeChanged(ICDevice icDevice, ICConstant.ICRulerMeasureMode icRulerMeasureMode) {

    }

    @Override
    public void onReceiveRulerHistoryData(ICDevice icDevice, ICRulerData icRulerData) {

    }

    @Override
    public void onReceiveWeightCenterData(ICDevice icDevice, ICWeightCenterData icWeightCenterData) {

    }

    @Override
    public void onReceiveKitchenScaleData(ICDevice icDevice, ICKitchenScaleData icKitchenScaleData) {

    }

    @Override
    public void onReceiveCoordData(ICDevice icDevice, ICCoordData icCoordData) {

    }

    @Override
    public void onReceiveDeviceInfo(ICDevice icDevice, ICDeviceInfo icDeviceInfo) {

    }

    @Override
    public void onReceiveUserInfo(ICDevice icDevice, ICUserInfo icUserInfo) {

    }

    @Override
    public void onReceiveUpgradePercent(ICDevice icDevice, ICConstant.ICUpgradeStatus icUpgradeStatus, int i) {

    }

    @Override
    public void onReceiveMeasureStepData(ICDevice icDevice, ICConstant.ICMeasureStep icMeasureStep, Object o) {

    }

    /**
     * Heart rate and the other readings below are dropped, unlike weight data.
     */
    @Override
    public void onReceiveHR(ICDevice icDevice, int i) {

    }

    @Override
    public void onReceiveWeightUnitChanged(ICDevice icDevice, ICConstant.ICWeightUnit icWeightUnit) {

    }

    @Override
    public void onReceiveRSSI(ICDevice icDevice, int i) {

    }

    @Override
    public void onReceiveSkipData(ICDevice icDevice, ICSkipData icSkipData) {

    }

    @Override
    public void onReceiveHistorySkipData(ICDevice icDevice, ICSkipData icSkipData) {

    }

    @Override
    public void onNodeConnectionChanged(ICDevice icDevice, int i, ICConstant.ICDeviceConnectState icDeviceConnectState) {

    }

    @Override
    public void onReceiveKitchenScaleUnitChanged(ICDevice icDevice, ICConstant.ICKitchenScaleUnit icKitchenScaleUnit) {

    }

    /**
     * Debug data is ignored too.
     */
    @Override
    public void onReceiveDebugData(ICDevice icDevice, int i, Object o) {

    }
}
