/*
 * Abstract React Native module declaring the operations a watch SDK wrapper exposes to JavaScript:
 * scanning and connecting, device and power info, user, unit and time settings, alarms, sport
 * sessions, history queries, reminders, watchfaces and firmware updates. Arguments arrive as
 * ReadableMap, ReadableArray or primitives from the JavaScript side. Every operation takes a
 * Promise, through which a subclass must resolve or reject to return its result.
 */
package shared.interfaces;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;

public abstract class SdkWrapper extends ReactContextBaseJavaModule {

    /**
     * Passes the React context to the base module, which subclasses need to reach the bridge.
     */
    public SdkWrapper(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    public abstract void checkFirmwareVersion(Promise promise);

    public abstract void getFirmwareInfo(Promise promise);

    public abstract void getPowerInfo(Promise promise);

    public abstract void getCurrentDevice(Promise promise);

    public abstract void setUserInfo(ReadableMap args, Promise promise);

    /**
     * Takes no arguments; the overload below adds an int sport type.
     */
    public abstract void startSport(Promise promise);

    public abstract void cancelDeviceConnection(Promise promise);

    public abstract void sendSportData(ReadableMap args, Promise promise);

    public abstract void sendSportGoal(ReadableMap args, Promise promise);

    public abstract void changeWatchface(String imagePath, int direction, Promise promise);

    public abstract void getAlarms(Promise promise);

    public abstract void setSwitchCamera(boolean visible, Promise promise);

    public abstract void setUnitsSystem(ReadableMap args, Promise promise);

    /**
     * Scanning is a start/stop pair; connectDevice then takes a device address string.
     */
    public abstract void startScan(Promise promise);

    public abstract void stopScan(Promise promise);

    public abstract void connectDevice(String address, Promise promise);

    public abstract void getStepHistory(ReadableMap args, Promise promise);

    public abstract void getHeartRateHistory(ReadableMap args, Promise promise);

    public abstract void getSleepHistory(ReadableMap args, Promise promise);

    public abstract void getSportHistory(ReadableMap args, Promise promise);

    /**
     * Takes the whole alarm list as an array rather than one alarm per call.
     */
    public abstract void setAlarms(ReadableArray args, Promise promise);

    public abstract void getSettings(Promise promise);

    public abstract void reset(Promise promise);

    public abstract void setTime(ReadableMap args, Promise promise);

    public abstract void setGesture(ReadableMap args, Promise promise);

    public abstract void setClimate(ReadableMap args, Promise promise);

    public abstract void startSport(int type, Promise promise);

    /**
     * stopSport, endSport and resumeSport control a session begun by either startSport overload.
     */
    public abstract void stopSport(Promise promise);

    public abstract void endSport(Promise promise);

    public abstract void resumeSport(Promise promise);

    public abstract void getMotionRealTimeSportData(Promise promise);

    public abstract void setEnabledNotifications(ReadableMap args, Promise promise);

    public abstract void setHeartRateMonitoring(ReadableMap args, Promise promise);

    public abstract void setDrinkRemindMonitoring(ReadableMap args, Promise promise);

    public abstract void setSedentaryRemindMonitoring(ReadableMap args, Promise promise);

    public abstract void setDisturbMode(ReadableMap args, Promise promise);

    /**
     * Takes a file path to the firmware image, as changeWatchface does for its image.
     */
    public abstract void updateFirmware(String firmwarePath, Promise promise);
}
