/*
 * Connects the app to a Bluetooth wearable in both directions. Outgoing calls build a command
 * packet through the command manager and queue it on the transport. Incoming bytes go through
 * acceptRawData: commandCheck joins frames that arrive in several chunks, checks the checksum and
 * strips an 8-byte header, and the payload is then routed by its first and third bytes to a parser
 * and to whichever listener the app registered. Listeners sit in plain fields filled by the
 * setters and are skipped when null. init must run before any query or send method, because the
 * command manager, Bluetooth manager and transport are assigned only there. Reassembly state is
 * shared between calls and is reset by a one-second timeout posted on a Handler.
 */
package com.dradanor.oplayerlibrary.sdk;

import app.bluetooth.command.CommandQueue;
import app.bluetooth.command.DeviceDataParser;
import app.util.ByteUtils;
import app.util.AndroidUtils;
import app.util.Logger;
import app.util.PacketProtocol;

import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.dradanor.oplayerlibrary.bean.BOHistoryModel;
import com.dradanor.oplayerlibrary.bean.BatteryStatus;
import com.dradanor.oplayerlibrary.bean.FirmwareInfoModel;
import com.dradanor.oplayerlibrary.bean.HeartModel;
import com.dradanor.oplayerlibrary.bean.MenstrualCycle;
import com.dradanor.oplayerlibrary.bean.NotificationModel;
import com.dradanor.oplayerlibrary.bean.PairResultModel;
import com.dradanor.oplayerlibrary.bean.PressureModel;
import com.dradanor.oplayerlibrary.bean.RemindBean;
import com.dradanor.oplayerlibrary.bean.ReturnCallBTState;
import com.dradanor.oplayerlibrary.bean.ReturnDial;
import com.dradanor.oplayerlibrary.bean.SleepModel;
import com.dradanor.oplayerlibrary.bean.SportModel;
import com.dradanor.oplayerlibrary.bean.StepHistoryModel;
import com.dradanor.oplayerlibrary.bean.StepModel;
import com.dradanor.oplayerlibrary.bean.TempModel;
import com.dradanor.oplayerlibrary.bean.TimeInterval;
import com.dradanor.oplayerlibrary.bean.WeatherDataEntity;
import com.dradanor.oplayerlibrary.bean.WeatherModel;
import com.dradanor.oplayerlibrary.callback.BatteryListener;
import com.dradanor.oplayerlibrary.callback.Ble3ConnectListener;
import com.dradanor.oplayerlibrary.callback.Ble3OpenStateListener;
import com.dradanor.oplayerlibrary.callback.CameraStatusListener;
import com.dradanor.oplayerlibrary.callback.ContactResponse;
import com.dradanor.oplayerlibrary.callback.CurrTempListener;
import com.dradanor.oplayerlibrary.callback.DeviceBindListener;
import com.dradanor.oplayerlibrary.callback.DeviceDialSizeCallback;
import com.dradanor.oplayerlibrary.callback.DeviceHistoryBoCallback;
import com.dradanor.oplayerlibrary.callback.DeviceHistoryHeartCallback;
import com.dradanor.oplayerlibrary.callback.DeviceHistoryPressureCallback;
import com.dradanor.oplayerlibrary.callback.DeviceHistorySleepCallback;
import com.dradanor.oplayerlibrary.callback.DeviceHistorySportCallback;
import com.dradanor.oplayerlibrary.callback.DeviceHistoryStepCallback;
import com.dradanor.oplayerlibrary.callback.DeviceRealTimeBoListener;
import com.dradanor.oplayerlibrary.callback.DeviceRealTimeHeartListener;
import com.dradanor.oplayerlibrary.callback.DeviceRealTimePressureListener;
import com.dradanor.oplayerlibrary.callback.DeviceRealTimeSportListener;
import com.dradanor.oplayerlibrary.callback.DeviceSetListener;
import com.dradanor.oplayerlibrary.callback.DeviceSupportFunctionCallback;
import com.dradanor.oplayerlibrary.callback.DialPushInfoListener;
import com.dradanor.oplayerlibrary.callback.FindPhoneListener;
import com.dradanor.oplayerlibrary.callback.FirmwareInfoCallback;
import com.dradanor.oplayerlibrary.callback.MenstrualCycleCallback;
import com.dradanor.oplayerlibrary.callback.MusicControlListener;
import com.dradanor.oplayerlibrary.callback.SportScreencastListener;
import com.dradanor.oplayerlibrary.callback.TempConfigListener;
import com.dradanor.oplayerlibrary.callback.TempHistoryDataListener;
import com.dradanor.oplayerlibrary.callback.WriteFlashCallback;
import com.dradanor.oplayerlibrary.enumerate.CameraState;
import com.dradanor.oplayerlibrary.enumerate.DialSize;
import com.dradanor.oplayerlibrary.enumerate.FlashDataType;
import com.dradanor.oplayerlibrary.enumerate.MusicControlState;
import com.dradanor.oplayerlibrary.enumerate.SportState;
import com.dradanor.oplayerlibrary.sdk.dial.FundoDialPush;

import java.io.File;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Process-wide singleton that holds the packet reassembly state, the reported dial size and one
 * slot per listener kind. Because every incoming chunk updates shared fields, chunks must be fed
 * to acceptRawData in arrival order.
 */
public class FundoManager {
    /**
     * Log tag used only by the checksum and length diagnostics in commandCheck.
     */
    private String tag = "FundoManager";

    /**
     * Created lazily by getInstance and never replaced after that.
     */
    private static FundoManager instance;
    private FundoCommandManager commandManager = null;
    private FundoBluetoothManager bluetoothManager = null;
    /**
     * Taken from CommandQueue in init. It receives every raw chunk before parsing and carries
     * every outgoing packet, so it is null until init has run.
     */
    private CommandQueue transport = null;
    /**
     * Kept from init only so sendLocalDial can build a dial image file.
     */
    private Context context;
    /**
     * Assumed dial size until the device reports its own. It is overwritten on each dial-size
     * reply, and sendLocalDial uses whatever value is current.
     */
    private DialSize dialSize = DialSize.SIZE_240_240_C;
    /**
     * Each listener field below starts null and is replaced by its setter. Dispatch parses the
     * payload first and checks the listener afterwards, so a reply with no listener is parsed and
     * then dropped.
     */
    private DeviceBindListener bindListener = null;
    private BatteryListener batteryListener = null;
    private CameraStatusListener cameraStatusListener = null;
    private ContactResponse contactResponse = null;
    private DialPushInfoListener dialPushInfoListener = null;
    private TempConfigListener tempConfigListener = null;
    private TempHistoryDataListener tempHistoryDataListener = null;
    private CurrTempListener currTempListener = null;
    private SportScreencastListener sportScreencastListener = null;
    private MusicControlListener musicControlListener = null;
    private DeviceSupportFunctionCallback deviceSupportFunctionCallback = null;
    private Ble3ConnectListener ble3ConnectListener = null;
    private Ble3OpenStateListener ble3OpenStateListener = null;
    private DeviceSetListener deviceSetListener = null;
    private MenstrualCycleCallback menstrualCycleCallback = null;
    private FirmwareInfoCallback firmwareInfoCallback = null;
    private FindPhoneListener findPhoneListener = null;
    private DeviceRealTimeSportListener deviceRealTimeSportListener = null;
    private DeviceHistoryHeartCallback deviceHistoryHeartCallback = null;
    private DeviceHistorySportCallback deviceHistorySportCallback = null;
    private DeviceHistorySleepCallback deviceHistorySleepCallback = null;
    private DeviceHistoryStepCallback deviceHistoryStepCallback = null;
    private DeviceRealTimeHeartListener deviceRealTimeHeartListener = null;
    private DeviceRealTimeBoListener deviceRealTimeBoListener = null;
    private DeviceHistoryBoCallback deviceHistoryBoCallback = null;
    private DeviceRealTimePressureListener deviceRealTimePressureListener = null;
    private DeviceHistoryPressureCallback deviceHistoryPressureCallback = null;
    private WriteFlashCallback writeFlashCallback = null;
    private DeviceDialSizeCallback deviceDialSizeCallback = null;

    /**
     * First byte that marks the start of a new frame. Chunks that do not start with it are only
     * used as continuations of a pending frame.
     */
    private static final byte HEADER = (byte) 0xBA;
    /**
     * True while no multi-chunk frame is pending. It is false from the first chunk of a long frame
     * until the frame completes, overflows or times out, and while false a chunk starting with
     * HEADER is treated as a continuation.
     */
    private boolean readyForNewPacket = true;
    /**
     * Total frame length, header included. It is nonzero only while a frame is being assembled and
     * gates the append branch in commandCheck.
     */
    private int packetLength;
    /**
     * Checksum read from bytes 4 and 5 of the frame's first chunk, compared later with the
     * checksum computed over the payload.
     */
    private int expectedChecksum;
    /**
     * Chunks gathered so far for the pending frame. It is null when no frame is pending.
     */
    private byte[] pendingData;
    /**
     * The no-argument Handler binds to the Looper of the thread that creates the singleton, so
     * that thread needs a Looper and the timeout runs on it.
     */
    private Handler handler = new Handler();
    /**
     * Gives up on a frame whose remaining chunks do not arrive within the delay set in
     * scheduleTimeout, returning the reassembly fields to the idle state so the next HEADER chunk
     * can start a new frame.
     */
    private Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            readyForNewPacket = true;
            packetLength = 0;
            expectedChecksum = 0;
            pendingData = null;
        }
    };

    /**
     * The method is synchronized and also checks inside a class lock, so concurrent first calls
     * still create only one instance. Any later call returns that same object.
     */
    synchronized public static FundoManager getInstance() {
        if (instance == null) {
            synchronized (FundoManager.class) {
                if (instance == null) {
                    instance = new FundoManager();
                }
            }
        }
        return instance;
    }

    /**
     * Entry point for every chunk read from the device. It forwards the raw chunk to the transport
     * and then tries to complete a frame. A completed payload is dispatched by group byte bs[0]
     * and sub-command byte bs[2], and each case passes those two bytes plus the whole payload to a
     * DeviceDataParser method. Sub-commands that are not listed under a known group are ignored
     * without a log, except in the pairing group.
     */
    public void acceptRawData(byte[] data) {
        // The transport sees the raw chunk even when it is only part of a frame or fails the
        // checksum.
        if(transport!=null) {
            transport.onDataReceived(data);
        }
        // Returns null for partial, malformed or failed frames, so most continuation chunks end
        // here.
        byte[] bs = commandCheck(data);
        // Requiring at least 5 bytes keeps the fixed reads of bs[0] and bs[2] in range. Cases that
        // also read bs[5] check the length again themselves.
        if (bs == null || bs.length < 5) {
            return;
        }
        switch (bs[0]) {
            case FundoCommandCode.COMMAND_MAIN_DEVICE:
                switch (bs[2]) {
                    case FundoCommandCode.COMMAND_DATA_RESULT_BATTERY:
                        // Battery reply: the parsed status goes to the battery listener.
                        BatteryStatus status = DeviceDataParser.parseBattery(bs[0], bs[2], bs);
                        if (batteryListener != null) {
                            batteryListener.batteryState(status);
                        }
                        break;
                    case FundoCommandCode.COMMAND_UNBIND_DEVICE:
                        // The parser reduces the unbind reply to a success flag, which is reported
                        // through the bind listener rather than its own listener.
                        boolean isSuccess = DeviceDataParser.isUnbindSuccess(bs[0], bs[2], bs);
                        if (bindListener != null) {
                            bindListener.unbindResponse(isSuccess);
                        }
                        break;
                    case FundoCommandCode.COMMAND_RESPONSE_CONTACT_NUMBER:
                        // The contact count and the contact send result both go to the same
                        // ContactResponse, through different methods.
                        int number = DeviceDataParser.parseContactCount(bs[0], bs[2], bs);
                        if (contactResponse != null) {
                            contactResponse.onResponseNumber(number);
                        }
                        break;
                    case FundoCommandCode.COMMAND_RESPONSE_CONTACT:
                        boolean send = DeviceDataParser.isContactSent(bs[0], bs[2], bs);
                        if (contactResponse != null) {
                            contactResponse.onSendResult(send);
                        }
                        break;
                    // The three camera sub-commands carry no data to parse. Each maps straight to
                    // one CameraState value.
                    case FundoCommandCode.COMMAND_DEVICE_CAMERA_OPEN:
                        if (cameraStatusListener != null) {
                            cameraStatusListener.onState(CameraState.OPEN);
                        }
                        break;
                    case FundoCommandCode.COMMAND_DEVICE_TAKE_PHOTO:
                        if (cameraStatusListener != null) {
                            cameraStatusListener.onState(CameraState.TAKE_PHOTO);
                        }
                        break;
                    case FundoCommandCode.COMMAND_DEVICE_CAMERA_EXIT:
                        if (cameraStatusListener != null) {
                            cameraStatusListener.onState(CameraState.EXIT);
                        }
                        break;
                }
                break;
            case FundoCommandCode.COMMAND_MAIN_PAIR:
                switch (bs[2]) {
                    // A pairing query reply is taken as success without parsing, and
                    // isSuccess(true) is reported.
                    case FundoCommandCode.COMMAND_QUERY_PAIR:
                        Logger.logDebug("手环配对成功");
                        if (bindListener != null) {
                            bindListener.isSuccess(true);
                        }
                        break;
                    case FundoCommandCode.COMMAND_RESULT_QUERY_PAIR:
                        // The detailed pair result is parsed into a model and goes to pairResult
                        // on the same bind listener.
                        PairResultModel pairResultModel = DeviceDataParser.parsePairResult(bs[0], bs[2], bs);
                        if (bindListener != null) {
                            bindListener.pairResult(pairResultModel);
                        }
                        break;
                    default:
                        // Unknown pairing sub-commands are logged with the whole payload in hex
                        // and otherwise dropped.
                        Logger.logDebug("commandParse 配对未知指令  " + ByteUtils.toHexString(bs));
                        break;
                }
                break;
            case FundoCommandCode.COMMAND_MAIN_TEMP:
                switch (bs[2]) {
                    case FundoCommandCode.BLE_KEY_RETURN_TEMP_2:
                        // Temperature group: history list, current reading and measuring interval
                        // each go to their own listener.
                        List<TempModel> modelList = DeviceDataParser.parseTemperatureList(bs[0], bs[2], bs);
                        if (tempHistoryDataListener != null) {
                            tempHistoryDataListener.getData(modelList);
                        }
                        break;
                    case FundoCommandCode.BLE_KEY_RETURN_CURR_TEMP_3:
                        double temp = DeviceDataParser.parseCurrentTemperature(bs[0], bs[2], bs);
                        if (currTempListener != null) {
                            currTempListener.getValue(temp);
                        }
                        break;
                    case FundoCommandCode.BLE_KEY_RETURN_TEMP_CONFIG:
                        TimeInterval timeInterval = DeviceDataParser.parseTimeInterval(bs[0], bs[2], bs);
                        if (tempConfigListener != null) {
                            tempConfigListener.getConfig(timeInterval);
                        }
                        break;
                }
                break;
            case FundoCommandCode.COMMAND_MAIN_DIAL:
                switch (bs[2]) {
                    case FundoCommandCode.COMMAND_RETURN_DIAL_CONFIG:
                        // Dial group: the push info goes to its listener.
                        ReturnDial returnDial = DeviceDataParser.parseDialInfo(bs[0], bs[2], bs);
                        if (dialPushInfoListener != null) {
                            dialPushInfoListener.getDialInfo(returnDial);
                        }
                        break;
                    case FundoCommandCode.COMMAND_DIAL_SIZE:
                        // The reported size is stored in the field before the callback, so a dial
                        // built later by sendLocalDial uses it even when no size callback is set.
                        dialSize = DeviceDataParser.parseDialSize(bs[0], bs[2], bs);
                        if (deviceDialSizeCallback != null) {
                            deviceDialSizeCallback.onSize(dialSize);
                        }
                        break;
                }
                break;
            // 运动
            case FundoCommandCode.COMMAND_MAIN_START_SPORT:
                // Sport screencast states from the device. Only start and restart replies carry a
                // status byte, at bs[5].
                switch (bs[2]) {
                    case FundoCommandCode.COMMAND_RESULT_SPORT:
                        if (sportScreencastListener != null) {
                            // Without a status byte a start reply reports nothing. With one, 0x01
                            // reports SPORT_START and any other value, for example 0x00, reports
                            // SPORT_NOT_SUPPORT.
                            if (bs.length > 5) {
                                boolean isStart = bs[5] == 0x01;
                                if (isStart) {
                                    sportScreencastListener.getState(SportState.SPORT_START);
                                } else {
                                    sportScreencastListener.getState(SportState.SPORT_NOT_SUPPORT);
                                }
                            }
                        }
                        break;
                    case FundoCommandCode.COMMAND_PAUSE_SPORT:
                        if (sportScreencastListener != null) {
                            sportScreencastListener.getState(SportState.SPORT_PAUSE);
                        }
                        break;
                    case FundoCommandCode.COMMAND_SPORT_RESULT_RESTART:
                        if (sportScreencastListener != null) {
                            // A restart reply without a status byte counts as a successful
                            // restart. With one, only 0x01 succeeds and every other value reports
                            // SPORT_RESTART_FAIL.
                            if (bs.length > 5) {
                                boolean isRestart = bs[5] == 0x01;
                                if (isRestart) {
                                    sportScreencastListener.getState(SportState.SPORT_RESTART);
                                } else {
                                    sportScreencastListener.getState(SportState.SPORT_RESTART_FAIL);
                                }
                            } else {
                                sportScreencastListener.getState(SportState.SPORT_RESTART);
                            }
                        }
                        break;
                    case FundoCommandCode.COMMAND_SPORT_RESULT_END:
                        if (sportScreencastListener != null) {
                            sportScreencastListener.getState(SportState.SPORT_END);
                        }
                        break;
                }
                break;
            // 音乐
            case (byte) 0x0d:
                // Each music sub-command maps to one MusicControlState and carries no data.
                switch (bs[2]) {
                    case FundoCommandCode.COMMAND_MUSIC_PLAY:
                        if (musicControlListener != null) {
                            musicControlListener.getState(MusicControlState.PLAY);
                        }
                        break;
                    case FundoCommandCode.COMMAND_MUSIC_PAUSE:
                        if (musicControlListener != null) {
                            musicControlListener.getState(MusicControlState.PAUSE);
                        }
                        break;
                    case FundoCommandCode.COMMAND_MUSIC_PREVIOUS:
                        if (musicControlListener != null) {
                            musicControlListener.getState(MusicControlState.PREVIOUS);
                        }
                        break;
                    case FundoCommandCode.COMMAND_MUSIC_NEXT:
                        if (musicControlListener != null) {
                            musicControlListener.getState(MusicControlState.NEXT);
                        }
                        break;
                    case FundoCommandCode.COMMAND_MUSIC_VOLUME_UP:
                        if (musicControlListener != null) {
                            musicControlListener.getState(MusicControlState.VOLUME_UP);
                        }
                        break;
                    case FundoCommandCode.COMMAND_MUSIC_VOLUME_DOWN:
                        if (musicControlListener != null) {
                            musicControlListener.getState(MusicControlState.VOLUME_DOWN);
                        }
                        break;
                }
                break;
            case FundoCommandCode.COMMAND_MAIN_SET:
                switch (bs[2]) {
                    case FundoCommandCode.COMMAND_RESULT_DEVICE_FUNCTION:
                        // Settings group: feature flags, call-Bluetooth state, call-Bluetooth open
                        // flag, system settings and cycle data each come from their own parser.
                        int[] supports = DeviceDataParser.parseFeatureFlags(bs[0], bs[2], bs);
                        if (deviceSupportFunctionCallback != null) {
                            deviceSupportFunctionCallback.onResult(supports);
                        }
                        break;
                    case FundoCommandCode.COMMAND_RESULT_BT_STATE:
                        ReturnCallBTState returnCallBTState = DeviceDataParser.parseCallBtState(bs[0], bs[2], bs);
                        if (ble3ConnectListener != null) {
                            ble3ConnectListener.getResult(returnCallBTState);
                        }
                        break;
                    case FundoCommandCode.COMMAND_RESULT_OPEN_BT:
                        boolean open = DeviceDataParser.isCallBtOpen(bs[0], bs[2], bs);
                        if (ble3OpenStateListener != null) {
                            ble3OpenStateListener.isOpen(open);
                        }
                        break;
                    case FundoCommandCode.COMMAND_DEVICE_RESULT_SETTING:
                        // The settings arrive as an untyped array, so the listener has to know the
                        // order and types the parser uses.
                        Object[] objects = DeviceDataParser.parseSystemSettings(bs[0], bs[2], bs);
                        if (deviceSetListener != null) {
                            deviceSetListener.getInfo(objects);
                        }
                        break;
                    case FundoCommandCode.BLE_KEY_RETURN_MENSTRUATION_PACK:
                        MenstrualCycle cycle = DeviceDataParser.parseMenstrualCycle(bs[0], bs[2], bs);
                        if (menstrualCycleCallback != null) {
                            menstrualCycleCallback.getConfig(cycle);
                        }
                        break;
                }
                break;
            case FundoCommandCode.COMMAND_MAIN_UPDATE:
                switch (bs[2]) {
                    case FundoCommandCode.COMMAND_DATA_RESULT_FIRMWARE:
                        // Firmware info reply goes to the firmware callback.
                        FirmwareInfoModel firmwareInfoModel = DeviceDataParser.parseFirmwareInfo(bs[0], bs[2], bs);
                        if (firmwareInfoCallback != null) {
                            firmwareInfoCallback.getInfo(firmwareInfoModel);
                        }
                        break;
                }
                break;
            case FundoCommandCode.COMMAND_MAIN_FIND:
                switch (bs[2]) {
                    // Find-phone request from the device; it carries no data.
                    case FundoCommandCode.COMMAND_FIND_PHONE:
                        if (findPhoneListener != null) {
                            findPhoneListener.onResponse();
                        }
                        break;
                }
                break;
            case FundoCommandCode.COMMAND_MAIN_SEND_FLASH:
                switch (bs[2]) {
                    case FundoCommandCode.COMMAND_RETURN_FLASH_START:
                        // The upgrade manager receives the payload before the state is parsed
                        // here, so the flash transfer goes on even when no callback is registered.
                        FundoUpgradeManager.getInstance().receiveFlash(bs);

                        // The parser packs the index, flag and success flag into an Object array.
                        // The casts below depend on positions 0, 1 and 2 holding an Integer, an
                        // Integer and a Boolean.
                        Object[] object = DeviceDataParser.parseFlashState(bs[0], bs[2], bs);
                        int index = (int) object[0];
                        int flag = (int) object[1];
                        boolean isSuccess = (boolean) object[2];
                        FlashDataType[] flashDataTypes = FlashDataType.values();
                        // The index is read as a FlashDataType ordinal, the same numbering
                        // sendRequestFlash sends with type.ordinal(). An index of -1, or one equal
                        // to the number of constants, skips the callback.
                        if (writeFlashCallback != null && index >= 0 && index < flashDataTypes.length) {
                            writeFlashCallback.getData(flashDataTypes[index], flag, isSuccess);
                        }
                        // A refused request is only logged here. The callback, if set, has already
                        // received isSuccess as false.
                        if (!isSuccess) {
                            Logger.logDebug("-》》》请求发送flash失败");
                        }
                        break;
                    case FundoCommandCode.COMMAND_RETURN_FLASH_SEND:
                        // Transfer acknowledgements go only to the upgrade manager, which sends
                        // the next part of the flash data.
                        FundoUpgradeManager.getInstance().receiveFlash(bs);
                        break;
                }
                break;
            case FundoCommandCode.COMMAND_MAIN_SYNCE:
                // Sync group: real-time and history values for steps, heart rate, sport, sleep,
                // blood oxygen and pressure, each from its own parser.
                switch (bs[2]) {
                    case FundoCommandCode.COMMAND_DATA_RESULT_STEP: {
                        // The braces on each case give every case its own scope, so several cases
                        // can each declare a local named list.
                        StepModel stepModel = DeviceDataParser.parseStepModel(bs[0], bs[2], bs);
                        if (deviceRealTimeSportListener != null) {
                            deviceRealTimeSportListener.onData(stepModel);
                        }
                        break;
                    }
                    case FundoCommandCode.COMMAND_DATA_RESULT_HISTORY_HR: {
                        List<HeartModel> list = DeviceDataParser.parseHeartHistory(bs[0], bs[2], bs);
                        if (deviceHistoryHeartCallback != null) {
                            deviceHistoryHeartCallback.getData(list);
                        }
                        break;
                    }
                    case FundoCommandCode.COMMAND_DATA_RESULT_HISTORY_SPORT: {
                        List<SportModel> list = DeviceDataParser.parseSportHistory(bs[0], bs[2], bs);
                        if (deviceHistorySportCallback != null) {
                            deviceHistorySportCallback.getData(list);
                        }
                        break;
                    }
                    case FundoCommandCode.COMMAND_DATA_RESULT_HISTORY_SLEEP: {
                        SleepModel sleepModel = DeviceDataParser.parseSleep(bs[0], bs[2], bs);
                        if (deviceHistorySleepCallback != null) {
                            deviceHistorySleepCallback.getData(sleepModel);
                        }
                        break;
                    }
                    case FundoCommandCode.COMMAND_DATA_RESULT_HISTORY_STEP: {
                        List<StepHistoryModel> list = DeviceDataParser.parseStepHistory(bs[0], bs[2], bs);
                        if (deviceHistoryStepCallback != null) {
                            deviceHistoryStepCallback.getData(list);
                        }
                        break;
                    }
                    case FundoCommandCode.COMMAND_DATA_RESULT_HR: {
                        int heart = DeviceDataParser.parseRealTimeHeart(bs[0], bs[2], bs);
                        if (deviceRealTimeHeartListener != null) {
                            deviceRealTimeHeartListener.onValue(heart);
                        }
                        break;
                    }
                    case FundoCommandCode.COMMAND_NEW_SPORT_DATA: {
                        // New-format sport data goes to the same callback as the sport history, so
                        // that callback receives lists from both reply types.
                        List<SportModel> list = DeviceDataParser.parseNewSportData(bs[0], bs[2], bs);
                        if (deviceHistorySportCallback != null) {
                            deviceHistorySportCallback.getData(list);
                        }
                        break;
                    }
                    case FundoCommandCode.BLE_KEY_RETURN_FORTHWITH_CURR_BO: {
                        int bo = DeviceDataParser.parseRealTimeBo(bs[0], bs[2], bs);
                        if (deviceRealTimeBoListener != null) {
                            deviceRealTimeBoListener.onValue(bo);
                        }
                        break;
                    }
                    case FundoCommandCode.BLE_KEY_RETURN_FORTHWITH_BO: {
                        List<BOHistoryModel> list = DeviceDataParser.parseBoHistory(bs[0], bs[2], bs);
                        if (deviceHistoryBoCallback != null) {
                            deviceHistoryBoCallback.getData(list);
                        }
                        break;
                    }
                    case FundoCommandCode.COMMAND_CURR_PRESSURE: {
                        int pressure = DeviceDataParser.parseRealTimePressure(bs[0], bs[2], bs);
                        if (deviceRealTimePressureListener != null) {
                            deviceRealTimePressureListener.onValue(pressure);
                        }
                        break;
                    }
                    case FundoCommandCode.COMMAND_HISTORY_PRESSURE: {
                        List<PressureModel> list = DeviceDataParser.parsePressureList(bs[0], bs[2], bs);
                        if (deviceHistoryPressureCallback != null) {
                            deviceHistoryPressureCallback.getData(list);
                        }
                        break;
                    }
                }
                break;
        }
    }

    /**
     * Joins chunks into one frame and returns the payload after the 8-byte header, or null while
     * the frame is incomplete or invalid. Layout read from the first chunk: byte 0 is HEADER,
     * bytes 2 and 3 give the payload length, bytes 4 and 5 give the checksum, and the payload
     * starts at byte 8. Any chunk that neither starts a frame nor continues a pending one is
     * dropped.
     */
    public byte[] commandCheck(byte[] data) {
        // Null and empty chunks are dropped before any state changes, so they never extend or
        // cancel a pending frame.
        if (data == null || data.length == 0) {
            return null;
        }
        // A new frame can start only when nothing is pending. A HEADER chunk that arrives
        // mid-frame falls through to the append branch below.
        if (HEADER == data[0] && readyForNewPacket) {
            // 检查是否收到新的数据包
            if (data.length > 8) {
                // The checksum is read big-endian. Bytes 0x01 and 0x2C give 300.
                expectedChecksum = (data[4] & 0xFF) << 8 | (data[5] & 0xFF);
                // The payload length is read big-endian and the 8 header bytes are added. Bytes
                // 0x00 and 0x20 give 32 + 8 = 40 bytes in total.
                packetLength = (((data[2] & 0xFF) << 8) | (data[3] & 0xFF)) + 8;
                // Bit 6 of byte 1 is extracted only for logging; nothing below reads it.
                int next = (data[1] >> 6) & 0x01;
                Log.e(tag, "next = " + next);
                // A 20-byte first chunk of a 40-byte frame is kept. New frames are blocked, and
                // the one-second timer starts.
                if (packetLength > data.length) {
                    // 包尚未完成，等待后续包（最多1秒）
                    pendingData = data;
                    readyForNewPacket = false;
                    scheduleTimeout();
                } else {
                    // The whole frame is in this chunk. The payload is every byte from offset 8 to
                    // the end of the chunk.
                    int length = data.length - 8;
                    byte[] payload = new byte[length];
                    System.arraycopy(data, 8, payload, 0, length);
                    int checkSum = verifyChecksum(payload);
                    // Clearing the length stops the next chunk from being taken as a continuation
                    // of this frame.
                    packetLength = 0;
                    // A checksum mismatch is logged and returns null, and the state is already
                    // idle.
                    if (checkSum == expectedChecksum) {
                        return payload;
                    }
                    Log.d(tag, "Single packet verification error");
                }
            }
        }

        // 收到后续包，追加
        else if (packetLength != 0) {
            // Each chunk restarts the one-second window, so a long frame may take more than a
            // second overall as long as no gap between chunks reaches it.
            scheduleTimeout(); // 重置超时
            // The buffer is rebuilt with the new chunk appended, because arrays cannot grow in
            // place.
            byte[] newData = new byte[pendingData.length + data.length];
            System.arraycopy(pendingData, 0, newData, 0, pendingData.length);
            System.arraycopy(data, 0, newData, pendingData.length, data.length);
            pendingData = newData; // 更新缓存
            // 所有包接收完毕，输出
            Logger.logDebug("dataValue.length: " + pendingData.length);
            // For a 40-byte frame, chunks of 20 and 20 end here and give a 32-byte payload. The
            // timer is cancelled and all state is cleared before the checksum is compared, so a
            // failed frame still leaves the state idle.
            if (pendingData.length == packetLength) {
                handler.removeCallbacks(timeoutTask);
                readyForNewPacket = true;
                int length = pendingData.length - 8;
                byte[] payload = new byte[length];
                System.arraycopy(pendingData, 8, payload, 0, length);
                int checkSum = verifyChecksum(payload);
                packetLength = 0;
                pendingData = null;
                if (checkSum == expectedChecksum) {
                    return payload;
                }
                Log.d(tag, "Multi packet verification error");
            } else if (pendingData.length > packetLength) {
                handler.removeCallbacks(timeoutTask);
                readyForNewPacket = true;
                packetLength = 0;
                expectedChecksum = 0;
                pendingData = null;
                Log.d(tag, "Multi packet length error");
            }
        }

        return null;
    }

    /**
     * Stores the context and fetches the command builder, Bluetooth manager and transport
     * singletons. Every query, send and isConnect call reads these fields, so init has to come
     * first.
     */
    public void init(Context context) {
        Logger.logDebug("FunDoSDK 初始化！！！");
        this.context = context;
        commandManager = FundoCommandManager.getInstance();
        bluetoothManager = FundoBluetoothManager.getInstance();
        transport = CommandQueue.InstanceHolder.getInstance();
    }

    /**
     * True only when the Bluetooth manager reports BluetoothProfile.STATE_CONNECTED. Connecting,
     * disconnecting and disconnected all give false.
     */
    public boolean isConnect() {
        int status = bluetoothManager.getConnectionState();
        if (status == BluetoothProfile.STATE_CONNECTED) {
            return true;
        }
        return false;
    }

    /**
     * 查询蓝牙通话连接状态
     */
    public void queryBle3ConnectState() {
        // Like every query and send method here, this builds one packet and queues it, then
        // returns without waiting. Any reply arrives later through acceptRawData.
        byte[] packet = commandManager.command_a2d_getCallBTState_pack();
        transport.queueCommand(packet);
    }

    /**
     * 步数
     */
    public void queryCurrStep() {
        byte[] packet = commandManager.command_a2d_currentStep_pack();
        transport.queueCommand(packet);
    }

    /**
     * 查询电池
     */
    public void queryDeviceBattery() {
        byte[] packet = commandManager.command_a2d_synchro_battery();
        transport.queueCommand(packet);
    }


    /**
     * 查询是否已经配对
     */
    public void queryDeviceBindState() {
        byte[] packet = commandManager.command_a2d_query_pair_pack();
        transport.queueCommand(packet);
    }

    /**
     * 查询设备设置情况
     */
    public void queryDeviceSetInfo() {
        byte[] packet = commandManager.command_a2d_synceDeviceSetting_pack();
        transport.queueCommand(packet);
    }

    public void queryDeviceSupportFunction() {
        // The device's reply to this query is the result that dispatch turns into an int array of
        // feature flags.
        byte[] packet = commandManager.command_a2d_getDeviceFunction_pack();
        transport.queueCommand(packet);
    }

    public void queryDeviceTempConfig() {
        byte[] packet = commandManager.command_a2d_synchro_Data_temp_config();
        transport.queueCommand(packet);
    }

    /**
     * 获取表盘推送信息
     */
    public void queryDialPushInfo() {
        byte[] packet = commandManager.command_a2d_getdial_pack((byte) 0);
        transport.queueCommand(packet);
    }

    public void queryDialSize() {
        // The reply updates dialSize, so calling this before sendLocalDial lets the dial image
        // match the screen instead of the default size.
        byte[] packet = commandManager.command_a2d_requestDialSize_pack();
        transport.queueCommand(packet);
    }

    public void queryFirmwareInfo() {
        byte[] packet = commandManager.command_a2d_synceFirmwareData_pack();
        transport.queueCommand(packet);
    }

    public void queryHistoryBoData(Date date) {
        // All six history queries use one builder and differ only in the data-type constant and
        // the date passed on.
        byte[] packet = commandManager.command_a2d_synchro_Data(FundoCommandCode.DATA_TYPE_BO, date);
        transport.queueCommand(packet);
    }

    public void queryHistoryHeartData(Date date) {
        byte[] packet = commandManager.command_a2d_synchro_Data(FundoCommandCode.DATA_TYPE_HR, date);
        transport.queueCommand(packet);
    }

    public void queryHistoryPressure(Date date) {
        byte[] packet = commandManager.command_a2d_synchro_Data(FundoCommandCode.DATA_TYPE_PR, date);
        transport.queueCommand(packet);
    }

    public void queryHistorySleepData(Date date) {
        byte[] packet = commandManager.command_a2d_synchro_Data(FundoCommandCode.DATA_TYPE_SLEEP, date);
        transport.queueCommand(packet);
    }

    public void queryHistorySportData(Date date) {
        byte[] packet = commandManager.command_a2d_synchro_Data(FundoCommandCode.DATA_TYPE_SPORT, date);
        transport.queueCommand(packet);
    }

    public void queryHistoryStepData(Date date) {
        byte[] packet = commandManager.command_a2d_synchro_Data(FundoCommandCode.DATA_TYPE_STEP, date);
        transport.queueCommand(packet);
    }

    public void queryMaxContactNum() {
        byte[] packet = commandManager.command_a2d_getContactNumber_pack();
        transport.queueCommand(packet);
    }

    /**
     * 查询女性生理周期
     */
    public void queryMenstrualCycle() {
        byte[] packet = commandManager.command_get_menstruation_pack();
        transport.queueCommand(packet);
    }

    public void queryTempHistoryData(Date date) {
        // Temperature history has its own builder, which takes only the date.
        byte[] packet = commandManager.command_a2d_synchro_Data_temp(date);
        transport.queueCommand(packet);
    }



    /**
     * 快门开关
     */
    public void sendCameraSwitch(boolean isOpen) {
        // The open flag goes straight into the camera packet; device camera events come back
        // through the camera listener.
        byte[] packet = commandManager.command_a2d_camera_pack(isOpen);
        transport.queueCommand(packet);
    }

    /**
     * 同步系统时间
     */
    public void sendCurrTime(boolean is24) {
        // The 24-hour flag goes into the time packet together with the time the builder puts in
        // it.
        byte[] packet = commandManager.command_a2d_setTime_pack(is24);
        transport.queueCommand(packet);
    }

    /**
     * 表盘切换
     */
    public void sendDialToggle(long id) {
        // The dial id is passed to the builder as a long.
        byte[] packet = commandManager.command_a2d_changeDial_pack(id);
        transport.queueCommand(packet);
    }

    public void sendDoNotDisturbMode(TimeInterval timeInterval) {
        byte[] packet = commandManager.command_a2d_setnotdisturb_pack(timeInterval);
        transport.queueCommand(packet);
    }

    /**
     * 喝水
     */
    public void sendDrinkRemind(TimeInterval timeInterval) {
        byte[] packet = commandManager.command_a2d_setDrink_pack(timeInterval);
        transport.queueCommand(packet);
    }

    // 结束运动同步
    public void sendEndSportScreencast() {
        byte[] packet = commandManager.command_a2d_End_Sport_pack();
        transport.queueCommand(packet);
    }

    public void sendFindDevice() {
        byte[] packet = commandManager.command_a2d_findDevice_pack();
        transport.queueCommand(packet);
    }

    //设备未来几日天气同步
    public void sendFutureWeather(WeatherDataEntity weatherDataEntity) {
        // The weather entity is handed to the builder as it is; this method does not check it.
        byte[] packet = commandManager.command_a2d_sendFutureWeather_pack(weatherDataEntity);
        transport.queueCommand(packet);
    }

    /**
     * 定时心率检测
     */
    public void sendHeartTimingDetection(TimeInterval timeInterval) {
        byte[] packet = commandManager.command_a2d_heart_rate_pack(timeInterval);
        transport.queueCommand(packet);
    }

    /**
     * Builds a dial image from the picture at imagePath, the given direction and the current
     * dialSize. The file is read back into bytes and pushed through the flash path as a DIAL
     * transfer, which clears pending commands first.
     */
    public void sendLocalDial(String imagePath, int direction) {
        FundoDialPush fundoDialPush = new FundoDialPush(context);
        File file = fundoDialPush.makeLocalDialFile(imagePath, direction, dialSize, "0");
        byte[] dialByte = AndroidUtils.readFileBytes(file.getAbsolutePath());
        sendRequestFlash(FlashDataType.DIAL, dialByte);
    }

    /**
     * 消息推送
     */
    public void sendNotification(NotificationModel notificationModel) {
        // By default the text is the title and the content joined by " : ". Only the call type
        // replaces it with the title alone.
        String message = notificationModel.getContentTitle() + " : " + notificationModel.getContentText();
        int type = 10;
        // The package string picks a fixed type code. A null package fails in the string switch
        // with a NullPointerException before any packet is built.
        switch (notificationModel.getPkg()) {
            case "APP_PACKAGE_CALL":
                // For incoming calls only the title is shown and the content text is left out.
                message = notificationModel.getContentTitle();
                type = 0x0;
                break;
            case "APP_PACKAGE_SMS":
                type = 0x1;
                break;
            case "com.tencent.mobileqq":
                type = 0x2;
                break;
            case "com.tencent.mm":
                type = 0x3;
                break;
            case "com.facebook.katana":
                type = 0x4;
                break;
            case "com.facebook.orca":
                type = 0x05;
                break;
            case "com.twitter.android":
                type = 0x06;
                break;
            case "com.whatsapp":
                type = 0x07;
                break;
            case "com.instagram.android":
                type = 0x08;
                break;
            case "com.linkedin.android":
                type = 0x09;
                break;
            case "com.microsoft.office.outlook":
                type = 0x0A;
                break;
            case "com.skype.raider":
                type = 0x13;
                break;
            case "com.viber.voip":
                type = 0x11;
                break;
            case "jp.naver.line.android":
                type = 0x12;
                break;
            case "org.telegram.messenger.web":
                type = 0x16;
                break;
            // Any package not listed throws, so callers must filter notifications first or catch
            // IllegalStateException.
            default:
            {
                throw new IllegalStateException("Unexpected value: " + notificationModel.getPkg());
            }
        }
        // 截取
        if (message.length() > 95) {
            message = message.substring(0, 92) + "...";
        }
        // Converted to half-width after truncation, so the 95-character limit is counted before
        // the conversion.
        message = AndroidUtils.toHalfWidth(message);

        // The packet carries only the type code and the text; the notification's other fields are
        // not sent.
        byte[] packet = commandManager.COMMAND_a2d_sendNotification_pack(type, message);
        transport.queueCommand(packet);
    }

    /**
     * 打开蓝牙呼叫
     */
    public void sendOpenBle3() {
        byte[] packet = commandManager.command_a2d_openCallBTState_pack();
        transport.queueCommand(packet);
    }

    // 暂停运动同步
    public void sendPauseSportScreencast() {
        byte[] packet = commandManager.command_a2d_Pause_Sport_pack();
        transport.queueCommand(packet);
    }

    /**
     * Empties the command transport and the Bluetooth manager queues before the transfer starts.
     * Any command queued but not yet sent is discarded, so it has to be sent again after the
     * transfer.
     */
    public void sendRequestFlash(FlashDataType type, byte[] flash_data) {
        transport.clearQueue();
        bluetoothManager.clearQueue();
        // The type's ordinal is the number that flash-state replies send back, and acceptRawData
        // maps it to FlashDataType the same way.
        FundoUpgradeManager.getInstance().sendFlashData(flash_data, type.ordinal());
    }

    public void sendResetDevice() {
        byte[] packet = commandManager.command_a2d_reset_pack();
        transport.queueCommand(packet);
    }

    // 继续运动同步
    public void sendResumeSportScreencast() {
        byte[] packet = commandManager.command_a2d_Resume_Sport_pack();
        transport.queueCommand(packet);
    }

    /**
     * 运动同步
     *
     * @param time       时间
     * @param step       步数
     * @param distance   距离
     * @param calories   卡路里
     * @param pace       配速
     * @param speed      速度
     * @param stepLength 步幅
     */
    public void sendScreencastData(int time, int step, int distance, int calories, int pace, int speed, int stepLength) {
        // The seven values are passed to the builder in this order without any range check here.
        byte[] packet = commandManager.command_a2d_send_sport_data_pack(time, step, distance, calories, pace, speed, stepLength);
        transport.queueCommand(packet);
    }

    /***
     * 同步闹铃
     * */
    public void sendSetAlarm(List<RemindBean> reminds) {
        // The whole reminder list goes into one packet, so the list passed in is what the device
        // is meant to hold.
        byte[] packet = commandManager.command_a2d_setAlarm_pack(reminds);
        transport.queueCommand(packet);
    }

    /**
     * 发送单位同步
     */
    public void sendSetDeviceUnit(int distanceUnit, int temperatureUnit) {
        // Both unit codes are passed unchanged into one packet.
        byte[] packet = commandManager.command_a2d_setUnit_pack(distanceUnit, temperatureUnit);
        transport.queueCommand(packet);
    }

    /***
     * (久坐)
     *
     * */
    public void sendSetSedentaryRemind(TimeInterval timeInterval) {
        byte[] packet = commandManager.command_a2d_setSedentary_pack(timeInterval);
        transport.queueCommand(packet);
    }

    /**
     * 运动目标设置
     */
    public void sendSetSportTarget(int goal, int type, int calories, int distance) {
        // Goal, type, calories and distance are passed unchanged to the step-goal builder.
        byte[] packet = commandManager.command_a2d_setStepGoal_pack(goal, type, calories, distance);
        transport.queueCommand(packet);
    }

    // 设置步长
    public void sendSetStepLength(int walk, int run) {
        // Walking and running step lengths are sent together in one packet.
        byte[] packet = commandManager.command_a2d_setStepLength_pack(walk, run);
        transport.queueCommand(packet);
    }

    /**
     * 智能手势
     */
    public void sendSmartGesture(int wearFlag, boolean isOpen, Boolean isWristOpen) {
        // isWristOpen is a boxed Boolean and is passed on as it is, so null reaches the builder
        // unchanged.
        byte[] packet = commandManager.command_a2d_setWrist_pack(wearFlag, isOpen, isWristOpen);
        transport.queueCommand(packet);
    }

    // 开始运动同步
    public void sendStartSportScreencast() {
        byte[] packet = commandManager.command_a2d_start_Sport_pack();
        transport.queueCommand(packet);
    }

    /**
     * 同步实时数据
     */
    public void sendSyncRealTimeData(int type) {
        // Only the low 8 bits of type are kept. 3 stays 3, and 200 becomes -56.
        byte[] packet = commandManager.command_a2d_synchro_real_Data((byte) type);
        transport.queueCommand(packet);
    }

    /**
     * 同步系统设置 语言
     */
    public void sendSyncSystemLanguage(Locale locale, boolean is24) {
        // The builder turns the locale into a language code, which is cut to a byte and sent
        // together with the 24-hour flag.
        int language = commandManager.getSystemLanguage(locale);
        byte[] packet = commandManager.command_a2d_setSystemSettings_pack((byte) language, is24);
        transport.queueCommand(packet);
    }

    /**
     * 定时体温检测
     */
    public void sendTempTimingDetection(TimeInterval timeInterval) {
        // The interval object goes to the temperature-timing builder unchanged.
        byte[] packet = commandManager.command_a2d_temp_pack(timeInterval);
        transport.queueCommand(packet);
    }

    /**
     * 配对
     */
    public void sendUserBindToDevice(String uuid, String mac) {
       // The UUID string is turned into bytes before packing, while the MAC is passed on as a
       // string.
       byte[] uuidBytes =  ByteUtils.parseUuidBytes(uuid);
        byte[] packet = commandManager.command_a2d_send_bind(uuidBytes,mac);
        transport.queueCommand(packet);
    }

    /**
     * 天气同步
     */
    public void sendWeather(WeatherModel weatherModel) {
        // Current weather uses its own builder, separate from sendFutureWeather.
        byte[] packet = commandManager.command_a2d_sendWeather_pack(weatherModel);
        transport.queueCommand(packet);
    }

    /**
     * Every setter below stores one listener per event kind. A new listener replaces the previous
     * one, and null stops delivery of that event.
     */
    public void setBatteryStatusListener(BatteryListener listener) {
        this.batteryListener = listener;
    }

    public void setBle3ConnectStateListener(Ble3ConnectListener listener) {
        this.ble3ConnectListener = listener;
    }

    public void setCameraStatusListener(CameraStatusListener listener) {
        this.cameraStatusListener = listener;
    }

    public void setCurrTempListener(CurrTempListener listener) {
        this.currTempListener = listener;
    }

    public void setDeviceBindListener(DeviceBindListener listener) {
        this.bindListener = listener;
    }

    public void setDeviceRealTimeBoListener(DeviceRealTimeBoListener listener) {
        this.deviceRealTimeBoListener = listener;
    }

    public void setDeviceRealTimePressureListener(DeviceRealTimePressureListener listener) {
        this.deviceRealTimePressureListener = listener;
    }

    public void setDeviceRealTimeSportListener(DeviceRealTimeSportListener listener) {
        this.deviceRealTimeSportListener = listener;
    }

    public void setDeviceSetInfoListener(DeviceSetListener listener) {
        this.deviceSetListener = listener;
    }

    public void setDeviceSupportFunctionListener(DeviceSupportFunctionCallback callback) {
        this.deviceSupportFunctionCallback = callback;
    }

    public void setDeviceTempConfigListener(TempConfigListener listener) {
        this.tempConfigListener = listener;
    }

    public void setDialPushInfoListener(DialPushInfoListener listener) {
        this.dialPushInfoListener = listener;
    }

    public void setDialSizeListener(DeviceDialSizeCallback callback) {
        this.deviceDialSizeCallback = callback;
    }

    public void setFindPhoneListener(FindPhoneListener listener) {
        this.findPhoneListener = listener;
    }

    public void setFirmwareInfoCallback(FirmwareInfoCallback callback) {
        this.firmwareInfoCallback = callback;
    }

    public void setHistoryBoDataCallback(DeviceHistoryBoCallback callback) {
        this.deviceHistoryBoCallback = callback;
    }

    public void setHistoryHeartDataCallback(DeviceHistoryHeartCallback callback) {
        this.deviceHistoryHeartCallback = callback;
    }

    public void setHistoryPressureCallback(DeviceHistoryPressureCallback callback) {
        this.deviceHistoryPressureCallback = callback;
    }

    public void setHistorySleepDataCallback(DeviceHistorySleepCallback callback) {
        this.deviceHistorySleepCallback = callback;
    }

    public void setHistorySportDataCallback(DeviceHistorySportCallback callback) {
        this.deviceHistorySportCallback = callback;
    }

    public void setHistoryStepDataCallback(DeviceHistoryStepCallback callback) {
        this.deviceHistoryStepCallback = callback;
    }

    public void setMaxContactNumResponse(ContactResponse contactNumberResponse) {
        this.contactResponse = contactNumberResponse;
    }

    /**
     * 女性生理周期接收
     */
    public void setMenstrualCycleCallback(MenstrualCycleCallback callback) {
        this.menstrualCycleCallback = callback;
    }

    public void setMusicControlListener(MusicControlListener listener) {
        this.musicControlListener = listener;
    }

    public void setOpenBle3Listener(Ble3OpenStateListener listener) {
        this.ble3OpenStateListener = listener;
    }

    public void setRequestFlashCallback(WriteFlashCallback callback) {
        this.writeFlashCallback = callback;
        // The same callback is also given to the upgrade manager for transfer progress, so it
        // hears both flash-state replies and progress.
        FundoUpgradeManager.getInstance().setWriteFlashProgressListener(callback);
    }

    public void setSportScreencastListener(SportScreencastListener listener) {
        this.sportScreencastListener = listener;
    }

    public void setTempHistoryDataListener(TempHistoryDataListener listener) {
        this.tempHistoryDataListener = listener;
    }

    /**
     * Cancels any pending timeout before posting a new one, so only one is ever queued. The frame
     * is abandoned 1000 ms after the most recent chunk.
     */
    private void scheduleTimeout() {
        handler.removeCallbacks(timeoutTask);
        handler.postDelayed(timeoutTask, 1000);
    }


    /**
     * Computed over the payload only, never the 8 header bytes. A global protocol setting picks
     * the method: mode 0 uses the sum checksum, and any other mode uses the CRC.
     */
    private int verifyChecksum(byte[] data) {
        int mode = PacketProtocol.Companion.getChecksumMode();
        if (mode == 0) {
            return ByteUtils.sumChecksum(data);
        }
        return ByteUtils.crcChecksum(data);
    }

}
