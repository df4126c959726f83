/*
 * Turns notifications from a Bluetooth wearable into typed values for an IReceiveListener.
 * parseCommand first passes each raw packet through unpackData, which joins packets that start
 * with the byte -70 across several notifications, checks a checksum over the body after an 8-byte
 * header, and returns null until a complete, matching payload is ready. In the payload, byte 0
 * picks a command group and byte 2 a key; each case reads fixed offsets from index 5 and calls
 * onReceiveData with the group, the key and a map, list, array or bean. Multi-part sport transfers
 * under key 0xBA build up in sportBuffer and are walked by parseSportData with the shared cursor
 * parseIndex and the record map sportData. Because reassembly and sport state persist between
 * calls, one instance must be fed payloads in arrival order.
 */
package app.bluetooth.command;

import app.util.ByteUtils;
import app.util.DateTimeUtils;
import app.util.Logger;
import app.util.PacketProtocol;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.dradanor.oplayerlibrary.bean.HeartRateBean;
import com.dradanor.oplayerlibrary.bean.KilometerBean;
import com.dradanor.oplayerlibrary.bean.RemindBean;
import com.dradanor.oplayerlibrary.bean.ReturnCallBTState;
import com.dradanor.oplayerlibrary.bean.ReturnCustomDialInfo;
import com.dradanor.oplayerlibrary.bean.ReturnDial;
import com.dradanor.oplayerlibrary.bean.ReturnDialSize;
import com.dradanor.oplayerlibrary.bean.ReturnDialStateInfo;
import com.dradanor.oplayerlibrary.bean.StepBean;
import com.dradanor.oplayerlibrary.bean.StepModel;
import com.dradanor.oplayerlibrary.bean.SwimBean;
import com.dradanor.oplayerlibrary.callback.IReceiveListener;
import com.dradanor.oplayerlibrary.sdk.FundoCommandManager;
import com.dradanor.oplayerlibrary.sdk.FundoUpgradeManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class BleCommandParser {

    private Context context = null;
    public IReceiveListener listener = null;

    /**
     * Replaced with a new map by the group-4 battery case and the 0xAC step case, so each callback
     * gets its own object; the field keeps the most recent of those results. The group-13 case
     * 0x4A declares a local of the same name, and that case leaves this field unchanged.
     */
    public HashMap<String, Object> dataMap = null;

    public BleCommandParser(Context context) {
        this.context = context;
    }

    /**
     * Cursor into sportBuffer, shared by the 0xBA case, parseSportData and hasSportBytes. Every
     * read is a pre-increment, so the cursor always points at the last byte consumed. The first
     * fragment of a transfer sets it to 7, which makes index 8 the first byte examined.
     */
    private int parseIndex = 0;
    /**
     * Joined 0xBA payloads. The first fragment is kept whole, including its first 8 bytes. Later
     * fragments add only their bytes from index 8 on. The field is null between transfers and is
     * cleared only when the final fragment is handled; the reassembly timeout does not touch it.
     */
    private byte[] sportBuffer = null;
    /**
     * Counts the 0xAA summary blocks seen in the current transfer. Each one after the first pushes
     * the previous sportData into the result list. The count goes back to 0 after the list is
     * delivered.
     */
    private int packetCount = 0;
    /**
     * The sport record being built. 0xAA blocks set its scalar fields, and 0xB0 to 0xB4 blocks add
     * to its lists. After each flush it is replaced with a new map rather than cleared, so a map
     * the listener already holds is never modified afterwards.
     */
    private HashMap<String, Object> sportData = new HashMap<>();

    private static final String LOG_TAG = "OplayerErrorLog";

    private boolean readyForNewPacket = true;  // 用于标记是否准备好接收新的数据
    /**
     * Includes the 8 header bytes. A non-zero value means a partial packet is waiting, and that is
     * the only test unpackData uses to treat a packet as a continuation.
     */
    private int expectedLength;                // 期望的总长度
    private int expectedChecksum;              // 用于存储校验位
    /**
     * The bytes of the waiting packet received so far, header included. Each fragment replaces it
     * with a new, longer array.
     */
    private byte[] packetBuffer;

    /**
     * A Handler built with no arguments is tied to the Looper of the thread that creates the
     * parser, so timeoutTask runs on that thread.
     */
    private Handler handler = new Handler();
    /**
     * Clears all reassembly state, so a packet that stalls is dropped and does not swallow later
     * notifications. After it runs, only a packet that starts with the header byte is accepted
     * again.
     */
    private Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            // 处理超时情况，重置状态
            readyForNewPacket = true;
            expectedLength = 0;
            expectedChecksum = 0;
            packetBuffer = null;
        }
    };

    /**
     * Removing before posting keeps at most one timeout queued. Each fragment therefore moves the
     * deadline to a full 1000 ms after its own arrival. For example, fragments at 0, 700 and 1500
     * ms keep the state alive until 2500 ms.
     */
    private void resetTimeout() {
        // 每次接收到新数据包时重置超时
        handler.removeCallbacks(timeoutTask);
        handler.postDelayed(timeoutTask, 1000);
    }

    /**
     * 指令解析
     *
     * @param bytes
     * @param listener
     */
    public void parseCommand(byte[] bytes, IReceiveListener listener) {
        Logger.logDebug("蓝牙原始数据：" + ByteUtils.toHex(bytes));
        // unpackData returns null for a fragment, a checksum mismatch, or a non-header packet when
        // nothing is waiting. Most calls made while a packet is being joined therefore stop at the
        // length check below. From here on, index 0 is the first byte after the 8-byte header.
        bytes = unpackData(bytes);

        byte[] data = bytes;

        // With five bytes there is a group byte and a key byte but no body; most cases below start
        // reading at index 5.
        if (data == null || data.length < 5) return;
        // 第3个字节为key
        byte key = data[2];

        Logger.logDebug("commandParse 接收数据  " + ByteUtils.toHex(data));
        Logger.logDebug("commandParse 接收数据  data[0] " + data[2] + "=72=" + listener);
        // This is a plain if, not part of the chain below, so a group-1 payload also reaches the
        // final else branch and is matched against its key there.
        if (data[0] == 1) {
            FundoUpgradeManager.getInstance().receive(data);
        }

        // Pairing group. Key 0x01 means the device sent back the original command, which the log
        // reads as pairing not being supported; the listener receives true.
        if (data[0] == -125) { // 0x83
            Logger.logDebug("配对指令返回");
            switch (key) {
                case (byte) 0x01:
                    Logger.logDebug("原数据返回代表不支持配对指令");
                    listener.onReceiveData(data[0], key, true);
                    break;
                case (byte) 0x02: //配对
                    Logger.logDebug("commandParse 配对  " + ByteUtils.toHex(data));
                    // Dropping 10 hex characters skips the first five bytes. The next 12
                    // characters (six bytes) become uuid and the rest become mac. For example, a
                    // 17-byte payload leaves 24 characters, split 12 and 12. A payload shorter
                    // than 11 bytes makes substring throw StringIndexOutOfBoundsException.
                    String hex = ByteUtils.toHex(data).substring(10);
                    String uuid = hex.substring(0, 12);
                    String mac = hex.substring(12);
                    HashMap<String, Object> pairMap = new HashMap<>();
                    // isNeedPair is true only on an exact match with this 24-character literal, so
                    // a payload of any other length always reports false.
                    if (hex.equals("000000000000000000000000")) {
                        pairMap.put("isNeedPair", Boolean.valueOf(true));
                    } else {
                        pairMap.put("isNeedPair", Boolean.valueOf(false));
                    }
                    pairMap.put("mac", mac);
                    pairMap.put("uuid", uuid);
                    listener.onReceiveData(data[0], key, pairMap);
                    break;
                default:
                    Logger.logDebug("commandParse 配对未知指令  " + ByteUtils.toHex(data));
                    break;
            }
        } else if (data[0] == 4) {
            switch (key) {
                case (byte) 0x41:
                    /**获取手环电量*/
                    dataMap = new HashMap<>();
                    // Level and state are single bytes cast to int with their sign kept, so a byte
                    // of 128 or more arrives as a negative number.
                    dataMap.put("DATA_BATTERY", (int) data[5]);
                    dataMap.put("DATA_BATTERY_STATE", (int) data[6]);
                    listener.onReceiveData(data[0], key, dataMap);
                    break;
                case (byte) 0x43:
                    if (data.length >= 6) {
                        // The listener receives true only when byte 5 is zero; a payload without
                        // byte 5 gets no callback.
                        listener.onReceiveData(data[0], key, data[5] == (byte) 0 ? true : false);
                    }
                    break;
                case (byte) 0x61: {
                    /**联系人总数返回*/
                    int totalContact = data[5];
                    Logger.logError("联系人总数： contanct = " + totalContact);

                    HashMap<String, Object> contactsMap = new HashMap<>();

                    if (data.length > 6) {
                        byte singleMaximum = data[6];
                        contactsMap.put("totalContact", totalContact);
                        contactsMap.put("singleMaximum", (int) singleMaximum);

                        FundoCommandManager.getInstance().setSingleMaximum(singleMaximum);
                        listener.onReceiveData(data[0], key, contactsMap);
                    } else {
                        contactsMap.put("totalContact", totalContact);
                        listener.onReceiveData(data[0], key, contactsMap);
                    }
                    break;
                }
                case (byte) 0x63: {
                    /**联系人同步响应*/
                    int syncResult = data[5];
                    Logger.logError("联系人同步响应 " + syncResult);
                    listener.onReceiveData(data[0], key, syncResult);
                    break;
                }
                case (byte) 0x45:
                    /***配对返回*/
                    Logger.logDebug("是否配对成功 " + data[5]);
                    // Success is reported as byte 5 being zero, the same rule as key 0x43 above.
                    listener.onReceiveData(data[0], key, data[5] == 0 ? true : false);
                    break;
                case (byte) 0x46:
                    /** open */
                    listener.onReceiveData(data[0], key, "open camera");
                    break;
                case (byte) 0x47:
                    /**take photo */
                    listener.onReceiveData(data[0], key, "take Photo");
                    break;
                case (byte) 0x48:
                    /** exit photo*/
                    listener.onReceiveData(data[0], key, "exit camera");
                    break;
                default:
                    break;
            }
        } else if (data[0] == 22) {
            //表盘
            Logger.logDebug("表盘数据  " + key);
            switch (key) {
                case (byte) 0x02:
                    // parseDial returns null for short or inconsistent payloads, and that null is
                    // passed to the listener as is.
                    ReturnDial dial = parseDial(data);
                    listener.onReceiveData(data[0], key, dial);
                    break;
                case (byte) 0x06:
                    // Accepted only at exactly six bytes. Masking with 0xFF turns the result into
                    // the range 0 to 255.
                    if (data.length == 6) {
                        int success = 0xFF & data[5];
                        listener.onReceiveData(data[0], key, success);
                    }
                    break;
                default:
                    break;
            }
        } else if (data[0] == 18) {
            //体温
            Logger.logDebug("体温主数据  " + key);
            switch (key) {
                case (byte) 0x02: { /**回复体温数据*/
                    // Body layout: year offset from 2000 at byte 5, month at 6, day at 7. Byte 8
                    // is not read, and 4-byte records start at byte 9.
                    if (data.length >= 9) {
                        int year1 = 2000 + data[5];
                        int month1 = data[6];
                        int day1 = data[7];
                        //体温数据集合
                        int tempLength = data.length - 9;
                        byte[] tempData = new byte[tempLength];
                        System.arraycopy(data, 9, tempData, 0, data.length - 9);
                        //返回的集合数据
                        List<HashMap<String, Object>> tempListData = new ArrayList<>();
                        // With fewer than four record bytes, this returns from parseCommand
                        // altogether and the listener gets no callback, not even an empty list.
                        if (tempLength < 4) {
                            Logger.logDebug("体温不完整  " + tempData.toString());
                            return;
                        }
                        for (int i1 = 0; i1 < tempLength; i1 = i1 + 4) {
                            // 4个字节刚好1组，不完整的一组跳过
                            if (tempLength > i1 + 3) {
                                // 时
                                byte t1Hours = tempData[i1];
                                // 分
                                byte t1Min = tempData[i1 + 1];
                                // No part is zero-padded, so single-digit months, hours or minutes
                                // appear as one digit. Whether the HH:mm pattern accepts them
                                // depends on DateTimeUtils.parseDate.
                                String dateText = year1 + "-" + month1 + "-" + day1 + " " + t1Hours + ":" + t1Min;

                                byte tempInt = tempData[i1 + 2]; //温度整数
                                byte tempFloat = tempData[i1 + 3]; //温度小数
                                Logger.logDebug("体温数据回调时间  " + dateText);
                                Date date = DateTimeUtils.parseDate(dateText, "yyyy-MM-dd HH:mm");
                                HashMap<String, Object> map = new HashMap<>();
                                map.put("timestamp", date.getTime());
                                // The value is built by joining two decimal strings, so the
                                // fractional byte counts as digits, not tenths. For example, 36
                                // and 5 give 36.5, while 36 and 15 give 36.15. A negative
                                // fractional byte produces text such as "36.-5", and parseDouble
                                // then throws NumberFormatException.
                                map.put("temperature", Double.parseDouble(tempInt + "." + tempFloat));
                                tempListData.add(map);
                                Logger.logDebug("体温数据回调 1 " + map.toString());
                            }
                        }
                        Logger.logDebug("体温数据回调 " + tempListData.toString());
                        listener.onReceiveData(data[0], key, tempListData);
                    }
                    break;
                }
                case (byte) 0x03: { // 单次获取温度值
                    int temp1Int = data[5];
                    int temp1Float = data[6];
                    // Uses the same joining rule as the history records, so 37 and 2 give 37.2.
                    listener.onReceiveData(data[0], key, Double.parseDouble(temp1Int + "." + temp1Float));
                    break;
                }
                case (byte) 0x09: {
                    // Bytes 5 to 10 are read, so the payload must have at least 11 bytes.
                    Logger.logDebug("体温配置返回   " + data[5]);
                    Logger.logDebug("体温配置返回   " + data[6]);
                    Logger.logDebug("体温配置返回   " + data[7]);
                    Logger.logDebug("体温配置返回   " + data[8]);
                    Logger.logDebug("体温配置返回   " + data[9]);
                    Logger.logDebug("体温配置返回   " + data[10]);
                    HashMap<String, Object> stateMap = new HashMap<>();
                    stateMap.put("enable", data[5] == (byte) 0x01 ? true : false);
                    // The hours, minutes and interval go in as boxed Byte values, not Integer as
                    // in most other maps, so readers must cast them to Byte.
                    stateMap.put("startHour", data[6]);
                    stateMap.put("startMin", data[7]);
                    stateMap.put("endHour", data[8]);
                    stateMap.put("endMin", data[9]);
                    stateMap.put("interval", data[10]);
                    Logger.logDebug("体温数据配置回调 " + stateMap.toString());
                    listener.onReceiveData(data[0], key, stateMap);
                    break;
                }
                default:
                    break;
            }
        } else if (data[0] == -127) {
            // 运动控制
            switch (key) {
                case (byte) 0x02:
                case (byte) 0x07: //开始运动
                    // Keys 0x02 and 0x07 share this branch. With a body, the listener gets a
                    // Boolean that is true when byte 5 is 1; without one it gets a String, so the
                    // receiver must check the type.
                    if (data.length > 5) {
                        listener.onReceiveData(data[0], key, data[5] == 0x01 ? true : false);
                    } else {
                        listener.onReceiveData(data[0], key, "start sport");
                    }
                    break;

                case (byte) 0x04: //暂停运动
                    // The remaining sport-control keys carry no body; each sends a fixed text so
                    // the listener can tell them apart.
                    listener.onReceiveData(data[0], key, "pause sport");
                    break;

                case (byte) 0x05: //暂停运动响应
                    listener.onReceiveData(data[0], key, "pause sport response");
                    break;

                case (byte) 0x06: //再次开始
                    listener.onReceiveData(data[0], key, "restart sport");
                    break;

                case (byte) 0x08: //结束运动
                    listener.onReceiveData(data[0], key, "end sport");
                    break;

                case (byte) 0x09: //运动结束响应
                    listener.onReceiveData(data[0], key, "end sport response");
                    break;

                default:
                    Logger.logDebug("投屏运动 未知Key " + key);
                    break;
            }
        } else if (data[0] == 20) {
            switch (key) {
                case 0x02: {
                    // The Object array holds an Integer flag (signed byte 5), an Integer from
                    // bytes 6 to 9 through bytesToInt, and a Boolean that is true when byte 10 is
                    // 1.
                    int enable = data[5];
                    int times = ByteUtils.bytesToInt(new byte[]{data[6], data[7], data[8], data[9]});
                    boolean low = data[10] == 0x01 ? true : false;
                    Object[] list = new Object[]{enable, times, low};
                    listener.onReceiveData(data[0], key, list);
                    break;
                }
                case 0x04: {
                    // Start and end are 2-byte unsigned values from bytes 5-6 and 7-8. The flag is
                    // true only when byte 9 is 1.
                    int start = ByteUtils.bytesToUnsigned(new byte[]{data[5], data[6]});
                    int end = ByteUtils.bytesToUnsigned(new byte[]{data[7], data[8]});
                    boolean enable2 = data[9] == 0x01 ? true : false;
                    Object[] list2 = new Object[]{start, end, enable2};
                    listener.onReceiveData(data[0], key, list2);
                    break;
                }
                case 0x06:
                    ByteUtils.bytesToInt(new byte[]{data[6], data[7], data[8], data[9]});
                    break;
                default:
                    break;
            }
        } else if (data[0] == 13) {
            switch (key) {
                case 0x4A:
                    // Needs at least eight bytes. hand is unsigned, and the two flags are true
                    // only for the value 1.
                    if (data.length >= 8) {
                        int hand = data[5] & 0xFF;
                        boolean raiseWrist = data[6] == 0x01 ? true : false;
                        boolean wristState = data[7] == 0x01 ? true : false;

                        HashMap<String, Object> dataMap = new HashMap<>();
                        dataMap.put("hand", hand);
                        dataMap.put("raise", raiseWrist);
                        dataMap.put("wrist", wristState);
                        listener.onReceiveData(data[0], key, dataMap);
                    }
                    break;

                default:
                    // Every other key in this group sends the same fixed text, whatever the body
                    // holds.
                    listener.onReceiveData(data[0], key, "music control");
                    break;
            }
        } else if (data[0] == 2) {
            switch (key) {
                case (byte) 0x2F: {
                    Logger.logDebug("读取系统返回  \n " + ByteUtils.toHexString(data));
                    // The settings block runs from byte 5 to byte 78, so a payload shorter than 79
                    // bytes is ignored and gets no callback.
                    if (data.length < 79) {
                        break;
                    }
                    // Fixed offsets: five 5-byte reminders at 5-29, sedentary 30-37, personal info
                    // 38-45, language 46, do-not-disturb 47-51, heart measurement 52-57,
                    // announcement 58-61, drink 62-69, bytes 70-71, temperature 72-75 and gesture
                    // 76-78. Optional bytes after 78 are handled by the length switch further
                    // down.
                    byte[] remindData = new byte[25];
                    System.arraycopy(data, 5, remindData, 0, 25);
                    byte[] sedentaryData = new byte[8];
                    System.arraycopy(data, 30, sedentaryData, 0, 8);
                    // 个人信息
                    byte[] informationData = new byte[8];
                    System.arraycopy(data, 38, informationData, 0, 8);
                    byte[] languageData = new byte[1];
                    System.arraycopy(data, 46, languageData, 0, 1);
                    byte[] disturbData = new byte[5];
                    System.arraycopy(data, 47, disturbData, 0, 5);
                    byte[] heartMeasureData = new byte[6];
                    System.arraycopy(data, 52, heartMeasureData, 0, 6);
                    byte[] announcement = new byte[4];
                    System.arraycopy(data, 58, announcement, 0, 4);
                    byte[] drinkData = new byte[8];
                    System.arraycopy(data, 62, drinkData, 0, 8);
                    byte[] childModelData = new byte[2];
                    System.arraycopy(data, 70, childModelData, 0, 2);
                    byte[] temperatureData = new byte[4];
                    System.arraycopy(data, 72, temperatureData, 0, 4);
                    byte[] gestureData = new byte[3];
                    System.arraycopy(data, 76, gestureData, 0, 3);
                    byte[] screenConfig = new byte[1];
                    byte[] photoData = new byte[6];

                    // 提醒列表
                    List<RemindBean> remindList = new ArrayList<>();
                    // Each reminder is hour, minute, repeat mask, label and on flag. Five
                    // reminders fill the 25 bytes exactly, so the loop runs with a at 0, 5, 10, 15
                    // and 20.
                    for (int a = 0; a < remindData.length; a = a + 5) {
                        String str = ByteUtils.toBinary(remindData[a + 2]);
                        // After reversal, characters 0 to 6 become day_1 to day_7. toBinary must
                        // return at least seven characters, or substring throws.
                        str = new StringBuilder(str).reverse().toString();
                        String day_1 = str.substring(0, 1);
                        String day_2 = str.substring(1, 2);
                        String day_3 = str.substring(2, 3);
                        String day_4 = str.substring(3, 4);
                        String day_5 = str.substring(4, 5);
                        String day_6 = str.substring(5, 6);
                        String day_7 = str.substring(6, 7);
                        Logger.logDebug("---   repeatStr  " + str);
                        StringBuilder repeat = new StringBuilder();
                        // Puts the seventh extracted character first. For example, a reversed
                        // string abcdefgh gives gabcdef, and the appended 0 makes it eight
                        // characters.
                        repeat.append(day_7);
                        repeat.append(day_1);
                        repeat.append(day_2);
                        repeat.append(day_3);
                        repeat.append(day_4);
                        repeat.append(day_5);
                        repeat.append(day_6);
                        RemindBean remindBean = new RemindBean();
                        remindBean.setHour(remindData[a]);
                        remindBean.setMinute(remindData[a + 1]);
                        Logger.logDebug("---   stringBuilder.toString()  " + repeat.toString());
                        String value = repeat.toString();
                        remindBean.setRepeat(value + "0");
                        remindBean.setLabel(remindData[a + 3]);
                        // The on flag is true only when the byte is exactly 1.
                        remindBean.setOpen(remindData[a + 4] == 1 ? true : false);
                        remindList.add(remindBean);
                    }

                    HashMap<String, Object> sedentaryMap = new HashMap<>();
                    sedentaryMap.put("enable", sedentaryData[0] == 1 ? true : false);
                    sedentaryMap.put("start", (int) sedentaryData[1]);
                    sedentaryMap.put("end", (int) sedentaryData[2]);
                    // Start and end are signed bytes cast to int. The repeat mask is kept as the
                    // toBinary text, and time and threshold are 2-byte unsigned values.
                    sedentaryMap.put("repeat", ByteUtils.toBinary(sedentaryData[3]));
                    sedentaryMap.put("time", ByteUtils.bytesToUnsigned(new byte[]{sedentaryData[4], sedentaryData[5]}));
                    sedentaryMap.put("threshold", ByteUtils.bytesToUnsigned(new byte[]{sedentaryData[6], sedentaryData[7]}));
                    Logger.logDebug("久坐提醒 接收 " + sedentaryMap.toString());

                    HashMap<String, Object> infoMap = new HashMap<>();
                    infoMap.put("sex", (int) informationData[0]);
                    infoMap.put("age", (int) informationData[1]);
                    // Height and weight are read as one unsigned byte each (0 to 255), while sex
                    // and age are signed casts. goal spans three bytes, 4 to 6; byte 7 of this
                    // block is not read.
                    infoMap.put("height", ByteUtils.bytesToUnsigned(new byte[]{informationData[2]}));
                    infoMap.put("weight", ByteUtils.bytesToUnsigned(new byte[]{informationData[3]}));
                    infoMap.put("goal", ByteUtils.bytesToUnsigned(new byte[]{informationData[4], informationData[5], informationData[6]}));

                    byte languageCode = languageData[0];

                    HashMap<String, Object> disturbMap = new HashMap<>();
                    disturbMap.put("enable", disturbData[0] == 1 ? true : false);
                    disturbMap.put("startHour", (int) disturbData[1]);
                    disturbMap.put("startMin", (int) disturbData[2]);
                    disturbMap.put("endHour", (int) disturbData[3]);
                    disturbMap.put("endMin", (int) disturbData[4]);

                    HashMap<String, Object> heartMeasureMap = new HashMap<>();
                    heartMeasureMap.put("enable", heartMeasureData[0] == 1 ? true : false);
                    heartMeasureMap.put("startHour", (int) heartMeasureData[1]);
                    heartMeasureMap.put("startMin", (int) heartMeasureData[2]);
                    heartMeasureMap.put("endHour", (int) heartMeasureData[3]);
                    heartMeasureMap.put("endMin", (int) heartMeasureData[4]);
                    heartMeasureMap.put("interval", (int) heartMeasureData[5]);

                    HashMap<String, Object> announcementMap = new HashMap<>();
                    announcementMap.put("language", (int) announcement[0]);
                    announcementMap.put("hour", (int) announcement[1]);
                    announcementMap.put("screen", (int) announcement[2]);
                    announcementMap.put("pair", (int) announcement[3]);

                    HashMap<String, Object> drinkMap = new HashMap<>();
                    drinkMap.put("enable", drinkData[0] == 1 ? true : false);
                    drinkMap.put("startHour", (int) drinkData[1]);
                    drinkMap.put("startMin", (int) drinkData[2]);
                    drinkMap.put("endHour", (int) drinkData[3]);
                    drinkMap.put("endMin", (int) drinkData[4]);
                    drinkMap.put("repeat", ByteUtils.toBinary(drinkData[5]));
                    drinkMap.put("interval", ByteUtils.bytesToUnsigned(new byte[]{drinkData[6], drinkData[7]}));

                    // Only the first three of the four temperature bytes make up this value.
                    int minuteInterval = ByteUtils.bytesToUnsigned(new byte[]{temperatureData[0], temperatureData[1], temperatureData[2]});

                    HashMap<String, Object> gestureMap = new HashMap<>();
                    // hand is a signed cast here, unlike the masked value in the group-13 case
                    // 0x4A.
                    gestureMap.put("hand", (int) gestureData[0]);
                    gestureMap.put("raise", gestureData[1] == 1 ? true : false);
                    gestureMap.put("wrist", gestureData[2] == 1 ? true : false);

                    // The listener must read this array by position, 0 to 12. Slot 10 is the
                    // screen byte, slot 11 the six photo bytes, and slot 12 is left null by every
                    // path shown.
                    Object[] settings = {remindList, sedentaryMap, infoMap, (int) languageCode, disturbMap,
                            heartMeasureMap, announcementMap, drinkMap, minuteInterval, gestureMap,
                            (byte[]) null, (byte[]) null, (Integer) null};

                    // Only lengths 79, 80 and 86 are recognised. Any other length, such as 81 to
                    // 85, leaves slots 10 and 11 null even though extra bytes are present.
                    switch (data.length) {
                        case 79:
                            break;
                        case 80:
                            System.arraycopy(data, 79, screenConfig, 0, 1);
                            settings[10] = screenConfig;
                            break;
                        case 86:
                            System.arraycopy(data, 79, screenConfig, 0, 1);
                            System.arraycopy(data, 80, photoData, 0, 6);
                            settings[10] = screenConfig;
                            settings[11] = photoData;
                            break;
                        default:
                            break;
                    }
                    // data[2] is the key, so this is the same call the other cases make.
                    listener.onReceiveData(data[0], data[2], settings);
                    break;
                }
                case (byte) 0x41: /**回复查询功能*/
                    Logger.logDebug("设备功能返回：" + ByteUtils.toHexString(data));
                    if (data.length >= 9) {
                        byte[] featureBytes = new byte[4];
                        System.arraycopy(data, 5, featureBytes, 0, 4);
                        // Bytes 5 to 8 are combined little-endian into one int.
                        int result = ByteUtils.bytesToLittleEndianInt(featureBytes);
                        listener.onReceiveData(data[0], key, result);
                    }
                    break;
                case (byte) 0x43:
                    // Key 0x43 here is separate from key 0x43 in group 4, because each group has
                    // its own switch. The layout is a state byte at 5, a 6-byte address at 6-11,
                    // and name bytes from 12 to the end. At exactly 12 bytes the name array is
                    // empty.
                    if (data.length >= 12) {
                        byte callBtState = data[5];
                        byte[] addressBytes = new byte[6];
                        byte[] callTitle = new byte[data.length - 12];
                        System.arraycopy(data, 6, addressBytes, 0, 6);
                        System.arraycopy(data, 12, callTitle, 0, data.length - 12);
                        String callTitleStr = ByteUtils.bytesToString(callTitle);
                        ReturnCallBTState returnCallBTState = new ReturnCallBTState();
                        returnCallBTState.setCallBTState(callBtState);
                        returnCallBTState.setCallBTName(callTitleStr);
                        returnCallBTState.setAddressBytes(addressBytes);
                        listener.onReceiveData(data[0], key, returnCallBTState);
                    }
                    break;
                case (byte) 0x45:
                    if (data.length >= 6) {
                        listener.onReceiveData(data[0], key, (int) data[5]);
                    }
                    break;
                case (byte) 0x48: /**生理周期*/
                    Logger.logDebug("生理周期返回 =" + ByteUtils.toHex(data) + "=" + data[0] + "=" + data[1] + "=" + data[2]);
                    // The ten values from bytes 5 to 14 are sent as signed ints. The group byte is
                    // given as the constant 2, which equals data[0] in this branch.
                    if (data.length < 15) {
                        break;
                    }
                    Object[] resultData = new Object[]{(int) data[5], (int) data[6], (int) data[7], (int) data[8],
                            (int) data[9], (int) data[10], (int) data[11], (int) data[12], (int) data[13],
                            (int) data[14]};
                    listener.onReceiveData((byte) 2, key, resultData);
                    Logger.logDebug("生理周期返回==={}" + data[5] + "=" + data[11] + "=" + data[12] + "=" + data[13] + "=" + data[14]);
                    break;
                default:
                    // Any other key in group 2 sends this fixed text.
                    listener.onReceiveData(data[0], key, "COMMAND_MAIN_SET");
                    break;
            }
        } else {
            switch (key) {
                case (byte) 0xAB:
                    if (data.length >= 6) {
                        // Sent as an int only when byte 5 exists; shorter payloads get no
                        // callback.
                        listener.onReceiveData(data[0], key, (int) data[5]);
                    }
                    break;

                case (byte) 0xAC: {
                    /**查询步数*/
                    float calorie = 0;
                    int step = 0;
                    float distance = 0;
                    // Step is read from bytes 5 to 8, calorie and distance as floats from 9 to 12
                    // and 13 to 16. A short payload throws inside the try block: at 13 bytes, step
                    // and calorie are read, then building the distance array fails, so distance
                    // stays 0 and the map is still sent.
                    try {
                        step = ByteUtils.bytesToInt(new byte[]{
                                data[5], data[6], data[7], data[8]
                        });
                        calorie = ByteUtils.readFloat(new byte[]{
                                data[9], data[10], data[11], data[12]
                        }, 0);
                        distance = ByteUtils.readFloat(new byte[]{
                                data[13], data[14], data[15], data[16]
                        }, 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Logger.logError(" 当前步数转换异常    " + e.toString());
                        distance = 0;
                    }
                    dataMap = new HashMap<>();
                    dataMap.put("DATA_STEP", step);
                    dataMap.put("DATA_CALORIE", calorie);
                    dataMap.put("DATA_DISTANCE", distance);
                    listener.onReceiveData(data[0], key, dataMap);
                    StepModel stepModel = new StepModel();
                    stepModel.setStep(step);
                    stepModel.setCalorie(calorie);
                    stepModel.setDistance(distance);
                    break;
                }

                case (byte) 0xAF: {
                    // The body is split into 7-byte records: year offset, month, day, hour,
                    // minute, second and value. The loop test drops a trailing partial record, so
                    // a 15-byte body gives records at 0 and 7 only.
                    int boLength = data.length - 5;
                    byte[] boData = new byte[boLength];
                    System.arraycopy(data, 5, boData, 0, data.length - 5);
                    List<HashMap<String, Object>> boList = new ArrayList<>();
                    for (int i1 = 0; i1 + 6 < boLength; i1 += 7) {
                        // The year text is "20" followed by the byte in decimal. A two-digit byte
                        // gives a four-digit year, but a byte of 5 gives 205.
                        Date date = DateTimeUtils.parseDate("20" + boData[i1] + "-" + boData[i1 + 1] + "-" + boData[i1 + 2]
                                + " " + boData[i1 + 3] + ":" + boData[i1 + 4] + ":" + boData[i1 + 5],
                                "yyyy-MM-dd HH:mm:ss");
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("date", date);
                        map.put("bo", (int) boData[i1 + 6]);
                        boList.add(map);
                    }
                    listener.onReceiveData(data[0], key, boList);
                    break;
                }

                case (byte) 0xB2:
                    // This key 0xB2 belongs to parseCommand's own table; it is separate from the
                    // 0xB2 step block inside the sport data.
                    listener.onReceiveData(data[0], key, (int) data[5]);
                    break;

                case (byte) 0xBA: {
                    Logger.logDebug("新运动协议返回： " + ByteUtils.toHexString(data));
                    // Byte 7 is the continuation flag; a payload too short to hold it returns from
                    // parseCommand without touching sportBuffer.
                    if (data.length < 8) {
                        return;
                    }
                    ByteUtils.bytesToUnsigned(new byte[]{data[5], data[6]});
                    int last = data[7];
                    byte[] sportArray = sportBuffer;
                    // The first fragment starts the buffer and sets the cursor to 7. Later
                    // fragments add only their bytes after index 7. For example, fragments of 20
                    // and 30 bytes give a 42-byte buffer.
                    if (sportArray == null) {
                        parseIndex = 7;
                        sportBuffer = new byte[data.length];
                        System.arraycopy(data, 0, sportBuffer, 0, data.length);
                    } else {
                        int size = sportArray.length;
                        byte[] sportArray1 = new byte[size];
                        System.arraycopy(sportArray, 0, sportArray1, 0, size);
                        sportBuffer = new byte[sportBuffer.length + data.length - 8];
                        System.arraycopy(sportArray1, 0, sportBuffer, 0, size);
                        byte[] sportArray2 = new byte[data.length - 8];
                        System.arraycopy(data, 8, sportArray2, 0, data.length - 8);
                        System.arraycopy(sportArray2, 0, sportBuffer, size, sportArray2.length);
                    }
                    // Zero in byte 7 marks the last fragment. Until one arrives, every 0xBA
                    // payload keeps growing sportBuffer.
                    if (last == 0) {
                        List<HashMap<String, Object>> sportList = new ArrayList<>();
                        Logger.logDebug("运动数据合成结果：" + sportBuffer.length);

                        // Each pre-increment moves to the next byte and tries it as a block key.
                        // parseSportData moves the cursor past the body of any block it
                        // recognises, while an unrecognised byte costs one step. Because a failed
                        // hasSportBytes check moves the cursor to the end, the loop also stops
                        // after a short block.
                        while (true) {
                            byte sportKey;
                            if (++parseIndex < sportBuffer.length) {
                                sportKey = sportBuffer[parseIndex];
                                parseSportData(sportBuffer, sportKey, sportList);
                            } else {
                                break;
                            }
                        }
                        // parseSportData flushes only the records that come before a later 0xAA
                        // block, so the last record is added here, and only if something was
                        // parsed into it.
                        if (sportData.size() > 0) {
                            sportList.add(sportData);
                        }
                        listener.onReceiveData(data[0], key, sportList);
                        // The buffer, the record and the block count are reset for the next
                        // transfer. parseIndex is left as it is, because the next first fragment
                        // sets it to 7.
                        sportBuffer = null;
                        sportData = new HashMap<>();
                        packetCount = 0;
                    }
                    break;
                }

                case 0x13:
                    if (data.length > 15) {
                        // Needs more than 15 bytes, though only bytes 5 to 11 are read. The date
                        // is the three signed bytes joined by dots, and kcal is 3-byte unsigned.
                        String date = data[5] + "." + data[6] + "." + data[7];
                        int type = data[8];
                        int kcal = ByteUtils.bytesToUnsigned(new byte[]{data[9], data[10], data[11]});
                        Object[] list3 = new Object[]{date, type, kcal};
                        listener.onReceiveData(data[0], key, list3);
                    }
                    break;

                case 0x51:
                    Logger.logDebug("find phone");
                    // The listener receives the payload array itself.
                    listener.onReceiveData(data[0], key, data);
                    break;

                case (byte) 0xBC: {
                    HashMap<String, Object> pressureMap = new HashMap<>();
                    // Byte 5 is a signed cast, so values of 128 or more come out negative.
                    pressureMap.put("pressure", (int) data[5]);
                    listener.onReceiveData(data[0], key, pressureMap);
                    break;
                }

                case (byte) 0xBD: {
                    Logger.logDebug("压力值：" + ByteUtils.toHex(data));
                    //压力集合
                    int sizeLength = (data.length - 5) / 7;

                    //返回的集合数据
                    List<HashMap<String, Object>> listData = new ArrayList<>();
                    for (int i = 0; i < sizeLength; i++) {

                        HashMap<String, Object> map = new HashMap<>();

                        int a = i * 7;
                        //年月日时分秒压力
                        int date_year = data[a + 5];
                        int date_month = data[a + 6];
                        int date_day = data[a + 7];
                        int date_hours = data[a + 8];
                        int date_minute = data[a + 9];
                        int date_second = data[a + 10];
                        int pre_data = data[a + 11];

                        map.put("year", date_year + 2000);
                        map.put("month", date_month);
                        map.put("day", date_day);
                        map.put("hour", date_hours);
                        map.put("minute", date_minute);
                        map.put("second", date_second);
                        map.put("pressure", pre_data);
                        listData.add(map);
                    }
                    Logger.logDebug("压力值：" + listData.toString());
                    listener.onReceiveData(data[0], key, listData);
                    break;
                }

                case (byte) 0xA2: {
                    // 睡眠存储数据
                    if (data.length >= 8) {
                        Object[] sleepResult = new Object[4];
                        List<HashMap<String, Object>> sleepList = new ArrayList<>();
                        sleepResult[0] = data[5] + 2000;
                        sleepResult[1] = (int) data[6];
                        sleepResult[2] = (int) data[7];
                        int sleepLength = data.length - 8;
                        byte[] sleepData = new byte[sleepLength];
                        System.arraycopy(data, 8, sleepData, 0, data.length - 8);
                        for (int i1 = 0; i1 + 2 < sleepLength; i1 += 3) {
                            HashMap<String, Object> map = new HashMap<>();
                            byte sleepQuality = sleepData[i1];
                            // A mode above 2 becomes 1; for example, 5 becomes 1. A byte of 128 or
                            // more is negative and is kept as it is.
                            if (sleepQuality > 2) {
                                sleepQuality = 1;
                            }
                            map.put("sleepMode", (int) sleepQuality);
                            map.put("sleepHour", (int) sleepData[i1 + 1]);
                            map.put("sleepMinute", (int) sleepData[i1 + 2]);
                            sleepList.add(map);
                        }
                        sleepResult[3] = sleepList;
                        listener.onReceiveData(data[0], key, sleepResult);
                    }
                    break;
                }

                case (byte) 0xA3: {
                    // 计步历史数据：24小时，每小时4个字节
                    if (data.length == 105) {
                        byte stepYear = data[5];
                        byte stepMonth = data[6];
                        byte stepDay = data[7];
                        byte[] stepData = new byte[96];
                        System.arraycopy(data, 9, stepData, 0, data.length - 9);
                        int[] hourSteps = new int[24];
                        for (int i = 0; i < 96; i += 4) {
                            byte first = stepData[i];
                            // A first byte of -1 marks the hour as 0, whatever the other three
                            // bytes hold. Hours with 0 steps are then left out of the list.
                            if (first == -1) {
                                hourSteps[i / 4] = 0;
                            } else {
                                hourSteps[i / 4] = ByteUtils.bytesToUnsigned(new byte[]{first, stepData[i + 1],
                                        stepData[i + 2], stepData[i + 3]});
                            }
                        }
                        List<HashMap<String, Object>> listStep = new ArrayList<>();
                        for (int i = 0; i < 24; i++) {
                            int step = hourSteps[i];
                            if (step > 0) {
                                HashMap<String, Object> map = new HashMap<>();
                                // year is stored as a String built from "20" and the byte, while
                                // month, day, hour and step are Integers.
                                map.put("year", "20" + stepYear);
                                map.put("month", (int) stepMonth);
                                map.put("day", (int) stepDay);
                                map.put("hour", i);
                                map.put("step", step);
                                listStep.add(map);
                            }
                        }
                        listener.onReceiveData(data[0], key, listStep);
                        break;
                    }
                    Logger.logError("计步历史数据错误");
                    break;
                }

                case (byte) 0xA4: { // 心率历史数据
                    byte[] heartData = new byte[data.length - 5];
                    System.arraycopy(data, 5, heartData, 0, (data.length) - 5);
                    Logger.logDebug("历史心率返回   " + ByteUtils.toHexString(heartData));
                    byte year, month, day, hours, minuts, seconds, heart;

                    List<HashMap<String, Object>> mapList = new ArrayList<>();
                    // 7-byte records of year, month, day, hour, minute, second and heart rate. The
                    // loop test skips a trailing partial record.
                    for (int i = 0; i + 6 < heartData.length; i = i + 7) {
                        year = heartData[i];
                        month = heartData[i + 1];
                        day = heartData[i + 2];
                        hours = heartData[i + 3];
                        minuts = heartData[i + 4];
                        seconds = heartData[i + 5];
                        heart = heartData[i + 6];

                        String dateText = "20" + year + "-" + month + "-" + day + " " + hours + ":" + minuts + ":" + seconds;
                        Logger.logDebug("历史心率返回 " + dateText + "  心率 " + heart);
                        Date date = DateTimeUtils.parseDate(dateText, "yyyy-MM-dd HH:mm:ss");
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("date", date);
                        // Masking makes the heart rate 0 to 255.
                        map.put("heart", (int) (heart & 0xff));
                        mapList.add(map);
                    }
                    // Unlike most list cases, an empty result sends no callback.
                    if (mapList.size() > 0) {
                        listener.onReceiveData(data[0], key, mapList);
                    }
                    break;
                }

                case (byte) 0xA5: { // 运动存储数据
                    Logger.logDebug("历史运动返回   " + ByteUtils.toHexString(data));
                    byte[] done = new byte[data.length - 5];
                    System.arraycopy(data, 5, done, 0, (data.length) - 5);
                    // The layout is chosen by body length, in this order: a multiple of 16 gives
                    // 16-byte records, a multiple of 49 gives 49-byte summaries, and anything else
                    // over 49 gives one summary followed by GPS points. A length divisible by
                    // both, such as 784, takes the 16-byte branch. An empty body also passes the
                    // first test, so an empty list is sent.
                    if ((done.length % 16) == 0) {
                        ArrayList<HashMap<String, Object>> arrayList = new ArrayList<>();
                        // Record layout: year, month and day at 0-2, start hour and minute at 3-4,
                        // end hour and minute at 5-6, type at 7, steps at 8-11, float calorie at
                        // 12-15. The year is stored raw here, without the +2000 used in the
                        // 49-byte layouts.
                        for (int j = 0; j < done.length; j = j + 16) {
                            byte year = done[j];
                            byte month = done[j + 1];
                            byte day = done[j + 2];
                            byte startHour = done[j + 3];
                            byte startMin = done[j + 4];
                            byte endHour = done[j + 5];
                            byte endMin = done[j + 6];
                            int step = ByteUtils.bytesToInt(
                                    new byte[]{done[j + 8], done[j + 9], done[j + 10], done[j + 11]}
                            );
                            float calorie = ByteUtils.bytesToFloat(
                                    new byte[]{done[j + 12], done[j + 13], done[j + 14], done[j + 15]}
                            );
                            HashMap<String, Object> map = new HashMap<>();
                            map.put("year", (int) year);
                            map.put("month", (int) month);
                            map.put("day", (int) day);
                            map.put("startHour", (int) startHour);
                            map.put("startMin", (int) startMin);
                            map.put("endHour", (int) endHour);
                            map.put("endMin", (int) endMin);
                            map.put("type", (int) done[j + 7]);
                            map.put("step", step);
                            map.put("calorie", calorie);

                            arrayList.add(map);
                        }
                        listener.onReceiveData(data[0], key, arrayList);
                    } else if ((done.length % 49 == 0)) {
                        ArrayList<HashMap<String, Object>> arrayList = new ArrayList<>();

                        // Summary layout: type at 0, date and time at 1-6, then 4-byte unsigned
                        // time, distance, calorie and steps at 7-22. Heart rates are three
                        // unsigned bytes at 23-25, frequency and pace are three 2-byte values each
                        // at 26-37, and the GPS count is at 42-45. Bytes 38-41 and 46-48 are not
                        // read.
                        for (int j = 0; j < done.length; j = j + 49) {
                            byte type = done[j];
                            byte year = done[j + 1];
                            byte month = done[j + 2];
                            byte day = done[j + 3];
                            byte hour = done[j + 4];
                            byte min = done[j + 5];
                            byte sec = done[j + 6];

                            int time = ByteUtils.bytesToUnsigned(new byte[]{done[j + 7], done[j + 8], done[j + 9], done[j + 10]});
                            int distance = ByteUtils.bytesToUnsigned(new byte[]{done[j + 11], done[j + 12], done[j + 13], done[j + 14]}
                            );
                            int calo = ByteUtils.bytesToUnsigned(new byte[]{done[j + 15], done[j + 16], done[j + 17], done[j + 18]}
                            );
                            byte[] stepBytes = new byte[4];
                            stepBytes[0] = done[j + 19];
                            stepBytes[1] = done[j + 20];
                            stepBytes[2] = done[j + 21];
                            stepBytes[3] = done[j + 22];
                            int step = ByteUtils.bytesToUnsigned(stepBytes
                            );
                            int maxHR = Byte.toUnsignedInt(done[j + 23]);
                            int avgHR = Byte.toUnsignedInt(done[j + 24]);
                            int minHR = Byte.toUnsignedInt(done[j + 25]);

                            int maxF = (int) ByteUtils.bytesToUnsigned(new byte[]{done[j + 26], done[j + 27]});
                            int avgF = (int) ByteUtils.bytesToUnsigned(new byte[]{done[j + 28], done[j + 29]});
                            int minF = (int) ByteUtils.bytesToUnsigned(new byte[]{done[j + 30], done[j + 31]});
                            int maxT = (int) ByteUtils.bytesToUnsigned(new byte[]{done[j + 32], done[j + 33]});
                            int avgT = (int) ByteUtils.bytesToUnsigned(new byte[]{done[j + 34], done[j + 35]});
                            int minT = (int) ByteUtils.bytesToUnsigned(new byte[]{done[j + 36], done[j + 37]});
                            int number = (int) ByteUtils.bytesToUnsigned(new byte[]{done[j + 42], done[j + 43], done[j + 44], done[j + 45]});
                            HashMap<String, Object> map = new HashMap<>();
                            map.put("year", year + 2000);
                            map.put("month", (int) month);
                            map.put("day", (int) day);
                            map.put("hour", (int) hour);
                            map.put("minute", (int) min);
                            map.put("second", (int) sec);
                            map.put("type", (int) type);
                            map.put("sportTime", time);
                            map.put("sportDistance", distance);
                            map.put("sportCalorie", calo);
                            map.put("sportStep", step);
                            map.put("maxHeart", maxHR);
                            map.put("avgHeart", avgHR);
                            map.put("minHeart", minHR);
                            map.put("maxFrequency", maxF);
                            map.put("avgFrequency", avgF);
                            map.put("minFrequency", minF);
                            map.put("maxPace", maxT);
                            map.put("avgPace", avgT);
                            map.put("minPace", minT);
                            map.put("gpsNumber", number);
                            arrayList.add(map);
                        }
                        listener.onReceiveData(data[0], key, arrayList);
                    } else if (done.length > 49) {
                        // 前49个字节为运动汇总，之后每16个字节为一个GPS点
                        ArrayList<HashMap<String, Object>> arrayList = new ArrayList<>();
                        byte type = done[0];
                        byte year = done[1];
                        byte month = done[2];
                        byte day = done[3];
                        byte hours = done[4];
                        byte minuts = done[5];
                        byte seconds = done[6];
                        int sportTimes = ByteUtils.bytesToUnsigned(new byte[]{done[7], done[8], done[9], done[10]});
                        int sportDistances = ByteUtils.bytesToUnsigned(new byte[]{done[11], done[12], done[13], done[14]});
                        int sportCalories = ByteUtils.bytesToUnsigned(new byte[]{done[15], done[16], done[17], done[18]});
                        int sportSteps = ByteUtils.bytesToUnsigned(new byte[]{done[19], done[20], done[21], done[22]});
                        int localMaxHR = Byte.toUnsignedInt(done[23]);
                        int localAverageHR = Byte.toUnsignedInt(done[24]);
                        int localMinHR = Byte.toUnsignedInt(done[25]);

                        int localMaxFrequency = (int) ByteUtils.bytesToUnsigned(new byte[]{done[26], done[27]});
                        int localAverageFrequency = (int) ByteUtils.bytesToUnsigned(new byte[]{done[28], done[29]});
                        int localMinFrequency = (int) ByteUtils.bytesToUnsigned(new byte[]{done[30], done[31]});
                        int localMaxPace = (int) ByteUtils.bytesToUnsigned(new byte[]{done[32], done[33]});
                        int localAveragePace = (int) ByteUtils.bytesToUnsigned(new byte[]{done[34], done[35]});
                        int localMinPace = (int) ByteUtils.bytesToUnsigned(new byte[]{done[36], done[37]});
                        int gpsNumber = (int) ByteUtils.bytesToUnsigned(new byte[]{done[42], done[43], done[44], done[45]});

                        HashMap<String, Object> map = new HashMap<>();
                        int sportYear = year + 2000;
                        map.put("year", sportYear);
                        map.put("month", (int) month);
                        map.put("day", (int) day);
                        map.put("hour", (int) hours);
                        map.put("minute", (int) minuts);
                        map.put("second", (int) seconds);
                        map.put("type", (int) type);
                        map.put("sportTime", sportTimes);
                        map.put("sportDistance", sportDistances);
                        map.put("sportCalorie", sportCalories);
                        map.put("sportStep", sportSteps);
                        map.put("maxHeart", localMaxHR);
                        map.put("avgHeart", localAverageHR);
                        map.put("minHeart", localMinHR);
                        map.put("maxFrequency", localMaxFrequency);
                        map.put("avgFrequency", localAverageFrequency);
                        map.put("minFrequency", localMinFrequency);
                        map.put("maxPace", localMaxPace);
                        map.put("avgPace", localAveragePace);
                        map.put("minPace", localMinPace);
                        map.put("gpsNumber", gpsNumber);
                        List<String> gpsList = new ArrayList<>();
                        for (int i2 = 49; i2 + 16 <= done.length; i2 += 16) {
                            // Byte 0 of each point is not read; every point string takes its year
                            // from the summary.
                            byte gpsMonth = done[i2 + 1];
                            byte gpsDay = done[i2 + 2];
                            byte gpsHour = done[i2 + 3];
                            byte gpsMinute = done[i2 + 4];
                            byte gpsSecond = done[i2 + 5];
                            int speed = ByteUtils.bytesToUnsigned(new byte[]{done[i2 + 6], done[i2 + 7]});
                            int lon = ByteUtils.bytesToUnsigned(new byte[]{done[i2 + 8], done[i2 + 9],
                                    done[i2 + 10], done[i2 + 11]});
                            int lat = ByteUtils.bytesToUnsigned(new byte[]{done[i2 + 12],
                                    done[i2 + 13], done[i2 + 14], done[i2 + 15]});
                            StringBuilder builder = new StringBuilder();
                            builder.append(sportYear).append("|");
                            builder.append(gpsMonth).append("|");
                            builder.append(gpsDay).append("|");
                            builder.append(gpsHour).append("|");
                            builder.append(gpsMinute).append("|");
                            builder.append(gpsSecond).append("|");
                            builder.append(speed).append("|");
                            // Coordinates come from bytesToUnsigned and are divided by 1E06, so
                            // this layout has no sign for them. The string is
                            // year|month|day|hour|minute|second|speed|lon|lat.
                            builder.append(lon / 1E06).append("|");
                            gpsList.add(builder.append(lat / 1E06).toString());
                        }
                        map.put("gpsList", gpsList);
                        arrayList.add(map);
                        listener.onReceiveData(data[0], key, arrayList);
                    }
                    break;
                }

                default:
                    break;
            }
        }
    }

    /**
     * Decodes the block whose key byte sits at parseIndex. Reads use pre-increment, so on return
     * the cursor rests on the block's last byte and the caller's own pre-increment lands on the
     * next key. 0xAA starts a record by setting its scalar fields; 0xB0 to 0xB4 add lists to the
     * current record. An unknown key consumes nothing. Each block checks its length with
     * hasSportBytes before reading.
     */
    private void parseSportData(byte[] bytes, byte key, List<HashMap<String, Object>> sportList) {
        switch (key) {
            case (byte) 0xAA: {
                // 57 is exactly what this block reads after its key: 11 single bytes, six 4-byte
                // values, and eleven 2-byte values.
                if (!hasSportBytes(bytes, 57)) {
                    break;
                }
                // From the second summary on, the finished record goes to the list and a new map
                // takes its place. The first summary writes into whatever sportData already holds,
                // including lists from blocks that came before it.
                packetCount++;
                if (packetCount > 1) {
                    Logger.logDebug("运动详情：" + sportData.toString());
                    sportList.add(sportData);
                    sportData = new HashMap<>();
                }
                byte version = bytes[++parseIndex];
                byte sportType = bytes[++parseIndex];
                byte year = bytes[++parseIndex];
                byte month = bytes[++parseIndex];
                byte day = bytes[++parseIndex];
                byte hours = bytes[++parseIndex];
                byte minuts = bytes[++parseIndex];
                byte seconds = bytes[++parseIndex];
                //运动总时间
                byte[] timesByte = new byte[4];
                timesByte[0] = bytes[++parseIndex];
                timesByte[1] = bytes[++parseIndex];
                timesByte[2] = bytes[++parseIndex];
                timesByte[3] = bytes[++parseIndex];
                int sportTime = ByteUtils.bytesToInt(timesByte);

                //运动距离
                byte[] sportDistanceByte = new byte[4];
                sportDistanceByte[0] = bytes[++parseIndex];
                sportDistanceByte[1] = bytes[++parseIndex];
                sportDistanceByte[2] = bytes[++parseIndex];
                sportDistanceByte[3] = bytes[++parseIndex];
                int sportDistance = ByteUtils.bytesToInt(sportDistanceByte);

                //运动卡路里
                byte[] sportCalorieByte = new byte[4];
                sportCalorieByte[0] = bytes[++parseIndex];
                sportCalorieByte[1] = bytes[++parseIndex];
                sportCalorieByte[2] = bytes[++parseIndex];
                sportCalorieByte[3] = bytes[++parseIndex];
                int sportCalorie = ByteUtils.bytesToInt(sportCalorieByte);

                //运动步数
                byte[] sportStepByte = new byte[4];
                sportStepByte[0] = bytes[++parseIndex];
                sportStepByte[1] = bytes[++parseIndex];
                sportStepByte[2] = bytes[++parseIndex];
                sportStepByte[3] = bytes[++parseIndex];
                int sportStep = ByteUtils.bytesToInt(sportStepByte);

                //心率
                int maxHR = Byte.toUnsignedInt(bytes[++parseIndex]);
                int avgHR = Byte.toUnsignedInt(bytes[++parseIndex]);
                int minHR = Byte.toUnsignedInt(bytes[++parseIndex]);

                //频率和配速
                int maxFrequency, avgFrequency, minFrequency, maxPace, avgPace, minPace;
                byte[] maxFrequencyByte = new byte[2];
                maxFrequencyByte[0] = bytes[++parseIndex];
                maxFrequencyByte[1] = bytes[++parseIndex];
                maxFrequency = (int) ByteUtils.bytesToUnsigned(maxFrequencyByte);

                byte[] avgFrequencyByte = new byte[2];
                avgFrequencyByte[0] = bytes[++parseIndex];
                avgFrequencyByte[1] = bytes[++parseIndex];
                avgFrequency = (int) ByteUtils.bytesToUnsigned(avgFrequencyByte);

                byte[] minFrequencyByte = new byte[2];
                minFrequencyByte[0] = bytes[++parseIndex];
                minFrequencyByte[1] = bytes[++parseIndex];
                minFrequency = (int) ByteUtils.bytesToUnsigned(minFrequencyByte);

                byte[] maxPaceByte = new byte[2];
                maxPaceByte[0] = bytes[++parseIndex];
                maxPaceByte[1] = bytes[++parseIndex];
                maxPace = (int) ByteUtils.bytesToUnsigned(maxPaceByte);
                byte[] avgPaceByte = new byte[2];
                avgPaceByte[0] = bytes[++parseIndex];
                avgPaceByte[1] = bytes[++parseIndex];
                avgPace = (int) ByteUtils.bytesToUnsigned(avgPaceByte);
                byte[] minPaceByte = new byte[2];
                minPaceByte[0] = bytes[++parseIndex];
                minPaceByte[1] = bytes[++parseIndex];
                minPace = (int) ByteUtils.bytesToUnsigned(minPaceByte);

                //跳过的字节
                byte[] skipByte1 = new byte[2];
                skipByte1[0] = bytes[++parseIndex];
                skipByte1[1] = bytes[++parseIndex];
                ByteUtils.bytesToUnsigned(skipByte1);

                byte[] skipByte2 = new byte[2];
                skipByte2[0] = bytes[++parseIndex];
                skipByte2[1] = bytes[++parseIndex];
                ByteUtils.bytesToUnsigned(skipByte2);

                //GPS数量
                byte[] gpsByte = new byte[4];
                gpsByte[0] = bytes[++parseIndex];
                gpsByte[1] = bytes[++parseIndex];
                gpsByte[2] = bytes[++parseIndex];
                gpsByte[3] = bytes[++parseIndex];
                int gpsNumber = ByteUtils.bytesToInt(gpsByte);

                // 运动公里数
                byte[] kilometerByte = new byte[2];
                kilometerByte[0] = bytes[++parseIndex];
                kilometerByte[1] = bytes[++parseIndex];
                int kilometer = ByteUtils.bytesToUnsigned(kilometerByte);

                byte[] stepsOfKilometerByte = new byte[2];
                stepsOfKilometerByte[0] = bytes[++parseIndex];
                stepsOfKilometerByte[1] = bytes[++parseIndex];
                int stepCount = ByteUtils.bytesToUnsigned(stepsOfKilometerByte);

                byte[] heartOfKilometerByte = new byte[4];
                heartOfKilometerByte[0] = bytes[++parseIndex];
                heartOfKilometerByte[1] = bytes[++parseIndex];
                heartOfKilometerByte[2] = bytes[++parseIndex];
                heartOfKilometerByte[3] = bytes[++parseIndex];
                int hrCount = ByteUtils.bytesToInt(heartOfKilometerByte);

                byte[] sportSegmentationCountOfKilometerByte = new byte[2];
                sportSegmentationCountOfKilometerByte[0] = bytes[++parseIndex];
                sportSegmentationCountOfKilometerByte[1] = bytes[++parseIndex];
                int detailsCount = ByteUtils.bytesToUnsigned(sportSegmentationCountOfKilometerByte);

                sportData.put("version", (int) version);
                // The year is an offset from 2000; the other date parts are signed casts to int.
                sportData.put("year", year + 2000);
                sportData.put("month", (int) month);
                sportData.put("day", (int) day);
                sportData.put("hour", (int) hours);
                sportData.put("minute", (int) minuts);
                sportData.put("second", (int) seconds);
                sportData.put("type", (int) sportType);
                sportData.put("sportTime", sportTime);
                sportData.put("sportDistance", sportDistance);
                sportData.put("sportCalorie", sportCalorie);
                sportData.put("sportStep", sportStep);
                sportData.put("maxHeart", maxHR);
                sportData.put("avgHeart", avgHR);
                sportData.put("minHeart", minHR);
                sportData.put("maxFrequency", maxFrequency);
                sportData.put("avgFrequency", avgFrequency);
                sportData.put("minFrequency", minFrequency);
                sportData.put("maxPace", maxPace);
                sportData.put("avgPace", avgPace);
                sportData.put("minPace", minPace);
                sportData.put("gpsNumber", gpsNumber);
                sportData.put("hrCount", hrCount);
                sportData.put("kilometer", kilometer);
                sportData.put("stepCount", stepCount);
                sportData.put("detailsCount", detailsCount);
                break;
            }
            case (byte) 0xB0: {
                //GPS 数据本组个数
                if (!hasSportBytes(bytes, 5)) {
                    break;
                }
                byte gpsCount = bytes[++parseIndex];
                Logger.logDebug("运动解析后的数据 0xB0 GPS本组个数：" + gpsCount);
                byte[] ntpStartTime = new byte[4];
                ntpStartTime[0] = bytes[++parseIndex];
                ntpStartTime[1] = bytes[++parseIndex];
                ntpStartTime[2] = bytes[++parseIndex];
                ntpStartTime[3] = bytes[++parseIndex];
                long ntpStartTimeVal = ByteUtils.bytesToUnsignedLong(ntpStartTime);
                Logger.logDebug("运动解析后的数据 0xB0 GPS时间：" + ntpStartTimeVal);
                // 13 bytes per point: offset 1, sign 1, longitude 4, sign 1, latitude 4, speed 2.
                // The count byte is signed, so a value of 128 or more is negative; hasSportBytes
                // then checks zero bytes and the loop reads no points.
                if (!hasSportBytes(bytes, gpsCount * 13)) {
                    break;
                }
                Calendar calendar = Calendar.getInstance();
                List<String> gpsList = new ArrayList<>();
                for (int i = 0; i < gpsCount; i++) {
                    // 经纬度点时间偏移，单位为秒。
                    int gpsTimeOffset = bytes[++parseIndex];
                    Date date = new Date((ntpStartTimeVal + gpsTimeOffset) * 1000L);
                    calendar.setTime(date);

                    // A sign byte of 0 makes the coordinate negative, and any other value keeps it
                    // positive. For example, a raw value of 12345678 with sign 0 gives -12.345678.
                    int lonSign = bytes[++parseIndex] == (byte) 0 ? -1 : 1;

                    byte[] gpsLonByteArr = new byte[4];
                    gpsLonByteArr[0] = bytes[++parseIndex];
                    gpsLonByteArr[1] = bytes[++parseIndex];
                    gpsLonByteArr[2] = bytes[++parseIndex];
                    gpsLonByteArr[3] = bytes[++parseIndex];
                    double lon = ByteUtils.bytesToInt(gpsLonByteArr) / 1000000d * lonSign;

                    int latSign = bytes[++parseIndex] == (byte) 0 ? -1 : 1;
                    byte[] gpsLatByteArr = new byte[4];
                    gpsLatByteArr[0] = bytes[++parseIndex];
                    gpsLatByteArr[1] = bytes[++parseIndex];
                    gpsLatByteArr[2] = bytes[++parseIndex];
                    gpsLatByteArr[3] = bytes[++parseIndex];
                    double lat = ByteUtils.bytesToInt(gpsLatByteArr) / 1000000d * latSign;

                    // GPS 测速
                    byte[] gpsSpeed = new byte[2];
                    gpsSpeed[0] = bytes[++parseIndex];
                    gpsSpeed[1] = bytes[++parseIndex];
                    int speed = ByteUtils.bytesToUnsigned(gpsSpeed);
                    Logger.logDebug("运动解析后的数据 经纬度：" + lon + "  " + lat);
                    StringBuilder sb = new StringBuilder();
                    // Calendar uses the default time zone, and its month is zero-based, hence the
                    // +1. The string has the same year|month|day|hour|minute|second|speed|lon|lat
                    // form as the 0xA5 points.
                    sb.append(calendar.get(Calendar.YEAR)).append("|");    // 年份
                    sb.append(calendar.get(Calendar.MONTH) + 1).append("|");   // 月份
                    sb.append(calendar.get(Calendar.DAY_OF_MONTH)).append("|");    // 天
                    sb.append(calendar.get(Calendar.HOUR_OF_DAY)).append("|");   // 时
                    sb.append(calendar.get(Calendar.MINUTE)).append("|");   // 分
                    sb.append(calendar.get(Calendar.SECOND)).append("|");   // 秒
                    sb.append(speed).append("|");               // 测速
                    sb.append(lon).append("|");
                    sb.append(lat);
                    gpsList.add(sb.toString());
                }
                // Lists from later 0xB0 blocks in the same record are added in place to the
                // existing list.
                if (sportData.containsKey("gpsList")) {
                    // 历史合并
                    List<String> value = (List<String>) sportData.get("gpsList");
                    if (value != null) {
                        value.addAll(gpsList);
                        sportData.put("gpsList", value);
                    }
                } else {
                    sportData.put("gpsList", gpsList);
                }
                break;
            }
            case (byte) 0xB1: {
                Logger.logDebug("运动解析后的数据 开始公里牌解析！！");
                if (!hasSportBytes(bytes, 5)) {
                    break;
                }
                byte kilometerCount = bytes[++parseIndex];
                // 跳过个数后的4个字节
                parseIndex += 4;
                // 18 bytes per entry: time 4, sign 1, longitude 4, sign 1, latitude 4, steps 4.
                // The count is a signed byte, as in the GPS block.
                if (!hasSportBytes(bytes, kilometerCount * 18)) {
                    break;
                }
                List<KilometerBean> kilometerList = new ArrayList<>();
                for (int i = 0; i < kilometerCount; i++) {
                    byte[] timeByte = new byte[4];
                    timeByte[0] = bytes[++parseIndex];
                    timeByte[1] = bytes[++parseIndex];
                    timeByte[2] = bytes[++parseIndex];
                    timeByte[3] = bytes[++parseIndex];
                    long time = ByteUtils.bytesToUnsignedLong(timeByte);

                    int lonSign = bytes[++parseIndex] == (byte) 0 ? -1 : 1;
                    // 经纬度保留百万分之一度（KilometerBean 为整数）
                    byte[] lonByte = new byte[4];
                    lonByte[0] = bytes[++parseIndex];
                    lonByte[1] = bytes[++parseIndex];
                    lonByte[2] = bytes[++parseIndex];
                    lonByte[3] = bytes[++parseIndex];
                    // Unlike the GPS block, the coordinate stays an integer with its sign applied,
                    // with no division by 1000000.
                    long lon = ByteUtils.bytesToInt(lonByte) * lonSign;

                    int latSign = bytes[++parseIndex] == (byte) 0 ? -1 : 1;
                    byte[] latByte = new byte[4];
                    latByte[0] = bytes[++parseIndex];
                    latByte[1] = bytes[++parseIndex];
                    latByte[2] = bytes[++parseIndex];
                    latByte[3] = bytes[++parseIndex];
                    long lat = ByteUtils.bytesToInt(latByte) * latSign;

                    byte[] kmOfStepsByte = new byte[4];
                    kmOfStepsByte[0] = bytes[++parseIndex];
                    kmOfStepsByte[1] = bytes[++parseIndex];
                    kmOfStepsByte[2] = bytes[++parseIndex];
                    kmOfStepsByte[3] = bytes[++parseIndex];
                    int kmOfSteps = ByteUtils.bytesToInt(kmOfStepsByte);

                    KilometerBean kilometerBean = new KilometerBean();
                    kilometerBean.setTime(time);
                    kilometerBean.setLon(lon);
                    kilometerBean.setLat(lat);
                    kilometerBean.setKmOfSteps(kmOfSteps);
                    kilometerList.add(kilometerBean);
                    Logger.logDebug("运动解析后的数据：" + kilometerBean);
                }
                // Kilometre entries from several blocks in one record are merged into one list.
                if (sportData.containsKey("kilometerList")) {
                    List<KilometerBean> value = (List<KilometerBean>) sportData.get("kilometerList");
                    if (value != null) {
                        value.addAll(kilometerList);
                        sportData.put("kilometerList", value);
                    }
                } else {
                    sportData.put("kilometerList", kilometerList);
                }
                break;
            }
            case (byte) 0xB2: {
                if (!hasSportBytes(bytes, 5)) {
                    break;
                }
                byte stepGroupCount = bytes[++parseIndex];
                Logger.logDebug("运动解析后的数据 0xB2 步数本组个数：" + stepGroupCount);
                byte[] startTimeByte = new byte[4];
                startTimeByte[0] = bytes[++parseIndex];
                startTimeByte[1] = bytes[++parseIndex];
                startTimeByte[2] = bytes[++parseIndex];
                startTimeByte[3] = bytes[++parseIndex];
                long startTime = ByteUtils.bytesToUnsignedLong(startTimeByte);
                // 9 bytes per group: 1 unsigned duration, 4 steps, 4 distance. The count is a
                // signed byte, so a value of 128 or more reads no groups.
                if (!hasSportBytes(bytes, stepGroupCount * 9)) {
                    break;
                }
                List<StepBean> stepList = new ArrayList<>();
                for (int i = 0; i < stepGroupCount; i++) {
                    int consumeTime = bytes[++parseIndex] & 0xff;
                    byte[] stepByte = new byte[4];
                    stepByte[0] = bytes[++parseIndex];
                    stepByte[1] = bytes[++parseIndex];
                    stepByte[2] = bytes[++parseIndex];
                    stepByte[3] = bytes[++parseIndex];
                    int step = ByteUtils.bytesToInt(stepByte);
                    byte[] distanceByte = new byte[4];
                    distanceByte[0] = bytes[++parseIndex];
                    distanceByte[1] = bytes[++parseIndex];
                    distanceByte[2] = bytes[++parseIndex];
                    distanceByte[3] = bytes[++parseIndex];
                    int distance = ByteUtils.bytesToInt(distanceByte);
                    StepBean stepBean = new StepBean();
                    // Every entry in one block gets the same start time; only the duration, steps
                    // and distance differ.
                    stepBean.setStartTime(startTime);
                    stepBean.setConsumeTime(consumeTime);
                    stepBean.setStep(step);
                    stepBean.setDistance(distance);
                    stepList.add(stepBean);
                    Logger.logDebug("运动解析后的数据 运动步数：" + stepBean);
                }
                if (sportData.containsKey("stepList")) {
                    List<StepBean> value = (List<StepBean>) sportData.get("stepList");
                    if (value != null) {
                        value.addAll(stepList);
                        sportData.put("stepList", value);
                    }
                } else {
                    sportData.put("stepList", stepList);
                }
                break;
            }
            case (byte) 0xB3: {
                if (!hasSportBytes(bytes, 5)) {
                    break;
                }
                byte hrGroupCount = bytes[++parseIndex];
                Logger.logDebug("运动解析后的数据 0xB3 心率本组个数：" + hrGroupCount);
                byte[] startTimeByte = new byte[4];
                startTimeByte[0] = bytes[++parseIndex];
                startTimeByte[1] = bytes[++parseIndex];
                startTimeByte[2] = bytes[++parseIndex];
                startTimeByte[3] = bytes[++parseIndex];
                long startTime = ByteUtils.bytesToUnsignedLong(startTimeByte);
                // 2 bytes per entry: an unsigned duration and a heart-rate byte. The count is a
                // signed byte.
                if (!hasSportBytes(bytes, hrGroupCount * 2)) {
                    break;
                }
                List<HeartRateBean> hrList = new ArrayList<>();
                for (int i = 0; i < hrGroupCount; i++) {
                    int consumeTime = bytes[++parseIndex] & 0xff;
                    // The heart rate is stored as a signed byte, so readings above 127 are
                    // negative in the bean.
                    byte hrValue = bytes[++parseIndex];
                    HeartRateBean heartRateBean = new HeartRateBean();
                    heartRateBean.setStartTime(startTime);
                    heartRateBean.setConsumeTime(consumeTime);
                    heartRateBean.setHrValue(hrValue);
                    hrList.add(heartRateBean);
                    Logger.logDebug("运动解析后的数据：心率值-》" + heartRateBean);
                }
                if (sportData.containsKey("hrList")) {
                    List<HeartRateBean> value = (List<HeartRateBean>) sportData.get("hrList");
                    if (value != null) {
                        value.addAll(hrList);
                        sportData.put("hrList", value);
                    }
                } else {
                    sportData.put("hrList", hrList);
                }
                break;
            }
            case (byte) 0xB4: {
                Logger.logDebug("运动解析后的数据 开始游泳数据解析！！");
                if (!hasSportBytes(bytes, 5)) {
                    break;
                }
                // Unlike the other counts, this one is masked, so it ranges from 0 to 255. The
                // four bytes after it are skipped.
                int swimCount = bytes[++parseIndex] & 0xff;
                // 跳过个数后的4个字节
                parseIndex += 4;
                // 14 bytes per entry: a 4-byte time and five 2-byte unsigned stroke counts.
                if (!hasSportBytes(bytes, swimCount * 14)) {
                    break;
                }
                List<SwimBean> swimList = new ArrayList<>();
                for (int i = 0; i < swimCount; i++) {
                    byte[] timeByte = new byte[4];
                    timeByte[0] = bytes[++parseIndex];
                    timeByte[1] = bytes[++parseIndex];
                    timeByte[2] = bytes[++parseIndex];
                    timeByte[3] = bytes[++parseIndex];
                    long time = ByteUtils.bytesToUnsignedLong(timeByte);
                    byte[] backstrokeByte = new byte[2];
                    backstrokeByte[0] = bytes[++parseIndex];
                    backstrokeByte[1] = bytes[++parseIndex];
                    int backstrokeCount = ByteUtils.bytesToUnsigned(backstrokeByte);
                    byte[] breaststrokeByte = new byte[2];
                    breaststrokeByte[0] = bytes[++parseIndex];
                    breaststrokeByte[1] = bytes[++parseIndex];
                    int breaststrokeCount = ByteUtils.bytesToUnsigned(breaststrokeByte);
                    byte[] butterflyByte = new byte[2];
                    butterflyByte[0] = bytes[++parseIndex];
                    butterflyByte[1] = bytes[++parseIndex];
                    int butterflyCount = ByteUtils.bytesToUnsigned(butterflyByte);
                    byte[] freestyleByte = new byte[2];
                    freestyleByte[0] = bytes[++parseIndex];
                    freestyleByte[1] = bytes[++parseIndex];
                    int freestyleCount = ByteUtils.bytesToUnsigned(freestyleByte);
                    byte[] medleyByte = new byte[2];
                    medleyByte[0] = bytes[++parseIndex];
                    medleyByte[1] = bytes[++parseIndex];
                    int medleyCount = ByteUtils.bytesToUnsigned(medleyByte);
                    SwimBean swimBean = new SwimBean();
                    swimBean.setTime(time);
                    swimBean.setBackstrokeCount(backstrokeCount);
                    swimBean.setBreaststrokeCount(breaststrokeCount);
                    swimBean.setButterflyCount(butterflyCount);
                    swimBean.setFreestyleCount(freestyleCount);
                    swimBean.setMedleyCount(medleyCount);
                    swimList.add(swimBean);
                }
                if (sportData.containsKey("swimList")) {
                    List<SwimBean> value = (List<SwimBean>) sportData.get("swimList");
                    if (value != null) {
                        value.addAll(swimList);
                        sportData.put("swimList", value);
                    }
                } else {
                    sportData.put("swimList", swimList);
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * True when count more bytes lie after parseIndex. On failure the cursor jumps to the end of
     * the buffer, so the scan loop in parseCommand stops and the record built so far is still
     * sent. For example, with length 100, cursor 50 and count 57, 107 is not below 100, so it
     * returns false and sets the cursor to 100. A negative count is treated as 0.
     */
    private boolean hasSportBytes(byte[] bytes, int count) {
        if (parseIndex + Math.max(count, 0) < bytes.length) {
            return true;
        }
        parseIndex = bytes.length;
        return false;
    }

    /**
     * Byte 5 is the version and byte 6 the id. Id 0x81 adds dial lists, 0x84 adds a size, and 0
     * adds a state. Any other id returns a ReturnDial with only version and id set. Length checks
     * return null instead of a partly filled object.
     */
    private ReturnDial parseDial(byte[] data) {
        ReturnDial dial = null;
        if (data.length < 7) return dial;

        // 版本号
        int version = data[5] & 0xff;
        int id = data[6] & 0xff;

        dial = new ReturnDial();
        dial.setVersion(version);
        dial.setId(id);

        //offset从7开始
        int offset = 7;
        // Both sides are cast to byte, so this compares the low eight bits of id with 0x81.
        if ((byte) id == (byte) 0x81) {
            if (data.length < 14) return null;
            //自定义表盘数量
            int customDialCount = data[7] & 0xff;
            int prefabDialCount = data[8] & 0xff;
            int currentDialCount = data[9] & 0xff;
            // Needs the 14-byte header plus four bytes per dial. For example, 3 prefab and 2
            // custom dials need 34 bytes. The counts are custom at 7, prefab at 8 and current at
            // 9, yet the ID lists come prefab first.
            if (data.length < 14 + 4 * (prefabDialCount + customDialCount)) return null;

            // 当前表盘 ID
            byte[] currentDialId1 = new byte[4];
            System.arraycopy(data, 10, currentDialId1, 0, 4);
            // The current id is read little-endian, while the list entries below go through
            // bytesToLong.
            int currentDialId = ByteUtils.bytesToLittleEndianInt(currentDialId1);

            offset = 14;
            // 预制表盘列表
            long[] prefabDialList = new long[prefabDialCount];
            for (int i = 0; i < prefabDialList.length; i++) {
                byte[] prefabDialId1 = new byte[4];
                System.arraycopy(data, offset, prefabDialId1, 0, 4);
                Logger.logDebug("parseDial: 预制表盘id = " + ByteUtils.toHexString(prefabDialId1));
                offset = offset + 4;
                prefabDialList[i] = ByteUtils.bytesToLong(prefabDialId1);
            }

            // 自定义表盘列表
            long[] customDialList = new long[customDialCount];
            for (int i = 0; i < customDialList.length; i++) {
                byte[] customDialId1 = new byte[4];
                System.arraycopy(data, offset, customDialId1, 0, 4);
                Logger.logDebug("parseDial: 自定义表盘id = " + ByteUtils.toHexString(customDialId1));
                offset = offset + 4;
                customDialList[i] = ByteUtils.bytesToLong(customDialId1);
            }

            ReturnCustomDialInfo customDialInfo = new ReturnCustomDialInfo();
            customDialInfo.setCustomDialCount(customDialCount);
            customDialInfo.setPrefabDialCount(prefabDialCount);
            customDialInfo.setCurrentDialCount(currentDialCount);
            customDialInfo.setCurrentDialId(currentDialId);
            customDialInfo.setCustomDialList(customDialList);
            customDialInfo.setPrefabDialList(prefabDialList);

            dial.setCustomDialInfo(customDialInfo);
        }
        // Reached with offset still 7, since only the 0x81 branch moves it. Width is read
        // big-endian from bytes 7-8, height from 9-10, and type from byte 11. For example, bytes 1
        // and 0x68 give (1 << 8) | 104 = 360.
        if ((byte) id == (byte) 0x84) {
            if (data.length < offset + 5) return null;
            // 获取表盘尺寸
            int original_width = (data[offset++] & 0xFF) << 8 | (data[offset++] & 0xFF);
            int original_high = (data[offset++] & 0xFF) << 8 | (data[offset++] & 0xFF);
            //表盘类型
            int type = data[offset++] & 0xFF;

            ReturnDialSize dialSize = new ReturnDialSize();
            dialSize.setWidth(original_width);
            dialSize.setHigh(original_high);
            dialSize.setType(type);
            dial.setDialSize(dialSize);
        } else if (id == 0) {
            if (data.length < offset + 7) return null;
            boolean SUPPORT_CUSTOM_DIAL = data[offset++] == 0x01 ? true : false;
            boolean SUPPORT_DIAL_SWITCH = data[offset++] == 0x01 ? true : false;
            boolean SUPPORT_BG_SWITCH = data[offset++] == 0x01 ? true : false;

            byte[] currentDialId1 = new byte[4];
            System.arraycopy(data, offset, currentDialId1, 0, 4);
            int currentId = ByteUtils.bytesToLittleEndianInt(currentDialId1);

            ReturnDialStateInfo customDialInfo = new ReturnDialStateInfo();
            customDialInfo.setCurrentDialId(currentId);
            customDialInfo.setSupportCustom(SUPPORT_CUSTOM_DIAL);
            customDialInfo.setSupportDialSwitch(SUPPORT_DIAL_SWITCH);
            customDialInfo.setSupportBgSwitch(SUPPORT_BG_SWITCH);
            dial.setDialStateInfo(customDialInfo);
        }
        return dial;
    }

    /*--------------------------------------------------------数据接收解包---------------------------------------------------*/

    public byte[] unpackData(byte[] packet) {
        // Returns the body after the 8-byte header once a whole packet has arrived and its
        // checksum matches; otherwise it returns null, both while fragments are still arriving and
        // when a packet is rejected. Fragment state is kept in the fields between calls.
        if (packet == null || packet.length == 0) {
            return null;
        }
        // A new packet must start with -70 and arrive while no other packet is waiting. Header
        // bytes 2-3 hold the big-endian body length and bytes 4-5 the big-endian checksum; byte 1
        // is only logged, and bytes 6-7 are not read. For example, length bytes 0 and 20 give an
        // expected total of 28.
        if (-70 == packet[0] && this.readyForNewPacket) {
            // A header packet of eight bytes or fewer is dropped, so a zero-length body is never
            // returned.
            if (packet.length > 8) {
                this.expectedChecksum = (packet[5] & 0xff) | ((packet[4] & 0xff) << 8);
                this.expectedLength = ((packet[3] & 0xff) | ((packet[2] & 0xff) << 8)) + 8;
                Log.e(LOG_TAG, "next = " + ((packet[1] >> 6) & 1));
                // The declared total is larger than this packet, so the packet is kept and the
                // next notifications are treated as continuations until the lengths match or the
                // timeout clears the state.
                if (this.expectedLength > packet.length) {
                    this.packetBuffer = packet;
                    readyForNewPacket = false;
                    resetTimeout();
                } else {
                    // The packet is complete. If it is longer than declared, the extra bytes stay
                    // in the body and in the checksum.
                    byte[] payload = new byte[(packet.length - 8)];
                    System.arraycopy(packet, 8, payload, 0, packet.length - 8);
                    int computeChecksum = computeChecksum(payload);
                    // Cleared before the checksum is compared, so a later non-header packet is not
                    // mistaken for a continuation, whether or not this one matched.
                    expectedLength = 0;
                    if (computeChecksum == this.expectedChecksum) {
                        return payload;
                    }
                    Log.d(LOG_TAG, "Single packet verification error");
                }
            }
        } else if (expectedLength != 0) {
            // Any packet reaching here while expectedLength is non-zero is joined on, even one
            // that starts with -70, because readyForNewPacket is false.
            resetTimeout();
            byte[] previous = this.packetBuffer;
            byte[] merged = new byte[(previous.length + packet.length)];
            System.arraycopy(previous, 0, merged, 0, previous.length);
            System.arraycopy(packet, 0, merged, previous.length, packet.length);
            this.packetBuffer = merged;
            Logger.logDebug("dataValue.length: " + this.packetBuffer.length);
            // Only an exact length completes the packet. If a fragment overshoots, for example 20
            // buffered plus 10 against an expected 28, the lengths never match again and the state
            // is cleared only by the timeout.
            if (merged.length == expectedLength) {
                readyForNewPacket = true;
                byte[] mergedPayload = new byte[(merged.length - 8)];
                System.arraycopy(merged, 8, mergedPayload, 0, merged.length - 8);
                int computeChecksum = computeChecksum(mergedPayload);
                expectedLength = 0;
                // On a mismatch, the state has already been reset and the joined bytes are
                // discarded.
                if (computeChecksum == this.expectedChecksum) {
                    return mergedPayload;
                }
            }
        }
        return null;
    }


    /**
     * Reads the mode from PacketProtocol each time: 0 selects checksum8 and any other value
     * checksum16. Either result is compared with the 16-bit value from header bytes 4-5.
     */
    public static int computeChecksum(byte[] bytes) {
        if (PacketProtocol.Companion.getChecksumMode() == 0) {
            return ByteUtils.checksum8(bytes);
        }
        return ByteUtils.checksum16(bytes);
    }
}
