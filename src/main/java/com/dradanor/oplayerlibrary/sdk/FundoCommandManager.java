/*
 * Builds command packets for a Bluetooth device and hands incoming device bytes to a parser. Most
 * public methods turn settings such as time, units, reminders, alarms, weather, contacts, sport
 * data and firmware or flash transfers into a payload. They wrap it through buildCommand or
 * buildEmptyCommand, which add a main type, an item type and the shared Bluetooth manager's serial
 * number via PacketProtocol, and return the packet unsent. Only sendRaw, sendCommandData and
 * sendFlashDataStart write to the link themselves, through sendCommand_a2d. Several builders turn
 * a number into hex bytes and reverse them so the lowest byte comes first. One shared instance
 * holds the manager taken at construction, a parser created on first use and a caller-set
 * singleMaximum.
 */
package com.dradanor.oplayerlibrary.sdk;

import app.bluetooth.command.BleCommandParser;
import app.util.ByteUtils;
import app.util.DateTimeUtils;
import app.util.Logger;
import app.util.PacketProtocol;

import android.content.Context;
import android.text.TextUtils;

import com.dradanor.oplayerlibrary.bean.DeviceContacts;
import com.dradanor.oplayerlibrary.bean.RemindBean;
import com.dradanor.oplayerlibrary.bean.TimeInterval;
import com.dradanor.oplayerlibrary.bean.WeatherDataEntity;
import com.dradanor.oplayerlibrary.bean.WeatherModel;
import com.dradanor.oplayerlibrary.callback.IReceiveListener;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class FundoCommandManager {
    private static final String TAG = "[FundoCommandManager]";
    private static FundoCommandManager instance;
    /**
     * Taken once in the constructor and never replaced. When it is null, the packet builders throw
     * NullPointerException, while the methods that send directly only log and return.
     */
    private FundoBluetoothManager bluetoothManager = null;
    /**
     * Created by command_d2a_parse from the first non-null context it receives, then reused, so
     * the context passed on later calls never reaches the parser.
     */
    private BleCommandParser parser = null;
    /**
     * Held only for callers through the getter and setter; no builder here reads it to limit
     * packet size.
     */
    private int singleMaximum = 0;

    /**
     * Creates the instance on the first call; the second null check inside the lock keeps two
     * racing threads from each building one.
     */
    public static FundoCommandManager getInstance() {
        if (instance == null) {
            synchronized (FundoCommandManager.class) {
                if (instance == null) {
                    instance = new FundoCommandManager();
                }
            }
        }
        return instance;
    }


    /**
     * Captures the manager singleton once, so whatever getInstance returns at this moment is used
     * by every later call on this object.
     */
    private FundoCommandManager() {
        bluetoothManager = FundoBluetoothManager.getInstance();
    }

    /**
     * Frames content as tag, length byte, content, then an XOR checksum, and sends it without
     * PacketProtocol or a serial number. For content {0x01, 0x02, 0x04} the frame is tag, 0x03,
     * 0x01, 0x02, 0x04, 0x07.
     */
    private void sendRaw(final byte commandTag, final byte[] content) {
        if (bluetoothManager == null) {
            Logger.logDebug("FundoBluetoothManager is null ");
            return;
        }
        // Three extra bytes hold the tag, the length and the trailing checksum.
        byte[] data = new byte[content.length + 3];

        int offset = 0;
        data[0] = commandTag;
        // The cast keeps only the low 8 bits, so content longer than 255 bytes records a wrapped
        // length.
        data[1] = (byte) content.length;
        offset += 2;

        System.arraycopy(content, 0, data, offset, content.length);

        // The checksum covers only the content bytes, not the tag or length. Empty content makes
        // checksum read data[0] of an empty array and throw.
        data[data.length - 1] = checksum(content);

        bluetoothManager.sendCommand_a2d(data);
    }

    /**
     * Wraps an already built body with a fixed serial number of 1 instead of the manager's current
     * serial number.
     */
    public void sendCommandData(byte[] value) {
        if (bluetoothManager == null) {
            Logger.logDebug("FundoBluetoothManager is null ");
            return;
        }
        bluetoothManager.sendCommand_a2d(PacketProtocol.Companion.buildPacket(value, 1));
    }


    /**
     * Returns an empty-payload packet and does not send it; the caller passes the result to the
     * manager.
     */
    public byte[] command_a2d_findDevice_pack() {
        return buildEmptyCommand((byte) 5, (byte) 0x50);
    }

    /**
     * The payload is one type byte followed by the message bytes. A null or empty message throws
     * IllegalArgumentException before anything is built.
     */
    public byte[] COMMAND_a2d_sendNotification_pack(final int type, String message) {
        if (TextUtils.isEmpty(message)) {
            Logger.logDebug("COMMAND_a2d_sendNotification_pack: 消息内容为空");
            throw new IllegalArgumentException("COMMAND_a2d_sendNotification_pack message isEmpty");
        }
        // The byte encoding of the text is whatever ByteUtils.toBytes produces; the payload grows
        // with it, with no cap applied here.
        byte[] array = ByteUtils.toBytes(message);
        byte[] bytes = new byte[array.length + 1];
        bytes[0] = (byte) type;
        System.arraycopy(array, 0, bytes, 1, array.length);
        Logger.logDebug("消息下发   " + ByteUtils.toHex(bytes));
        return buildCommand((byte) 0x06, (byte) 0x60, bytes);
    }


    /*******************************************************************设置时间************************************************************/

    public byte[] command_a2d_setTime_pack(final boolean is24Hour) {
        // Reads the clock at call time, so the packet should be sent promptly. The payload is
        // seven bytes: year offset, month, day, hour, minute, second and the hour-format flag. The
        // day of week computed below does not enter the payload.
        Date date = DateTimeUtils.now();
        // A year of 2000 + n is sent as n, so a single byte covers years up to 2255 before
        // wrapping.
        byte year = (byte) (DateTimeUtils.getYear(date) - 2000);
        byte month = (byte) DateTimeUtils.getMonth(date);
        byte dayOfMonth = (byte) DateTimeUtils.getDayOfMonth(date);
        byte dayOfWeek = (byte) DateTimeUtils.getDayOfWeekIndex(date);
        byte hour = (byte) DateTimeUtils.getHour(date);
        byte minute = (byte) DateTimeUtils.getMinute(date);
        byte second = (byte) DateTimeUtils.getSecond(date);
        // Inverted from the argument: 1 means 12-hour display and 0 means 24-hour, the same
        // convention as the two-argument system settings overload.
        byte hourFlag = (byte) (!is24Hour ? 1 : 0);

        return buildCommand((byte) 0x02, (byte) 0x20, new byte[]{year, month, dayOfMonth, hour, minute, second, hourFlag});
    }

    /**************************************************************实时数据指令*******************************************************/
    //实时数据下发指令
    public byte[] command_a2d_synchro_real_Data(final byte mode) {
        // Sends the caller's mode as a single-byte payload on the same command that
        // command_a2d_currentStep_pack uses.
        return buildCommand((byte) 0x0A, (byte) 0xA6, new byte[]{mode});
    }

    //实时步数开关下发指令
    public byte[] command_a2d_currentStep_pack() {
        // Identical to command_a2d_synchro_real_Data with mode 3.
        return buildCommand((byte) 0x0A, (byte) 0xA6, new byte[]{3});
    }

    //数据同步指令
    public byte[] command_a2d_synchro_Data(final byte mode, final Date date) {
        // The payload is the mode byte followed by six date bytes from the given date, year as an
        // offset from 2000. The computed dayIndex does not appear in the payload.
        byte year = (byte) (DateTimeUtils.getYear(date) - 2000);
        byte month = (byte) DateTimeUtils.getMonth(date);
        byte day = (byte) DateTimeUtils.getDayOfMonth(date);
        byte dayIndex = (byte) DateTimeUtils.getDayOfWeekIndex(date);
        byte hour = (byte) DateTimeUtils.getHour(date);
        byte minute = (byte) DateTimeUtils.getMinute(date);
        byte second = (byte) DateTimeUtils.getSecond(date);
        return buildCommand((byte) 0x0A, (byte) 0xA0, new byte[]{mode, year, month, day, hour, minute, second});
    }

    //温度定时配置数据同步指令
    public byte[] command_a2d_synchro_Data_temp_config() {
        // Takes no arguments and produces an empty-payload packet through buildEmptyCommand.
        return buildEmptyCommand((byte) 0x12, (byte) 0x08);
    }

    //实时体温获取指令
    public byte[] command_a2d_synchro_Data_temp(final Date date) {
        // The date bytes come from the caller's date, not the clock, and the year is sent as an
        // offset from 2000.
        byte year = (byte) (DateTimeUtils.getYear(date) - 2000);
        byte month = (byte) DateTimeUtils.getMonth(date);
        byte day = (byte) DateTimeUtils.getDayOfMonth(date);
        byte hour = (byte) DateTimeUtils.getHour(date);
        byte minute = (byte) DateTimeUtils.getMinute(date);
        byte second = (byte) DateTimeUtils.getSecond(date);
        return buildCommand((byte) 0x12, (byte) 0x01, new byte[]{year, month, day, hour, minute, second, second});
    }

    //获取同步电量
    public byte[] command_a2d_synchro_battery() {
        // Logs the request and returns the packet; nothing here waits for the reply, which arrives
        // through command_d2a_parse.
        Logger.logDebug("发送指令请求电量");
        return buildEmptyCommand((byte) 0x04, (byte) 0x40);
    }

    /***********************************************************************体温下发***********************************************************/
    public byte[] command_a2d_temp_pack(TimeInterval timeInterval) {
        // Six bytes: on/off flag, start hour, start minute, end hour, end minute and interval,
        // each cast to one byte, so an interval above 255 wraps.
        byte[] tempData = new byte[6];
        if (timeInterval != null) {
            int tempSwitch = timeInterval.isOpen() ? 1 : 0;
            int tempStartH = timeInterval.getStartHour();
            int tempStartM = timeInterval.getStartMinute();
            int tempEndH = timeInterval.getEndHour();
            int tempEndM = timeInterval.getEndMinute();
            int tempInterval = timeInterval.getInterval();
            tempData[0] = (byte) tempSwitch;
            tempData[1] = (byte) tempStartH;
            tempData[2] = (byte) tempStartM;
            tempData[3] = (byte) tempEndH;
            tempData[4] = (byte) tempEndM;
            tempData[5] = (byte) tempInterval;
            Logger.logDebug("发送体温定时设置  " + timeInterval.toString());
        } else {
            // A null interval throws before buildCommand runs, so no serial number is taken for
            // it.
            throw new IllegalArgumentException("heartMap is null");
        }
        return buildCommand((byte) 0x12, (byte) 0x06, tempData);
    }

    //基础单位下发指令
    public byte[] command_a2d_setUnit_pack(final int length, final int temperature) {
        // Both units are cast to single bytes in the order distance, then temperature.
        Logger.logDebug("发送单位设置 距离单位  " + length + "   温度单位  " + temperature);
        return buildCommand((byte) 0x02, (byte) 0x01, new byte[]{(byte) length, (byte) temperature});
    }

    /**
     * Unboxes isWristOpen, so a null value throws NullPointerException when the payload is built.
     * The payload is wearFlag, then isOpen and isWristOpen as 0 or 1.
     */
    public byte[] command_a2d_setWrist_pack(final int wearFlag, final boolean isOpen, final Boolean isWristOpen) {
        Logger.logDebug("发送抬手亮屏  isWristOpen " + isWristOpen);
        return buildCommand((byte) 0x04, (byte) 0x4A, new byte[]{(byte) wearFlag, isOpen ? (byte) 1 : 0, isWristOpen ? (byte) 1 : 0});
    }

    public byte[] command_a2d_setSystemSettings_pack(byte languageCode, boolean is24) {
        // Delegates with brightScreen fixed at 60 and isPair at 0; only the language and hour
        // format come from the caller.
        return command_a2d_setSystemSettings_pack(languageCode, (byte) (!is24 ? 1 : 0), 60, 0);
    }

    /**
     * This command sets user general settings
     *
     * @param languageFlag  language flag
     * @param is12Hour      hour format flag
     * @param brightScreen  bright screen time
     * @param isPair        pairing flag
     * @return the packed command
     */
    public byte[] command_a2d_setSystemSettings_pack(byte languageFlag, int is12Hour, int brightScreen, int isPair) {
        // Each value is cast to one byte; is12Hour carries 1 for 12-hour display, as in the
        // two-argument overload.
        byte[] settings = {languageFlag, (byte) is12Hour, (byte) brightScreen, (byte) isPair};
        Logger.logDebug(
                "系统用户设置下发  \n  语言代码  "
                        + languageFlag
                        + " 小时制设置 " + is12Hour
                        + " 亮屏时间   " + brightScreen
                        + "  是否配对  " + isPair);
        return buildCommand((byte) 0x02, (byte) 0x27, settings);
    }

    //用户信息下发
    public byte[] command_a2d_setProfile_pack(HashMap<String, Object> userMap) {
        // Each value is cast straight to int, so every key must be present and hold an Integer. A
        // missing key throws NullPointerException on unboxing, and another type throws
        // ClassCastException.
        int gender = (int) userMap.get("DATA_USER_GENDER");
        int age = (int) userMap.get("DATA_USER_AGE");
        int height = (int) userMap.get("DATA_USER_HEIGHT");
        int weight = (int) userMap.get("DATA_USER_WEIGHT");
        int goal = (int) userMap.get("DATA_USER_GOAL_MODEL");
        int stepGoal = (int) userMap.get("DATA_USER_GOAL_STEP");

        byte[] userData = new byte[8];
        // The byte casts keep the low 8 bits; a height of 180 is stored as the unsigned byte 0xB4
        // (signed -76), which still reads as 180 unsigned.
        userData[0] = (byte) gender;
        userData[1] = (byte) age;
        userData[2] = (byte) height;
        userData[3] = (byte) weight;
        // The goal becomes hex digits and then bytes; the switch below reverses them into bytes
        // 4-6 lowest first.
        String stepGoalString = Integer.toHexString(stepGoal);
        byte[] buf = ByteUtils.hexToBytes(stepGoalString);
        int stepGoalLength = buf.length;
        // For a goal of 10000, hex "2710" yields 0x27, 0x10, written as 0x10, 0x27, 0x00. The byte
        // count chooses the case, and missing high bytes are zero-filled.
        switch (stepGoalLength) {
            case 3:
                userData[4] = buf[2];
                userData[5] = buf[1];
                userData[6] = buf[0];
                break;
            case 2:
                userData[4] = buf[1];
                userData[5] = buf[0];
                userData[6] = 0;
                break;
            case 1:
                userData[4] = buf[0];
                userData[5] = 0;
                userData[6] = 0;
                break;
            case 0:
                userData[4] = 0;
                userData[5] = 0;
                userData[6] = 0;
                break;
            // Goals needing more than three bytes only log, leaving bytes 4-6 at zero.
            default:
                Logger.logDebug("数据异常  " + buf.toString());
                break;
        }

        // The goal mode goes last, after the three step-goal bytes.
        userData[7] = (byte) goal;

        Logger.logDebug("用户信息  bytes[4] " + userData[4]);
        Logger.logDebug("用户信息  bytes[5] " + userData[5]);
        Logger.logDebug("用户信息  bytes[6] " + userData[6]);
        Logger.logDebug("用户信息   " + userMap.toString());
        return buildCommand((byte) 0x02, (byte) 0x23, userData);
    }

    /*******************************************************计步下发***********************************************************************/
    //计步目标下发
    public byte[] command_a2d_setStepGoal_pack(final int step, final int goalMode, final int calories, final int distance) {
        // The twelve-byte layout is: step goal in bytes 0-2 lowest first, goal mode in byte 3,
        // calories in bytes 4-7 and distance in bytes 8-11. Goals over three bytes only log and
        // leave bytes 0-2 at zero.
        String hexStepData = Integer.toHexString(step);
        byte[] stepData = ByteUtils.hexToBytes(hexStepData);

        Logger.logDebug("command_a2d_setStepGoal_pack " + hexStepData);

        byte[] stepArrays = new byte[12];
        int stepGoalLength = stepData.length;
        switch (stepGoalLength) {
            case 3:
                stepArrays[0] = stepData[2];
                stepArrays[1] = stepData[1];
                stepArrays[2] = stepData[0];
                break;
            case 2:
                stepArrays[0] = stepData[1];
                stepArrays[1] = stepData[0];
                stepArrays[2] = 0;
                break;
            case 1:
                stepArrays[0] = stepData[0];
                stepArrays[1] = 0;
                stepArrays[2] = 0;
                break;
            case 0:
                stepArrays[0] = 0;
                stepArrays[1] = 0;
                stepArrays[2] = 0;
                break;
            default:
                Logger.logDebug("数据异常  " + stepData.toString());
                break;
        }

        stepArrays[3] = (byte) goalMode;

        // Calories are copied in the same order toFourBytes returns them, not reversed the way the
        // step goal is.
        byte[] caloriesData = ByteUtils.toFourBytes(calories);
        stepArrays[7] = caloriesData[3];
        stepArrays[6] = caloriesData[2];
        stepArrays[5] = caloriesData[1];
        stepArrays[4] = caloriesData[0];

        // Distance follows the same unreversed order as calories, filling bytes 8-11.
        byte[] distanceData = ByteUtils.toFourBytes(distance);
        stepArrays[11] = distanceData[3];
        stepArrays[10] = distanceData[2];
        stepArrays[9] = distanceData[1];
        stepArrays[8] = distanceData[0];

        return buildCommand((byte) 0x02, (byte) 0x22, stepArrays);
    }

    public byte[] command_a2d_setStepLength_pack(final int stepLength, final int stepRunLength) {
        // Only the low 8 bits of each length are kept; 300 becomes 44, because 300 - 256 = 44.
        byte[] stepLengthRunningBytes = {(byte) (stepLength & 0xFF), (byte) (stepRunLength & 0xFF)};
        return buildCommand((byte) 0x02, (byte) 0x34, stepLengthRunningBytes);
    }

    //计步开关下发指令
    public byte[] command_a2d_step(final Boolean isOpen) {
        // Each Boolean toggle builder unboxes its argument, so a null value throws
        // NullPointerException. It sends one byte, 1 for true and 0 for false, under its own item
        // type.
        return buildCommand((byte) 0x0C, (byte) 0xC2, new byte[]{isOpen ? (byte) 1 : (byte) 0});
    }

    /*******************************************************心率下发***********************************************************************/
    //心率下发
    public byte[] command_a2d_heart_rate_pack(TimeInterval timeInterval) {
        // Same six-byte layout as the temperature schedule (flag, start, end, interval) but under
        // a different command. A null interval throws IllegalArgumentException.
        byte[] heartBytes = new byte[6];
        if (timeInterval != null) {
            int open = timeInterval.isOpen() ? 1 : 0;
            int startHour = timeInterval.getStartHour();
            int startMin = timeInterval.getStartMinute();
            int endHour = timeInterval.getEndHour();
            int endMin = timeInterval.getEndMinute();
            int detectionFrequently = timeInterval.getInterval();

            heartBytes[0] = (byte) open;
            heartBytes[1] = (byte) startHour;
            heartBytes[2] = (byte) startMin;
            heartBytes[3] = (byte) endHour;
            heartBytes[4] = (byte) endMin;
            heartBytes[5] = (byte) detectionFrequently;

            Logger.logDebug("发送心率定时设置  " + timeInterval.toString());
        } else {
            throw new IllegalArgumentException("heartMap is null");
        }
        return buildCommand((byte) 0x09, (byte) 0x92, heartBytes);
    }

    public byte[] command_a2d_tp(final Boolean isOpen) {
        return buildCommand((byte) 0x0C, (byte) 0xC9, new byte[]{isOpen ? (byte) 1 : (byte) 0});
    }

    //心率开关下发指令
    public byte[] command_a2d_heart(final Boolean isOpen) {
        return buildCommand((byte) 0x0C, (byte) 0xC3, new byte[]{isOpen ? (byte) 1 : (byte) 0});
    }

    /*******************************************************全局设置下发***********************************************************************/

    //设置GPS开关
    public byte[] command_a2d_gps(final Boolean isOpen) {
        return buildCommand((byte) 0x0C, (byte) 0xC8, new byte[]{isOpen ? (byte) 1 : (byte) 0});
    }

    public byte[] command_a2d_motor(final Boolean isOpen) {
        return buildCommand((byte) 0x0C, (byte) 0xC1, new byte[]{isOpen ? (byte) 1 : (byte) 0});
    }

    public byte[] command_a2d_screen(final Boolean isOpen) {
        return buildCommand((byte) 0x0C, (byte) 0xC0, new byte[]{isOpen ? (byte) 1 : (byte) 0});
    }

    //喝水提醒下发
    public byte[] command_a2d_setDrink_pack(TimeInterval timeInterval) {
        // Eight bytes: flag, start hour, start minute, end hour, end minute, repeat byte, and the
        // interval in two bytes lowest first.
        if (timeInterval == null) {
            throw new IllegalArgumentException("DrinkMap is null");
        }
        int drinkSwitch = timeInterval.isOpen() ? 1 : 0;
        int startHour = timeInterval.getStartHour();
        int startMinute = timeInterval.getStartMinute();
        int endHour = timeInterval.getEndHour();
        int endMinute = timeInterval.getEndMinute();
        String repeat = timeInterval.getRepeat();
        int interval = timeInterval.getInterval();

        byte[] drinkData = new byte[8];
        drinkData[0] = (byte) drinkSwitch;
        drinkData[1] = (byte) startHour;
        drinkData[2] = (byte) startMinute;
        drinkData[3] = (byte) endHour;
        drinkData[4] = (byte) endMinute;

        // Appending "0" and reversing puts that zero first and the repeat's first character last.
        // A repeat of "1000001" becomes "10000010", reversed to "01000001", before
        // ByteUtils.toByte converts it.
        String subString = repeat + "0";
        drinkData[5] = ByteUtils.toByte(new StringBuffer(subString).reverse().toString());

        // An interval of 4096 gives hex "1000", bytes 0x10, 0x00, stored as 0x00 then 0x10. An
        // interval needing more than two bytes matches no case and leaves bytes 6-7 zero.
        byte[] intervalData = ByteUtils.hexToBytes(Integer.toHexString(interval));
        int intervalLength = intervalData.length;
        switch (intervalLength) {
            case 2:
                drinkData[6] = intervalData[1];
                drinkData[7] = intervalData[0];
                break;
            case 1:
                drinkData[6] = intervalData[0];
                drinkData[7] = 0;
                break;
            case 0:
                drinkData[6] = 0;
                drinkData[7] = (byte) interval;
                break;
        }
        Logger.logDebug("喝水提醒   " + timeInterval.toString());
        return buildCommand((byte) 0x02, (byte) 0x28, drinkData);
    }

    //勿扰模式下发
    public byte[] command_a2d_setnotdisturb_pack(TimeInterval timeInterval) {
        // Five bytes (flag, start hour and minute, end hour and minute), with no repeat or
        // interval. A null interval throws IllegalArgumentException.
        if (timeInterval == null) {
            throw new IllegalArgumentException("disturbMap is null");
        }
        byte[] disturbData = new byte[5];
        int open = timeInterval.isOpen() ? 1 : 0;
        int startHour = timeInterval.getStartHour();
        int startMinute = timeInterval.getStartMinute();
        int endHour = timeInterval.getEndHour();
        int endMinute = timeInterval.getEndMinute();
        disturbData[0] = (byte) open;
        disturbData[1] = (byte) startHour;
        disturbData[2] = (byte) startMinute;
        disturbData[3] = (byte) endHour;
        disturbData[4] = (byte) endMinute;
        Logger.logDebug("勿扰模式下发    \n " + timeInterval.toString());
        return buildCommand((byte) 0x06, (byte) 0x64, disturbData);
    }


    public byte[] otaEnd() {
        // The payload is a single zero byte.
        return buildCommand((byte) 0x01, (byte) 0xC5, new byte[]{0});
    }

    /**
     * The payload is size, then offset, each as intToFourBytes returns it, then the chunk. A
     * 20-byte chunk yields a 28-byte payload.
     */
    public byte[] sendOtaPackage(final int size, final int offset, final byte[] data) {

        byte[] sizeArray = PacketProtocol.Companion.intToFourBytes(size);
        byte[] offsetArray = PacketProtocol.Companion.intToFourBytes(offset);

        byte[] payload = new byte[data.length + 8];

        System.arraycopy(sizeArray, 0, payload, 0, sizeArray.length);
        System.arraycopy(offsetArray, 0, payload, 4, offsetArray.length);

        // Logged before the chunk is copied in, so the hex shows the eight header bytes followed
        // by zeros.
        Logger.logDebug("组装：" + ByteUtils.toHex(payload));
        System.arraycopy(data, 0, payload, 8, data.length);

        return buildCommand((byte) 0x01, (byte) 0xC2, payload);
    }


    public byte[] sendFlashData(final int total, final int currPack, final byte[] data) {

        // PacketProtocol.buildMultiPacket adds the total, the current index and the data length
        // before the data. The result is then wrapped as an ordinary command with the manager's
        // serial number.
        byte[] buf = PacketProtocol.Companion.buildMultiPacket(total, currPack, data.length, data);
        return buildCommand((byte) 0x14, (byte) 0x03, buf);
    }

    /**
     * The caller's bytes become the payload unchanged.
     */
    public byte[] requestOta(final byte[] data) {
        return buildCommand((byte) 0x01, (byte) 0xc0, data);
    }

    public void sendFlashDataStart(final int type, final int version) {
        // The queue is cleared through the singleton before the null check, so pending commands
        // are dropped before this start packet is sent. The packet uses serial number 0 rather
        // than the manager's serial number.
        FundoBluetoothManager.getInstance().clearQueue();
        if (bluetoothManager == null) {
            Logger.logDebug("FundoBluetoothManager is null ");
            return;
        }
        int serialNumber = 0;
        // Five bytes: the type, three zero bytes, then the version, each cast to one byte.
        byte[] data = new byte[]{(byte) type, 0x00, 0x00, 0x00, (byte) version};
        byte[] body = PacketProtocol.Companion.buildSimplePacket((byte) 0x14, (byte) 0x01, data);
        byte[] packet = PacketProtocol.Companion.buildPacket(body, serialNumber);
        bluetoothManager.sendCommand_a2d(packet);
    }

    public byte[] command_a2d_send_flash_start_pack() {
        byte[] data = new byte[]{0x00, 0x00, 0x00, 0x00};

        // The size is fixed at 0, so the switch only decides which of bytes 1-3 receive its hex
        // bytes; byte 0 stays 0 in every case.
        int size = 0;

        byte[] sizeBytes = ByteUtils.hexToBytes(Integer.toHexString(size));
        int sizeLength = sizeBytes.length;
        switch (sizeLength) {
            case 3:
                data[1] = sizeBytes[2];
                data[2] = sizeBytes[1];
                data[3] = sizeBytes[0];
                break;
            case 2:
                data[1] = 0;
                data[2] = sizeBytes[1];
                data[3] = sizeBytes[0];
                break;
            case 1:
                data[1] = 0;
                data[2] = 0;
                data[3] = sizeBytes[0];
                break;
            case 0:
                data[1] = 0;
                data[2] = 0;
                data[3] = 0;
                break;
            default:
                Logger.logDebug("数据异常  " + sizeBytes.toString());
                break;
        }


        return buildCommand((byte) 0x14, (byte) 0x01, data);
    }

    public byte[] command_a2d_requestDialSize_pack() {
        return buildEmptyCommand((byte) 0x16, (byte) 0x05);
    }

    public byte[] command_a2d_synceFirmwareData_pack() {
        return buildEmptyCommand((byte) 0x01, (byte) 0x12);
    }

    public byte[] command_a2d_synceDialData_pack() {
        return buildEmptyCommand((byte) 0x16, (byte) 0x12);
    }

    public byte[] command_a2d_synceDeviceSetting_pack() {
        return buildEmptyCommand((byte) 0x02, (byte) 0x2E);
    }

    public byte[] command_get_menstruation_pack() {
        return buildEmptyCommand((byte) 0x02, (byte) 0x47);
    }

    /**
     * The payload is a zero byte followed by the caller's index.
     */
    public byte[] command_a2d_getdial_pack(final byte index) {
        return buildCommand((byte) 0x16, (byte) 0x01, new byte[]{0x00, index});
    }

    public byte[] command_a2d_getDeviceFunction_pack() {
        return buildEmptyCommand((byte) 0x02, (byte) 0x40);
    }

    public byte[] command_a2d_getCallBTState_pack() {
        return buildEmptyCommand((byte) 0x02, (byte) 0x42);
    }

    public byte[] command_a2d_openCallBTState_pack() {
        return buildEmptyCommand((byte) 0x02, (byte) 0x44);
    }

    public byte[] command_a2d_send_menstruation_pack(final int open, final int menstruationPeriod, final int nYear,
                                                     final int nMonth, final int nDay,
                                                     final int menstruationLength, final int menstruationCycle,
                                                     final int predictionTime, final int timeFlag, final int endTime) {
        // Each value is split by intToTwoBytes, and only element [1] of each enters the payload,
        // except the prediction time, which contributes [1] then [0].
        byte[] dataOpen = PacketProtocol.Companion.intToTwoBytes(open);
        byte[] dataPeriod = PacketProtocol.Companion.intToTwoBytes(menstruationPeriod);
        byte[] dataYear = PacketProtocol.Companion.intToTwoBytes(nYear);
        byte[] dataMonth = PacketProtocol.Companion.intToTwoBytes(nMonth);
        byte[] dataDay = PacketProtocol.Companion.intToTwoBytes(nDay);
        byte[] dataLength = PacketProtocol.Companion.intToTwoBytes(menstruationLength);
        byte[] dataCycle = PacketProtocol.Companion.intToTwoBytes(menstruationCycle);
        byte[] dataPrediction = PacketProtocol.Companion.intToTwoBytes(predictionTime);
        byte[] dataTimeFlag = PacketProtocol.Companion.intToTwoBytes(timeFlag);
        byte[] dataEndTime = PacketProtocol.Companion.intToTwoBytes(endTime);


        // Eleven bytes in total, so every value except the prediction time is limited to what its
        // element [1] holds.
        byte[] data = new byte[]{
                dataOpen[1],//开关
                dataPeriod[1],//经期
                dataYear[1], dataMonth[1], dataDay[1],
                dataLength[1],//经期长度  一字节
                dataCycle[1],//经期周期  一字节
                dataPrediction[1], dataPrediction[0], dataTimeFlag[1], dataEndTime[1]//提示时间  4字节
        };


        return buildCommand((byte) 0x02, (byte) 0x46, data);
    }

    public byte[] command_a2d_send_bind(byte[] uuid, String macAddress) {

        // Each colon-separated part is parsed as hex, so "AA:BB:CC:DD:EE:FF" gives six bytes. More
        // than six parts overflow macData and throw, and a non-hex part throws
        // NumberFormatException.
        byte[] macData = new byte[6];
        int index = 0;
        for (String b : macAddress.split(":")) {
            macData[index] = Integer.decode("0x" + b).byteValue();
            index++;
        }

        // Bytes 0-5 take the uuid, 6-11 the MAC and 12 a fixed 0x01. The MAC is copied after the
        // uuid, so it fills 6-11 whatever the uuid length, and a uuid over 13 bytes throws.
        byte[] data = new byte[13];
        System.arraycopy(uuid, 0, data, 0, uuid.length);
        System.arraycopy(macData, 0, data, 6, 6);
        data[12] = 0x01;
        return buildCommand((byte) 0x04, (byte) 0x44, data);
    }

    public byte[] command_a2d_send_unBind() {
        return buildEmptyCommand((byte) 0x04, (byte) 0x42);
    }

    public byte[] command_a2d_query_pair() {
        return buildEmptyCommand((byte) 0x83, (byte) 0x40);
    }

    public byte[] command_a2d_query_pair_pack() {
        return buildEmptyCommand((byte) 0x83, (byte) 0x01);
    }

    //相机开关
    public byte[] command_a2d_camera_pack(final boolean open) {
        // Shares the camera command with the exit and open variants below; this one takes the
        // state from the boolean.
        return buildCommand((byte) 0x04, (byte) 0x46, new byte[]{(byte) (open ? 1 : 0)});
    }

    //退出相机
    public byte[] command_a2d_exitCamera_pack() {
        // new byte[1] is a single zero byte, the same packet command_a2d_camera_pack(false)
        // produces.
        return buildCommand((byte) 0x04, (byte) 0x46, new byte[1]);
    }

    //开启相机
    public byte[] command_a2d_openCamera_pack() {
        return buildCommand((byte) 0x04, (byte) 0x46, new byte[]{1});
    }

    public byte[] command_a2d_changeDial_pack(long dialId) {
        // Byte 0 is 0x01, byte 1 is 0x00, and the bytes from longToBytes follow from byte 2. Only
        // four bytes fit, so a longer array from longToBytes throws in arraycopy.
        byte[] data = new byte[6];
        data[0] = 0x01;
        data[1] = 0x00;

        byte[] dialIdBytes = ByteUtils.longToBytes(dialId);
        System.arraycopy(dialIdBytes, 0, data, 2, dialIdBytes.length);
        return buildCommand((byte) 0x16, (byte) 0x03, data);
    }

    /*******************************************通讯录**********************************************************/

    public byte[] command_a2d_getContactNumber_pack() {
        return buildEmptyCommand((byte) 0x04, (byte) 0x60);
    }

    /**
     * Sends caller-built contact bytes, such as the output of command_a2d_sendContact_subcontract,
     * under the same command as the packed variant.
     */
    public byte[] command_a2d_sendContact(byte[] value) {
        return buildCommand((byte) 0x04, (byte) 0x62, value);
    }

    public byte[] command_a2d_sendContact_pack(DeviceContacts contacts) {
        // Layout: total, index, name length, number length, name bytes, number bytes, then a
        // four-byte tail for the group. A null contact yields an empty-payload packet on the same
        // command.
        if (contacts != null) {
            int total = contacts.getTotal();
            int index = contacts.getIndex();
            String name = contacts.getName();
            String phoneNum = contacts.getPhoneNum();
            String groupName = contacts.getGroupName();
            int groupId = contacts.getGroupId();
            Logger.logError("contactsName = " + name);
            Logger.logError("contactsNumber = " + phoneNum);
            Logger.logError("groupName = " + groupName);
            Logger.logError("groupId = " + groupId);
            byte[] nameBytes = ByteUtils.toBytes(name);
            byte[] numberBytes = ByteUtils.toBytes(phoneNum);
            Logger.logError("name = " + nameBytes.length);
            Logger.logError("number = " + numberBytes.length);
            Logger.logError("name = " + ByteUtils.toHex(nameBytes));
            Logger.logError("number = " + ByteUtils.toHex(numberBytes));
            // The extra 4 + 4 bytes hold the four header bytes and the four-byte group tail.
            byte[] data = new byte[nameBytes.length + 4 + numberBytes.length + 4];
            data[0] = (byte) (total & 0xff);
            data[1] = (byte) (index & 0xff);
            // The lengths and counts are masked to one byte, so a name over 255 bytes records a
            // wrapped length.
            data[2] = (byte) (nameBytes.length & 0xff);
            data[3] = (byte) (numberBytes.length & 0xff);
            System.arraycopy(nameBytes, 0, data, 4, nameBytes.length);
            System.arraycopy(numberBytes, 0, data, nameBytes.length + 4, numberBytes.length);
            int groupOffset = nameBytes.length + 4 + numberBytes.length;
            byte[] groupNameBytes = ByteUtils.toBytes(groupName);
            // The group name is copied into the four-byte tail, and more than four bytes throws.
            // The group id is written afterwards at tail offset 2, so only the first two name
            // bytes survive.
            System.arraycopy(groupNameBytes, 0, data, groupOffset, groupNameBytes.length);
            int groupIdOffset = groupOffset + 2;
            // The group id goes lowest byte first; 0x0102 is written as 0x02, 0x01.
            data[groupIdOffset] = (byte) (groupId & 0xff);
            data[groupIdOffset + 1] = (byte) (groupId >> 8 & 0xff);
            return buildCommand((byte) 0x04, (byte) 0x62, data);
        }
        return buildEmptyCommand((byte) 0x04, (byte) 0x62);
    }

    //只组装联系人数据，不打包成指令
    public byte[] command_a2d_sendContact_subcontract(DeviceContacts contacts) {
        // Builds the same bytes as command_a2d_sendContact_pack without the PacketProtocol
        // wrapper, so no serial number is used. A null contact returns the single byte {0}.
        if (contacts != null) {
            int total = contacts.getTotal();
            int index = contacts.getIndex();
            String name = contacts.getName();
            String phoneNum = contacts.getPhoneNum();
            String groupName = contacts.getGroupName();
            int groupId = contacts.getGroupId();
            Logger.logError("contactsName = " + name);
            Logger.logError("contactsNumber = " + phoneNum);
            Logger.logError("groupName = " + groupName);
            Logger.logError("groupId = " + groupId);
            byte[] nameBytes = ByteUtils.toBytes(name);
            byte[] numberBytes = ByteUtils.toBytes(phoneNum);
            Logger.logError("name = " + nameBytes.length);
            Logger.logError("number = " + numberBytes.length);
            Logger.logError("name = " + ByteUtils.toHex(nameBytes));
            Logger.logError("number = " + ByteUtils.toHex(numberBytes));
            byte[] data = new byte[nameBytes.length + 4 + numberBytes.length + 4];
            data[0] = (byte) (total & 0xff);
            data[1] = (byte) (index & 0xff);
            data[2] = (byte) (nameBytes.length & 0xff);
            data[3] = (byte) (numberBytes.length & 0xff);
            System.arraycopy(nameBytes, 0, data, 4, nameBytes.length);
            System.arraycopy(numberBytes, 0, data, nameBytes.length + 4, numberBytes.length);
            int groupOffset = nameBytes.length + 4 + numberBytes.length;
            byte[] groupNameBytes = ByteUtils.toBytes(groupName);
            System.arraycopy(groupNameBytes, 0, data, groupOffset, groupNameBytes.length);
            int groupIdOffset = groupOffset + 2;
            data[groupIdOffset] = (byte) (groupId & 0xff);
            data[groupIdOffset + 1] = (byte) (groupId >> 8 & 0xff);
            return data;
        }
        return new byte[]{0};
    }

    /*******************************************定时关于运动模块**********************************************************/

    public byte[] command_a2d_request_sport() {
        // Like the other no-argument builders here, this returns an empty-payload packet; the four
        // that follow share one main type and differ only in item type.
        return buildEmptyCommand((byte) 0x07, (byte) 0x40);
    }

    public byte[] command_a2d_start_Sport_pack() {
        return buildEmptyCommand((byte) 0x81, (byte) 0x01);
    }

    public byte[] command_a2d_Pause_Sport_pack() {
        return buildEmptyCommand((byte) 0x81, (byte) 0x04);
    }

    public byte[] command_a2d_Resume_Sport_pack() {
        return buildEmptyCommand((byte) 0x81, (byte) 0x06);
    }

    public byte[] command_a2d_End_Sport_pack() {
        return buildEmptyCommand((byte) 0x81, (byte) 0x08);
    }

    /**
     * Time, steps, distance and calories take four bytes each, then pace, speed and step length
     * take two bytes each, 22 bytes in all.
     */
    public byte[] command_a2d_send_sport_data_pack(final int time, final int step, final int distance,
                                                   final int calories, final int pace, final int speed, final int stepLength) {
        byte[] time4Bytes = PacketProtocol.Companion.intToFourBytes(time);
        byte[] step4Bytes = PacketProtocol.Companion.intToFourBytes(step);
        byte[] distance4Bytes = PacketProtocol.Companion.intToFourBytes(distance);
        byte[] calories4Bytes = PacketProtocol.Companion.intToFourBytes(calories);

        byte[] pace2Bytes = PacketProtocol.Companion.intToTwoBytes(pace);
        byte[] speed2Bytes = PacketProtocol.Companion.intToTwoBytes(speed);
        byte[] stepLength2Bytes = PacketProtocol.Companion.intToTwoBytes(stepLength);
        // Each value is written in reverse of the order intToFourBytes or intToTwoBytes returns
        // it. sendOtaPackage copies intToFourBytes output unreversed.
        byte[] data = new byte[]{
                time4Bytes[3], time4Bytes[2], time4Bytes[1], time4Bytes[0],//4个字节
                step4Bytes[3], step4Bytes[2], step4Bytes[1], step4Bytes[0],
                distance4Bytes[3], distance4Bytes[2], distance4Bytes[1], distance4Bytes[0],
                calories4Bytes[3], calories4Bytes[2], calories4Bytes[1], calories4Bytes[0],
                pace2Bytes[1], pace2Bytes[0],
                speed2Bytes[1], speed2Bytes[0],
                stepLength2Bytes[1], stepLength2Bytes[0]
        };
        return buildCommand((byte) 0x81, (byte) 0x03, data);
    }

    public byte[] command_a2d_send_sport_respond(final byte[] sportId, final byte stateCode) {
        // The sportId fills from byte 0, and byte 2 is then set to stateCode. A sportId of three
        // bytes loses its last byte, and one over three bytes throws.
        byte[] data = new byte[3];
        System.arraycopy(sportId, 0, data, 0, sportId.length);
        data[2] = stateCode;
        return buildCommand((byte) 0x0A, (byte) 0xBA, data);
    }

    /*******************************************************闹钟设置***********************************************************************/

    public byte[] command_a2d_setAlarm_pack(List<RemindBean> remindList) {
        // A null list throws NullPointerException here. The payload is always five slots of five
        // bytes: hour, minute, repeat byte, label and on flag.
        Logger.logDebug("command_a2d_setAlarm_pack  remidn size " + remindList.size());
        int remindCount = 5;
        byte[] alarmBytes = new byte[5 * remindCount];
        byte[] alarmItem = new byte[5];
        Logger.logDebug("command_a2d_setAlarm_pack fill remidn size " + remindList.size());
        // Only the first five alarms are packed; with fewer, the remaining slots stay zero-filled.
        final int length = Math.min(remindList.size(), remindCount);
        for (int index = 0; index < length; index++) {
            RemindBean tempBean = remindList.get(index);
            Logger.logDebug("command_a2d_setAlarm_pack  remidn size ======== " + tempBean.toString());
            Logger.logDebug("当前第" + index + "个闹钟  " + tempBean.toString());
            alarmItem[0] = tempBean.getHour();
            alarmItem[1] = tempBean.getMinute();
            /**
             * 这里需要反过来进行转化
             */
            String repeat = tempBean.getRepeat();
            // Moves the first repeat character after the other six and appends "0". "1000001"
            // becomes "000001" + "1" + "0" = "00000110", reversed to "01100000". A repeat shorter
            // than seven characters makes substring throw.
            String subString = repeat.substring(1, 7);
            char firstDay = repeat.charAt(0);
            String firstDayString = String.valueOf(firstDay);

            String actualRepeat = subString + firstDayString + "0";
            Logger.logDebug("保存闹钟重复=" + actualRepeat);

            StringBuffer str1 = new StringBuffer(actualRepeat);
            String strReversed = str1.reverse().toString();

            if (strReversed.length() == 8) {
                byte repeatTemp = ByteUtils.toByte(strReversed);
                alarmItem[2] = repeatTemp;
                alarmItem[3] = tempBean.getLabel();
                alarmItem[4] = (byte) (tempBean.isOpen() ? 1 : 0);

                int start = index * alarmItem.length;
                Logger.logDebug("闹钟分段数据   " + index + "  下标 " + start + "   " + ByteUtils.toHex(alarmItem));
                // alarmItem is reused for every alarm but copied into its own slot at index * 5,
                // so later alarms do not overwrite earlier slots.
                System.arraycopy(alarmItem, 0, alarmBytes, start, alarmItem.length);
            }
        }
        Logger.logDebug("闹钟拼接数据   " + ByteUtils.toHex(alarmBytes));
        return buildCommand((byte) 0x02, (byte) 0x21, alarmBytes);

    }

    public byte[] command_a2d_reset() {
        // Builds exactly the same packet as command_a2d_reset_pack.
        return buildEmptyCommand((byte) 0x0C, (byte) 0xC7);
    }

    public byte[] command_a2d_reset_pack() {
        return buildEmptyCommand((byte) 0x0C, (byte) 0xC7);
    }

    /*******************************************************天气下发***********************************************************************/

    public byte[] command_a2d_sendWeather_pack(HashMap<String, Object> weatherMap) {
        // A null map throws IllegalArgumentException; a missing or null entry becomes 0.
        if (weatherMap == null) {
            throw new IllegalArgumentException("send weather weatherMap is null");
        }
        // Present values are cast straight to int, so each must be an Integer; another type throws
        // ClassCastException.
        int code = weatherMap.containsKey("code") && weatherMap.get("code") != null
                ? (int) weatherMap.get("code") : 0;
        int temp = weatherMap.containsKey("temp") && weatherMap.get("temp") != null
                ? (int) weatherMap.get("temp") : 0;
        int lowTemp = weatherMap.containsKey("lowTemp") && weatherMap.get("lowTemp") != null
                ? (int) weatherMap.get("lowTemp") : 0;
        int highTemp = weatherMap.containsKey("highTemp") && weatherMap.get("highTemp") != null
                ? (int) weatherMap.get("highTemp") : 0;
        // The wire order is low, high, weather code, then current temperature, not the order the
        // map is read in.
        return buildCommand((byte) 0x03, (byte) 0x30, new byte[]{(byte) lowTemp, (byte) highTemp, (byte) code, (byte) temp});
    }

    /**
     * Same four-byte order as the map overload, read from getters, so no defaults are applied.
     */
    public byte[] command_a2d_sendWeather_pack(WeatherModel weatherModel) {
        if (weatherModel == null) {
            throw new IllegalArgumentException("send weather weatherMap is null");
        }
        int weatherCode = weatherModel.getWeatherCode();
        int currTemp = weatherModel.getCurrTemp();
        return buildCommand((byte) 0x03, (byte) 0x30,
                new byte[]{(byte) weatherModel.getLowTemp(), (byte) weatherModel.getHighTemp(), (byte) weatherCode, (byte) currTemp});
    }

    public byte[] command_a2d_sendFutureWeather_pack(WeatherDataEntity model) {
        // Throws IllegalArgumentException when the model is null or its future list is empty. The
        // payload is year offset, month, day, hour, city length, city bytes, then four bytes per
        // day.
        if (model == null || model.getFutureWeather().isEmpty()) {
            throw new IllegalArgumentException("send FutureWeather is null");
        }
        Date timeDate = model.getDate();
        int year = DateTimeUtils.getYear(timeDate);
        int month = DateTimeUtils.getMonth(timeDate);
        int dayOfMonth = DateTimeUtils.getDayOfMonth(timeDate);
        int hour = DateTimeUtils.getHour(timeDate);
        byte[] cityNameBytes = ByteUtils.toBytes(model.getCity());
        List<WeatherDataEntity.Weather> weatherList = model.getFutureWeather();
        // At most seven days are packed; extra entries are ignored.
        int arraySize = Math.min(7, weatherList.size());
        // With a six-byte city and three days, the array is 5 + 6 + 3 * 4 = 23 bytes. A city over
        // 255 bytes records a wrapped length in byte 4.
        byte[] data = new byte[5 + cityNameBytes.length + arraySize * 4];
        data[0] = (byte) (year - 2000);
        data[1] = (byte) (month);
        data[2] = (byte) (dayOfMonth);
        data[3] = (byte) (hour);
        data[4] = (byte) (cityNameBytes.length);
        int offset = 5;
        System.arraycopy(cityNameBytes, 0, data, offset, cityNameBytes.length);
        offset += cityNameBytes.length;
        for (int index = 0; index < arraySize; index++) {
            WeatherDataEntity.Weather tempWeather = weatherList.get(index);
            int min = tempWeather.getMinTemp();
            int max = tempWeather.getMaxTemp();
            int code = tempWeather.getWeatherType();
            int current = tempWeather.getTemp();


            // Each day writes min, max, type code, then current temperature, the same order as the
            // single-day weather command.
            data[offset++] = (byte) min;
            data[offset++] = (byte) max;
            data[offset++] = (byte) code;
            data[offset++] = (byte) current;
        }

        return buildCommand((byte) 0x03, (byte) 0x37, data);
    }

    public byte[] command_a2d_setSedentary_pack(TimeInterval timeInterval) {
        // Eight bytes: flag, start hour, end hour, repeat byte, period in bytes 4-5 and step
        // threshold in bytes 6-7. No minutes are sent, and a null interval throws
        // IllegalArgumentException.
        byte[] sedentaryData = new byte[8];
        if (timeInterval != null) {
            int sedentarySwitch = timeInterval.isOpen() ? 1 : 0;
            int sedentaryStart = timeInterval.getStartHour();
            int sedentaryEnd = timeInterval.getEndHour();
            String sedentaryRepeat = timeInterval.getRepeat();
            int sedentaryPeriod = timeInterval.getInterval();
            int stepCount = timeInterval.getThreshold();


            sedentaryData[0] = (byte) sedentarySwitch;
            sedentaryData[1] = (byte) sedentaryStart;
            sedentaryData[2] = (byte) sedentaryEnd;

            // The same "0"-then-reverse step as the drink reminder, so the repeat's first
            // character ends up last.
            String subString = sedentaryRepeat + "0";

            StringBuffer str1 = new StringBuffer(subString);
            String strReversed = str1.reverse().toString();

            byte sedentaryRepeatByte = ByteUtils.toByte(strReversed);
            sedentaryData[3] = sedentaryRepeatByte;

            // Periods go least significant byte first, so 4096 gives 0x00 then 0x10; a one-byte
            // period sits in byte 4 with byte 5 zero. Above 0xFFFF
            // neither byte is set.
            String periodString = Integer.toHexString(sedentaryPeriod);
            byte[] periodData = ByteUtils.hexToBytes(periodString);
            int periodLength = periodData.length;
            Logger.logDebug("久坐时间数组  " + periodData.length);
            switch (periodLength) {
                case 2:
                    sedentaryData[4] = periodData[1];
                    sedentaryData[5] = periodData[0];
                    break;
                case 1:
                    sedentaryData[4] = periodData[0];
                    sedentaryData[5] = 0;
                    break;
                case 0:
                    sedentaryData[4] = (byte) sedentaryPeriod;
                    sedentaryData[5] = 0;
                    break;
            }
            // The threshold follows the period's rule: 300 gives hex "12c", written lowest byte
            // first into bytes 6-7 when hexToBytes returns two bytes. Wider values leave both
            // bytes zero.
            String stepNumberString = Integer.toHexString(stepCount);
            byte[] stepNumberData = ByteUtils.hexToBytes(stepNumberString);
            Logger.logDebug("步数数组  " + stepNumberData.length);
            int stepNumberLength = stepNumberData.length;
            switch (stepNumberLength) {

                case 0:
                    sedentaryData[6] = (byte) stepCount;
                    sedentaryData[7] = 0;
                    break;
                case 1:
                    sedentaryData[6] = stepNumberData[0];
                    sedentaryData[7] = 0;
                    break;
                case 2:
                    sedentaryData[6] = stepNumberData[1];
                    sedentaryData[7] = stepNumberData[0];
                    break;
            }
        } else {
            throw new IllegalArgumentException("sedentaryMap is null");
        }
        return buildCommand((byte) 0x02, (byte) 0x25, sedentaryData);
    }

    public byte[] command_a2d_shutdown() {
        return buildEmptyCommand((byte) 0x0C, (byte) 0xC5);
    }


    /**
     * Returns silently when any argument is null, so no parse happens and the listener gets no
     * callback.
     */
    public void command_d2a_parse(Context context, byte[] data, IReceiveListener listener) {

        if (context == null || data == null || listener == null) {
            return;
        }
        if (parser == null) {
            parser = new BleCommandParser(context);
        }
        // Any exception from parsing is logged with the packet in hex and not rethrown, so the
        // caller cannot tell the packet failed.
        try {
            parser.parseCommand(data, listener);
        } catch (Exception e) {
            e.printStackTrace();
            String hexString = ByteUtils.toHex(data);
            Logger.logError("数据解析错误   " + e + "\n" + hexString);
        }

    }

    /**
     * Packs the main type, item type and value together with the current serial number
     */
    private byte[] buildCommand(byte mainType, byte itemType, byte[] value) {
        // Unlike the senders, which log and return on a null manager, the builders throw so
        // callers never get a packet missing its serial number.
        if (bluetoothManager == null) {
            Logger.logDebug("FundoBluetoothManager is null ");
            throw new NullPointerException("FundoBluetoothManager is null ");
        }

        byte[] body = PacketProtocol.Companion.buildSimplePacket(mainType, itemType, value);
        // The serial number is read from the manager at build time, so packets built ahead of
        // sending carry the serial current when they were built.
        return PacketProtocol.Companion.buildPacket(body, bluetoothManager.getSerialNumber());
    }


    private byte[] buildEmptyCommand(byte mainType, byte itemType) {
        if (bluetoothManager == null) {
            Logger.logDebug("FundoBluetoothManager is null ");
            throw new NullPointerException("FundoBluetoothManager is null ");
        }

        // Writes the five-byte body by hand (main type, zero, item type, two zeros) instead of
        // calling buildSimplePacket with an empty value.
        byte[] body = new byte[]{mainType, (byte) 0x00, itemType, (byte) 0x00, (byte) 0x00};
        int serialNumber = bluetoothManager.getSerialNumber();
        return PacketProtocol.Companion.buildPacket(body, serialNumber);
    }


    /**
     * XORs all bytes: {0x01, 0x02, 0x04} gives 0x07. Empty input throws on data[0].
     */
    private byte checksum(byte[] data) {
        byte b = data[0];
        for (int i = 1; i < data.length; i++) {
            b = (byte) (b ^ data[i]);
        }
        return b;
    }

    /**
     * Converts the calendar to whole seconds since the epoch, truncated to int, and writes them
     * highest byte first: 0x01020304 gives {0x01, 0x02, 0x03, 0x04}.
     */
    private static byte[] toUnixTimeBytes(Calendar calendar) {
        int seconds = (int) (calendar.getTimeInMillis() / 1000);
        byte[] result = new byte[4];
        for (int i = 3; i >= 0; i--) {
            result[i] = (byte) (seconds & 0xFF);
            seconds >>= 8;
        }
        return result;
    }

    /**
     * Maps a locale to the device's numeric language code and returns 1 for any language not
     * listed.
     */
    public int getSystemLanguage(Locale locale) {
        String language = locale.getLanguage();
        String country = locale.getCountry();
        Logger.logDebug("getSystemLanguage: locale = " + locale.toString());
        // 简体中文(zh_CN) 00
        if (language.equals("zh") && country.equals("CN")) {
            // Checked before plain "zh", so only zh_CN gets 0 and every other Chinese locale gets
            // 14.
            return 0;
        } else if (language.equals("zh")) {
            return 14;
        } else if (language.equals("en") || language.equals("us")) {
            // Both "en" and "us" map to 1, the same value as the fallback at the end.
            return 1;
        } else if (language.equals("ru")) {
            return 2;
        } else if (language.equals("es")) {
            return 3;
        } else if (language.equals("de")) {
            return 4;
        } else if (language.equals("it")) {
            return 5;
        } else if (language.equals("fr")) {
            return 6;
        } else if (language.equals("pt")) {
            return 7;
        } else if (language.equals("pl")) {
            return 8;
        } else if (language.equals("nl")) {
            return 9;
        } else if (language.equals("el")) {
            return 10;
        } else if (language.equals("ja")) {
            return 13;
        } else if (language.equals("iw")) {
            // Matches only the code "iw"; a locale reporting "he" falls through to the default 1.
            return 15;
        } else if (language.equals("da")) {
            return 16;
        } else if (language.equals("sv")) {
            return 18;
        } else if (language.equals("cs")) {
            return 19;
        } else if (language.equals("uk")) {
            return 25;
        } else if (language.equals("fi")) {
            return 26;
        } else if (language.equals("nb")) {
            return 27;
        } else if (language.equals("ko")) {
            return 28;
        } else if (language.equals("id")) {
            return 29;
        } else if (language.equals("kk")) {
            return 30;
        } else if (language.equals("vi")) {
            return 31;
        } else if (language.equals("hi")) {
            return 32;
        }
        return 1;
    }

    public int getSingleMaximum() {
        return singleMaximum;
    }

    /**
     * Stores the value as given; nothing here validates it or resets it on reconnect.
     */
    public void setSingleMaximum(int singleMaximum) {
        this.singleMaximum = singleMaximum;
    }


}
