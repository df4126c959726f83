package com.caltenex.ble.conn;

import android.os.Handler;
import android.os.Looper;

import com.caltenex.ble.conn.bean.CRPDrinkWaterPeriodInfo;
import com.caltenex.ble.conn.bean.CRPHeartRateInfo;
import com.caltenex.ble.conn.bean.CRPMovementHeartRateInfo;
import com.caltenex.ble.conn.bean.CRPPeriodTimeInfo;
import com.caltenex.ble.conn.bean.CRPSedentaryReminderPeriodInfo;
import com.caltenex.ble.conn.bean.CRPSleepInfo;
import com.caltenex.ble.conn.bean.CRPStepInfo;
import com.caltenex.ble.conn.bean.CRPTodayWeatherInfo;
import com.caltenex.ble.conn.bean.CRPUserInfo;
import com.caltenex.ble.conn.listener.CRPA2DPConnectStateListener;
import com.caltenex.ble.conn.listener.CRPBleConnectionStateListener;
import com.caltenex.ble.conn.listener.CRPCameraOperationListener;
import com.caltenex.ble.conn.listener.CRPDeviceBatteryListener;
import com.caltenex.ble.conn.listener.CRPDeviceFirmwareVersionCallback;
import com.caltenex.ble.conn.listener.CRPHeartRateChangeListener;
import com.caltenex.ble.conn.listener.CRPMovementStateListener;
import com.caltenex.ble.conn.listener.CRPSleepChangeListener;
import com.caltenex.ble.conn.listener.CRPStepChangeListener;
import com.caltenex.ble.conn.type.CRPHistoryDay;

import java.util.List;

import devices.TS38Watch;

/**
 * Stand-in for CRPBleConnection of the TS38 watch's SDK (com.caltenex.ble), which no registry
 * serves: the link to one stand-in watch (stubs/devices/TS38Watch). Commands reach the watch at
 * once while it is linked (once the link is gone they are lost); its answers, and what it sends by
 * itself, come back later on the main thread through the listener set for them.
 */
public class CRPBleConnection implements TS38Watch.Link {
    private final TS38Watch watch;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private CRPBleConnectionStateListener stateListener;
    private CRPDeviceBatteryListener batteryListener;
    private boolean batterySubscribed;
    private CRPStepChangeListener stepListener;
    private CRPSleepChangeListener sleepListener;
    private CRPHeartRateChangeListener heartRateListener;
    private CRPMovementStateListener movementStateListener;
    private CRPCameraOperationListener cameraListener;

    /** WATCH null: no watch answers at that address. */
    CRPBleConnection(TS38Watch watch) {
        this.watch = watch;
    }

    /** Links to the watch; the state listener hears 2, or 0 when no watch answered. */
    void open() {
        if (watch != null) watch.link(this);
        handler.post(() -> stateListener.onConnectionStateChange(watch != null ? 2 : 0));
    }

    private boolean linked() {
        return watch != null && watch.isLinkedTo(this);
    }

    void close() {
        if (!linked()) return;
        watch.link(null);
        handler.post(() -> stateListener.onConnectionStateChange(0));
    }

    public void setConnectionStateListener(CRPBleConnectionStateListener listener) {
        stateListener = listener;
    }

    /** The stand-in watch has no audio link, so this listener never hears anything. */
    public void setA2DPConnectStateListener(CRPA2DPConnectStateListener listener) {
    }

    public void setDeviceBatteryListener(CRPDeviceBatteryListener listener) {
        batteryListener = listener;
    }

    public void setStepChangeListener(CRPStepChangeListener listener) {
        stepListener = listener;
    }

    public void setSleepChangeListener(CRPSleepChangeListener listener) {
        sleepListener = listener;
    }

    public void setHeartRateChangeListener(CRPHeartRateChangeListener listener) {
        heartRateListener = listener;
    }

    public void setMovementStateListener(CRPMovementStateListener listener) {
        movementStateListener = listener;
    }

    public void setCameraOperationListener(CRPCameraOperationListener listener) {
        cameraListener = listener;
    }

    /** Has the battery level sent each time it changes. */
    public void subscribeDeviceBattery() {
        if (!linked()) return;
        batterySubscribed = true;
        handler.post(() -> batteryListener.onSubscribe(true));
    }

    public void queryDeviceBattery() {
        if (!linked()) return;
        int level = watch.getBattery();
        handler.post(() -> batteryListener.onDeviceBattery(level));
    }

    public void queryFrimwareVersion(CRPDeviceFirmwareVersionCallback callback) {
        if (!linked()) return;
        String version = watch.getFirmwareVersion();
        handler.post(() -> callback.onDeviceFirmwareVersion(version));
    }

    /** Today's steps so far. */
    public void syncStep() {
        if (!linked()) return;
        CRPStepInfo today = watch.steps(0);
        handler.post(() -> stepListener.onStepChange(today));
    }

    public void queryHistoryStep(CRPHistoryDay day) {
        if (!linked()) return;
        CRPStepInfo info = watch.steps(day.getValue());
        handler.post(() -> stepListener.onHistoryStepChange(day, info));
    }

    /** Today's sleep, that of the night before it. */
    public void syncSleep() {
        if (!linked()) return;
        CRPSleepInfo today = watch.sleep(0);
        handler.post(() -> sleepListener.onSleepChange(today));
    }

    public void queryHistorySleep(CRPHistoryDay day) {
        if (!linked()) return;
        CRPSleepInfo info = watch.sleep(day.getValue());
        handler.post(() -> sleepListener.onHistorySleepChange(day, info));
    }

    /** Today's timed measurements (the stand-in watch keeps only those, whatever the type). */
    public void queryTodayHeartRate(int type) {
        if (!linked()) return;
        CRPHeartRateInfo today = watch.heartRates(0);
        handler.post(() -> heartRateListener.on24HourMeasureResult(today));
    }

    /** The movements the watch finished. */
    public void queryMovementHeartRate() {
        if (!linked()) return;
        List<CRPMovementHeartRateInfo> movements = watch.movements();
        handler.post(() -> heartRateListener.onMovementMeasureResult(movements));
    }

    /** Has the watch measure the heart rate every INTERVAL minutes. */
    public void enableTimingMeasureHeartRate(int interval) {
        if (!linked()) return;
        watch.setHeartTiming(true, interval);
    }

    public void disableTimingMeasureHeartRate() {
        if (!linked()) return;
        watch.setHeartTiming(false, 0);
    }

    /** Starts a movement of the watch's own TYPE. */
    public void startMovement(byte type) {
        if (!linked()) return;
        watch.startMovement(type);
    }

    /** -1 ends, -2 pauses, -3 resumes the movement under way; the watch echoes it. */
    public void setMovementState(byte state) {
        if (!linked()) return;
        watch.setMovementState(state);
    }

    public void enterCameraView() {
        if (!linked()) return;
        watch.setCameraView(true);
    }

    public void exitCameraView() {
        if (!linked()) return;
        watch.setCameraView(false);
    }

    /** Sets the watch's clock to the phone's. */
    public void syncTime() {
        if (!linked()) return;
        watch.setTime(System.currentTimeMillis());
    }

    public void sendTimeSystem(byte system) {
        if (!linked()) return;
        watch.receive("timeSystem", system);
    }

    public void sendUserInfo(CRPUserInfo info) {
        if (!linked()) return;
        watch.receive("userInfo", info);
    }

    /** Raise the wrist to see the time. */
    public void sendQuickView(boolean on) {
        if (!linked()) return;
        watch.receive("quickView", on);
    }

    public void sendDoNotDistrubTime(CRPPeriodTimeInfo period) {
        if (!linked()) return;
        watch.receive("doNotDisturb", period);
    }

    public void sendSedentaryReminder(boolean on) {
        if (!linked()) return;
        watch.receive("sedentaryReminder", on);
    }

    public void sendSedentaryReminderPeriod(CRPSedentaryReminderPeriodInfo period) {
        if (!linked()) return;
        watch.receive("sedentaryReminderPeriod", period);
    }

    public void sendDrinkWaterReminder(CRPDrinkWaterPeriodInfo reminder) {
        if (!linked()) return;
        watch.receive("drinkWaterReminder", reminder);
    }

    public void sendTodayWeather(CRPTodayWeatherInfo weather) {
        if (!linked()) return;
        watch.receive("todayWeather", weather);
    }

    public void reset() {
        if (!linked()) return;
        watch.reset();
    }

    @Override
    public void onSteps(CRPStepInfo today) {
        handler.post(() -> stepListener.onStepChange(today));
    }

    @Override
    public void onBattery(int level) {
        if (batterySubscribed) handler.post(() -> batteryListener.onDeviceBattery(level));
    }

    @Override
    public void onTakePhoto() {
        handler.post(() -> cameraListener.onTakePhoto());
    }

    @Override
    public void onMovementState(int state) {
        handler.post(() -> movementStateListener.onMovementStateChange(state));
    }

    @Override
    public void onMeasuring(int heartRate) {
        handler.post(() -> heartRateListener.onMeasuring(heartRate));
    }
}
