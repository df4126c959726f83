/*
 * Connects a React Native JavaScript layer to a Bluetooth wearable SDK. It covers scanning,
 * connecting, and passing feature calls on to per-feature controller objects. The client and event
 * emitter are created in the constructor. Scan callbacks add devices to a shared list and emit
 * filtered snapshots of it as events. connectDevice or reconnect opens a connection and registers
 * a state listener, and that listener builds the controllers around the current connection when it
 * reports connected. Promise-taking methods with a body either resolve directly or hand the
 * Promise to a controller, and they reject on any exception thrown synchronously.
 */
package com.melvilia.ts38;

import android.bluetooth.BluetoothDevice;
import android.util.Log;

import com.caltenex.ble.CRPBleClient;
import com.caltenex.ble.conn.CRPBleConnection;
import com.caltenex.ble.conn.CRPBleDevice;
import com.caltenex.ble.conn.bean.CRPDrinkWaterPeriodInfo;
import com.caltenex.ble.conn.bean.CRPSedentaryReminderPeriodInfo;
import com.caltenex.ble.conn.bean.CRPTodayWeatherInfo;
import com.caltenex.ble.conn.bean.CRPUserInfo;
import com.caltenex.ble.conn.listener.CRPBleConnectionStateListener;
import com.caltenex.ble.scan.bean.CRPScanDevice;
import com.caltenex.ble.scan.callback.CRPScanCallback;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.module.annotations.ReactModule;
import com.melvilia.m1.services.EventEmitter;
import com.melvilia.ts38.controllers.BatteryInfo;
import com.melvilia.ts38.controllers.Camera;
import com.melvilia.ts38.controllers.Device;
import com.melvilia.ts38.controllers.Firmware;
import com.melvilia.ts38.controllers.Heart;
import com.melvilia.ts38.controllers.Settings;
import com.melvilia.ts38.controllers.Sleep;
import com.melvilia.ts38.controllers.Sport;
import com.melvilia.ts38.controllers.Step;
import com.melvilia.ts38.helpers.WeatherMapper;
import com.melvilia.ts38.listeners.HeartListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import shared.EVENTS;
import shared.classes.profile.JSProfile;
import shared.interfaces.SdkWrapper;
import shared.services.ForegroundService;

/**
 * The annotation registers the module under TAG, and getName returns the same constant, so
 * JavaScript looks the module up by that string.
 */
@ReactModule(name = TS38NativeModule.TAG)
public class TS38NativeModule extends SdkWrapper {
  /**
   * Used as the module name, as the log tag in the listener callbacks, and as the "sdk" value in
   * every scan result map.
   */
  public static final String TAG = "MOYOUNG";
  ReactContext reactContext;
  /**
   * Scan callbacks only ever append to this list, duplicates included. getScannedDevicesList
   * removes duplicates when it builds each payload, so devices from earlier scans remain in later
   * payloads.
   */
  private final List<BluetoothDevice> scannedDevicesList = new ArrayList<>();
  /**
   * connectDevice and reconnect both replace this device and the connection below. Both stay null
   * until the first of those calls, so any method that uses the connection directly rejects with a
   * NullPointerException before then.
   */
  private CRPBleDevice connectedDevice = null;
  private CRPBleConnection connectedDeviceConnection = null;
  /**
   * addListener and removeListeners adjust this counter, and it is only logged.
   */
  private int listenerCount;
  /**
   * All controller fields are assigned only by initControllers, which runs from the connection
   * state listener.
   */
  private Heart HeartController;
  private EventEmitter EventEmitterController;
  private Step StepController;
  private Device DeviceController;
  private Sport SportController;
  private BatteryInfo BatteryController;
  private Firmware FirmwareController;
  private Sleep SleepController;
  private Camera CameraController;
  private Settings SettingsController;
  CRPBleClient client;
  /**
   * The constructor runs once per module instance, so one client and one initial emitter serve
   * every scan and connection.
   */
  public TS38NativeModule(ReactApplicationContext reactContext) {
    super(reactContext);
    initSDK(reactContext);
  }

  @Override
  public String getName() {
    return TAG;
  }

  private void initSDK(ReactApplicationContext reactContext) {
    Log.d("MOYOUNG", "initSDK: ");
    this.reactContext = reactContext;

    // The client runs scans and also resolves device IDs into device objects when connecting.
    this.client = CRPBleClient.create(reactContext);

    // This emitter exists before any connection, which lets scan events be sent before the
    // controllers are built.
    EventEmitterController = new EventEmitter(reactContext);
  }


  /**
   * Builds a fresh set of controllers around the given connection. HeartController receives the
   * emitter that exists on entry, and each controller built after it receives the new emitter
   * created on the next line. The HeartListener is built last because it takes collections owned
   * by the heart and sport controllers.
   */
  private void initControllers(CRPBleConnection connectedDeviceConnection){
    Log.d("MOYOUNG", "initControllers: INITIALIZING CONTROLLERS");
    HeartController = new Heart(connectedDeviceConnection, EventEmitterController);
    EventEmitterController = new EventEmitter(this.reactContext);
    StepController = new Step(connectedDeviceConnection, EventEmitterController);
    SportController = new Sport(connectedDeviceConnection, EventEmitterController);
    // This controller gets only the context and not the connection; the state listener gives it
    // its device through setDevice.
    DeviceController = new Device(reactContext);
    BatteryController = new BatteryInfo(connectedDeviceConnection, EventEmitterController);
    FirmwareController = new Firmware(connectedDeviceConnection, EventEmitterController);
    SleepController = new Sleep(connectedDeviceConnection, EventEmitterController);
    CameraController = new Camera(connectedDeviceConnection, EventEmitterController);
    SettingsController = new Settings(connectedDeviceConnection, EventEmitterController);
    // The listener registers itself on the connection
    new HeartListener(this.connectedDeviceConnection,
      HeartController.heartRateHistoryPromises,
      SportController.sportHistoryPromiseQueue,
      EventEmitterController
      );
  }

  /**
   * The event name is only logged; each call raises the shared counter by one.
   */
  @ReactMethod
  public void addListener(String eventName) {
    Log.d("MOYOUNG", "addListener: " + eventName);
    listenerCount += 1;
    Log.d("MOYOUNG", "addListener: " + listenerCount);
  }

  @ReactMethod
  public void removeListeners(Integer count) {
    // A null count throws a NullPointerException when it is unboxed.
    listenerCount -= count;
    Log.d("MOYOUNG", "removeListeners: " + listenerCount);
  }

  @Override
  @ReactMethod
  public void startScan(Promise promise) {
    try {
      // The second argument is passed to the SDK unchanged.
      client.scanDevice(new CRPScanCallback() {
        @Override
        public void onScanning(CRPScanDevice crpScanDevice) {
          Log.d("MOYOUNG", "NEW DEVICE SCANNED: " + crpScanDevice.getDevice().getAddress());
          // Each scanned device triggers a re-emit of the whole filtered, deduplicated list, so
          // JavaScript receives growing snapshots rather than single devices.
          scannedDevicesList.add(crpScanDevice.getDevice());
          EventEmitterController.sendEvent(EVENTS.SCANNED_DEVICES, getScannedDevicesList());
        }

        @Override
        public void onScanComplete(List<CRPScanDevice> list) {
          Log.d("MOYOUNG", "SCAN COMPLETE: "+ list.size());
          // The payload comes from the accumulated list; the callback's own list is used only for
          // its size in the log.
          EventEmitterController.sendEvent(EVENTS.SCAN_COMPLETE, getScannedDevicesList());
        }
      }, 10000);
      // The promise resolves as soon as the scan call returns, without waiting for results, which
      // arrive only as events.
      promise.resolve(true);
    } catch (Exception e) {
      promise.reject(e);
    }
  }

  @Override
  @ReactMethod
  public void stopScan(Promise promise) {
    try {
      client.cancelScan();
      promise.resolve(true);
    } catch (Exception e) {
      promise.reject(e);
    }
  }

  @Override
  @ReactMethod
  public void getSettings(Promise promise){
  }

  @Override
  @ReactMethod
  public void getCurrentDevice(Promise promise) {
    try {
      // Before the first connected callback DeviceController is null, so this call rejects.
      promise.resolve(DeviceController.getCurrentDevice());
    } catch (Exception e) {
      promise.reject(e);
    }
  }

  @Override
  @ReactMethod
  public void getAlarms(Promise promise) {
  }

  @Override
  @ReactMethod
  public void setAlarms(ReadableArray array, Promise promise) {
  }

  @Override
  @ReactMethod
  public void setEnabledNotifications(ReadableMap map, Promise promise) {
  }

  @Override
  @ReactMethod
  public void updateFirmware(String firmware, Promise promise) {
  }

  @Override
  @ReactMethod
  public void sendSportData(ReadableMap map, Promise promise) {
  }

  @Override
  @ReactMethod
  public void sendSportGoal(ReadableMap map, Promise promise) {
  }

  @Override
  @ReactMethod
  public void changeWatchface(String imagePath, int direction, Promise promise) {
  }

  @Override
  @ReactMethod
  public void connectDevice(String deviceId, Promise promise) {
    try {
      // A lookup failure or a null device throws here and rejects the promise.
      connectedDevice = client.getBleDevice(deviceId);
      // The promise below resolves once connect returns, without waiting for the state listener to
      // report a connected status.
      this.connectedDeviceConnection = connectedDevice.connect();

      // The listeners go on the connection just stored, so later callbacks use this connection
      // when they build controllers.
      registerListeners(connectedDevice);

      promise.resolve(true);
    } catch (Exception e) {
      promise.reject(e);
    }
  }

  /**
   * Follows the same steps as connectDevice. Each call replaces the stored device and connection
   * and registers new listeners on the new connection.
   */
  @ReactMethod
  public void reconnect(String deviceId, Promise promise) {
    try {
      connectedDevice = client.getBleDevice(deviceId);
      this.connectedDeviceConnection = connectedDevice.connect();

      registerListeners(connectedDevice);

      promise.resolve(true);
    } catch (Exception e) {
      promise.reject(e);
    }
  }

  @Override
  @ReactMethod
  public void cancelDeviceConnection(Promise promise) {
    Log.d("MOYOUNG", "cancelDeviceConnection: start");
    try {
      // Calling this before any connect does nothing and still resolves true.
      if (connectedDevice != null) {
        Log.d("MOYOUNG", "cancelDeviceConnection: disconnecting");
        connectedDevice.disconnect();
        // This event is emitted directly, and the state listener also emits it when it later
        // receives status 0.
        EventEmitterController.sendEvent(EVENTS.DISCONNECTED_DEVICE);
      }

      Log.d("MOYOUNG", "cancelDeviceConnection: resolved");
      promise.resolve(true);
    } catch (Exception e) {
      promise.reject(e);
    }
  }

  @Override
  @ReactMethod
  public void getSportHistory(ReadableMap parameters, Promise promise) {
    try {
      // The controller settles the promise itself; this catch handles a null controller and
      // synchronous exceptions only.
      SportController.getSportHistory(parameters,promise);
    } catch (Exception e) {
      promise.reject(e);
    }
  }

  @Override
  @ReactMethod
  public void getMotionRealTimeSportData(Promise promise) {
    try {
      StepController.getMotionRealTimeSportData(promise);
    } catch (Exception e) {
      promise.reject(e);
    }
  }

  @Override
  @ReactMethod
  public void getHeartRateHistory(ReadableMap parameters, Promise promise) {
      try {
        HeartController.getHeartRateHistory(parameters,promise);
      } catch (Exception e) {
        promise.reject(e);
      }
  }

  @Override
  @ReactMethod
  public void getStepHistory(ReadableMap parameters, Promise promise) {
      try {
        StepController.getStepHistory(parameters,promise);
      } catch (Exception e) {
        promise.reject(e);
      }
  }


  @Override
  @ReactMethod
  public void getSleepHistory(ReadableMap parameters, Promise promise) {
    try {
      Log.d("MOYOUNG", "getSleepHistory: INIT");
      SleepController.querySleepHistory(parameters,promise);
      Log.d("MOYOUNG", "getSleepHistory: DONE");
    } catch (Exception e) {
      promise.reject(e);
    }
  }


  @Override
  @ReactMethod
  public void setUnitsSystem(ReadableMap units, Promise promise) {
    try {

      promise.resolve(true);
    } catch (Exception e) {
      promise.reject(e);
    }
  }

  @Override
  @ReactMethod
  public void setDisturbMode(ReadableMap parameters, Promise promise) {
    try {
      SettingsController.setDisturbMode(parameters, promise);
    } catch (Exception e) {
      promise.reject(e);
    }
  }

  @Override
  @ReactMethod
  public void setGesture(ReadableMap parameters, Promise promise) {
    try {
      SettingsController.setGesture(parameters, promise);
    } catch (Exception e) {
      promise.reject(e);
    }
  }

  @Override
  @ReactMethod
  public void reset(Promise promise) {
    try {
      // The reset goes straight to the connection and needs no controller, only a prior connect.
      connectedDeviceConnection.reset();
      promise.resolve(true);
    } catch (Exception e){
      promise.reject(e);
    }
  }

  @Override
  public void startSport(Promise promise){
    try {
      // The overload without an ID starts sport ID 0.
      SportController.startSport(0,promise);
    } catch (Exception e) {
      promise.reject(e);
    }
  }

  @Override
  @ReactMethod
  public void endSport(Promise promise){
    try {
      SportController.endSport(promise);
    } catch (Exception e) {
      promise.reject(e);
    }
  }
  @Override
  @ReactMethod
  public void stopSport(Promise promise) {
    try {
      SportController.stopSport(promise);
    } catch (Exception e) {
      promise.reject(e);
    }
  }

  @Override
  @ReactMethod
  public void resumeSport(Promise promise){
    try {
      SportController.resumeSport(promise);
    } catch (Exception e) {
      promise.reject(e);
    }
  }
  @Override
  @ReactMethod
  public void startSport(int sportID, Promise promise){
    try {
      SportController.startSport(sportID,promise);
    } catch (Exception e) {
      promise.reject(e);
    }
  }

  @Override
  @ReactMethod
  public void setHeartRateMonitoring(ReadableMap interval, Promise promise) {
    try {
      HeartController.setHeartMonitoringInterval(interval,promise);
    } catch (Exception e) {
      promise.reject(e);
    }
  }

  @Override
  @ReactMethod
  public void setSedentaryRemindMonitoring(ReadableMap parameters, Promise promise) {
    try {
      // Every key must be present; a missing key makes getInt or getBoolean throw, which rejects
      // the promise.
      int endHour = parameters.getInt("endHour");
      int startHour = parameters.getInt("startHour");
      boolean enable = parameters.getBoolean("enable");
      int sittingTime = parameters.getInt("sittingTime");
      int threshold = parameters.getInt("threshold");

    CRPSedentaryReminderPeriodInfo data = new CRPSedentaryReminderPeriodInfo();
    // Each byte cast keeps only the low 8 bits, so a threshold of 300 is sent as 44 (300 - 256).
    data.setStartHour((byte)startHour);
    data.setEndHour((byte)endHour);
    data.setSteps((byte)threshold);
    data.setPeriod((byte)sittingTime);
    // The enable flag goes first, and the period is sent whether the reminder is enabled or not.
    connectedDeviceConnection.sendSedentaryReminder(enable);
    connectedDeviceConnection.sendSedentaryReminderPeriod(data);

      promise.resolve(true);

    } catch (Exception e) {
      promise.reject(e);
    }
  }

  @Override
  @ReactMethod
  public void setDrinkRemindMonitoring(ReadableMap parameters, Promise promise) {
    try {

      // All six keys are read before anything is sent, so a missing key rejects with nothing sent
      // to the device.
      int endHour = parameters.getInt("endHour");
      int endMinute = parameters.getInt("endMinute");
      int startHour = parameters.getInt("startHour");
      int startMinute = parameters.getInt("startMinute");
      boolean enable = parameters.getBoolean("enable");
      int interval = parameters.getInt("interval");

        CRPDrinkWaterPeriodInfo data = new CRPDrinkWaterPeriodInfo();
        // The byte casts wrap values above 127 into negatives; for example, an interval of 200
        // becomes -56.
        data.setStartHour((byte)startHour);
        data.setStartMinute((byte)startMinute);
        data.setEnable(enable);
        data.setPeriod((byte)interval);
        data.setCurrentCups(10);
        data.setCount(100);
        connectedDeviceConnection.sendDrinkWaterReminder(data);
      promise.resolve(true);
    } catch (Exception e) {
      promise.reject(e);
    }
  }

  @Override
  @ReactMethod
  public void getPowerInfo(Promise promise) {
    try {
      BatteryController.queryDeviceBattery(promise);
    } catch (Exception e) {
      promise.reject(e);
    }
  }

  @Override
  @ReactMethod
  public void setUserInfo(ReadableMap parameters, Promise promise) {
    try {
      // The profile is parsed from the map, and its fields are passed in the order weight, height,
      // gender, age.
      JSProfile profile = new JSProfile(parameters);
      CRPUserInfo userInfo = new CRPUserInfo(profile.weight, profile.height, profile.gender, profile.age);
      connectedDeviceConnection.sendUserInfo(userInfo);
      promise.resolve(true);
    } catch (Exception e) {
      promise.reject(e);
    }
  }


  @Override
  @ReactMethod
  public void setClimate(ReadableMap climate,Promise promise){
    try {
    CRPTodayWeatherInfo weatherInfo = new CRPTodayWeatherInfo();
    // requireNonNull throws when "climate" is missing or null, which rejects the promise before
    // the weather is sent.
    weatherInfo.setWeatherId(WeatherMapper.convertValueToID(Objects.requireNonNull(climate.getString("climate"))));
    weatherInfo.setTemp(climate.getInt("currentTemperature"));
    // The city field is always sent as three spaces.
    weatherInfo.setCity("   ");
    connectedDeviceConnection.sendTodayWeather(weatherInfo);
    promise.resolve(true);
    } catch (Exception e) {
      promise.reject(e);
    }
  }

  @Override
  @ReactMethod
  public void setTime(ReadableMap data, Promise promise) {
    try {
      int mode = data.getInt("mode");
      // The time is synced before the time system is set. Mode 0 sends 1 and any other mode sends
      // 0, so mode 1 sends 0.
      connectedDeviceConnection.syncTime();
      if (mode == 0) {
        connectedDeviceConnection.sendTimeSystem((byte) 1);
      } else {
        connectedDeviceConnection.sendTimeSystem((byte) 0);
      }
      promise.resolve(true);
    } catch (Exception e) {
      promise.reject(e);
    }
  }

  @Override
  @ReactMethod
  public void setSwitchCamera(boolean enabled, Promise promise) {
    try {
      CameraController.toggleCamera(enabled, promise);
    } catch (Exception e) {
      promise.reject(e);
    }
  }

  @Override
  @ReactMethod
  public void checkFirmwareVersion(Promise promise) {
    try{
      FirmwareController.checkFirmwareVersion(promise);
    } catch (Exception e){
      promise.reject(e);
    }
  }

  @Override
  @ReactMethod
  public void getFirmwareInfo(Promise promise){
    try{
      FirmwareController.getFirmwareVersion(promise);
  } catch (Exception e){
      promise.reject(e);
    }
  }

  /**
   * The device argument is captured for the connected callback, and the listeners attach to
   * whatever the connection field holds at call time.
   */
  private void registerListeners(CRPBleDevice device) {
    connectedDeviceConnection.setConnectionStateListener(new CRPBleConnectionStateListener() {
  @Override
  public void onConnectionStateChange(int status){
        Log.d(TAG, "onConnectionStateChange: "+status);
          // The code treats 2 as connected and 0 as disconnected; other values are only logged.
          // Every 2 rebuilds all controllers and a new HeartListener against the current
          // connection, so controller-backed methods work only after this has run at least once.
          // Before that the controller fields are null and those calls reject.
          if (status == 2){
                  try {
                  // The try block keeps failures in controller setup inside the SDK callback,
                  // where they are only logged.
                  initControllers(TS38NativeModule.this.connectedDeviceConnection);
                  DeviceController.setDevice(device);
                  EventEmitterController.sendEvent(EVENTS.CONNECTED_DEVICE, DeviceController.getCurrentDevice());
                  // The foreground service starts only after the connected event is sent, and it
                  // is stopped on status 0.
                  ForegroundService.startService(reactContext);
                } catch (Exception e){
                    Log.e(TAG, "onConnectionStateChange: ",e);
                  }
              } else if (status == 0) {
              ForegroundService.stopService(reactContext);
              EventEmitterController.sendEvent(EVENTS.DISCONNECTED_DEVICE);
            }
      }
  });
    // A2DP state changes are only logged.
    connectedDeviceConnection.setA2DPConnectStateListener(a2dpConnectState -> {
      Log.d(TAG, "setA2DPConnectStateListener: " + String.valueOf(a2dpConnectState));
    });
    }

  private WritableArray getScannedDevicesList() {
    // The HashSet drops repeated devices but does not keep insertion order, so the emitted order
    // need not match scan order.
    List<BluetoothDevice> uniqueDevices = new ArrayList<>(new HashSet<>(scannedDevicesList));
    Iterator<BluetoothDevice> iterator = uniqueDevices.iterator();
    WritableArray array = Arguments.createArray();
    while (iterator.hasNext()) {
      BluetoothDevice device = iterator.next();
      WritableMap map = Arguments.createMap();
      String deviceName = device.getName();
      Log.d("MOYOUNG", "getScannedDevicesList: " + deviceName + " " + device.getAddress());
      map.putString("name", deviceName);
      map.putString("address", device.getAddress());
      map.putString("sdk", TAG);
      // Scan results are always reported with pair set to false.
      map.putBoolean("pair", false);
      // Devices with a null name are dropped. Other names pass when their lowercase form contains
      // any of the listed substrings; for example, "TS38-A1" and "Fire Watch" both pass.
      if (deviceName != null && (deviceName.toLowerCase().contains("ts38")|| deviceName.toLowerCase().contains("fire") || deviceName.toLowerCase().contains("m2r") || deviceName.toLowerCase().contains("m2"))) {
        array.pushMap(map);
      }
    }
    // An empty array is returned when no device passes the filter.
    return array;
  }
}
