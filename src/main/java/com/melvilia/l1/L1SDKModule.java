/*
 * Exposes a Bluetooth wearable SDK to JavaScript as a React Native native module registered under
 * NAME. initialize() starts the KCTBluetoothManager singleton and builds one ControllerCommands
 * object, which is shared with the Notification and ScanDevice helpers. Many bridge methods fetch
 * a command object from controllerCommands and hand it the JS arguments together with the Promise,
 * so settling that Promise is left to the command object. Failures reach JS in one of two ways: by
 * rejecting or resolving the Promise, or by emitting an "ERROR" event through
 * RCTDeviceEventEmitter. Methods that use controllerCommands or scanDevice depend on initialize()
 * having assigned them.
 */
package com.melvilia.l1;

import android.app.ActivityManager;
import android.bluetooth.BluetoothDevice;
import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.valbelia.bluetooth.KCTBluetoothManager;
import com.valbelia.command.BLEBluetoothManager;
import com.melvilia.l1.commands.ControllerCommands;
import com.melvilia.l1.services.Notification;
import com.melvilia.l1.util.ScanDevice;

import shared.EVENTS;
import shared.Errors;
import shared.classes.notification.JSNotification;

/**
 * The annotation's name must match getName(), because the bridge registers the module under that
 * string.
 */
@ReactModule(name = L1SDKModule.NAME)
public class L1SDKModule extends ReactContextBaseJavaModule {
  /**
   * JavaScript reaches this module as NativeModules.L1, and getName() returns this value.
   */
  public static final String NAME = "L1";

  /**
   * Log tag used by the listener bookkeeping and the sport history error, while other logs use the
   * class name.
   */
  public static final String TAG = "L1";

  /**
   * Tracks how many JS subscriptions were reported through addListener/removeListeners. Here it is
   * only logged; the emit calls below don't check it.
   */
  private int listenerCount = 0;
  /**
   * Used for event emission, the content resolver, the package name and SDK initialisation.
   */
  private ReactApplicationContext context;
  /**
   * Created in initialize() and shared by every command-based method. It stays null if
   * initialisation throws before this assignment, and calls made inside try blocks then fall into
   * their catch branch.
   */
  private ControllerCommands controllerCommands;
  /**
   * Built in initialize() with the same ControllerCommands instance as scanDevice.
   */
  private Notification notificationController;
  private ScanDevice scanDevice;
  /**
   * Holds whatever ScanDevice.connectDevice returns. The device queries below ask
   * KCTBluetoothManager.getConnectDevice() instead of reading this field.
   */
  private BluetoothDevice connectedDevice;
  /**
   * Non-null only during a setEnabledNotifications call, where it serves as that method's re-entry
   * guard.
   */
  private Promise promiseNotification;



  /**
   * Only stores the context; controllers are created later in initialize(), after the bridge has
   * set the module up.
   */
  public L1SDKModule(ReactApplicationContext reactContext) {
    super(reactContext);
    context = reactContext;
  }

  @Override
  public String getName() {
    return NAME;
  }

  /**
   * The React Native event emitter calls this on Android whenever JS subscribes. Each call adds
   * exactly one, whatever eventName is.
   */
  @ReactMethod
  public void addListener(String eventName) {
    Log.d(TAG, "addListener: " + eventName);
    listenerCount += 1;
    Log.d(TAG, "addListener: " + listenerCount);
  }

  /**
   * No lower bound is applied, so removing more than was added leaves listenerCount negative.
   */
  @ReactMethod
  public void removeListeners(Integer count) {
    listenerCount -= count;
    Log.d(TAG, "removeListeners: " + listenerCount);
  }

  /**
   * Order matters: the SDK singleton is initialised first, and ControllerCommands must exist
   * before Notification and ScanDevice, because both constructors take it. Any Throwable is only
   * logged, so the fields not yet assigned stay null.
   */
  @Override
  public void initialize() {
    try {

      // initSDK catches its own errors and turns them into an ERROR event, so the controllers are
      // still built even when SDK setup fails.
      initSDK();

      // Init controllers
      controllerCommands = new ControllerCommands(context);
      notificationController = new Notification(context, controllerCommands );
      scanDevice = new ScanDevice(context, controllerCommands);

    } catch (Throwable err) {
      Log.e(getClass().getName(), err.getMessage());
    }
  }


  /**
   * Reads the secure setting that lists enabled notification-listener components and tests it with
   * a plain substring match on the package name. For example, the value
   * "com.a/com.a.Svc:com.b/com.b.L" with package "com.a" gives true. A null setting gives false.
   */
  private boolean isNotificationServiceRunning() {
    ContentResolver contentResolver = context.getContentResolver();
    String enabledNotificationListeners = Settings.Secure.getString(contentResolver, "enabled_notification_listeners");
    String packageName = context.getPackageName();
    return enabledNotificationListeners != null && enabledNotificationListeners.contains(packageName);
  }



  /**
   * A failure here is not thrown to the caller; it is reported to JS as an ERROR event carrying
   * ErrorInitSDK's description.
   */
  private void initSDK() {
    try {
      KCTBluetoothManager.getInstance().init(context);

    } catch (Throwable err) {
      context
        .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
        .emit("ERROR", Errors.ErrorInitSDK.getDescription());
    }
  }

  /**
   * Resolving true means only that both scan calls returned without throwing, not that any device
   * was found. On failure the Promise still resolves (with false) and an ERROR event is emitted as
   * well, so JS sees both.
   */
  @ReactMethod
  public void startScan(Promise promise) {
    try {

      // The manager scan is switched on before the ScanDevice helper starts.
      KCTBluetoothManager.getInstance().scanDevice(true);
      scanDevice.startScan();
      promise.resolve(true);
    } catch (Throwable err) {
      promise.resolve(false);
      context
        .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
        .emit("ERROR", Errors.ErrorScan.getDescription());
    }
  }

  /**
   * ScanDevice receives the Promise and is responsible for settling it. This method settles it
   * only when connectDevice throws, and the returned device is cached in connectedDevice.
   */
  @ReactMethod
  public void connectDevice(String macAddress, Promise promise) {
    try {
      this.connectedDevice = this.scanDevice.connectDevice(macAddress, promise);
    } catch (Throwable err) {
      // On failure JS gets both a rejection and an ERROR event, and the event carries the raw
      // exception message rather than an Errors description.
      promise.reject("Error to connect device", err);
      context
        .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
        .emit("ERROR", err.getMessage());
    }
  }

  /**
   * No Promise is involved, and the value returned by getCurrentDevice, if any, is dropped here.
   */
  @ReactMethod
  public void getPairedDevices() {
    this.scanDevice.getCurrentDevice();
  }

  /**
   * Turns scanning off on the manager only; the ScanDevice helper is not called.
   */
  @ReactMethod
  public void stopScan() {
    try {
      KCTBluetoothManager.getInstance().scanDevice(false);
    } catch (Throwable err) {
      context
        .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
        .emit("ERROR", Errors.ErrorStopScan.getDescription());
    }
  }

  /**
   * The DISCONNECTED_DEVICE event is emitted right after disconnectDevice returns, with a null
   * payload. Appending "" converts the EVENTS constant into the String event name.
   */
  @ReactMethod
  public void cancelDeviceConnection() {
    try {
      this.scanDevice.disconnectDevice();
      context
        .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
        .emit(EVENTS.DISCONNECTED_DEVICE + "", null);
    } catch (Throwable err) {
      context
        .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
        .emit("ERROR", Errors.ErrorCancelConnection.getDescription());
    }
  }

  @ReactMethod
  public void syncMotionStatusDevice(int motionDeviceToCMD, int isRunning) {
    // Packs the motion state into a command packet and sends it; nothing is reported back to JS.
    KCTBluetoothManager.getInstance().sendCommand_a2d(BLEBluetoothManager.BLE_COMMAND_a2d_synMotionStateToDevice_pack(motionDeviceToCMD,isRunning));
  }

  /**
   * Sends the same packet as syncMotionStatusDevice, but any error is only logged.
   */
  @ReactMethod
  public void syncSportMotionSetting(int motionDeviceToCMD, int isRunning) {
    try {
      KCTBluetoothManager.getInstance().sendCommand_a2d(BLEBluetoothManager.BLE_COMMAND_a2d_synMotionStateToDevice_pack(motionDeviceToCMD,isRunning));
    } catch (Throwable err) {
      Log.e(getClass().getName(), err.getMessage());
    }
  }


  /**
   * Resolves an array holding zero or one device map. When no device is connected, the result is
   * an empty array rather than a rejection.
   */
  @ReactMethod
  public void getConnectedDevices(Promise promise) {
    try {
      WritableArray writableArray = Arguments.createArray();
      BluetoothDevice device = KCTBluetoothManager.getInstance().getConnectDevice();
      if(device != null) {
        WritableMap writableMap = this.scanDevice.createDeviceWritableMap(device);
        writableArray.pushMap(writableMap);
      }
      promise.resolve(writableArray);

    } catch (Throwable err) {
      promise.reject(new Exception("Failed to get connected device"));
    }
  }

  /**
   * Unlike getConnectedDevices, having no connected device is treated as an error and the Promise
   * is rejected.
   */
  @ReactMethod
  public void getCurrentDevice(Promise promise) {
    try {
      BluetoothDevice device = KCTBluetoothManager.getInstance().getConnectDevice();
      if(device != null) {
        WritableMap writableMap = this.scanDevice.createDeviceWritableMap(device);
        promise.resolve(writableMap);
      } else {
        promise.reject(new Exception("Failed to get current device"));
      }

    } catch (Throwable err) {
      promise.reject("Failed to get current device", err);
    }
  }

  /**
   * The language/format/hour command object receives the raw map and the Promise, and settles the
   * Promise itself.
   */
  @ReactMethod
  public void setSysInfo(ReadableMap readableMap, Promise promise) {
    try {
      controllerCommands.getSetDeviceLanguageFormatHour().send(readableMap, promise);
    } catch (Throwable err) {
      promise.reject(new Exception("Failed to request set system info"));
    }
  }

  /**
   * Sets the realtime-step controller's state and resolves true; rejects on a thrown error.
   */
  @ReactMethod
  public void startSport(Promise promise) {
    try {
      controllerCommands.getRealtimeStep().start();
      promise.resolve(true);
    } catch (Throwable err) {
      promise.reject(err);
    }
  }

  /**
   * Catches Exception rather than Throwable, unlike its sibling sport methods, so an Error thrown
   * by end() is not turned into a rejection here.
   */
  @ReactMethod
  public void endSport(Promise promise) {
    try {
      controllerCommands.getRealtimeStep().end();
      promise.resolve(true);
    } catch (Exception err) {
      promise.reject(err);
    }
  }

  /**
   * Resolving true reports only that resume() returned without throwing.
   */
  @ReactMethod
  public void resumeSport(Promise promise) {
    try {
      controllerCommands.getRealtimeStep().resume();
      promise.resolve(true);
    } catch (Throwable err) {
      promise.reject(err);
    }
  }

  @ReactMethod
  public void stopSport(Promise promise) {
    try {
      controllerCommands.getRealtimeStep().stop();
      promise.resolve(true);
    } catch (Throwable err) {
      promise.reject(err);
    }
  }

  /**
   * Uses the same controller as synchronizeTime, but also logs the failure before rejecting.
   */
  @ReactMethod
  public void setTime(ReadableMap readableMap, Promise promise) {
    try {
      controllerCommands.getSynchronizeTime().send(readableMap, promise);
    } catch (Throwable err) {
      Log.e(getClass().getName(), err.getMessage());
      promise.reject(new Exception("Failed to request set time."));
    }
  }

  /**
   * The command object owns the Promise; this method rejects only when the request call itself
   * throws.
   */
  @ReactMethod
  public void getSleepHistory(ReadableMap readableMap, Promise promise) {
    try {
      controllerCommands.getSynchronizeSleepHistory().send(readableMap, promise);
    } catch (Throwable err) {
      promise.reject(new Exception("Failed to request sleep history"));
    }
  }

  /**
   * Same pattern as getSleepHistory, using the heart-rate history controller.
   */
  @ReactMethod
  public void getHeartRateHistory(ReadableMap readableMap, Promise promise) {
    try {
      controllerCommands.getSynchronizeHeart().send(readableMap, promise);
    } catch (Throwable err) {
      promise.reject(new Exception("Failed to request heart rate history"));
    }
  }

  /**
   * Performs the same disconnect as cancelDeviceConnection, but reports through the Promise
   * instead of emitting DISCONNECTED_DEVICE.
   */
  @ReactMethod
  public void unBind(Promise promise) {
    try {
      this.scanDevice.disconnectDevice();
      promise.resolve(true);
    } catch (Throwable err) {
      promise.reject(new Exception("Failed to request un bind"));
    }
  }

  @ReactMethod
  public void setHeartRateMonitoring(ReadableMap readableMap, Promise promise) {
    try {
      controllerCommands.getHeartMonitoring().send(readableMap, promise);
    } catch (Throwable err) {
      promise.reject(new Exception("Failed to request set heart rate monitoring."));
    }
  }

  /**
   * Passes the map and Promise to the disturb-mode controller, which is responsible for settling
   * the Promise.
   */
  @ReactMethod
  public void setDisturbMode(ReadableMap readableMap, Promise promise) {
    try {
      controllerCommands.getDisturbMode().send(readableMap, promise);
    } catch (Throwable err) {
      promise.reject(new Exception("Failed to request set heart rate monitoring."));
    }
  }

  /**
   * The reset command takes only the Promise, so no device parameters are sent from JS.
   */
  @ReactMethod
  public void reset(Promise promise) {
    try {
      controllerCommands.getReset().send(promise);
    } catch (Throwable err) {
      promise.reject(new Exception("Failed to request reset."));
    }
  }

  @ReactMethod
  public void setSedentaryRemindMonitoring(ReadableMap readableMap, Promise promise) {
    try {
      controllerCommands.getSedentary().send(readableMap, promise);
    } catch (Throwable err) {
      promise.reject(new Exception("Failed to request sedentary."));
    }
  }

  @ReactMethod
  public void setDrinkRemindMonitoring(ReadableMap readableMap, Promise promise) {
    try {
      controllerCommands.getDrink().send(readableMap, promise);
    } catch (Throwable err) {
      promise.reject(new Exception("Failed to request drink."));
    }
  }

  /**
   * The battery command object settles the Promise with whatever the device reports.
   */
  @ReactMethod
  public void getPowerInfo(Promise promise) {
    try {
      controllerCommands.getBattery().send(promise);
    } catch (Throwable err) {
      promise.reject(new Exception("Failed to request power info."));
    }
  }

  @ReactMethod
  public void findDevice(Promise promise) {
    try {
      controllerCommands.getFindDevice().send(promise);
    } catch (Throwable err) {
      promise.reject(new Exception("Failed to request find device."));
    }
  }

  @ReactMethod
  public void setClimate(ReadableMap readableMap, Promise promise) {
    try {
      controllerCommands.getClimate().send(readableMap, promise);
    } catch (Throwable err) {
      promise.reject(new Exception("Failed to send climate"));
    }
  }

  /**
   * Runs without a Promise: failures are only logged, and the current device is passed even when
   * getConnectDevice returns null.
   */
  @ReactMethod
  public void updateFirmware(String firmwareFile) {
    try {
      BluetoothDevice currentDevice = KCTBluetoothManager.getInstance().getConnectDevice();
      controllerCommands.getFirmwareUpdateController().run(firmwareFile, currentDevice);
    } catch (Throwable err) {
      Log.e(getClass().getName(), err.getMessage());
    }
  }

  @ReactMethod
  public void setIndexClimate(ReadableMap readableMap, Promise promise) {
    try {
      controllerCommands.getClimateIndex().send(readableMap, promise);
    } catch (Throwable err) {
      promise.reject(new Exception("Failed to send index climate"));
    }
  }

  /**
   * Only gender 0 or 1 is accepted. For example, gender 2 is rejected without anything being sent.
   * A missing key makes getInt throw, which leads to the generic rejection in the catch block.
   */
  @ReactMethod
  public void setUserInfo(ReadableMap readableMap, Promise promise) {
    try {
      if(readableMap.getInt("gender") >= 0 && readableMap.getInt("gender") < 2)
        controllerCommands.getSetInformationPerson().send(readableMap.getInt("gender"), readableMap.getInt("weight"), readableMap.getInt("height"), readableMap.getInt("age"), readableMap.getInt("goal"), promise);
      else
        promise.reject(new Exception("Failed to request set user info by data invalid."));
    } catch (Throwable err) {
      promise.reject(new Exception("Failed to request set user info."));
    }
  }

  /**
   * sendSetStep takes no Promise, so resolving true confirms only that the command was handed off,
   * not that the device acknowledged it.
   */
  @ReactMethod
  public void setStep(ReadableMap readableMap, Promise promise) {
    try {
      controllerCommands.getSetStep().sendSetStep(readableMap.getInt("walking"), readableMap.getInt("running"));
      promise.resolve(true);
    } catch (Throwable err) {
      promise.reject(new Exception("Failed to request set step."));
    }
  }

  @ReactMethod
  public void sendSportGoal(ReadableMap readableMap, Promise promise) {
    try {
      controllerCommands.getSetActivityGoal().send(readableMap, promise);
      promise.resolve(true);
    } catch (Throwable err) {
      promise.reject(new Exception("Failed to request setting movement goal."));
    }
  }

  /**
   * All five keys are required; if any is missing, getInt/getBoolean throws and the Promise is
   * rejected.
   */
  @ReactMethod
  public void nightMode(ReadableMap readableMap, Promise promise) {
    try {
      controllerCommands.getNightMode().sendNightMode(readableMap.getBoolean("enable"), readableMap.getInt("startHour"), readableMap.getInt("startMin"), readableMap.getInt("endHour"), readableMap.getInt("endMin"));
      promise.resolve(true);
    } catch (Throwable err) {
      promise.reject(new Exception("Failed to request night mode."));
    }
  }

  /**
   * Resolves true to acknowledge the request; the serial number itself is not part of the
   * resolution.
   */
  @ReactMethod
  public void getNumberSN(Promise promise) {
    try {
      controllerCommands.getNumberSN().requestNumberSN();
      promise.resolve(true);
    } catch (Throwable err) {
      promise.reject(new Exception("Failed to request number sn."));
    }
  }

  /**
   * Both units and temperature must be 0 or 1. For example, units 1 with temperature 2 is
   * rejected. Both failure paths use the same message, so JS cannot tell invalid data from a
   * thrown error.
   */
  @ReactMethod
  public void setUnitsSystem(ReadableMap readableMap, Promise promise) {
    try {
      if(readableMap.getInt("units") >= 0 && readableMap.getInt("units") < 2 && readableMap.getInt("temperature") >= 0 && readableMap.getInt("temperature") < 2)
        controllerCommands.getConfigUnits().send(readableMap.getInt("units"), readableMap.getInt("temperature"), promise);
      else
        promise.reject(new Exception("Failed to request unity to data invalid."));
    } catch (Throwable err) {
      promise.reject(new Exception("Failed to request unity to data invalid."));
    }
  }

  /**
   * With no connected device, getConnectDevice returns null, getAddress throws, and the catch
   * block rejects.
   */
  @ReactMethod
  public void getProfileInfo(Promise promise) {
    try {
      WritableMap writableMap = Arguments.createMap();
      writableMap.putString("macString", KCTBluetoothManager.getInstance().getConnectDevice().getAddress());
      promise.resolve(writableMap);
    } catch (Throwable err) {
      promise.reject(new Exception("Failed to request get profile."));
    }
  }

  public void getRequestPersonInfo(Promise promise) {
    try {
      controllerCommands.getRequestPersonInfo().sendRequestPersonInfo();
      promise.resolve(true);
    } catch (Throwable err) {
      promise.reject(new Exception("Failed to request person info."));
    }
  }

  /**
   * A failure resolves false instead of rejecting, so JS must check the boolean.
   */
  @ReactMethod
  public void getBodyTemperatureMonitoring(Promise promise) {
    try {
      controllerCommands.getGetBodyTemperatureMonitoring().send();
      promise.resolve(true);
    } catch (Throwable err) {
      promise.resolve(false);
    }
  }

  @ReactMethod()
  public void setGesture(ReadableMap gestureReadableMap, Promise promise) {
    try {
      controllerCommands.getGesture().send(gestureReadableMap, promise);
      promise.resolve(true);
    } catch (Throwable err) {
      promise.reject(new Exception("Failed set gesture"));
    }
  }

  /**
   * Rejects with the original Throwable after logging its stack trace, so JS sees the underlying
   * error.
   */
  @ReactMethod
  public void getSportHistory(ReadableMap readableMap, Promise promise) {
    try {
      controllerCommands.getHistorySport().send(readableMap, promise);
    } catch (Throwable err) {
      Log.e("L1", "ERROR ON FETCH SPORT HISTORY DATA", err);
      promise.reject(err);
    }
  }

  /**
   * Always rejects with code "M1"; the catch branch is reached only if reject itself throws.
   */
  @ReactMethod
  public void getMotionHistory(Promise promise) {
    try {
      promise.reject("M1","Not implemented");
    } catch (Throwable err) {
      promise.reject(new Exception("Failed to request motion history."));
    }
  }


  @ReactMethod
  public void getPressureHistory() {

  }
  /**
   * This controller's send takes the Promise first and the map second, unlike the other history
   * calls.
   */
  @ReactMethod
  public void getTemperatureHistory(ReadableMap readableMap, Promise promise) {
    try {
      controllerCommands.getSynchronizeBodyTemperature().send(promise,readableMap);
    } catch (Throwable err) {
      promise.reject(new Exception("Failed to request temperature history."));
    }
  }

  /**
   * The guard rejects a call while promiseNotification is still set. Because the finally block
   * clears the field before returning, each call releases it.
   */
  @ReactMethod
  public void  setEnabledNotifications(ReadableMap apps, Promise promise) {
    if (this.promiseNotification != null) {
      promise.reject(new Exception("Concurrency failure!"));
      return;
    }

    this.promiseNotification = promise;

    try {
      // Stores the enabled-app map through JSNotification using the module's context, then
      // resolves with null.
      JSNotification.storeEnabledApps(apps, this.context);
      this.promiseNotification.resolve(null);
    } catch (Throwable error) {
      this.promiseNotification.reject(error);
    } finally {
      this.promiseNotification = null;
    }
  }

  /**
   * Asks the realtime-step controller for current sport data; that controller settles the Promise.
   */
  @ReactMethod
  public void getMotionRealTimeSportData(Promise promise) {
    try {
     controllerCommands.getRealtimeStep().send(promise);
    } catch (Throwable err) {
      promise.reject(new Exception("Failed to request step history."));
    }
  }

  @ReactMethod
  public void getStepHistory(ReadableMap readableMap, Promise promise) {
    try {
      controllerCommands.getSynchronizeHistoryStep().send(readableMap, promise);
    } catch (Throwable err) {
      promise.reject(new Exception("Failed to request step history."));
    }
  }

  /**
   * Alarms arrive as an array, and the alarm-clock controller both sends them and settles the
   * Promise.
   */
  @ReactMethod
  public void setAlarms(ReadableArray alarms, Promise promise) {
    try {
      controllerCommands.getAlarmClock().send(alarms, promise);
    } catch (Throwable err) {
      promise.reject(new Exception("Failed to request set alarms."));
    }
  }

  /**
   * Same controller and call as setTime, differing only in the rejection message and the lack of
   * logging.
   */
  @ReactMethod
  public void synchronizeTime(ReadableMap data, Promise promise) {
    try {
      controllerCommands.getSynchronizeTime().send(data, promise);
    } catch (Throwable err) {
      promise.reject(new Exception("Failed to request of synchronize time."));
    }
  }

  @ReactMethod
  public void getBloodOxygenHistory()  {
  }

  @ReactMethod
  public void getBloodPressureHistory()  {
  }

  /**
   * Identical to getFirmwareInfos and checkFirmwareVersion: all three ask the firmware sync
   * controller and let it settle the Promise.
   */
  @ReactMethod
  public void getBasicFirmwareInfos(Promise promise) {
    try {
      controllerCommands.getSynchronizeFirmware().send(promise);
    } catch (Throwable err) {
      promise.reject(new Exception("Failed to request of data firmware"));
    }
  }

  @ReactMethod
  public void getFirmwareInfos(Promise promise) {
    try {
      controllerCommands.getSynchronizeFirmware().send(promise);
    } catch (Throwable err) {
      promise.reject(new Exception("Failed to request of data firmware"));
    }
  }

  @ReactMethod
  public void checkFirmwareVersion(Promise promise) {
    try {
      controllerCommands.getSynchronizeFirmware().send(promise);
    } catch (Throwable err) {
      promise.reject(new Exception("Failed to request of data firmware"));
    }
  }

  /**
   * The alarm-reading controller settles the Promise with the device's alarms.
   */
  @ReactMethod
  public void getAlarms(Promise promise) {
    try {
      controllerCommands.getGetAlarm().send(promise);
    } catch (Throwable err) {
      promise.reject(new Exception("Failed to request of data firmware"));
    }
  }

  /**
   * Reads device configuration through the configs controller, which resolves the Promise.
   */
  @ReactMethod
  public void getSettings(Promise promise) {
    try {
      controllerCommands.getConfigsDevice().send(promise);
    } catch (Throwable err) {
      promise.reject(new Exception("Failed to request of data setting"));
    }
  }

  /**
   * Verifica se algum serviço "ForegroundService" está rodando no dispositivo.
   *
   * @param promise Resolvida com o resultado da verificação.
   * @return boolean Indicando se o serviço está rodando.
   */
  @ReactMethod
  public boolean isForegroundService(Promise promise) {
    try {
      ActivityManager manager = (ActivityManager) getReactApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);

      // Percorre todos os serviços em execução no dispositivo.
      for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
        // Matches any running service whose class name contains the text. Since Android 8.0,
        // getRunningServices returns only this app's own services, so other apps' services are not
        // seen.
        if (service.service.getClassName().contains("ForegroundService")) {
          // JS receives the result only through the Promise; the boolean return value serves Java
          // callers.
          promise.resolve(true);
          return true;
        }
      }

      promise.resolve(false);
      return false;
    }catch (Throwable err){
      promise.reject(err);
      return false;
    }
  }

  /**
   * Verifica se o serviço de notificação está rodando no dispositivo.
   *
   * @param promise Resolvida com o resultado da verificação.
   * @return boolean Indicando se o serviço de notificação está rodando.
   */

  @ReactMethod
  public boolean isNotificationService(Promise promise) {
    try {
      ActivityManager manager = (ActivityManager) getReactApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);

      // Percorre todos os serviços em execução no dispositivo.
      for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
        // Same substring test as isForegroundService. Any class name containing
        // "NotificationService", such as "MyNotificationServiceImpl", counts as a match.
        if (service.service.getClassName().contains("NotificationService")) {
          promise.resolve(true);
          return true;
        }
      }

      promise.resolve(false);
      return false;
    }catch (Throwable err){
      promise.reject(err);
      return false;
    }
  }

  /**
   * Verifica se o serviço "RNAndroidNotificationListener" está rodando no dispositivo.
   *
   * @param promise Resolvida com o resultado da verificação.
   * @return boolean Indicando se o serviço está rodando.
   */

  @ReactMethod
  public boolean isRNAndroidNotificationListener(Promise promise) {
    try {
      ActivityManager manager = (ActivityManager) getReactApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);

      // Percorre todos os serviços em execução no dispositivo.
      for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
        // Checks for the listener service by class-name substring. This differs from
        // isNotificationServiceRunning, which reads the enabled-listener setting instead.
        if (service.service.getClassName().contains("RNAndroidNotificationListener")) {
          promise.resolve(true);
          return true;
        }
      }

      promise.resolve(false);
      return false;
    }catch (Throwable err){
      promise.reject(err);
      return false;
    }
  }

  @ReactMethod
  public void synchronizeBodyTemperature(ReadableMap data, Promise promise) {
  }

  @ReactMethod
  public void reboot() {
  }


}
