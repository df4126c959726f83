package com.valbelia.command;

import android.content.Context;

import org.json.JSONArray;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the watch SDK's command builders (com.valbelia.command), which no registry serves.
 * The real wire format is not known here, so each builder writes a plain frame of its own: the
 * command's name, a space and its arguments as a JSON array (dates as epoch milliseconds), in
 * UTF-8. The stand-in watch reads the same frames.
 */
public class BLEBluetoothManager {

    private static byte[] frame(String name, Object... args) {
        return (name + " " + new JSONArray(Arrays.asList(args))).getBytes(StandardCharsets.UTF_8);
    }

    public static byte[] BLE_COMMAND_a2d_getBatteryStatus_pack() {
        return frame("getBatteryStatus");
    }

    public static byte[] BLE_COMMAND_a2d_getFirmwareData_pack() {
        return frame("getFirmwareData");
    }

    public static byte[] BLE_COMMAND_a2d_getBraceletSet_pack() {
        return frame("getBraceletSet");
    }

    public static byte[] BLE_COMMAND_a2d_getDeviceSN_pack() {
        return frame("getDeviceSN");
    }

    public static byte[] BLE_COMMAND_a2d_getBodyTemperatureMonitoringConf_pack() {
        return frame("getBodyTemperatureMonitoringConf");
    }

    public static byte[] BLE_COMMAND_a2d_findDevice_pack() {
        return frame("findDevice");
    }

    public static byte[] BLE_COMMAND_a2d_sendReset_pack() {
        return frame("sendReset");
    }

    /** The phone's clock. */
    public static byte[] BLE_COMMAND_a2d_settime_pack(Context context) {
        return frame("settime", System.currentTimeMillis(), false);
    }

    public static byte[] BLE_COMMAND_a2d_settime_pack(boolean israelDay) {
        return frame("settime", System.currentTimeMillis(), israelDay);
    }

    public static byte[] BLE_COMMAND_a2d_settime_pack(Calendar calendar, boolean israelDay) {
        return frame("settime", calendar.getTimeInMillis(), israelDay);
    }

    /** Type 1 sleep, 2 heart rate, 3 steps, 4 sport, of the day of date. */
    public static byte[] BLE_COMMAND_a2d_synData_pack(int type, Date date) {
        return frame("synData", type, date.getTime());
    }

    public static byte[] BLE_COMMAND_a2d_synBodyTemperature_pack() {
        return frame("synBodyTemperature");
    }

    /** Type 2 heart rate, 3 steps. */
    public static byte[] BLE_COMMAND_a2d_synRealData_pack(int type) {
        return frame("synRealData", type);
    }

    public static byte[] BLE_COMMAND_a2d_synMotionStateToDevice_pack(int motion, int running) {
        return frame("synMotionStateToDevice", motion, running);
    }

    public static byte[] BLE_COMMAND_a2d_synMotionSetting_pack(int goal, int type, int calories, int distance) {
        return frame("synMotionSetting", goal, type, calories, distance);
    }

    public static byte[] BLE_COMMAND_a2d_setAlarmClock_pack(ArrayList<HashMap<String, Object>> alarms) {
        return frame("setAlarmClock", alarms);
    }

    public static byte[] BLE_COMMAND_a2d_setInformation_pack(Context context, Map<String, Object> person) {
        return frame("setInformation", person);
    }

    public static byte[] BLE_COMMAND_a2d_setStepStride_pack(int walking, int running) {
        return frame("setStepStride", walking, running);
    }

    public static byte[] BLE_COMMAND_a2d_setUnit_pack(int units, int temperature) {
        return frame("setUnit", units, temperature);
    }

    public static byte[] BLE_COMMAND_a2d_setSystemData_pack(int language, boolean use12Hour, int screenTime, boolean autoPairing) {
        return frame("setSystemData", language, use12Hour, screenTime, autoPairing);
    }

    public static byte[] BLE_COMMAND_a2d_setAutoHeartData_pack(HashMap<String, Object> heart) {
        return frame("setAutoHeartData", heart);
    }

    public static byte[] BLE_COMMAND_a2d_setDisturb_pack(HashMap<String, Object> disturb) {
        return frame("setDisturb", disturb);
    }

    public static byte[] BLE_COMMAND_a2d_setSedentary_pack(HashMap<String, Object> sedentary) {
        return frame("setSedentary", sedentary);
    }

    public static byte[] BLE_COMMAND_a2d_setDrink_pack(HashMap<String, Object> drink) {
        return frame("setDrink", drink);
    }

    public static byte[] BLE_COMMAND_a2d_sendNightMode_pack(HashMap<String, Object> night) {
        return frame("sendNightMode", night);
    }

    public static byte[] BLE_COMMAND_a2d_setGestureData_pack(int hand, boolean raise, boolean wrist) {
        return frame("setGestureData", hand, raise, wrist);
    }

    public static byte[] BLE_COMMAND_a2d_synWeatherData_pack(HashMap<String, Object> weather) {
        return frame("synWeatherData", weather);
    }

    public static byte[] BLE_COMMAND_a2d_setMeteorological_pack(int uv, int pressure, int altitude) {
        return frame("setMeteorological", uv, pressure, altitude);
    }

    // The builders of the other watch types (2 and 131074); this watch answers none of them.

    public static byte[] BLE_COMMAND_a2d_sendMTKConfig_pack() {
        return frame("sendMTKConfig");
    }

    public static byte[] BLE_COMMAND_a2d_sendMTKFindDevice_pack(int ring) {
        return frame("sendMTKFindDevice", ring);
    }

    public static byte[] BLE_COMMAND_a2d_sendMTKCurrentAllRun_pack() {
        return frame("sendMTKCurrentAllRun");
    }

    public static byte[] BLE_COMMAND_a2d_sendMTKSportIndex_pack() {
        return frame("sendMTKSportIndex");
    }

    public static byte[] BLE_COMMAND_a2d_sendMTKSyncStepsChunkData_pack() {
        return frame("sendMTKSyncStepsChunkData");
    }

    public static byte[] BLE_COMMAND_a2d_retMTKSetAlarmClocks_pack(boolean success) {
        return frame("retMTKSetAlarmClocks", success);
    }
}
