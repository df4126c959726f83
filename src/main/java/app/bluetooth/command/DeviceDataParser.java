/*
 * Decodes device response frames into model beans and simple values. Each public method takes a
 * main command, a sub-command and the whole frame. It returns null, zero, false, an empty array or
 * DialSize.UNKNOWN when the command pair does not match, and otherwise reads fields at fixed
 * offsets, mostly from index 5. Most methods keep no state. parseNewSportData is the exception: it
 * appends packets into static fields until a packet's byte 7 is zero, then walks the merged buffer
 * with the shared parseCursor, handing each record tag to parseSportRecord, which checks lengths
 * through hasBytes and fills or flushes currentSport.
 */
package app.bluetooth.command;

import app.util.ByteUtils;
import app.util.DateTimeUtils;
import app.util.Logger;

import com.dradanor.oplayerlibrary.bean.BOHistoryModel;
import com.dradanor.oplayerlibrary.bean.BatteryStatus;
import com.dradanor.oplayerlibrary.bean.FirmwareInfoModel;
import com.dradanor.oplayerlibrary.bean.HeartModel;
import com.dradanor.oplayerlibrary.bean.HeartRateBean;
import com.dradanor.oplayerlibrary.bean.KilometerBean;
import com.dradanor.oplayerlibrary.bean.MenstrualCycle;
import com.dradanor.oplayerlibrary.bean.PairResultModel;
import com.dradanor.oplayerlibrary.bean.PressureModel;
import com.dradanor.oplayerlibrary.bean.RemindBean;
import com.dradanor.oplayerlibrary.bean.ReturnCallBTState;
import com.dradanor.oplayerlibrary.bean.ReturnCustomDialInfo;
import com.dradanor.oplayerlibrary.bean.ReturnDial;
import com.dradanor.oplayerlibrary.bean.ReturnDialSize;
import com.dradanor.oplayerlibrary.bean.ReturnDialStateInfo;
import com.dradanor.oplayerlibrary.bean.SleepModel;
import com.dradanor.oplayerlibrary.bean.SportModel;
import com.dradanor.oplayerlibrary.bean.StepBean;
import com.dradanor.oplayerlibrary.bean.StepHistoryModel;
import com.dradanor.oplayerlibrary.bean.StepModel;
import com.dradanor.oplayerlibrary.bean.SwimBean;
import com.dradanor.oplayerlibrary.bean.TempModel;
import com.dradanor.oplayerlibrary.bean.TimeInterval;
import com.dradanor.oplayerlibrary.enumerate.DialSize;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 设备返回数据解析器
 */
public class DeviceDataParser {
    // 当前正在合并的运动数据
    private static byte[] pendingSportData;
    /**
     * Index of the last byte consumed in pendingSportData. parseNewSportData pre-increments it to
     * reach each record tag, and parseSportRecord pre-increments it for every field, so after a
     * record it rests on that record's last byte. Setting it to the buffer length is how a short
     * record stops the walk.
     */
    private static int parseCursor;
    /**
     * Session being filled by the 0xAA and 0xB0 to 0xB4 records. It is replaced when a further
     * 0xAA header arrives with sessionCount above one, and when a batch is returned.
     */
    private static SportModel currentSport = new SportModel();
    /**
     * Counts the 0xAA headers of the batch being parsed. After the batch's first header, every
     * later header flushes currentSport first. With the other static fields this makes parsing
     * stateful and not re-entrant, so calls must come from one thread in packet order.
     */
    private static int sessionCount = 0;
    
    /**
     * 解析新版运动数据
     * @param mainCommand 主命令
     * @param subCommand 子命令
     * @param data 原始数据
     * @return 运动数据结果，如果数据不完整则返回null
     */
    public static List<SportModel> parseNewSportData(byte mainCommand, byte subCommand, byte[] data) {
        // The command pair is checked before anything else, so frames for other commands never
        // touch the pending buffer or the static session state.
        if (mainCommand != 0x0A || subCommand != (byte) 0xBA) {
            return null;
        }
        
        Logger.logDebug("新运动协议返回： " + ByteUtils.toHexDump(data));
        // Frames under eight bytes cannot hold byte 7, the continuation flag, and are dropped
        // without changing the buffered packets.
        if (data.length < 8) {
            return null;
        }
        
        ByteUtils.bytesToInt(new byte[]{data[5], data[6]});
        // A nonzero value here means more packets follow, and only a zero value triggers parsing.
        // The flag is read from every packet, continuations included.
        byte dataType = data[7];
        
        // 合并运动数据
        if (pendingSportData == null) {
            // The first packet is kept whole, header included. The cursor starts on index 7, the
            // flag byte, so the first pre-increment in the parse loop lands on index 8, the first
            // record tag.
            parseCursor = 7;
            pendingSportData = new byte[data.length];
            System.arraycopy(data, 0, pendingSportData, 0, data.length);
        } else {
            // Later packets contribute only from index 8 on, since their first eight bytes repeat
            // the header and flag. Example: a 20-byte first packet and a 15-byte second one merge
            // into 20 + 7 = 27 bytes.
            int oldLength = pendingSportData.length;
            byte[] bytes = new byte[oldLength];
            System.arraycopy(pendingSportData, 0, bytes, 0, bytes.length);
            
            // The buffer is reallocated for every continuation packet, so each merge copies
            // everything gathered so far. The old contents were saved in bytes just before this
            // line, because the field is overwritten here.
            pendingSportData = new byte[pendingSportData.length + data.length - 8];
            System.arraycopy(bytes, 0, pendingSportData, 0, oldLength);
            
            int newLength = data.length - 8;
            byte[] newBytes = new byte[newLength];
            System.arraycopy(data, 8, newBytes, 0, newBytes.length);
            System.arraycopy(newBytes, 0, pendingSportData, oldLength, newLength);
        }
        
        // Records are parsed only once the whole batch is in, because a record may straddle packet
        // boundaries and the cursor walk needs one contiguous buffer.
        if (dataType == 0) {
            List<SportModel> sportModels = new ArrayList<>();
            Logger.logDebug("运动数据合成结果：" + pendingSportData.length);
            
            // Each pass steps one byte and treats it as a record tag. Tags that parseSportRecord
            // does not recognize fall through its switch untouched, so such bytes are skipped one
            // at a time until a known tag appears.
            while (true) {
                parseCursor++;
                if (parseCursor >= pendingSportData.length) {
                    break;
                }
                byte item = pendingSportData[parseCursor];
                parseSportRecord(pendingSportData, item, sportModels);
            }
            
            // The last session is never flushed inside parseSportRecord, so it is added here. This
            // also happens when no 0xAA header was seen, in which case the list holds one empty
            // SportModel.
            sportModels.add(currentSport);
            // All four static fields are reset together so the next batch starts from a fresh
            // buffer, cursor start, session and header count. Leaving any of them set would carry
            // state from one batch into the next.
            pendingSportData = null;
            currentSport = new SportModel();
            sessionCount = 0;
            return sportModels;
        }
        
        // pendingSportData keeps the bytes gathered so far across calls until a packet with a zero
        // flag arrives.
        return null; // 数据不完整，继续等待
    }
    
    /**
     * 解析体温测量列表
     * @param mainCommand 主命令
     * @param subCommand 子命令
     * @param data 原始数据
     * @return 体温数据列表，数据不完整时返回null
     */
    public static List<TempModel> parseTemperatureList(byte mainCommand, byte subCommand, byte[] data) {
        // Byte 8 sits between the date and the readings and is skipped. Readings start at index 9,
        // so nine bytes is the minimum frame.
        if (mainCommand != 0x12 || subCommand != 0x02 || data.length < 9) {
            return null;
        }
        
        // The date bytes are signed, and the year is the byte plus 2000. All readings in one frame
        // share this single date.
        int year = data[5] + 2000;
        int month = data[6];
        int day = data[7];
        
        byte[] body = new byte[data.length - 9];
        System.arraycopy(data, 9, body, 0, data.length - 9);
        
        List<TempModel> tempModels = new ArrayList<>();
        
        // A frame with fewer than four reading bytes yields null rather than an empty list, so
        // callers must handle both results.
        if (body.length < 4) {
            Logger.logDebug("体温不完整  " + body);
            return null;
        }
        
        // Readings are four bytes each: hour, minute, whole degrees and fraction. The inner length
        // check drops a trailing group of one to three bytes instead of reading past the end.
        // Example: a 10-byte body gives two readings and ignores the last two bytes.
        int j = 0;
        while (j < body.length) {
            if (body.length >= j + 4) {
                int hour = body[j];
                int min = body[j + 1];
                String time = year + "-" + month + "-" + day + " " +
                        hour + ":" + min;
                int whole = body[j + 2];
                int fraction = body[j + 3];
                Logger.logDebug("体温数据回调时间  " + time);
                Date date = DateTimeUtils.parseDate(time, "yyyy-MM-dd HH:mm");
                TempModel tempModel = new TempModel();
                tempModel.setDate(date);
                // The value is built by joining the two bytes as text, so the fraction byte is
                // read as decimal digits, not tenths: 36 and 5 give 36.5, while 36 and 12 give
                // 36.12. A negative fraction byte makes text such as 36.-3, and parseDouble throws
                // NumberFormatException.
                tempModel.setData(Double.parseDouble(whole + "." + fraction));
                tempModels.add(tempModel);
                Logger.logDebug("体温数据回调 1 " + tempModel.toString());
            }
            j += 4;
        }
        Logger.logDebug("体温数据回调 " + tempModels.toString());
        
        return tempModels;
    }
    
    /**
     * 解析时间间隔设置
     * @param mainCommand 主命令
     * @param subCommand 子命令
     * @param data 原始数据
     * @return 时间间隔设置
     */
    public static TimeInterval parseTimeInterval(byte mainCommand, byte subCommand, byte[] data) {
        // Eleven bytes are needed for the six fields at indexes 5 to 10. Hours, minutes and the
        // interval are signed bytes widened to int, so values above 127 arrive negative.
        if (mainCommand != 0x12 || subCommand != 0x09 || data.length < 11) {
            return null;
        }
        
        // Only a byte equal to 1 counts as open. Any other value, 2 included, reads as closed.
        boolean open = data[5] == 1;
        int startH = data[6];
        int startM = data[7];
        int endH = data[8];
        int endM = data[9];
        int interval = data[10];
        
        TimeInterval timeInterval = new TimeInterval();
        timeInterval.setOpen(open);
        timeInterval.setStartHour(startH);
        timeInterval.setStartMinute(startM);
        timeInterval.setEndHour(endH);
        timeInterval.setEndMinute(endM);
        timeInterval.setInterval(interval);
        return timeInterval;
    }
    
    /**
     * 解析应答（状态字节为0时返回true）
     * @param mainCommand 主命令
     * @param subCommand 子命令
     * @param data 原始数据
     * @return 应答是否为0
     */
    public static boolean isUnbindSuccess(byte mainCommand, byte subCommand, byte[] data) {
        // Same shape as isPairSuccess and isContactSent. Only the command pair tells them apart.
        return mainCommand == 0x04 && 
               subCommand == 0x43 && 
               data.length >= 6 && 
               data[5] == 0;
    }
    
    /**
     * 解析事件状态
     * @param mainCommand 主命令
     * @param subCommand 子命令
     * @param data 原始数据
     * @return 数组 [状态字节, 4字节整数值, 开关标志]
     */
    public static Object[] parseFlashState(byte mainCommand, byte subCommand, byte[] data) {
        // The frame carries a type byte at 5, a four-byte value at 6 to 9 decoded by bytesToIntLE,
        // and a flag at 10 that is true only when it equals 1.
        if (mainCommand != 0x14 || subCommand != 0x02 || data.length < 11) {
            return null;
        }
        
        byte flashType = data[5];
        int value = ByteUtils.bytesToIntLE(new byte[]{data[6], data[7], data[8], data[9]});
        boolean success = data[10] == 1;
        // The result is positional: index 0 is the type as a signed int, so 0x80 becomes -128,
        // index 1 is the value and index 2 is the Boolean flag. Callers cast by position, so the
        // order must not change.
        return new Object[]{(int) flashType, value, success};
    }
    
    /**
     * 解析应答（状态字节为1时返回true）
     * @param mainCommand 主命令
     * @param subCommand 子命令
     * @param data 原始数据
     * @return 应答是否为1
     */
    public static boolean isCallBtOpen(byte mainCommand, byte subCommand, byte[] data) {
        // Unlike isUnbindSuccess and isPairSuccess, this is true only for a status byte of 1. Any
        // frame shorter than six bytes reads as false.
        return mainCommand == 0x02 && 
               subCommand == 0x45 && 
               data.length >= 6 && 
               data[5] == 1;
    }
    
    /**
     * 解析通话蓝牙状态
     * @param mainCommand 主命令
     * @param subCommand 子命令
     * @param data 原始数据
     * @return 通话蓝牙状态信息
     */
    public static ReturnCallBTState parseCallBtState(byte mainCommand, byte subCommand, byte[] data) {
        // Twelve bytes is the minimum: a status byte at 5 and a six-byte address at 6 to 11. The
        // name fills whatever follows, so a frame of exactly 12 bytes gives an empty name.
        if (mainCommand != 0x02 || subCommand != 0x43) {
            return null;
        }
        
        if (data.length < 12) {
            return null;
        }
        
        byte state = data[5];
        byte[] address = new byte[6];
        byte[] btName = new byte[data.length - 12];
        System.arraycopy(data, 6, address, 0, 6);
        System.arraycopy(data, 12, btName, 0, btName.length);
        // Only the name is turned into text. The address stays as its six raw bytes, with no
        // formatting.
        String name = ByteUtils.bytesToAscii(btName);
        
        ReturnCallBTState bean = new ReturnCallBTState();
        bean.setCallBTState(state);
        bean.setCallBTName(name);
        bean.setAddressBytes(address);
        
        return bean;
    }
    
    /**
     * 解析电池信息
     * @param mainCommand 主命令
     * @param subCommand 子命令
     * @param data 原始数据
     * @return 电池信息
     */
    public static BatteryStatus parseBattery(byte mainCommand, byte subCommand, byte[] data) {
        // Three bytes are required, for the percent at 5 and the state at 6.
        if (mainCommand != 0x04 || subCommand != 0x41 || data.length < 7) {
            return null;
        }
        
        BatteryStatus batteryStatus = new BatteryStatus();
        // Percent and state are stored as the raw signed bytes, so a percent byte above 127 would
        // be stored as a negative number.
        batteryStatus.setPercent(data[5]);
        batteryStatus.setState(data[6]);
        return batteryStatus;
    }
    
    /**
     * 解析应答（状态字节为0时返回true）
     * @param mainCommand 主命令
     * @param subCommand 子命令
     * @param data 原始数据
     * @return 应答是否为0
     */
    public static boolean isPairSuccess(byte mainCommand, byte subCommand, byte[] data) {
        // True only when the status byte is 0. A different command pair, a short frame or any
        // nonzero status all give false.
        return mainCommand == 0x04 && 
               subCommand == 0x45 && 
               data.length >= 6 && 
               data[5] == 0;
    }
    
    /**
     * 解析表盘信息
     * @param mainCommand 主命令
     * @param subCommand 子命令
     * @param data 原始数据
     * @return 表盘信息
     */
    public static ReturnDial parseDialInfo(byte mainCommand, byte subCommand, byte[] data) {
        if (mainCommand != 0x16 || subCommand != 0x02) {
            return null;
        }
        
        // Only the command pair is checked here. parseDialData does its own length checks and
        // returns null below seven bytes.
        return parseDialData(data);
    }
    
    /**
     * 解析表盘尺寸
     * @param mainCommand 主命令
     * @param subCommand 子命令
     * @param data 原始数据
     * @return 表盘尺寸枚举
     */
    public static DialSize parseDialSize(byte mainCommand, byte subCommand, byte[] data) {
        if (mainCommand != 0x16 || subCommand != 0x06 || data.length < 6) {
            return DialSize.UNKNOWN;
        }
        
        // Masking with 0xFF turns the size code into a value from 0 to 255 before the switch
        // compares it.
        int sizeValue = data[5] & 0xFF;
        switch (sizeValue) {
            case 0x00:
                return DialSize.SIZE_240_240_S;
            case 0x01:
                return DialSize.SIZE_240_240_C;
            case 0x02:
                return DialSize.SIZE_240_280_S;
            case 0x03:
                return DialSize.SIZE_128_220_S;
            default:
                // Unlisted codes, a wrong command pair and a frame under six bytes all map to
                // UNKNOWN, so this method never returns null.
                return DialSize.UNKNOWN;
        }
    }
    
    /**
     * 解析系统设置信息
     * @param mainCommand 主命令
     * @param subCommand 子命令
     * @param data 原始数据
     * @return 系统设置数组
     */
    public static Object[] parseSystemSettings(byte mainCommand, byte subCommand, byte[] data) {
        // Seventy-nine bytes cover the fixed block from index 5 to 78. Frames of 80 or 86 bytes
        // carry extra fields that are handled at the end.
        if (mainCommand != 0x02 || subCommand != 0x2F || data.length < 79) {
            return null;
        }
        
        Logger.logDebug("读取系统返回  \n " + ByteUtils.toHexDump(data));
        
        byte[] reminders_buf = new byte[25];
        byte[] sedentaryReminder_buf = new byte[8];
        byte[] userInfo_buf = new byte[8];
        byte[] leftOrRight = new byte[1];
        byte[] doNotDisturb_buf = new byte[5];
        byte[] healthIntervalMeasure_buf = new byte[6];
        byte[] LanguageHourMeasureScreen_buf = new byte[4];
        byte[] drinkReminder_buf = new byte[8];
        byte[] screenWidthHeight_buf = new byte[2];
        byte[] paired_byte = new byte[4];
        byte[] gesture_buf = new byte[3];
        byte[] extraFlag_buf = new byte[1];
        byte[] extraData_buf = new byte[6];
        
        // Block layout: five 5-byte alarms at 5 to 29, sedentary 30 to 37, user info 38 to 45,
        // hand byte 46, do-not-disturb 47 to 51, health interval 52 to 57, language block 58 to
        // 61, drink reminder 62 to 69, screen 70 to 71, pairing 72 to 75 and gesture 76 to 78. The
        // blocks are contiguous, so shifting one offset shifts every block after it.
        System.arraycopy(data, 5, reminders_buf, 0, 25);
        System.arraycopy(data, 30, sedentaryReminder_buf, 0, 8);
        System.arraycopy(data, 38, userInfo_buf, 0, 8);
        System.arraycopy(data, 46, leftOrRight, 0, 1);
        System.arraycopy(data, 47, doNotDisturb_buf, 0, 5);
        System.arraycopy(data, 52, healthIntervalMeasure_buf, 0, 6);
        System.arraycopy(data, 58, LanguageHourMeasureScreen_buf, 0, 4);
        System.arraycopy(data, 62, drinkReminder_buf, 0, 8);
        System.arraycopy(data, 70, screenWidthHeight_buf, 0, 2);
        System.arraycopy(data, 72, paired_byte, 0, 4);
        System.arraycopy(data, 76, gesture_buf, 0, 3);
        
        // 解析闹钟
        java.util.ArrayList<RemindBean> remindBeanList = new java.util.ArrayList<>();
        // Each alarm takes five bytes: hour, minute, repeat mask, label and enable flag. Stepping
        // by 5 over 25 bytes yields exactly five alarms.
        for (int i = 0; i < 25; i = i + 5) {
            String repeatStr = ByteUtils.toBinaryString(reminders_buf[i + 2]);
            // After the string is reversed, its first seven characters are read one by one.
            // toBinaryString must therefore give at least seven characters, or substring throws
            // StringIndexOutOfBoundsException.
            repeatStr = new StringBuilder(repeatStr).reverse().toString();
            String one = repeatStr.substring(0, 1);
            String two = repeatStr.substring(1, 2);
            String three = repeatStr.substring(2, 3);
            String four = repeatStr.substring(3, 4);
            String five = repeatStr.substring(4, 5);
            String six = repeatStr.substring(5, 6);
            String seven = repeatStr.substring(6, 7);
            Logger.logDebug("---   repeatStr  " + repeatStr);
            StringBuilder stringBuilder = new StringBuilder();
            // Character 6 of the reversed string moves to the front, ahead of characters 0 to 5.
            // Example: if toBinaryString gives 00000011, the reversed string is 11000000 and this
            // builds 0110000.
            stringBuilder.append(seven).append(one).append(two).append(three).append(four).append(five).append(six);
            RemindBean remindBean = new RemindBean();
            remindBean.setHour(reminders_buf[i]);
            remindBean.setMinute(reminders_buf[i + 1]);
            Logger.logDebug("---   stringBuilder.toString()  " + stringBuilder.toString());
            // A trailing 0 pads the seven characters to eight, so the stored repeat string for the
            // example is 01100000.
            remindBean.setRepeat(stringBuilder.toString() + "0");
            remindBean.setLabel(reminders_buf[i + 3]);
            remindBean.setOpen(reminders_buf[i + 4] == 1);
            remindBeanList.add(remindBean);
        }
        
        // 解析久坐提醒
        HashMap<String, Object> sedentaryBean = new HashMap<>();
        // Enable is true only for 1. Start and end are signed bytes widened to int, and the repeat
        // mask stays as toBinaryString text without the reordering applied to the alarms.
        sedentaryBean.put("enable", sedentaryReminder_buf[0] == 1);
        sedentaryBean.put("start", (int) sedentaryReminder_buf[1]);
        sedentaryBean.put("end", (int) sedentaryReminder_buf[2]);
        sedentaryBean.put("repeat", ByteUtils.toBinaryString(sedentaryReminder_buf[3]));
        // Both two-byte values come least significant byte first, as the reminder is written.
        sedentaryBean.put("time", ByteUtils.bytesToIntLE(new byte[]{sedentaryReminder_buf[4], sedentaryReminder_buf[5]}));
        sedentaryBean.put("threshold", ByteUtils.bytesToIntLE(new byte[]{sedentaryReminder_buf[6], sedentaryReminder_buf[7]}));
        Logger.logDebug("久坐提醒 接收 " + sedentaryBean.toString());
        
        // 解析个人信息
        HashMap<String, Object> userInfoBean = new HashMap<>();
        // Sex and age are signed bytes cast to int, while height and weight go through bytesToInt
        // as one-byte arrays. The map keys are part of the result, so callers depend on these
        // exact strings.
        userInfoBean.put("sex", (int) userInfo_buf[0]);
        userInfoBean.put("age", (int) userInfo_buf[1]);
        userInfoBean.put("height", ByteUtils.bytesToInt(new byte[]{userInfo_buf[2]}));
        userInfoBean.put("weight", ByteUtils.bytesToInt(new byte[]{userInfo_buf[3]}));
        // The goal is a three-byte value from frame indexes 42 to 44, decoded by bytesToInt.
        userInfoBean.put("goal", ByteUtils.bytesToInt(new byte[]{userInfo_buf[4], userInfo_buf[5], userInfo_buf[6]}));
        
        byte LORdata = leftOrRight[0];
        
        // Do-not-disturb uses the same TimeInterval type as the health and drink blocks but sets
        // no interval. Its block is five bytes.
        TimeInterval doNotDisturbBean = new TimeInterval();
        doNotDisturbBean.setOpen(doNotDisturb_buf[0] == 1);
        doNotDisturbBean.setStartHour(doNotDisturb_buf[1]);
        doNotDisturbBean.setStartMinute(doNotDisturb_buf[2]);
        doNotDisturbBean.setEndHour(doNotDisturb_buf[3]);
        doNotDisturbBean.setEndMinute(doNotDisturb_buf[4]);
        
        TimeInterval HealthIntervalMeasureBean = new TimeInterval();
        HealthIntervalMeasureBean.setOpen(healthIntervalMeasure_buf[0] == 1);
        HealthIntervalMeasureBean.setStartHour(healthIntervalMeasure_buf[1]);
        HealthIntervalMeasureBean.setStartMinute(healthIntervalMeasure_buf[2]);
        HealthIntervalMeasureBean.setEndHour(healthIntervalMeasure_buf[3]);
        HealthIntervalMeasureBean.setEndMinute(healthIntervalMeasure_buf[4]);
        // The health interval is a single signed byte, while the drink interval below is two bytes
        // decoded by bytesToIntLE.
        HealthIntervalMeasureBean.setInterval(healthIntervalMeasure_buf[5]);
        
        // 解析语言/时间格式/屏幕
        HashMap<String, Object> LanguageHourMeasureScreenBean = new HashMap<>();
        // Language, hour format, screen and pair come from frame indexes 58 to 61 as signed bytes
        // cast to int, stored under map keys that callers look up.
        LanguageHourMeasureScreenBean.put("language", (int) LanguageHourMeasureScreen_buf[0]);
        LanguageHourMeasureScreenBean.put("hour", (int) LanguageHourMeasureScreen_buf[1]);
        LanguageHourMeasureScreenBean.put("screen", (int) LanguageHourMeasureScreen_buf[2]);
        LanguageHourMeasureScreenBean.put("pair", (int) LanguageHourMeasureScreen_buf[3]);
        
        TimeInterval drinkReminderBean = new TimeInterval();
        drinkReminderBean.setOpen(drinkReminder_buf[0] == 1);
        drinkReminderBean.setStartHour(drinkReminder_buf[1]);
        drinkReminderBean.setStartMinute(drinkReminder_buf[2]);
        drinkReminderBean.setEndHour(drinkReminder_buf[3]);
        drinkReminderBean.setEndMinute(drinkReminder_buf[4]);
        drinkReminderBean.setRepeat(ByteUtils.toBinaryString(drinkReminder_buf[5]));
        drinkReminderBean.setInterval(ByteUtils.bytesToIntLE(new byte[]{drinkReminder_buf[6], drinkReminder_buf[7]}));
        
        // pairedType is built from the first three pairing bytes, at frame indexes 72 to 74.
        int pairedType = ByteUtils.bytesToInt(new byte[]{paired_byte[0], paired_byte[1], paired_byte[2]});
        
        HashMap<String, Object> gestureBean = new HashMap<>();
        // Hand is the raw signed byte. Raise and wrist are true only when their bytes equal 1.
        gestureBean.put("hand", (int) gesture_buf[0]);
        gestureBean.put("raise", gesture_buf[1] == 1);
        gestureBean.put("wrist", gesture_buf[2] == 1);
        
        // The result is positional: 0 alarms, 1 sedentary map, 2 user map, 3 hand byte, 4
        // do-not-disturb, 5 health interval, 6 language map, 7 drink reminder, 8 pairing type, 9
        // gesture map, and 10 to 12 the optional tail. Callers index by position, so reordering
        // breaks them.
        Object[] objects = new Object[13];
        objects[0] = remindBeanList;
        objects[1] = sedentaryBean;
        objects[2] = userInfoBean;
        objects[3] = (int) LORdata;
        objects[4] = doNotDisturbBean;
        objects[5] = HealthIntervalMeasureBean;
        objects[6] = LanguageHourMeasureScreenBean;
        objects[7] = drinkReminderBean;
        objects[8] = pairedType;
        objects[9] = gestureBean;
        
        // The tail depends on the exact length: 80 adds a flag byte at 79, 86 adds the flag and
        // six more bytes at 80 to 85, and 79 adds nothing. Other lengths match no case and leave
        // slots 10 to 12 at their default null. Slot 12 is null in every case.
        switch (data.length) {
            case 80:
                System.arraycopy(data, 79, extraFlag_buf, 0, 1);
                objects[10] = extraFlag_buf;
                objects[11] = null;
                objects[12] = null;
                break;
            case 86:
                System.arraycopy(data, 79, extraFlag_buf, 0, 1);
                System.arraycopy(data, 80, extraData_buf, 0, 6);
                objects[10] = extraFlag_buf;
                objects[11] = extraData_buf;
                objects[12] = null;
                break;
            case 79:
                objects[10] = null;
                objects[11] = null;
                objects[12] = null;
                break;
        }
        
        return objects;
    }
    
    /**
     * 解析功能标志位
     * @param mainCommand 主命令
     * @param subCommand 子命令
     * @param data 原始数据
     * @return 功能标志位数组
     */
    public static int[] parseFeatureFlags(byte mainCommand, byte subCommand, byte[] data) {
        // Both a wrong command pair and a frame shorter than nine bytes give an empty array, never
        // null, so callers can check the length alone.
        if (mainCommand != 0x02 || subCommand != 0x41) {
            return new int[0];
        }
        
        if (data.length >= 9) {
            byte[] SWB = new byte[4];
            System.arraycopy(data, 5, SWB, 0, 4);
            // The four bytes at 5 to 8 become one unsigned int, and the array below holds bits 0
            // to 13, bit 0 first. Example: a value of 5, binary 101, gives 1, 0, 1 followed by
            // eleven zeros. Bits above 13 are left out.
            int swbytes = ByteUtils.bytesToUnsignedInt(SWB);
            return new int[]{
                    swbytes & 0x1,
                    (swbytes >> 1) & 0x1,
                    (swbytes >> 2) & 0x1,
                    (swbytes >> 3) & 0x1,
                    (swbytes >> 4) & 0x1,
                    (swbytes >> 5) & 0x1,
                    (swbytes >> 6) & 0x1,
                    (swbytes >> 7) & 0x1,
                    (swbytes >> 8) & 0x1,
                    (swbytes >> 9) & 0x1,
                    (swbytes >> 10) & 0x1,
                    (swbytes >> 11) & 0x1,
                    (swbytes >> 12) & 0x1,
                    (swbytes >> 13) & 0x1,
            };
        }
        
        return new int[0];
    }
    
    /**
     * 解析固件版本信息
     * @param mainCommand 主命令
     * @param subCommand 子命令
     * @param data 原始数据
     * @return 固件信息
     */
    public static FirmwareInfoModel parseFirmwareInfo(byte mainCommand, byte subCommand, byte[] data) {
        // Fifteen bytes are needed for the three version bytes, the platform byte at 8, and two
        // three-byte numbers at 9 to 11 and 12 to 14.
        if (mainCommand != 0x01 || subCommand != 0x13 || data.length < 15) {
            return null;
        }
        
        // 三个版本字节按十进制拼接
        String firmwareVersion = "" +
                (int) data[5] +
                        (int) data[6] + (int) data[7];
        int platform = data[8];
        // Serial number and protocol version are each three bytes decoded by bytesToInt. The
        // platform above is a single signed byte.
        int serialNumber = ByteUtils.bytesToInt(new byte[]{data[9], data[10], data[11]});
        int protocolVersion = ByteUtils.bytesToInt(new byte[]{data[12], data[13], data[14]});
        FirmwareInfoModel bean = new FirmwareInfoModel();
        // The version bytes were joined as decimal text without separators, so 1, 2 and 3 give
        // 123, but 1, 10 and 3 give 1103. Both 12, 3, 4 and 1, 23, 4 give 1234. A negative byte
        // puts a minus sign in the middle of the text, and parseInt throws NumberFormatException.
        bean.setVersion(Integer.parseInt(firmwareVersion));
        bean.setPlatform(platform);
        bean.setSerialNumber(serialNumber);
        bean.setProtocolVersion(protocolVersion);
        return bean;
    }
    
    /**
     * 解析血氧历史记录
     * @param mainCommand 主命令
     * @param subCommand 子命令
     * @param data 原始数据
     * @return 血氧历史记录列表
     */
    public static List<BOHistoryModel> parseBoHistory(byte mainCommand, byte subCommand, byte[] data) {
        // Five bytes is the minimum, and a header-only frame gives an empty list.
        if (mainCommand != 0x0A || subCommand != (byte) 0xAF || data.length < 5) {
            return null;
        }
        
        byte[] boData = new byte[data.length - 5];
        System.arraycopy(data, 5, boData, 0, data.length - 5);
        List<BOHistoryModel> boModels = new java.util.ArrayList<>();
        
        // Records are seven bytes: year, month, day, hour, minute, second and value. The loop
        // condition stops before a trailing partial record, so 16 body bytes give two records and
        // ignore two bytes.
        for (int i = 0; i + 7 <= boData.length; i = i + 7) {
            // The date text puts 20 before the year byte and does not pad the other fields. How
            // that text parses is left to DateTimeUtils.parseDate.
            Date parseDate = DateTimeUtils.parseDate("20" + boData[i] + "-" +
                            boData[i + 1] + "-" +
                            boData[i + 2] + " " +
                            boData[i + 3] + ":" +
                            boData[i + 4] + ":" +
                            boData[i + 5],
                    "yyyy-MM-dd HH:mm:ss");
            
            HashMap<String, Object> map = new HashMap<>();
            map.put("date", parseDate);
            map.put("bo", (int) boData[i + 6]);
            BOHistoryModel boModel = new BOHistoryModel();
            boModel.setDate(parseDate);
            // The oxygen value is stored as the raw signed byte.
            boModel.setValue(boData[i + 6]);
            boModels.add(boModel);
        }
        
        return boModels;
    }
    
    /**
     * 解析心率历史记录
     * @param mainCommand 主命令
     * @param subCommand 子命令
     * @param data 原始数据
     * @return 心率历史记录列表
     */
    public static List<HeartModel> parseHeartHistory(byte mainCommand, byte subCommand, byte[] data) {
        // Uses the same seven-byte record layout as parseBoHistory, read from index 5, with
        // trailing partial bytes ignored.
        if (mainCommand != 0x0A || subCommand != (byte) 0xA4 || data.length < 5) {
            return null;
        }
        
        byte[] heartData = new byte[data.length - 5];
        System.arraycopy(data, 5, heartData, 0, data.length - 5);
        Logger.logDebug("历史心率返回   " + ByteUtils.toHexDump(heartData));
        
        List<HeartModel> heartModels = new java.util.ArrayList<>();
        StringBuilder stringBuilder;
        for (int i = 0; i + 7 <= heartData.length; i = i + 7) {
            stringBuilder = new StringBuilder();
            stringBuilder.append("20" + heartData[i]).append("-").append(heartData[i + 1]).append("-").append(heartData[i + 2])
                    .append(" ")
                    .append(heartData[i + 3]).append(":").append(heartData[i + 4]).append(":").append(heartData[i + 5]);
            String time = stringBuilder.toString();
            Logger.logDebug("历史心率返回 " + time + "  心率 " + heartData[i + 6]);
            Date parseDate = DateTimeUtils.parseDate(stringBuilder.toString(), "yyyy-MM-dd HH:mm:ss");
            HeartModel heartModel = new HeartModel();
            heartModel.setDate(parseDate);
            // The heart value is the signed byte, so readings above 127 are stored as negative
            // numbers.
            heartModel.setValue(heartData[i + 6]);
            heartModels.add(heartModel);
        }
        
        return heartModels;
    }
    
    /**
     * 解析压力历史记录
     * @param mainCommand 主命令
     * @param subCommand 子命令
     * @param data 原始数据
     * @return 压力历史记录列表
     */
    public static List<PressureModel> parsePressureList(byte mainCommand, byte subCommand, byte[] data) {
        // Unlike the other history parsers this one has no length check. The count formula below
        // handles short frames.
        if (mainCommand != 0x0A || subCommand != (byte) 0xBD) {
            return null;
        }
        
        Logger.logDebug("压力值：" + ByteUtils.toHexString(data));
        // Integer division drops a trailing partial record. Example: a 19-byte frame gives (19 -
        // 5) / 7 = 2 records, at 5 to 11 and 12 to 18. Any frame under 12 bytes gives 0, lengths
        // below 5 included, because Java division truncates toward zero.
        int count = (data.length - 5) / 7;
        List<PressureModel> pressureModels = new java.util.ArrayList<>();
        
        for (int j = 0; j < count; j++) {
            int index = j * 7;
            byte year2 = data[index + 5];
            byte month2 = data[index + 6];
            byte day2 = data[index + 7];
            byte hour2 = data[index + 8];
            byte min2 = data[index + 9];
            byte sec2 = data[index + 10];
            byte value2 = data[index + 11];
            PressureModel pressureModel = new PressureModel();
            // All seven fields are stored as sent, including the year byte, with no 2000 added.
            pressureModel.setYear(year2);
            pressureModel.setMonth(month2);
            pressureModel.setDay(day2);
            pressureModel.setHour(hour2);
            pressureModel.setMinute(min2);
            pressureModel.setSecond(sec2);
            pressureModel.setValue(value2);
            pressureModels.add(pressureModel);
        }
        
        Logger.logDebug("压力值：" + pressureModels.toString());
        return pressureModels;
    }
    
    /**
     * 解析睡眠历史记录
     * @param mainCommand 主命令
     * @param subCommand 子命令
     * @param data 原始数据
     * @return 睡眠模型
     */
    public static SleepModel parseSleep(byte mainCommand, byte subCommand, byte[] data) {
        if (mainCommand != 0x0A || subCommand != (byte) 0xA2) {
            return null;
        }
        
        // Frames under eight bytes give null. A frame of exactly eight bytes gives a SleepModel
        // with an empty list.
        if (data.length >= 8) {
            ArrayList<HashMap<String, Object>> sleepList = new ArrayList<>();
            byte year = data[5];
            byte month = data[6];
            byte day = data[7];
            byte[] sleepData = new byte[data.length - 8];
            System.arraycopy(data, 8, sleepData, 0, data.length - 8);
            // Segments are three bytes each: mode, hour and minute, starting after the date at
            // index 8. A trailing group of one or two bytes is ignored.
            for (int i = 0; i + 3 <= sleepData.length; i = i + 3) {
                HashMap<String, Object> oneSleepHashmap = new HashMap<>();
                byte sleepMode = sleepData[i];
                // Modes above 2 are folded into 1. Bytes from 0x80 up are negative as signed
                // bytes, so they are not above 2 and pass through unchanged.
                if (sleepMode > 2) {
                    sleepMode = 0x01;
                }
                oneSleepHashmap.put("sleepMode", (int) sleepMode);
                oneSleepHashmap.put("sleepHour", (int) sleepData[i + 1]);
                oneSleepHashmap.put("sleepMinute", (int) sleepData[i + 2]);
                sleepList.add(oneSleepHashmap);
            }
            SleepModel sleepModel = new SleepModel();
            // The model's date is read again from bytes 5 to 7, with 2000 added to the year.
            sleepModel.setYear((int) data[5] + 2000);
            sleepModel.setMonth((int) data[6]);
            sleepModel.setDay((int) data[7]);
            sleepModel.setSleepList(sleepList);
            return sleepModel;
        }
        
        return null;
    }
    
    /**
     * 解析运动历史记录
     * @param mainCommand 主命令
     * @param subCommand 子命令
     * @param data 原始数据
     * @return 运动数据列表
     */
    public static List<SportModel> parseSportHistory(byte mainCommand, byte subCommand, byte[] data) {
        // The body after the five header bytes is classified by its length alone, and the checks
        // run in order. A length divisible by both 16 and 49, such as 784, is always read as
        // 16-byte records, and an empty body yields an empty list.
        if (mainCommand != 0x0A || subCommand != (byte) 0xA5 || data.length < 5) {
            return null;
        }
        
        byte[] sportData = new byte[data.length - 5];
        System.arraycopy(data, 5, sportData, 0, data.length - 5);
        
        if (sportData.length % 16 == 0) {
            List<SportModel> sportModels = new ArrayList<>();
            for (int j = 0; j < sportData.length; j = j + 16) {
                int year1 = sportData[j];
                int month1 = sportData[j + 1];
                int day1 = sportData[j + 2];
                int hour1 = sportData[j + 3];
                int min1 = sportData[j + 4];
                int endHour1 = sportData[j + 5];
                int endMinute1 = sportData[j + 6];
                int type1 = sportData[j + 7];
                // In this format steps are decoded by bytesToIntLE and calories by bytesToFloat,
                // and the year is stored without 2000 added.
                int step1 = ByteUtils.bytesToIntLE(new byte[]{
                        sportData[j + 8],
                        sportData[j + 9],
                        sportData[j + 10],
                        sportData[j + 11]
                });
                float calories1 = ByteUtils.bytesToFloat(new byte[]{
                        sportData[j + 12],
                        sportData[j + 13],
                        sportData[j + 14],
                        sportData[j + 15]
                });
                SportModel sportHistory = new SportModel();
                sportHistory.setYear(year1);
                sportHistory.setMonth(month1);
                sportHistory.setDay(day1);
                sportHistory.setStartHour(hour1);
                sportHistory.setStartMinute(min1);
                sportHistory.setEndHour(endHour1);
                sportHistory.setEndMinute(endMinute1);
                sportHistory.setSportType(type1);
                sportHistory.setSportStep(step1);
                sportHistory.setSportCalorie(calories1);
                sportModels.add(sportHistory);
            }
            return sportModels;
        } else if (sportData.length % 49 == 0) {
            List<SportModel> sportModels = new ArrayList<>();
            for (int i = 0; i < sportData.length; i = i + 49) {
                int type = sportData[i];
                int year = sportData[i + 1];
                int month = sportData[i + 2];
                int day = sportData[i + 3];
                int hour = sportData[i + 4];
                int min = sportData[i + 5];
                int sec = sportData[i + 6];
                int timer = ByteUtils.bytesToInt(new byte[]{
                        sportData[i + 7],
                        sportData[i + 8],
                        sportData[i + 9],
                        sportData[i + 10]
                });
                int distancer = ByteUtils.bytesToInt(new byte[]{
                        sportData[i + 11],
                        sportData[i + 12],
                        sportData[i + 13],
                        sportData[i + 14]
                });
                int calories = ByteUtils.bytesToInt(new byte[]{
                        sportData[i + 15],
                        sportData[i + 16],
                        sportData[i + 17],
                        sportData[i + 18]
                });
                int step = ByteUtils.bytesToInt(new byte[]{
                        sportData[i + 19],
                        sportData[i + 20],
                        sportData[i + 21],
                        sportData[i + 22]
                });
                // Byte.toUnsignedInt keeps heart rates in the range 0 to 255, so 0xB4 gives 180
                // rather than -76.
                int maxHeartRate = Byte.toUnsignedInt(sportData[i + 23]);
                int averageHeartRate = Byte.toUnsignedInt(sportData[i + 24]);
                int minHeartRate = Byte.toUnsignedInt(sportData[i + 25]);
                int maxFrequency = ByteUtils.bytesToInt(new byte[]{sportData[i + 26], sportData[i + 27]});
                int averageFrequency = ByteUtils.bytesToInt(new byte[]{sportData[i + 28], sportData[i + 29]});
                int minFrequency = ByteUtils.bytesToInt(new byte[]{sportData[i + 30], sportData[i + 31]});
                int maxPace = ByteUtils.bytesToInt(new byte[]{sportData[i + 32], sportData[i + 33]});
                int averagePace = ByteUtils.bytesToInt(new byte[]{sportData[i + 34], sportData[i + 35]});
                int minPace = ByteUtils.bytesToInt(new byte[]{sportData[i + 36], sportData[i + 37]});
                // The GPS count comes from bytes 42 to 45 of the record. Bytes 38 to 41 and 46 to
                // 48 are skipped.
                int gpsCount = ByteUtils.bytesToInt(new byte[]{
                        sportData[i + 42],
                        sportData[i + 43],
                        sportData[i + 44],
                        sportData[i + 45]
                });
                SportModel sportHistory = new SportModel();
                sportHistory.setYear(year + 2000);
                sportHistory.setMonth(month);
                sportHistory.setDay(day);
                sportHistory.setHour(hour);
                sportHistory.setMinute(min);
                sportHistory.setSecond(sec);
                sportHistory.setSportType(type);
                sportHistory.setSportTime(timer);
                sportHistory.setSportStep(step);
                sportHistory.setSportCalorie(calories);
                sportHistory.setSportDistance(distancer);
                sportHistory.setMaxHeart(maxHeartRate);
                sportHistory.setAvgHeart(averageHeartRate);
                sportHistory.setMinHeart(minHeartRate);
                sportHistory.setMaxFrequency(maxFrequency);
                sportHistory.setAvgFrequency(averageFrequency);
                sportHistory.setMinFrequency(minFrequency);
                sportHistory.setMaxPace(maxPace);
                sportHistory.setAvgPace(averagePace);
                sportHistory.setMinPace(minPace);
                sportHistory.setGpsCount(gpsCount);
                sportModels.add(sportHistory);
            }
            return sportModels;
        } else if (sportData.length > 49) {
            List<SportModel> sportModels = new ArrayList<>();
            int type = sportData[0];
            int year = sportData[1];
            int month = sportData[2];
            int day = sportData[3];
            int hour = sportData[4];
            int min = sportData[5];
            int sec = sportData[6];
            int timer = ByteUtils.bytesToInt(new byte[]{
                    sportData[7],
                    sportData[8],
                    sportData[9],
                    sportData[10]
            });
            int distancer = ByteUtils.bytesToInt(new byte[]{
                    sportData[11],
                    sportData[12],
                    sportData[13],
                    sportData[14]
            });
            int calories = ByteUtils.bytesToInt(new byte[]{
                    sportData[15],
                    sportData[16],
                    sportData[17],
                    sportData[18]
            });
            int step = ByteUtils.bytesToInt(new byte[]{
                    sportData[19],
                    sportData[20],
                    sportData[21],
                    sportData[22]
            });
            int maxHeartRate = Byte.toUnsignedInt(sportData[23]);
            int averageHeartRate = Byte.toUnsignedInt(sportData[24]);
            int minHeartRate = Byte.toUnsignedInt(sportData[25]);
            int maxFrequency = ByteUtils.bytesToInt(new byte[]{sportData[26], sportData[27]});
            int averageFrequency = ByteUtils.bytesToInt(new byte[]{sportData[28], sportData[29]});
            int minFrequency = ByteUtils.bytesToInt(new byte[]{sportData[30], sportData[31]});
            int maxPace = ByteUtils.bytesToInt(new byte[]{sportData[32], sportData[33]});
            int averagePace = ByteUtils.bytesToInt(new byte[]{sportData[34], sportData[35]});
            int minPace = ByteUtils.bytesToInt(new byte[]{sportData[36], sportData[37]});
            int gpsCount = ByteUtils.bytesToInt(new byte[]{
                    sportData[42],
                    sportData[43],
                    sportData[44],
                    sportData[45]
            });
            SportModel sportHistory = new SportModel();
            sportHistory.setYear(year + 2000);
            sportHistory.setMonth(month);
            sportHistory.setDay(day);
            sportHistory.setHour(hour);
            sportHistory.setMinute(min);
            sportHistory.setSecond(sec);
            sportHistory.setSportType(type);
            sportHistory.setSportTime(timer);
            sportHistory.setSportStep(step);
            sportHistory.setSportCalorie(calories);
            sportHistory.setSportDistance(distancer);
            sportHistory.setMaxHeart(maxHeartRate);
            sportHistory.setAvgHeart(averageHeartRate);
            sportHistory.setMinHeart(minHeartRate);
            sportHistory.setMaxFrequency(maxFrequency);
            sportHistory.setAvgFrequency(averageFrequency);
            sportHistory.setMinFrequency(minFrequency);
            sportHistory.setMaxPace(maxPace);
            sportHistory.setAvgPace(averagePace);
            sportHistory.setMinPace(minPace);
            sportHistory.setGpsCount(gpsCount);
            ArrayList<String> gps = new ArrayList<>();
            for (int j = 49; j + 16 <= sportData.length; j = j + 16) {
                int gpsYear = sportData[j];
                int gpsMonth = sportData[j + 1];
                int gpsDay = sportData[j + 2];
                int gpsHour = sportData[j + 3];
                int gpsMin = sportData[j + 4];
                int gpsSec = sportData[j + 5];
                int index = ByteUtils.bytesToInt(new byte[]{sportData[j + 6], sportData[j + 7]});
                int longitude = ByteUtils.bytesToInt(new byte[]{
                        sportData[j + 8],
                        sportData[j + 9],
                        sportData[j + 10],
                        sportData[j + 11]
                });
                int latitude = ByteUtils.bytesToInt(new byte[]{
                        sportData[j + 12],
                        sportData[j + 13],
                        sportData[j + 14],
                        sportData[j + 15]
                });
                // Each point becomes a pipe-separated string of year, month, day, hour, minute,
                // second, index, longitude and latitude, using the summary's year. year + 2000 is
                // added as numbers before the first string join, because the expression is
                // evaluated left to right. Coordinates are divided by one million, so 113500000
                // gives 113.5.
                String gp = year + 2000 + "|" + gpsMonth + "|" +
                        gpsDay + "|" + gpsHour + "|" + gpsMin + "|" + gpsSec + "|" + index +
                        "|" + longitude / 1000000.0 + "|" + latitude / 1000000.0;
                gps.add(gp);
            }
            sportHistory.setGpsList(gps);
            sportModels.add(sportHistory);
            return sportModels;
        }
        
        // A non-empty body of at most 48 bytes that is not a multiple of 16 gives null.
        return null;
    }
    
    /**
     * 解析步数历史记录
     * @param mainCommand 主命令
     * @param subCommand 子命令
     * @param data 原始数据
     * @return 步数历史列表
     */
    public static List<StepHistoryModel> parseStepHistory(byte mainCommand, byte subCommand, byte[] data) {
        if (mainCommand != 0x0A || subCommand != (byte) 0xA3) {
            return null;
        }
        
        // Exactly 105 bytes are required: five header bytes, year, month, day, one more byte at 8,
        // and 96 bytes for 24 four-byte hourly slots. Any other length gives null.
        if (data.length != 105) {
            return null;
        }
        
        byte year = data[5];
        byte month = data[6];
        byte day = data[7];
        byte version = data[8];
        byte[] slotBytes = new byte[96];
        // data.length - 9 equals 96 only because of the exact-length check above. Relaxing that
        // check would make this copy overflow slotBytes.
        System.arraycopy(data, 9, slotBytes, 0, data.length - 9);
        int[] steps = new int[24];
        
        for (int i = 0; i < slotBytes.length; i = i + 4) {
            // A slot whose first byte is 0xFF, read as -1 in Java, counts as no data and becomes 0
            // without its other three bytes being decoded.
            if (slotBytes[i] == -1) {
                steps[i / 4] = 0;
            } else {
                steps[i / 4] = ByteUtils.bytesToInt(new byte[]{
                        slotBytes[i], slotBytes[i + 1], slotBytes[i + 2], slotBytes[i + 3]
                });
            }
        }
        
        List<StepHistoryModel> list = new ArrayList<>();
        for (int i = 0; i < steps.length; i++) {
            int step = steps[i];
            // Zero slots are dropped; the slot index is the hour.
            if (step > 0) {
                StepHistoryModel model = new StepHistoryModel();
                model.setYear(year + 2000);
                model.setMonth((int) month);
                model.setDay((int) day);
                model.setHour(i);
                model.setStep(step);
                list.add(model);
            }
        }
        
        return list;
    }
    
    /**
     * 解析状态字节
     * @param mainCommand 主命令
     * @param subCommand 子命令
     * @param data 原始数据
     * @return 状态字节值
     */
    public static int parseContactCount(byte mainCommand, byte subCommand, byte[] data) {
        // A wrong command pair or a short frame also gives 0, so callers cannot tell those cases
        // from a zero status. The byte is returned signed.
        if (mainCommand != 0x04 || subCommand != 0x61 || data.length < 6) {
            return 0;
        }
        
        return data[5];
    }
    
    /**
     * 解析女性生理周期
     * @param mainCommand 主命令
     * @param subCommand 子命令
     * @param data 原始数据
     * @return 女性生理周期模型
     */
    public static MenstrualCycle parseMenstrualCycle(byte mainCommand, byte subCommand, byte[] data) {
        // Fifteen bytes cover the ten fields at 5 to 14. Open is true only when its byte is 1, and
        // the year byte gets 2000 added, while the other fields are stored as signed bytes.
        if (mainCommand != 0x02 || subCommand != 0x48 || data.length < 15) {
            return null;
        }
        
        MenstrualCycle menstrualCycle = new MenstrualCycle();
        menstrualCycle.setOpen(data[5] == 1);
        menstrualCycle.setType(data[6]);
        menstrualCycle.setYear(data[7] + 2000);
        menstrualCycle.setMonth(data[8]);
        menstrualCycle.setDay(data[9]);
        menstrualCycle.setDuration(data[10]);
        menstrualCycle.setCycleDay(data[11]);
        menstrualCycle.setRemindDay(data[12]);
        menstrualCycle.setRemindHour(data[13]);
        menstrualCycle.setRemindMinute(data[14]);
        return menstrualCycle;
    }
    
    /**
     * 解析配对结果
     * @param mainCommand 主命令
     * @param subCommand 子命令
     * @param data 原始数据
     * @return 配对结果模型
     */
    public static PairResultModel parsePairResult(byte mainCommand, byte subCommand, byte[] data) {
        // The main command is cast to byte because 0x83 as an int literal exceeds the byte range.
        // Without the cast, the comparison with the signed parameter could never be true.
        if (mainCommand != (byte) 0x83 || subCommand != 0x02 || data.length < 11) {
            return null;
        }
        
        Logger.logDebug("commandParse 配对  " + ByteUtils.toHexString(data));
        // The hex text after its first ten characters is split into uuid, the next twelve
        // characters, and mac, the remainder. substring throws StringIndexOutOfBoundsException if
        // the text has fewer than 22 characters.
        String temp = ByteUtils.toHexString(data).substring(10);
        String uuid = temp.substring(0, 12);
        String mac = temp.substring(12);
        PairResultModel pairResultModel = new PairResultModel();
        if (temp.equals("000000000000000000000000")) {
            pairResultModel.setNeedBind(true);
        } else {
            pairResultModel.setNeedBind(false);
        }
        pairResultModel.setMac(mac);
        pairResultModel.setUuid(uuid);
        return pairResultModel;
    }
    
    /**
     * 解析实时血氧
     * @param mainCommand 主命令
     * @param subCommand 子命令
     * @param data 原始数据
     * @return 无符号值
     */
    public static int parseRealTimeBo(byte mainCommand, byte subCommand, byte[] data) {
        // The byte is masked to a value from 0 to 255. The result 0 also stands for a wrong
        // command pair or a short frame.
        if (mainCommand != 0x0A || subCommand != (byte) 0xB2 || data.length < 6) {
            return 0;
        }
        
        return data[5] & 0xFF;
    }
    
    /**
     * 解析实时心率
     * @param mainCommand 主命令
     * @param subCommand 子命令
     * @param data 原始数据
     * @return 无符号值
     */
    public static int parseRealTimeHeart(byte mainCommand, byte subCommand, byte[] data) {
        // Uses the same unsigned read as parseRealTimeBo, so 0xB4 gives 180.
        if (mainCommand != 0x0A || subCommand != (byte) 0xAB || data.length < 6) {
            return 0;
        }
        
        return data[5] & 0xFF;
    }
    
    /**
     * 解析实时压力
     * @param mainCommand 主命令
     * @param subCommand 子命令
     * @param data 原始数据
     * @return 无符号值
     */
    public static int parseRealTimePressure(byte mainCommand, byte subCommand, byte[] data) {
        // The reading is unsigned like the other real-time readings, and a mismatch also returns
        // 0.
        if (mainCommand != 0x0A || subCommand != (byte) 0xBC || data.length < 6) {
            return 0;
        }
        
        return data[5] & 0xFF;
    }
    
    /**
     * 解析步数模型
     * @param mainCommand 主命令
     * @param subCommand 子命令
     * @param data 原始数据
     * @return 步数模型
     */
    public static StepModel parseStepModel(byte mainCommand, byte subCommand, byte[] data) {
        // Only the command pair is checked here. The frame length is handled by the try block
        // below.
        if (mainCommand != 0x0A || subCommand != (byte) 0xAC) {
            return null;
        }
        
        int steps = 0;
        float calorie = 0f;
        float distance = 0f;
        
        // Indexes 5 to 16 are read in order, so a short frame throws
        // ArrayIndexOutOfBoundsException part way and keeps the fields already read. Example: a
        // 12-byte frame sets steps, then fails on index 12 while building calories, leaving
        // calorie and distance at 0.
        try {
            steps = ByteUtils.bytesToIntLE(new byte[]{data[5], data[6], data[7], data[8]});
            calorie = ByteUtils.bytesToFloatAt(new byte[]{data[9], data[10], data[11], data[12]}, 0);
            distance = ByteUtils.bytesToFloatAt(new byte[]{data[13], data[14], data[15], data[16]}, 0);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logError(" 当前步数转换异常    " + e.toString());
        }
        
        // A model is returned even after an exception, so a zero field may mean either a real zero
        // or a short frame.
        StepModel stepModel = new StepModel();
        stepModel.setStep(steps);
        stepModel.setCalorie(calorie);
        stepModel.setDistance(distance);
        return stepModel;
    }
    
    /**
     * 解析当前体温
     * @param mainCommand 主命令
     * @param subCommand 子命令
     * @param data 原始数据
     * @return 小数值
     */
    public static double parseCurrentTemperature(byte mainCommand, byte subCommand, byte[] data) {
        // Wrong command pairs and frames under seven bytes return 0, which cannot be told apart
        // from a zero reading.
        if (mainCommand != 0x12 || subCommand != 0x03 || data.length < 7) {
            return 0;
        }
        
        // As in parseTemperatureList, the fraction byte is joined as text: 36 and 5 give 36.5, and
        // 36 and 50 also give 36.5, since 36.50 parses to the same double.
        return Double.parseDouble((int) data[5] + "." + (int) data[6]);
    }
    
    /**
     * 解析是否为确认OK的回复
     * @param mainCommand 主命令
     * @param subCommand 子命令
     * @param data 原始数据
     * @return 是否OK
     */
    public static boolean isContactSent(byte mainCommand, byte subCommand, byte[] data) {
        // Shares the status-0 rule of isUnbindSuccess and isPairSuccess. Only the sub-command 0x63
        // sets it apart.
        return mainCommand == 0x04 && 
               subCommand == 0x63 && 
               data.length >= 6 && 
               data[5] == 0;
    }
    
    /**
     * 解析表盘数据
     * @param data 原始数据
     * @return 表盘对象
     */
    private static ReturnDial parseDialData(byte[] data) {
        // Stays null for frames under seven bytes, and parseDialInfo passes that null on to its
        // caller.
        ReturnDial bean = null;
        if (data.length >= 7) {
            // Version and id are masked to values from 0 to 255. The id then selects at most one
            // of the three blocks below, since 0x81, 0x84 and 0 are distinct.
            int version = data[5] & 0xFF;
            int dialId = data[6] & 0xFF;
            bean = new ReturnDial();
            bean.setVersion(version);
            bean.setId(dialId);
            
            // Both sides are cast to byte, so the unsigned id 129 and 0x81 compare equal. The
            // length must reach past the current id at 13 and also cover four bytes per listed id.
            // Example: 1 custom and 2 prefabricated ids need 14 + 4 * 3 = 26 bytes.
            if ((byte) dialId == (byte) 0x81 && data.length >= 14
                    && data.length >= 14 + 4 * ((data[7] & 0xFF) + (data[8] & 0xFF))) {
                int offset = 7;
                int customDialCount = data[offset++] & 0xFF;
                int prefabricatedDialCount = data[offset++] & 0xFF;
                int currentDialCount = data[offset++] & 0xFF;
                byte[] currentIdBytes = new byte[4];
                System.arraycopy(data, offset, currentIdBytes, 0, 4);
                offset = offset + 4;
                int currentDialId = ByteUtils.bytesToUnsignedInt(currentIdBytes);
                // Prefabricated ids are read before custom ids, even though the custom count comes
                // first in the frame. In the example, the prefabricated ids sit at 14 to 21 and
                // the custom id at 22 to 25.
                long[] prefabricatedDialIdList = new long[prefabricatedDialCount];
                for (int i = 0; i < prefabricatedDialCount; i++) {
                    byte[] idBytes = new byte[4];
                    System.arraycopy(data, offset, idBytes, 0, 4);
                    Logger.logDebug("parseDial: 预制表盘id = " + ByteUtils.toHexDump(idBytes));
                    offset = offset + 4;
                    prefabricatedDialIdList[i] = ByteUtils.bytesToUnsignedLong(idBytes);
                }
                
                long[] customDialIdList = new long[customDialCount];
                for (int i = 0; i < customDialCount; i++) {
                    byte[] idBytes = new byte[4];
                    System.arraycopy(data, offset, idBytes, 0, 4);
                    Logger.logDebug("parseDial: 自定义表盘id = " + ByteUtils.toHexDump(idBytes));
                    offset = offset + 4;
                    customDialIdList[i] = ByteUtils.bytesToUnsignedLong(idBytes);
                }
                
                ReturnCustomDialInfo customDialInfoBean = new ReturnCustomDialInfo();
                customDialInfoBean.setCustomDialCount(customDialCount);
                customDialInfoBean.setPrefabDialCount(prefabricatedDialCount);
                customDialInfoBean.setCurrentDialCount(currentDialCount);
                customDialInfoBean.setCurrentDialId(currentDialId);
                customDialInfoBean.setCustomDialList(customDialIdList);
                customDialInfoBean.setPrefabDialList(prefabricatedDialIdList);
                bean.setCustomDialInfo(customDialInfoBean);
            }
            
            // Twelve bytes cover width, height and type at indexes 7 to 11.
            if ((byte) dialId == (byte) 0x84 && data.length >= 12) {
                int offset = 7;
                // Width and height are two bytes each, high byte first, combined by shift and OR.
                // Example: 0x01 and 0x18 give 256 + 24 = 280.
                int screenWidth = data[offset++] & 0xFF;
                screenWidth <<= 8;
                screenWidth = screenWidth | (data[offset++] & 0xFF);
                int screenHeight = data[offset++] & 0xFF;
                screenHeight <<= 8;
                screenHeight = screenHeight | (data[offset++] & 0xFF);
                int dialType = data[offset++] & 0xFF;
                ReturnDialSize sizeBean = new ReturnDialSize();
                sizeBean.setWidth(screenWidth);
                sizeBean.setHigh(screenHeight);
                sizeBean.setType(dialType);
                bean.setDialSize(sizeBean);
            } else if (dialId == 0 && data.length >= 14) {
                int offset = 7;
                boolean isDiySwitch = data[offset++] == 0x01;
                boolean isScreenSwitch = data[offset++] == 0x01;
                boolean isBgSwitch = data[offset++] == 0x01;
                byte[] currentIdBytes = new byte[4];
                System.arraycopy(data, offset, currentIdBytes, 0, 4);
                offset = offset + 4;
                int currentDialId = ByteUtils.bytesToUnsignedInt(currentIdBytes);
                ReturnDialStateInfo dialStateInfo = new ReturnDialStateInfo();
                dialStateInfo.setCurrentDialId(currentDialId);
                dialStateInfo.setSupportCustom(isDiySwitch);
                dialStateInfo.setSupportDialSwitch(isScreenSwitch);
                dialStateInfo.setSupportBgSwitch(isBgSwitch);
                bean.setDialStateInfo(dialStateInfo);
            }
        }
        
        // The bean keeps only version and id when its id matches no block or the frame is too
        // short for the block.
        return bean;
    }
    
    /**
     * 解析运动详情
     * @param bytes 数据
     * @param item 记录类型字节
     */
    private static void parseSportRecord(byte[] bytes, byte item, List<SportModel> sportModels) {
        // Reads one record whose tag sits at parseCursor and leaves the cursor on that record's
        // last byte. Each case uses hasBytes to check that the whole record fits before reading.
        // If it does not, the case moves the cursor to the end, which stops the loop in
        // parseNewSportData and drops any remaining bytes.
        int len = 0;
        switch (item) {
            case (byte) 0xAA:
                // A header is the tag plus 57 field bytes. hasBytes(bytes, 57) makes sure that
                // index parseCursor + 57, the last one read below, exists.
                if (!hasBytes(bytes, 57)) {
                    parseCursor = bytes.length;
                    return;
                }
                // Example: a batch with three headers flushes the first session when the second
                // header arrives and the second session when the third arrives. parseNewSportData
                // then adds the third, giving three models.
                sessionCount++;
                if (sessionCount > 1) {
                    Logger.logDebug("运动详情：" + currentSport.toString());
                    sportModels.add(currentSport);
                    currentSport = new SportModel();
                }
                
                // reserved, goldNumber and maximumNumber are read only to advance the cursor.
                // Removing any read shifts every following field.
                byte reserved = bytes[++parseCursor];
                byte type = bytes[++parseCursor];
                byte year = bytes[++parseCursor];
                byte month = bytes[++parseCursor];
                byte day = bytes[++parseCursor];
                byte hour = bytes[++parseCursor];
                byte min = bytes[++parseCursor];
                byte second = bytes[++parseCursor];
                byte[] timerBytes = new byte[4];
                timerBytes[0] = bytes[++parseCursor];
                timerBytes[1] = bytes[++parseCursor];
                timerBytes[2] = bytes[++parseCursor];
                timerBytes[3] = bytes[++parseCursor];
                // Timer, distance, calories, steps and the four-byte counts use bytesToIntLE,
                // while the two-byte fields use bytesToInt, so each field must keep its own
                // decoder.
                int timer = ByteUtils.bytesToIntLE(timerBytes);
                
                byte[] distanceBytes = new byte[4];
                distanceBytes[0] = bytes[++parseCursor];
                distanceBytes[1] = bytes[++parseCursor];
                distanceBytes[2] = bytes[++parseCursor];
                distanceBytes[3] = bytes[++parseCursor];
                int distancer = ByteUtils.bytesToIntLE(distanceBytes);
                
                byte[] caloriesBytes = new byte[4];
                caloriesBytes[0] = bytes[++parseCursor];
                caloriesBytes[1] = bytes[++parseCursor];
                caloriesBytes[2] = bytes[++parseCursor];
                caloriesBytes[3] = bytes[++parseCursor];
                int calories = ByteUtils.bytesToIntLE(caloriesBytes);
                
                byte[] stepBytes = new byte[4];
                stepBytes[0] = bytes[++parseCursor];
                stepBytes[1] = bytes[++parseCursor];
                stepBytes[2] = bytes[++parseCursor];
                stepBytes[3] = bytes[++parseCursor];
                int step = ByteUtils.bytesToIntLE(stepBytes);
                
                // Byte.toUnsignedInt keeps the session heart rates in the range 0 to 255.
                int maxHeartRate = Byte.toUnsignedInt(bytes[++parseCursor]);
                int averageHeartRate = Byte.toUnsignedInt(bytes[++parseCursor]);
                int minHeartRate = Byte.toUnsignedInt(bytes[++parseCursor]);
                
                byte[] maxFrequencyBytes = new byte[2];
                maxFrequencyBytes[0] = bytes[++parseCursor];
                maxFrequencyBytes[1] = bytes[++parseCursor];
                int maxFrequency = ByteUtils.bytesToInt(maxFrequencyBytes);
                
                byte[] averageFrequencyBytes = new byte[2];
                averageFrequencyBytes[0] = bytes[++parseCursor];
                averageFrequencyBytes[1] = bytes[++parseCursor];
                int averageFrequency = ByteUtils.bytesToInt(averageFrequencyBytes);
                
                byte[] minFrequencyBytes = new byte[2];
                minFrequencyBytes[0] = bytes[++parseCursor];
                minFrequencyBytes[1] = bytes[++parseCursor];
                int minFrequency = ByteUtils.bytesToInt(minFrequencyBytes);
                
                byte[] maxPaceBytes = new byte[2];
                maxPaceBytes[0] = bytes[++parseCursor];
                maxPaceBytes[1] = bytes[++parseCursor];
                int maxPace = ByteUtils.bytesToInt(maxPaceBytes);
                
                byte[] averagePaceBytes = new byte[2];
                averagePaceBytes[0] = bytes[++parseCursor];
                averagePaceBytes[1] = bytes[++parseCursor];
                int averagePace = ByteUtils.bytesToInt(averagePaceBytes);
                
                byte[] minPaceBytes = new byte[2];
                minPaceBytes[0] = bytes[++parseCursor];
                minPaceBytes[1] = bytes[++parseCursor];
                int minPace = ByteUtils.bytesToInt(minPaceBytes);
                
                byte[] goldNumberBytes = new byte[2];
                goldNumberBytes[0] = bytes[++parseCursor];
                goldNumberBytes[1] = bytes[++parseCursor];
                int goldNumber = ByteUtils.bytesToInt(goldNumberBytes);
                
                byte[] maximumNumberBytes = new byte[2];
                maximumNumberBytes[0] = bytes[++parseCursor];
                maximumNumberBytes[1] = bytes[++parseCursor];
                int maximumNumber = ByteUtils.bytesToInt(maximumNumberBytes);
                
                byte[] gpsCountBytes = new byte[4];
                gpsCountBytes[0] = bytes[++parseCursor];
                gpsCountBytes[1] = bytes[++parseCursor];
                gpsCountBytes[2] = bytes[++parseCursor];
                gpsCountBytes[3] = bytes[++parseCursor];
                int gpsCount = ByteUtils.bytesToIntLE(gpsCountBytes);
                
                byte[] kilometerCountBytes = new byte[2];
                kilometerCountBytes[0] = bytes[++parseCursor];
                kilometerCountBytes[1] = bytes[++parseCursor];
                int kilometerCount = ByteUtils.bytesToInt(kilometerCountBytes);
                
                byte[] stepCountBytes = new byte[2];
                stepCountBytes[0] = bytes[++parseCursor];
                stepCountBytes[1] = bytes[++parseCursor];
                int stepCount = ByteUtils.bytesToInt(stepCountBytes);
                
                byte[] hrCountBytes = new byte[4];
                hrCountBytes[0] = bytes[++parseCursor];
                hrCountBytes[1] = bytes[++parseCursor];
                hrCountBytes[2] = bytes[++parseCursor];
                hrCountBytes[3] = bytes[++parseCursor];
                int hrCount = ByteUtils.bytesToIntLE(hrCountBytes);
                
                byte[] detailsCountBytes = new byte[2];
                detailsCountBytes[0] = bytes[++parseCursor];
                detailsCountBytes[1] = bytes[++parseCursor];
                int detailsCount = ByteUtils.bytesToInt(detailsCountBytes);
                
                // The year is sent as its last two digits, as in the 49-byte summaries.
                currentSport.setYear(year + 2000);
                currentSport.setMonth(month);
                currentSport.setDay(day);
                currentSport.setHour(hour);
                currentSport.setMinute(min);
                currentSport.setSecond(second);
                currentSport.setSportType(type);
                currentSport.setSportTime(timer);
                currentSport.setSportStep(step);
                currentSport.setSportDistance(distancer);
                currentSport.setSportCalorie(calories);
                currentSport.setMaxHeart(maxHeartRate);
                currentSport.setAvgHeart(averageHeartRate);
                currentSport.setMinHeart(minHeartRate);
                currentSport.setMaxFrequency(maxFrequency);
                currentSport.setAvgFrequency(averageFrequency);
                currentSport.setMinFrequency(minFrequency);
                currentSport.setMaxPace(maxPace);
                currentSport.setAvgPace(averagePace);
                currentSport.setMinPace(minPace);
                currentSport.setGpsCount(gpsCount);
                currentSport.setHrCount(hrCount);
                currentSport.setKilometerCount(kilometerCount);
                currentSport.setStepCount(stepCount);
                currentSport.setDetailsCount(detailsCount);
                break;
            case (byte) 0xB0:
                // A GPS group is a count byte, a four-byte base time and 13 bytes per point. The
                // first check keeps bytes[parseCursor + 1] in range for the second check. A
                // negative count is treated as 0 there, and the loop below then runs zero times.
                // Example: a count of 2 needs parseCursor + 31 to be a valid index.
                if (!hasBytes(bytes, 5) || !hasBytes(bytes, 5 + Math.max(bytes[parseCursor + 1], 0) * 13)) {
                    parseCursor = bytes.length;
                    return;
                }
                int size = bytes[++parseCursor];
                Logger.logDebug("运动解析后的数据 0xB0 GPS本组个数：" + size);
                byte[] timestamp = new byte[4];
                timestamp[0] = bytes[++parseCursor];
                timestamp[1] = bytes[++parseCursor];
                timestamp[2] = bytes[++parseCursor];
                timestamp[3] = bytes[++parseCursor];
                // The base time is handled as seconds. It and each offset are multiplied by 1000
                // below, because Date takes milliseconds since the Unix epoch.
                long offset = ByteUtils.bytesToLong(timestamp);
                Logger.logDebug("运动解析后的数据 0xB0 GPS时间：" + offset);
                Calendar instance = Calendar.getInstance();
                List<String> gpsList = new ArrayList<>();
                for (int m = 0; m < size; m++) {
                    // The offset is a signed byte, so 0xFF moves the point one second before the
                    // base time.
                    int timeOffset = bytes[++parseCursor]; // 相对本组起始时间的偏移（秒）
                    instance.setTime(new Date((timeOffset + offset) * 1000));
                    boolean eastOrWest = bytes[++parseCursor] != 0;
                    byte[] lonBytes = new byte[4];
                    lonBytes[0] = bytes[++parseCursor];
                    lonBytes[1] = bytes[++parseCursor];
                    lonBytes[2] = bytes[++parseCursor];
                    lonBytes[3] = bytes[++parseCursor];
                    int lonValue = ByteUtils.bytesToIntLE(lonBytes);
                    // Coordinates are millionths of a degree, and a zero hemisphere flag negates
                    // them. Example: 113500000 with a zero flag gives -113.5.
                    double lon = lonValue / 1000000d * (eastOrWest ? 1 : -1);
                    
                    boolean northOrSouth = bytes[++parseCursor] != 0;
                    byte[] latBytes = new byte[4];
                    latBytes[0] = bytes[++parseCursor];
                    latBytes[1] = bytes[++parseCursor];
                    latBytes[2] = bytes[++parseCursor];
                    latBytes[3] = bytes[++parseCursor];
                    int latValue = ByteUtils.bytesToIntLE(latBytes);
                    double lat = latValue / 1000000d * (northOrSouth ? 1 : -1);
                    byte[] GPSCountBytes = new byte[2];
                    GPSCountBytes[0] = bytes[++parseCursor];
                    GPSCountBytes[1] = bytes[++parseCursor];
                    int GPSCount = ByteUtils.bytesToInt(GPSCountBytes);
                    Logger.logDebug("运动解析后的数据 经纬度：" + lon + "  " + lat);
                    StringBuilder stringBuilder = new StringBuilder();
                    // Fields are year|month|day|hour|minute|second|count|lon|lat in the default
                    // time zone. Calendar months start at 0, hence the +1, and the hour is 0 to 23.
                    stringBuilder.append(instance.get(Calendar.YEAR)).append("|")
                                 .append((instance.get(Calendar.MONTH) + 1)).append("|")
                                 .append(instance.get(Calendar.DAY_OF_MONTH)).append("|")
                                 .append(instance.get(Calendar.HOUR_OF_DAY)).append("|")
                                 .append(instance.get(Calendar.MINUTE)).append("|")
                                 .append(instance.get(Calendar.SECOND)).append("|")
                                 .append(GPSCount).append("|")
                                 .append(lon).append("|")
                                 .append(lat);
                    gpsList.add(stringBuilder.toString());
                }
                // Points from several groups of one session gather in one list: the first group's
                // list is stored as is, and later groups are appended to it.
                if (currentSport.getGpsList() == null) {
                    currentSport.setGpsList(gpsList);
                } else {
                    List<String> gpsList1 = currentSport.getGpsList();
                    if (gpsList1 != null) {
                        gpsList1.addAll(gpsList);
                        currentSport.setGpsList(gpsList1);
                    }
                }
                break;
            case (byte) 0xB1:
                Logger.logDebug("运动解析后的数据 开始公里牌解析！！");
                // A kilometer group is a count byte, four skipped bytes and 18 bytes per entry:
                // time, hemisphere flag and longitude, flag and latitude, then a four-byte value.
                // The checks work as in the 0xB0 case.
                if (!hasBytes(bytes, 5) || !hasBytes(bytes, 5 + Math.max(bytes[parseCursor + 1], 0) * 18)) {
                    parseCursor = bytes.length;
                    return;
                }
                len = bytes[++parseCursor];
                // The four bytes after the count are stepped over without being decoded. Each
                // entry carries its own four-byte time.
                parseCursor = parseCursor + 4;
                List<KilometerBean> kilometerBeans = new ArrayList<>();
                for (int i = 0; i < len; i++) {
                    byte[] timeBytes = new byte[4];
                    timeBytes[0] = bytes[++parseCursor];
                    timeBytes[1] = bytes[++parseCursor];
                    timeBytes[2] = bytes[++parseCursor];
                    timeBytes[3] = bytes[++parseCursor];
                    // The entry time is kept as the decoded number, with none of the Calendar
                    // conversion done for GPS points.
                    long timerKilometer = ByteUtils.bytesToLong(timeBytes);
                    
                    boolean eastOrWestKilometer = bytes[++parseCursor] != 0;
                    byte[] lonBytes = new byte[4];
                    lonBytes[0] = bytes[++parseCursor];
                    lonBytes[1] = bytes[++parseCursor];
                    lonBytes[2] = bytes[++parseCursor];
                    lonBytes[3] = bytes[++parseCursor];
                    // Coordinates stay in millionths of a degree, as sent: KilometerBean holds
                    // whole numbers.
                    long lonKilometer = ByteUtils.bytesToIntLE(lonBytes);
                    lonKilometer = lonKilometer * (eastOrWestKilometer ? 1 : -1);
                    
                    boolean northOrSouthKilometer = bytes[++parseCursor] != 0;
                    byte[] latBytes = new byte[4];
                    latBytes[0] = bytes[++parseCursor];
                    latBytes[1] = bytes[++parseCursor];
                    latBytes[2] = bytes[++parseCursor];
                    latBytes[3] = bytes[++parseCursor];
                    long latKilometer = ByteUtils.bytesToIntLE(latBytes);
                    latKilometer = latKilometer * (northOrSouthKilometer ? 1 : -1);
                    
                    byte[] distanceKilometerBytes = new byte[4];
                    distanceKilometerBytes[0] = bytes[++parseCursor];
                    distanceKilometerBytes[1] = bytes[++parseCursor];
                    distanceKilometerBytes[2] = bytes[++parseCursor];
                    distanceKilometerBytes[3] = bytes[++parseCursor];
                    int distanceKilometer = ByteUtils.bytesToIntLE(distanceKilometerBytes);
                    
                    KilometerBean kilometerBean = new KilometerBean();
                    kilometerBean.setTime(timerKilometer);
                    kilometerBean.setLon(lonKilometer);
                    kilometerBean.setLat(latKilometer);
                    // The last four bytes of the entry are decoded by bytesToIntLE and stored
                    // through setKmOfSteps.
                    kilometerBean.setKmOfSteps(distanceKilometer);
                    kilometerBeans.add(kilometerBean);
                    Logger.logDebug("运动解析后的数据：" + kilometerBean);
                }
                
                if (currentSport.getKilometerList() == null) {
                    currentSport.setKilometerList(kilometerBeans);
                } else {
                    List<KilometerBean> kilometer1 = currentSport.getKilometerList();
                    if (kilometer1 != null) {
                        kilometer1.addAll(kilometerBeans);
                        currentSport.setKilometerList(kilometer1);
                    }
                }
                break;
            case (byte) 0xB2:
                // A step group is a count byte, a four-byte start time and 9 bytes per entry: an
                // unsigned period byte, then step and distance values of four bytes each.
                if (!hasBytes(bytes, 5) || !hasBytes(bytes, 5 + Math.max(bytes[parseCursor + 1], 0) * 9)) {
                    parseCursor = bytes.length;
                    return;
                }
                size = bytes[++parseCursor];
                Logger.logDebug("运动解析后的数据 0xB2 步数本组个数：" + size);
                byte[] timestampSteps = new byte[4];
                timestampSteps[0] = bytes[++parseCursor];
                timestampSteps[1] = bytes[++parseCursor];
                timestampSteps[2] = bytes[++parseCursor];
                timestampSteps[3] = bytes[++parseCursor];
                long timerSteps = ByteUtils.bytesToLong(timestampSteps);
                List<StepBean> stepBeans = new ArrayList<>();
                for (int i = 0; i < size; i++) {
                    int periodMinutesSteps = bytes[++parseCursor] & 0xFF;
                    byte[] periodStepBytes = new byte[4];
                    periodStepBytes[0] = bytes[++parseCursor];
                    periodStepBytes[1] = bytes[++parseCursor];
                    periodStepBytes[2] = bytes[++parseCursor];
                    periodStepBytes[3] = bytes[++parseCursor];
                    int periodSteps = ByteUtils.bytesToIntLE(periodStepBytes);
                    byte[] periodDistanceBytes = new byte[4];
                    periodDistanceBytes[0] = bytes[++parseCursor];
                    periodDistanceBytes[1] = bytes[++parseCursor];
                    periodDistanceBytes[2] = bytes[++parseCursor];
                    periodDistanceBytes[3] = bytes[++parseCursor];
                    int periodDistance = ByteUtils.bytesToIntLE(periodDistanceBytes);
                    
                    StepBean stepBean = new StepBean();
                    // Every entry in one group gets the same start time. Only the period, steps
                    // and distance differ between entries.
                    stepBean.setStartTime(timerSteps);
                    stepBean.setConsumeTime(periodMinutesSteps);
                    stepBean.setStep(periodSteps);
                    stepBean.setDistance(periodDistance);
                    stepBeans.add(stepBean);
                    Logger.logDebug("运动解析后的数据 运动步数：" + stepBean);
                }
                if (currentSport.getStepList() == null) {
                    currentSport.setStepList(stepBeans);
                } else {
                    List<StepBean> stepList = currentSport.getStepList();
                    if (stepList != null) {
                        stepList.addAll(stepBeans);
                        currentSport.setStepList(stepList);
                    }
                }
                break;
            case (byte) 0xB3:
                // A heart group is a count byte, a four-byte start time and 2 bytes per entry: an
                // unsigned period byte and a heart rate byte.
                if (!hasBytes(bytes, 5) || !hasBytes(bytes, 5 + Math.max(bytes[parseCursor + 1], 0) * 2)) {
                    parseCursor = bytes.length;
                    return;
                }
                size = bytes[++parseCursor];
                Logger.logDebug("运动解析后的数据 0xB3 心率本组个数：" + size);
                byte[] timestampHeart = new byte[4];
                timestampHeart[0] = bytes[++parseCursor];
                timestampHeart[1] = bytes[++parseCursor];
                timestampHeart[2] = bytes[++parseCursor];
                timestampHeart[3] = bytes[++parseCursor];
                long timerHeart = ByteUtils.bytesToLong(timestampHeart);
                List<HeartRateBean> heartRateList = new ArrayList<>();
                for (int i = 0; i < size; i++) {
                    int periodMinutesHeart = bytes[++parseCursor] & 0xFF;
                    // Unlike the summary heart rates, this value is the signed byte, so 0xB4
                    // arrives as -76.
                    int heartRateValue = bytes[++parseCursor];
                    HeartRateBean heartRateBean = new HeartRateBean();
                    heartRateBean.setStartTime(timerHeart);
                    heartRateBean.setConsumeTime(periodMinutesHeart);
                    heartRateBean.setHrValue(heartRateValue);
                    heartRateList.add(heartRateBean);
                    Logger.logDebug("运动解析后的数据：心率值-》" + heartRateBean);
                }
                if (currentSport.getHeartList() == null) {
                    currentSport.setHeartList(heartRateList);
                } else {
                    List<HeartRateBean> heartList = currentSport.getHeartList();
                    if (heartList != null) {
                        heartList.addAll(heartRateList);
                        currentSport.setHeartList(heartList);
                    }
                }
                break;
            case (byte) 0xB4:
                Logger.logDebug("运动解析后的数据 开始游泳数据解析！！");
                // This case reads the count unsigned, so it needs no Math.max. A count byte of
                // 0xC8 means 200 entries and requires parseCursor + 5 + 200 * 14 = parseCursor +
                // 2805 to be a valid index.
                if (!hasBytes(bytes, 5) || !hasBytes(bytes, 5 + (bytes[parseCursor + 1] & 0xFF) * 14)) {
                    parseCursor = bytes.length;
                    return;
                }
                len = bytes[++parseCursor] & 0xFF;
                // As in the kilometer case, the four bytes after the count are stepped over.
                parseCursor = parseCursor + 4;
                List<SwimBean> swimBeans = new ArrayList<>();
                for (int i = 0; i < len; i++) {
                    byte[] timeBytes = new byte[4];
                    timeBytes[0] = bytes[++parseCursor];
                    timeBytes[1] = bytes[++parseCursor];
                    timeBytes[2] = bytes[++parseCursor];
                    timeBytes[3] = bytes[++parseCursor];
                    long time = ByteUtils.bytesToLong(timeBytes);
                    byte[] num = new byte[2];
                    num[0] = bytes[++parseCursor];
                    num[1] = bytes[++parseCursor];
                    // num is reused for each of the five two-byte counts. Each count is decoded
                    // before the next pair overwrites the array, so the order of reads and decodes
                    // must stay as it is.
                    int backstrokeCount = ByteUtils.bytesToInt(num);
                    num[0] = bytes[++parseCursor];
                    num[1] = bytes[++parseCursor];
                    int breaststrokeCount = ByteUtils.bytesToInt(num);
                    num[0] = bytes[++parseCursor];
                    num[1] = bytes[++parseCursor];
                    int butterflyCount = ByteUtils.bytesToInt(num);
                    num[0] = bytes[++parseCursor];
                    num[1] = bytes[++parseCursor];
                    int freestyleCount = ByteUtils.bytesToInt(num);
                    num[0] = bytes[++parseCursor];
                    num[1] = bytes[++parseCursor];
                    int medleyCount = ByteUtils.bytesToInt(num);
                    SwimBean swimBean = new SwimBean();
                    swimBean.setTime(time);
                    swimBean.setBackstrokeCount(backstrokeCount);
                    swimBean.setBreaststrokeCount(breaststrokeCount);
                    swimBean.setButterflyCount(butterflyCount);
                    swimBean.setFreestyleCount(freestyleCount);
                    swimBean.setMedleyCount(medleyCount);
                    swimBeans.add(swimBean);
                }
                // Swim entries from several groups gather in one list, as GPS, kilometer, step and
                // heart data do.
                if (currentSport.getSwimBeanList() == null) {
                    currentSport.setSwimBeanList(swimBeans);
                } else {
                    List<SwimBean> swimBeanList = currentSport.getSwimBeanList();
                    if (swimBeanList != null) {
                        swimBeanList.addAll(swimBeans);
                        currentSport.setSwimBeanList(swimBeanList);
                    }
                }
                break;
        }
    }
    
    /**
     * 判断游标之后是否还有指定字节数
     * @param bytes 数据
     * @param count 需要的字节数
     * @return 是否足够
     */
    private static boolean hasBytes(byte[] bytes, int count) {
        // True when index parseCursor + count exists, which means count more bytes follow the
        // cursor. Example: with the cursor at 10 in a 40-byte buffer, count 29 passes and count 30
        // fails.
        return parseCursor + count < bytes.length;
    }
    
    /**
     * 判断是否为配对命令
     * @param mainCommand 主命令
     * @param subCommand 子命令
     * @param data 原始数据
     * @return 是否为配对命令
     */
    public static boolean isPairingCommand(byte mainCommand, byte subCommand, byte[] data) {
        // Only the command pair decides the answer. data is not examined, so it may hold anything.
        return mainCommand == (byte) 0x83 && subCommand == (byte) 0x01;
    }
}
