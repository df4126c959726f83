/*
 * Exposes a smartwatch to React Native as the native module "M1". Each bridge method checks its
 * preconditions, hands the work to one of the per-feature controllers built in initSDK, and turns
 * the outcome or a thrown exception into a Promise result. Traffic from the watch comes in through
 * the single FundoConnectListener built in registerListeners. That listener starts or stops the
 * foreground service on connection-state changes, collects scan results, and parses incoming
 * command bytes into JS events sent through EventEmitterController. initialize must run initSDK
 * before registerListeners, because every manager and controller field is null until initSDK
 * creates it.
 */
package com.melvilia.m1;

import android.Manifest;
import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.module.annotations.ReactModule;
import com.melvilia.m1.commands.Alarms;
import com.melvilia.m1.commands.BatteryInfo;
import com.melvilia.m1.commands.Camera;
import com.melvilia.m1.commands.Device;
import com.melvilia.m1.commands.Firmware;
import com.melvilia.m1.commands.Heart;
import com.melvilia.m1.commands.Notification;
import com.melvilia.m1.commands.RealtimeMotion;
import com.melvilia.m1.commands.Settings;
import com.melvilia.m1.commands.Sleep;
import com.melvilia.m1.commands.Sport;
import com.melvilia.m1.commands.Step;
import com.melvilia.m1.commands.UserInfo;
import com.melvilia.m1.commands.Watchface;
import com.melvilia.m1.commands.Weather;
import com.melvilia.m1.services.CustomBleManager;
import com.melvilia.m1.services.EventEmitter;
import com.dradanor.oplayerlibrary.bean.BluetoothLeDevice;
import com.dradanor.oplayerlibrary.sdk.FundoBluetoothManager;
import com.dradanor.oplayerlibrary.sdk.FundoCommandManager;
import com.dradanor.oplayerlibrary.sdk.FundoConnectListener;
import com.dradanor.oplayerlibrary.sdk.FundoManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import shared.EVENTS;
import shared.classes.notification.JSNotification;
import shared.classes.realtime_motion.JSRealtimeMotion;
import shared.enums.CameraEvents;
import shared.helpers.DateParser;
import shared.interfaces.SdkWrapper;
import shared.services.ForegroundService;

/**
 * Registered under NAME so JS reaches it as the "M1" module; getName returns the same constant, so
 * the two must stay equal.
 */
@ReactModule(name = M1LibAdapter.NAME)
public class M1LibAdapter extends SdkWrapper {
  public static final String NAME = "M1";
  public static final String TAG = "M1";
  /**
   * Manager singletons fetched in initSDK; they stay null if initialize has not run or if initSDK
   * threw before reaching them.
   */
  private FundoCommandManager commandManager;
  private FundoBluetoothManager bluetoothManager;
  ReactApplicationContext reactContext;
  Context context;
  private FundoManager fundoManager;
  private CustomBleManager customBleManager;
  /**
   * Per-feature controllers, each built in initSDK over the shared managers; any controller that
   * initSDK did not reach before an exception stays null.
   */
  Alarms AlarmController;
  Heart HeartController;
  Device DeviceController;
  Sleep SleepController;
  BatteryInfo BatteryController;
  EventEmitter EventEmitterController;
  UserInfo UserInfoController;
  RealtimeMotion RealtimeMotionController;
  Sport SportController;
  Notification NotificationController;
  Settings SettingsController;
  Firmware FirmwareController;
  Watchface WatchfaceController;
  Camera CameraController;
  Step StepController;
  Weather WeatherController;
  /**
   * Running count of JS subscriptions kept by addListener and removeListeners; it is only logged
   * and never decides what is sent.
   */
  private int listenerCount = 0;
  /**
   * Devices seen since the last startScan, deduplicated by address in onScanDevice and read by
   * getScannedDevicesList to build the SCANNED_DEVICES payload.
   */
  private List<BluetoothLeDevice> scannedDevicesList = new ArrayList<>();
  /**
   * Read at construction and read again in initSDK; startScan uses it to check that Bluetooth is
   * switched on.
   */
  private BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

  /**
   * Only stores the context twice: as Context for SDK and permission calls, and as
   * ReactApplicationContext for the controllers. All SDK setup waits for initialize.
   */
  public M1LibAdapter(ReactApplicationContext rContext) {
    super(rContext);
    context = rContext;
    reactContext = rContext;
  }

  /**
   * Called by React Native once the module is set up; the order matters because registerListeners
   * registers with bluetoothManager and customBleManager, which initSDK creates.
   */
  @Override
  public void initialize() {
    initSDK();
    registerListeners();
  }

  /**
   * Each manager is initialised with the context before any controller receives it.
   * EventEmitterController is built before Firmware and Watchface, which take it as an argument,
   * and before customBleManager.init. A failure is only logged, so the fields not yet assigned
   * stay null and the module still loads.
   */
  private void initSDK() {
    Log.d(TAG, "INITIALIZING M1 SDK OK");
    try {
      bluetoothManager = FundoBluetoothManager.getInstance();
      bluetoothManager.init(context);

      fundoManager = FundoManager.getInstance();
      fundoManager.init(context);
      commandManager = FundoCommandManager.getInstance();

      bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

      customBleManager = CustomBleManager.getInstance();

      AlarmController = new Alarms(reactContext, fundoManager);
      HeartController = new Heart(reactContext, fundoManager);
      DeviceController = new Device(reactContext, bluetoothManager);
      SleepController = new Sleep(reactContext, fundoManager);
      BatteryController = new BatteryInfo(reactContext, fundoManager);
      EventEmitterController = new EventEmitter(reactContext);
      UserInfoController = new UserInfo(reactContext, fundoManager, commandManager);
      RealtimeMotionController = new RealtimeMotion(reactContext, fundoManager);
      SportController = new Sport(reactContext, fundoManager);
      NotificationController = new Notification(reactContext, fundoManager);
      SettingsController = new Settings(reactContext, fundoManager);
      FirmwareController = new Firmware(reactContext, fundoManager, commandManager, EventEmitterController);
      WatchfaceController = new Watchface(reactContext, fundoManager, commandManager, EventEmitterController);
      CameraController = new Camera(reactContext, fundoManager);
      StepController = new Step(reactContext, fundoManager);
      WeatherController = new Weather(reactContext, fundoManager);

      // Runs after the controllers so that the emitter it receives already exists.
      customBleManager.init(context, bluetoothManager, EventEmitterController);

      Log.d(TAG, "SDK SUCCESSFULLY INITIALIZED");
    } catch (Exception e) {
      Log.e(TAG, "Error", e);
    }

  }

  /**
   * Called when JS subscribes through an event emitter; it only counts, because events are sent
   * through EventEmitterController whether or not anyone listens.
   */
  @ReactMethod
  public void addListener(String eventName) {
    Log.d(TAG, "addListener: " + eventName);
    listenerCount += 1;
    Log.d(TAG, "addListener: " + listenerCount);
  }

  /**
   * Subtracts the count JS passes when it unsubscribes; for example, three addListener calls
   * followed by removeListeners(2) leave listenerCount at 1.
   */
  @ReactMethod
  public void removeListeners(Integer count) {
    listenerCount -= count;
    Log.d(TAG, "removeListeners: " + listenerCount);
  }

  @Override
  public String getName() {
    return NAME;
  }

  /**
   * Resolves true as soon as scanning starts, not when devices are found; results arrive later as
   * SCANNED_DEVICES events from onScanDevice. It rejects without scanning if ACCESS_FINE_LOCATION
   * is not granted or the adapter is off.
   */
  @Override
  @ReactMethod
  public void startScan(Promise promise) {
    boolean hasPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
        == PackageManager.PERMISSION_GRANTED;

    if (hasPermission) {
      try {

        if (bluetoothAdapter.isEnabled()) {
          Log.d(TAG, "Start scanning");
          // Clearing first makes the next SCANNED_DEVICES event list only devices found in this
          // scan.
          scannedDevicesList.clear();
          customBleManager.scan();
          promise.resolve(true);
          return;
        }

        // Reached only when the adapter is off, because the enabled branch returns early.
        promise.reject(new Throwable("Bluetooth desconectado"));

      } catch (Throwable e) {
        // Also catches a null bluetoothAdapter on hardware without Bluetooth, where
        // getDefaultAdapter returns null and isEnabled throws.
        Log.d(TAG, "Error on start scanning");
        promise.reject(e);
      }
    } else {
      promise.reject(new Throwable("Location permission not granted"));
    }
  }

  /**
   * Leaves scannedDevicesList intact, so the last scan's devices stay in it until the next
   * startScan clears it.
   */
  @Override
  @ReactMethod
  public void stopScan(Promise promise) {
    try {
      Log.d(TAG, "Stop scanning");
      customBleManager.stopScan();
      promise.resolve(true);
    } catch (Exception e) {
      Log.d(TAG, "Error on stop scanning");
      promise.reject(e);
    }
  }

  /**
   * Resolves right after connect returns, not when the link is up; the connected device is
   * reported separately through onConnectDevice as a CONNECTED_DEVICE event.
   */
  @Override
  @ReactMethod
  public void connectDevice(String deviceId, Promise promise) {
    try {
      Log.d(TAG, "Attempting to connect to device");
      bluetoothManager.connect(deviceId, true);
      promise.resolve(true);
    } catch (Exception e) {
      Log.e(TAG, "Error on connecting to device", e);
      promise.reject(e);
    }
  }

  /**
   * Emits DISCONNECTED_DEVICE itself right after disconnect returns, because the registered
   * listener sends no disconnect event of its own.
   */
  @Override
  @ReactMethod
  public void cancelDeviceConnection(Promise promise) {
    try {
      Log.d(TAG, "Attempting to disconnect from device");
      bluetoothManager.disconnect();
      EventEmitterController.sendEvent(EVENTS.DISCONNECTED_DEVICE);
      promise.resolve(true);
    } catch (Exception e) {
      Log.d(TAG, "Error on disconnecting to device");
      promise.reject(e);
    }
  }

  /**
   * Resolves with whatever map DeviceController builds from the bluetoothManager it was given in
   * initSDK.
   */
  @Override
  @ReactMethod
  public void getCurrentDevice(Promise promise) {
    try {

      Log.d(TAG, "GETTING CURRENT DEVICE");

      WritableMap mDeviceInfo = DeviceController.getCurrentDevice();

      promise.resolve(mDeviceInfo);
      Log.d(TAG, "Resolved");

    } catch (Exception e) {
      Log.e(TAG, "Error while getting current device", e);
      Log.d(TAG, "Rejected");
      promise.reject(e);
    }
  }

  /**
   * Resolves with an empty string once createAlarms returns without throwing.
   */
  @Override
  @ReactMethod
  public void setAlarms(ReadableArray alarms, Promise promise) {
    try {
      Log.d(TAG, "Setando alarmes");

      AlarmController.createAlarms(alarms);
      promise.resolve("");
    } catch (Exception e) {
      Log.e(TAG, "Erro ao setar alarmes", e);
      promise.reject(e);
    }
  }

  /**
   * This setter and the three below resolve true once the SettingsController call returns.
   */
  @Override
  @ReactMethod
  public void setTime(ReadableMap time, Promise promise) {
    SettingsController.setTime(time);

    promise.resolve(true);
  }

  @Override
  @ReactMethod
  public void setGesture(ReadableMap gestures, Promise promise) {
    SettingsController.setGesture(gestures);

    promise.resolve(true);
  }

  @Override
  @ReactMethod
  public void setDisturbMode(ReadableMap disturbMode, Promise promise) {
    SettingsController.setDisturbMode(disturbMode);
    promise.resolve(true);
  }

  @Override
  @ReactMethod
  public void setUnitsSystem(ReadableMap unitSettings, Promise promise) {
    SettingsController.setUnitsSystem(unitSettings);

    promise.resolve(true);
  }

  /**
   * Hands the promise itself to AlarmController, which settles it; this method rejects only if
   * that call throws synchronously.
   */
  @Override
  @ReactMethod
  public void getAlarms(Promise promise) {
    try {
      Log.d(TAG, "Recuperando alarmes");
      AlarmController.getAlarms(promise);
    } catch (Exception e) {
      Log.d(TAG, "Erro ao recuperar alarmes");
      promise.reject(e);
    }
  }

  /**
   * The JS date map is parsed into a Date first, so a parse failure lands in the catch and
   * rejects. The "resolved" log only means the request was handed over, because SleepController
   * receives the promise.
   */
  @Override
  @ReactMethod
  public void getSleepHistory(ReadableMap date, Promise promise) {
    try {
      Log.d(TAG, "Recuperando historico de sono");
      Date mDate = DateParser.parseJSDateObjectToNativeDate(date);

      SleepController.getSleepHistory(mDate, promise);
      Log.d(TAG, "Historico de sono resolvido");
    } catch (Exception e) {
      Log.e(TAG, "Erro ao recuperar historico de sono", e);
      promise.reject(e);

      Log.e(TAG, "Recuperar historico de sono rejeitado", e);
    }
  }

  /**
   * Catches any Throwable and rejects with a fixed message, so the original cause does not reach
   * JS.
   */
  @Override
  @ReactMethod
  public void getHeartRateHistory(ReadableMap startDate, Promise promise) {
    try {

      Log.d(TAG, "getHeartRateHistory");

      HeartController.getHeartRateHistory(startDate, promise);

    } catch (Throwable t) {
      promise.reject(new Exception("Failed to request heart rate history"));
    }
  }

  /**
   * Unlike the heart-rate call, the rejection here carries the original exception, and
   * StepController receives the raw date map.
   */
  @Override
  @ReactMethod
  public void getStepHistory(ReadableMap startDate, Promise promise) {
    try {
      Log.d(TAG, "Recuperando historico de passos");

      StepController.getStepHistory(startDate, promise);
      Log.d(TAG, "Historico de passos resolvido");
    } catch (Exception e) {
      Log.e(TAG, "Erro ao recuperar historico de passos", e);
      promise.reject(e);

      Log.e(TAG, "Recuperar historico de passos rejeitado", e);
    }
  }

  /**
   * The promise goes to RealtimeMotionController; onCommand_d2a later feeds each 0xAC payload to
   * realtimeMotionCallback on the same controller.
   */
  @Override
  @ReactMethod
  public void getMotionRealTimeSportData(Promise promise) {
    try {
      Log.d(TAG, "GET REALTIME MOTION DATA");

      this.RealtimeMotionController.getRealtimeMotionData(promise);

      Log.d(TAG, "GET REALTIME MOTION DATA FINISHED");

    } catch (Throwable err) {
      Log.d(TAG, "GET REALTIME MOTION DATA FAILED");

      promise.reject(err);
    }
  }

  /**
   * SettingsController settles this promise and the sedentary one below itself; neither call is
   * wrapped in a try block here.
   */
  @Override
  @ReactMethod
  public void setDrinkRemindMonitoring(ReadableMap settings, Promise promise) {
    SettingsController.setDrinkRemindMonitoring(settings, promise);
  }

  @Override
  @ReactMethod
  public void setSedentaryRemindMonitoring(ReadableMap settings, Promise promise) {
    this.SettingsController.setSedentaryRemindMonitoring(settings, promise);
  }

  /**
   * Resolves null once configureHeartInterval returns; any Throwable becomes a rejection with a
   * fixed message.
   */
  @Override
  @ReactMethod
  public void setHeartRateMonitoring(ReadableMap config, Promise promise) {

    try {
      this.HeartController.configureHeartInterval(config);

      promise.resolve(null);
    } catch (Throwable e) {
      promise.reject(new Exception("Failed to request set heart rate monitoring."));
    }

  }

  /**
   * BatteryController receives the promise; an exception thrown synchronously here is only logged.
   */
  @Override
  @ReactMethod
  public void getPowerInfo(Promise promise) {
    try {

      Log.d(TAG, "Getting power info controller");

      BatteryController.getChargeInfo(promise);

      Log.d(TAG, "Getting power info controller resolved");
    } catch (Exception err) {
      Log.e(TAG, "Getting power info controller rejected", err);
    }
  }

  /**
   * UserInfoController receives the promise; an exception thrown synchronously here is only
   * logged.
   */
  @Override
  @ReactMethod
  public void setUserInfo(ReadableMap userInfo, Promise promise) {
    try {

      this.UserInfoController.setUserInfo(userInfo, promise);

    } catch (Exception e) {
      Log.e(TAG, "error on set user info", e);
    }
  }

  /**
   * SettingsController settles the promise; the "finished" log only marks that the call returned.
   */
  @Override
  @ReactMethod
  public void getSettings(Promise promise) {
    try {
      Log.d(TAG, "getSettings: getting settings initialized");
      SettingsController.getDeviceSettings(promise);
      Log.d(TAG, "getSettings: getting settings finished");
    } catch (Exception err) {
      Log.e(TAG, "getSettings: getting settings error", err);
      promise.reject(err);
    }
  }

  /**
   * WeatherController receives the weather map and the promise; an exception thrown here is only
   * logged.
   */
  @Override
  @ReactMethod
  public void setClimate(ReadableMap weatherData, Promise promise) {
    try {
      Log.d(TAG, "setClimate: setClimate initialized");

      this.WeatherController.setClimate(weatherData, promise);

      Log.d(TAG, "setClimate: setClimate finished");
    } catch (Exception e) {
      Log.e(TAG, "setClimate: error", e);
    }
  }

  /**
   * Stores the enabled-app map through JSNotification with the module's context, then resolves
   * null.
   */
  @Override
  @ReactMethod
  public void setEnabledNotifications(ReadableMap notifications, Promise promise) {
    try {

      JSNotification.storeEnabledApps(notifications, context);
      promise.resolve(null);
    } catch (Exception err) {
      Log.e(TAG, "ERROR ON SETTING ENABLED NOTIFICATIONS", err);
      promise.reject(err);
    }
  }

  /**
   * SportController receives the start-date map and settles the promise; a synchronous exception
   * rejects with the original error.
   */
  @ReactMethod
  @Override
  public void getSportHistory(ReadableMap startDate, Promise promise) {
    try {

      this.SportController.getSportHistory(startDate, promise);

    } catch (Exception err) {
      Log.e(TAG, "ERROR ON FETCH SPORT HISTORY DATA", err);

      promise.reject(err);
    }
  }

  /**
   * Passes the promise to resetDeviceFirmware and resolves it with null once that call returns.
   */
  @ReactMethod
  @Override
  public void reset(Promise promise) {
    try {

      FirmwareController.resetDeviceFirmware(promise);

      promise.resolve(null);
    } catch (Exception err) {
      Log.e(TAG, "errorOnResetDeviceFirmware", err);

      promise.reject(err);
    }
  }

  /**
   * This call and sendSportGoal below pass the data map and the promise straight to
   * SportController, rejecting only on a synchronous exception.
   */
  @ReactMethod
  @Override
  public void sendSportData(ReadableMap data, Promise promise) {
    try {

      this.SportController.sendSportData(data, promise);

    } catch (Exception err) {
      Log.e(TAG, "ERROR ON SEND SPORT DATA", err);

      promise.reject(err);
    }
  }

  @ReactMethod
  @Override
  public void sendSportGoal(ReadableMap data, Promise promise) {
    try {

      this.SportController.sendSportGoal(data, promise);

    } catch (Exception err) {
      Log.e(TAG, "ERROR ON SEND SPORT GOAL DATA", err);

      promise.reject(err);
    }
  }

  /**
   * The JS-callable start takes no sport type and delegates to SportController.startSport.
   */
  @ReactMethod
  @Override
  public void startSport(Promise promise) {
    try {

      this.SportController.startSport(promise);

    } catch (Exception err) {

      promise.reject(err);
    }
  }

  @Override
  public void startSport(int type, Promise promise) {
    try {

      this.SportController.startSport(promise);

    } catch (Exception err) {

      promise.reject(err);
    }
  }

  /**
   * Session calls pass the promise to SportController. The watch's own pause, restart and end
   * actions arrive separately as STOP_SPORT, RESUME_SPORT and END_SPORT events from onCommand_d2a.
   */
  @ReactMethod
  @Override
  public void endSport(Promise promise) {
    try {

      this.SportController.endSport(promise);

    } catch (Exception err) {

      promise.reject(err);
    }
  }

  @ReactMethod
  @Override
  public void resumeSport(Promise promise) {
    try {
      this.SportController.resumeSport(promise);
    } catch (Exception err) {
      promise.reject(err);
    }
  }

  @ReactMethod
  @Override
  public void stopSport(Promise promise) {
    try {
      this.SportController.stopSport(promise);
    } catch (Exception err) {
      promise.reject(err);
    }
  }

  /**
   * The visible flag goes straight to toggleCamera; camera actions taken on the watch come back as
   * CameraEvents from onCommand_d2a.
   */
  @ReactMethod
  @Override
  public void setSwitchCamera(boolean visible, Promise promise) {
    try {

      this.CameraController.toggleCamera(visible, promise);

    } catch (Exception e) {
      Log.e(TAG, "error on setSwitchCamera", e);

      promise.reject(e);
    }
  }

  /**
   * Has no try block: the image path and direction go straight to WatchfaceController together
   * with the promise.
   */
  @ReactMethod
  @Override
  public void changeWatchface(String imagePath, int direction, Promise promise) {
    Log.d(TAG, "changeWatchface: start");

    this.WatchfaceController.changeWatchface(imagePath, direction, promise);
  }

  /**
   * The "finished" log only marks that the call returned; FirmwareController receives the promise
   * for the upgrade's result.
   */
  @ReactMethod
  @Override
  public void updateFirmware(String firmwarePath, Promise promise) {
    Log.d(TAG, "upgradeFirmware: start");

    this.FirmwareController.upgradeDeviceFirmwareVersion(firmwarePath, promise);

    Log.d(TAG, "upgradeFirmware: finished");
  }

  /**
   * The version comes back from the watch: onCommand_d2a hands sub-command 19 payloads to
   * FirmwareController.resolveGetFirmwareVersion.
   */
  @ReactMethod
  @Override
  public void checkFirmwareVersion(Promise promise) {
    Log.d(TAG, "upgradeFirmware: start");

    this.FirmwareController.getFirmwareVersion(promise);
    Log.d(TAG, "upgradeFirmware: finished");
  }

  /**
   * FirmwareController receives the promise; the log labels are shared with the two firmware calls
   * above.
   */
  @ReactMethod
  @Override
  public void getFirmwareInfo(Promise promise) {
    Log.d(TAG, "upgradeFirmware: start");

    this.FirmwareController.getFirmwareInfo(promise);
    Log.d(TAG, "upgradeFirmware: finished");
  }

  /**
   * Builds one listener and registers it with both bluetoothManager and customBleManager, so
   * callbacks from either source share the same scan list and emitter. A failure, such as a null
   * manager after initSDK threw, is only logged.
   */
  private void registerListeners() {
    try {
      Log.d(TAG, "INITIALIZING LISTENERS");

      FundoConnectListener connectListener = new FundoConnectListener() {
        @Override
        public void onConnectState(int state) {
          // State 2 starts ForegroundService and state 3 stops it; every other state is only
          // logged.
          if (state == 2) {
            Log.d(TAG, "starting service: " + state);
            ForegroundService.startService(context);
          }

          if (state == 3) {
            Log.d(TAG, "stopping service: " + state);
            ForegroundService.stopService(context);
          }

          Log.d(TAG, "CONNECTION STATE: " + state);
        }

        // Order of steps: watch the device's state through customBleManager, hand the device to
        // FirmwareController.firmwareHandler, then build the device map and emit CONNECTED_DEVICE.
        // An exception in any step skips the remaining steps and is only logged.
        @Override
        public void onConnectDevice(BluetoothDevice bluetoothDevice) {
          if (bluetoothDevice != null) {
            try {
              customBleManager.listenToDeviceState(bluetoothDevice.getAddress());
              Log.d(TAG, "New device connected:");

              FirmwareController.firmwareHandler.connectRemoteDevice(bluetoothDevice, false);

              WritableMap device = DeviceController.getCurrentDevice(bluetoothDevice);

              EventEmitterController.sendEvent(EVENTS.CONNECTED_DEVICE, device);

            } catch (Exception err) {
              Log.e(TAG, "error while sending connected device", err);
            }
          }
        }

        // A device is skipped when any stored address contains its address as a substring, so the
        // same watch seen twice is stored once. The whole list is emitted on every callback,
        // including repeats, so JS always receives the current full set rather than only the new
        // device.
        @Override
        public void onScanDevice(BluetoothLeDevice bluetoothLeDevice) {
          if (bluetoothLeDevice != null) {
            try {
              Log.d(TAG, "NEW DEVICE SCANNED: " + bluetoothLeDevice.getDevice().getName() + " "
                  + bluetoothLeDevice.getDevice().getAddress());
              // Used only as a flag that the loop clears on the first matching address.
              AtomicBoolean add = new AtomicBoolean(true);
              for (BluetoothLeDevice device : scannedDevicesList) {
                if (device.getDevice().getAddress().contains(bluetoothLeDevice.getDevice().getAddress())) {
                  add.set(false);
                  break;
                }
              }

              if (add.get()) {
                Log.d(TAG, "ADDING NEW DEVICE TO LIST");

                scannedDevicesList.add(bluetoothLeDevice);
              } else {
                Log.d(TAG, "DEVICE ALREADY ADDED");
              }

              EventEmitterController.sendEvent(EVENTS.SCANNED_DEVICES, getScannedDevicesList());
            } catch (Exception err) {
              Log.e(TAG, "Error while adding device", err);
            }
          }
        }

        @Override
        public void onCommand_d2a(byte[] bytes) {
          // The parse callback is checked with independent ifs, so one payload can match several
          // branches. After parsing, the same bytes are always passed to
          // fundoManager.acceptRawData as well.
          commandManager.command_d2a_parse(context, bytes, (group, subCommand, object) -> {

            // Sub-command 19 carries the answer to checkFirmwareVersion; its payload is cast to
            // Object[] before it is handed to the controller.
            if (subCommand == 19) {
              FirmwareController.resolveGetFirmwareVersion((Object[])object);
            }

            // A 0xAC payload is both emitted to JS as MOTION_FEEDBACK and handed to the controller
            // used by getMotionRealTimeSportData.
            if (subCommand == (byte) 0xAC) {
              EventEmitterController.sendEvent(EVENTS.MOTION_FEEDBACK, JSRealtimeMotion.toJSObject(object));

              RealtimeMotionController.realtimeMotionCallback(object);
            }

            if (subCommand == (byte) 0xAB) {
              Log.d(TAG, "EMITTING HR EVENT" + object);
              // The payload's string form is parsed as an integer heart rate; a non-numeric string
              // throws NumberFormatException inside the callback.
              EventEmitterController.sendEvent(EVENTS.REALTIME_HEART, Integer.parseInt(object.toString()));
            }


            // These checks match the payload's text whatever the sub-command. For example, a
            // payload whose toString is "pause sport" emits STOP_SPORT, and "restart sport" emits
            // RESUME_SPORT.
            if (object.toString().equals("end sport")) {
              EventEmitterController.sendEvent(EVENTS.END_SPORT);
              Log.d(TAG, "EMITTING FINISH SPORT EVENT");
            }
            if (object.toString().equals("pause sport")) {
              EventEmitterController.sendEvent(EVENTS.STOP_SPORT);
              Log.d(TAG, "EMITTING PAUSE SPORT EVENT");
            }
            if (object.toString().equals("restart sport")) {
              EventEmitterController.sendEvent(EVENTS.RESUME_SPORT);
              Log.d(TAG, "EMITTING RESUME SPORT EVENT");
            }
            if (object.toString().equals("open camera")) {
              EventEmitterController.sendEvent(CameraEvents.CAMERA_OPEN);
              Log.d(TAG, "EMITTING OPEN CAMERA EVENT");
            }
            if (object.toString().equals("exit camera")) {
              Log.d(TAG, "EMITTING EXIT CAMERA EVENT");
              EventEmitterController.sendEvent(CameraEvents.CAMERA_SLEEP);
            }
            if (object.toString().equals("take Photo")) {
              Log.d(TAG, "EMITTING TAKE PHOTO EVENT");
              EventEmitterController.sendEvent(CameraEvents.CAMERA_TAKE_PICTURE);
            }

          });

          fundoManager.acceptRawData(bytes);
        }

      };

      bluetoothManager.registerListener(connectListener);
      customBleManager.registerListener(connectListener);

    } catch (Exception err) {
      Log.e(TAG, "ERROR WHILE REGISTERING LISTENERS", err);
    }
  }

  private WritableArray getScannedDevicesList() {
    // Copying through a HashSet removes only entries equal under BluetoothLeDevice.equals and
    // loses the list's order, so the emitted order can differ between events.
    Set<BluetoothLeDevice> set = new HashSet<>(scannedDevicesList);
    List<BluetoothLeDevice> filteredList = new ArrayList<>(set);

    Iterator<BluetoothLeDevice> iterator = filteredList.iterator();
    WritableArray devices = Arguments.createArray();
    while (iterator.hasNext()) {
      WritableMap device = Arguments.createMap();

      BluetoothLeDevice scannedDevice = iterator.next();

      Log.d(TAG, String.valueOf(scannedDevice.getDevice().getName()));
      // Each entry holds name, address, sdk set to TAG, and the pair flag; name can be null
      // because BluetoothDevice.getName returns null when the name is unknown.
      device.putString("name", scannedDevice.getDevice().getName());
      device.putString("address", scannedDevice.getDevice().getAddress());
      device.putString("sdk", TAG);
      device.putBoolean("pair", scannedDevice.isPair());

      devices.pushMap(device);
    }

    return devices;
  }

  /**
   * Resolves true if any running service's class name contains "ForegroundService", otherwise
   * false. JS reads only the promise, not the boolean return value. On recent Android versions
   * getRunningServices lists only the app's own services.
   */
  @ReactMethod
  public boolean isForegroundService(Promise promise) {
    try {

      ActivityManager manager = (ActivityManager) this.getReactApplicationContext()
          .getSystemService(Context.ACTIVITY_SERVICE);

      for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
        if (service.service.getClassName().contains("ForegroundService")) {
          promise.resolve(true);
          return true;
        }
      }

      promise.resolve(false);
    } catch (Throwable err) {
      promise.reject(err);
    }

    return false;
  }

  /**
   * Runs the same service scan as isForegroundService, matching on the substring
   * "RNAndroidNotificationListener".
   */
  @ReactMethod
  public boolean isRNAndroidNotificationListener(Promise promise) {
    try {
      ActivityManager manager = (ActivityManager) this.getReactApplicationContext()
          .getSystemService(Context.ACTIVITY_SERVICE);

      for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
        if (service.service.getClassName().contains("RNAndroidNotificationListener")) {

          promise.resolve(true);
          return true;
        }
      }

      promise.resolve(false);
    } catch (Throwable err) {
      promise.reject(err);
    }

    return false;
  }

  /**
   * Runs the same scan, matching on "NotificationService"; any class whose name merely contains
   * that text also counts.
   */
  @ReactMethod
  public boolean isNotificationService(Promise promise) {
    try {

      ActivityManager manager = (ActivityManager) this.getReactApplicationContext()
          .getSystemService(Context.ACTIVITY_SERVICE);

      for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
        if (service.service.getClassName().contains("NotificationService")) {

          promise.resolve(true);
          return true;
        }
      }

      promise.resolve(false);
    } catch (Throwable err) {
      promise.reject(err);
    }

    return false;
  }

}
