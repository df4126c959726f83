/*
 * Holds the byte command codes, sub-command values, data type tags, string keys and language codes
 * used by the SDK as compile-time constants, with no methods or state. Many numbers repeat across
 * groups (for example 1, 2, 66 to 70, -57 and -125), so a value alone does not tell which constant
 * it came from; its meaning comes only from the group it is read under. Negative literals are
 * bytes with the high bit set, so a received byte widened to an unsigned int (0xCC, 204) will not
 * equal -52 unless it is compared as a signed byte.
 */
package com.dradanor.oplayerlibrary.sdk;

public class FundoCommandCode {
    /**
     * -52 is the signed form of 0xCC, because a Java byte only holds -128 to 127, so every code
     * from 0x80 upward is written as a negative number.
     */
    public static final byte COMMAND_DEVICE_RSET = -52;
    /**
     * Shares -57 (0xC7) with COMMAND_FACTORY_RESETFACTORY and COMMAND_FACTORY_RESTART, so these
     * three cannot be told apart by value, and any two of them as case labels in one switch would
     * be rejected as duplicates.
     */
    public static final byte COMMAND_DEVICE_RSTART = -57;
    /**
     * Dial values 0, 1, 2 and 6 reuse the numbers of the dial config codes (1 and 2), the data ID
     * values (0 to 2) and several other groups below.
     */
    public static final byte COMMAND_DIAL_STATE = 0;
    public static final byte COMMAND_DIAL_QUERY = 1;
    public static final byte COMMAND_DIAL_SET = 2;
    public static final byte COMMAND_DIAL_SIZE = 6;
    public static final byte COMMAND_QUERY_DIAL_CONFIG = 1;
    public static final byte COMMAND_RETURN_DIAL_CONFIG = 2;
    public static final byte COMMAND_SET_DIAL_SETTINGS = 3;
    public static final byte COMMAND_RETURN_DIAL_SETTINGS = 4;
    public static final byte COMMAND_USER_SET = 35;
    public static final byte COMMAND_FIND_DEVICE = 80;
    public static final byte COMMAND_FIND_DEVICE_ON = 1;
    public static final byte COMMAND_FIND_DEVICE_OFF = 14;
    public static final byte COMMAND_FIND_PHONE = 81;
    public static final byte COMMAND_FACTORY_RESETFACTORY = -57;
    public static final byte COMMAND_FACTORY_RESTART = -57;
    public static final byte COMMAND_FACTORY_SHUTDOWN = -59;
    public static final byte COMMAND_FACTORY_GPS = -56;
    public static final byte COMMAND_FACTORY_TP = -55;
    public static final byte COMMAND_FACTORY_HEART = -61;
    public static final byte COMMAND_FACTORY_STEP = -62;
    public static final byte COMMAND_FACTORY_MOTOR = -63;
    public static final byte COMMAND_FACTORY_SCREEN = -64;
    /**
     * -1 is 0xFF, the all-ones byte.
     */
    public static final byte COMMAND_OPEN_SENSOR = -1;
    public static final byte COMMAND_SENSOR_HEARTRATA = -103;
    public static final byte COMMAND_HEART_SET = -110;

    public static final byte COMMAND_DATA_ID_STATE = 0;
    public static final byte COMMAND_DATA_ID_MESSAGE = 1;
    public static final byte COMMAND_DATA_ID_ELEMENT = 2;

    public static final byte COMMAND_DATA_VISIT_RECEIVE = -29;
    public static final byte COMMAND_SYNCE_DATA = -96;
    public static final byte COMMAND_PAIR_DEVICE = 68;

    public static final byte COMMAND_DATA_RESULT_HISTORY_SLEEP = -94;
    public static final byte COMMAND_DATA_RESULT_HISTORY_STEP = -93;
    public static final byte COMMAND_DATA_RESULT_HISTORY_SPORT = -91;
    public static final byte COMMAND_DATA_RESULT_HISTORY_HR = -92;
    public static final byte COMMAND_DATA_RESULT_SPORT_SWIM = -76;
    public static final byte COMMAND_DATA_RESULT_SPORT_DETAILS = -86;
    public static final byte COMMAND_DATA_RESULT_SPORT_GPS = -80;
    public static final byte COMMAND_SYNCHRO_SENSOR_DATA = -79;

    /**
     * 64 and 65 are the same numbers as COMMAND_QUERY_DEVICE_FUNCTION and
     * COMMAND_RESULT_DEVICE_FUNCTION further down.
     */
    public static final byte COMMAND_DATA_QUERY_BATTERY = 64;
    public static final byte COMMAND_DATA_RESULT_BATTERY = 65;

    /**
     * Real-data and current-data queries both hold -90 (0xA6), so either name yields the same
     * byte.
     */
    public static final byte COMMAND_DATA_QUERY_REAL_DATA = -90;
    public static final byte COMMAND_DATA_QUERY_CURR_DATA = -90;
    public static final byte COMMAND_DATA_QUERY_SPORT = 112;
    public static final byte COMMAND_DATA_QUERY_FIRMWARE = 18;

    public static final byte COMMAND_DATA_RESULT_FIRMWARE = 19;
    public static final byte COMMAND_DATA_RESULT_HR = -85;
    public static final byte COMMAND_DATA_RESULT_STEP = -84;
    public static final byte COMMAND_DATA_RESULT_SPORT_STEP = -78;
    /**
     * -79 equals COMMAND_SYNCHRO_SENSOR_DATA, and -77 on the next line equals COMMAND_SPORT_READ.
     */
    public static final byte COMMAND_DATA_RESULT_SPORT_KILOMETER = -79;
    public static final byte COMMAND_DATA_RESULT_SPORT_HR = -77;

    /**
     * OTA codes run from -64 to -59 (0xC0 to 0xC5) and coincide with the factory test codes from
     * COMMAND_FACTORY_SCREEN to COMMAND_FACTORY_SHUTDOWN, and with COMMAND_HISTORY_DATA_READ at
     * -60.
     */
    public static final byte COMMAND_OTA_ASK_UPGRADE = -64;
    public static final byte COMMAND_OTA_RESPONSE_DATA = -61;
    public static final byte COMMAND_OTA_RESPONSE_UPGRADE = -63;
    public static final byte COMMAND_OTA_TRANSMISSION_DATA = -62;
    public static final byte COMMAND_OTA_UPGRADE_CONTROL = -60;
    public static final byte COMMAND_OTA_UPGRADE_STATUS = -59;

    public static final byte COMMAND_NEW_SPORT_DATA = -70;
    /**
     * BLE user set command
     */
    public static final byte COMMAND_UNIT_SET = 1;
    /**
     * 34 here is also COMMAND_GOAL_SET and COMMAND_TIME_SET_POSITIVE, so the goal and positive
     * time-set names give the same byte.
     */
    public static final byte COMMAND_TIME_SET = 32;
    public static final byte COMMAND_GOAL_SET = 34;
    public static final byte COMMAND_STEP_READ = -58;
    public static final byte COMMAND_TEMP_SET = 6;
    public static final byte COMMAND_NOT_DISTURB_SET = 100;


    /**
     * Sport session codes pair each request with a result one higher: start 1 and 2, pause 4 and
     * 5, restart 6 and 7, end 8 and 9, with 3 for sending data.
     */
    public static final byte COMMAND_START_SPORT = 1;
    public static final byte COMMAND_RESULT_SPORT = 2;
    public static final byte COMMAND_SPORT_SEND_DATA = 3;
    public static final byte COMMAND_END_SPORT = 8;
    public static final byte COMMAND_SPORT_RESULT_END = 9;
    public static final byte COMMAND_PAUSE_SPORT = 4;
    public static final byte COMMAND_SPORT_RESULT_PAUSE = 5;
    public static final byte COMMAND_RESTART_SPORT = 6;
    public static final byte COMMAND_SPORT_RESULT_RESTART = 7;

    /**
     * -77 for COMMAND_SPORT_READ matches COMMAND_DATA_RESULT_SPORT_HR, while the GPS codes -75 to
     * -73 are not reused elsewhere in this class.
     */
    public static final byte COMMAND_SPORT_GPS_A = -74;
    public static final byte COMMAND_SPORT_GPS_B = -73;
    public static final byte COMMAND_SPORT_READ = -77;
    public static final byte COMMAND_SPORT_GPS_READ = -75;

    /**
     * 70 also appears as COMMAND_DEVICE_CAMERA_OPEN and COMMAND_SET_MENSTRUATION_PACK.
     */
    public static final byte COMMAND_OPEN_CAMERA = 70;

    /**
     * Flash codes follow the same request and reply pairing: start 1 and 2, send 3 and 4, version
     * query 5 and 6.
     */
    public static final byte COMMAND_FLASH_START = 1;
    public static final byte COMMAND_RETURN_FLASH_START = 2;
    public static final byte COMMAND_FLASH_SEND = 3;
    public static final byte COMMAND_RETURN_FLASH_SEND = 4;
    public static final byte COMMAND_QUERY_FLASH_VERSION = 5;
    public static final byte COMMAND_RETURN_FLASH_VERSION = 6;

    /*Sedentary 本系统 状态*/
    public static final byte COMMAND_REMIND_SET = 33;
    public static final byte COMMAND_SEDENTARY_SET = 37;
    public static final byte COMMAND_STEP_READ_POSITIVE = 38;
    public static final byte COMMAND_SYSTEM_SET = 39;
    public static final byte COMMAND_DRINK_SET = 40;
    /**
     * Each NEGATIVE value plus 32 gives its POSITIVE partner: time set 2 becomes 34, step read 6
     * becomes 38 and history read 4 becomes 36.
     */
    public static final byte COMMAND_TIME_SET_NEGATIVE = 2;
    public static final byte COMMAND_TEMP_CONFIG = 8;
    public static final byte COMMAND_TIME_SET_POSITIVE = 34;


    public final static byte COMMAND_STEP_READ_NEGATIVE = 6;

    public static final byte COMMAND_WEATHER_SEND = 48;
    public static final byte COMMAND_SET_STEP_LENGTH = 52;
    public static final byte COMMAND_SEND_WEATHER_FUTURE = 55;
    public static final byte COMMAND_SET_WRIST_CONTROL = 74;

    /**
     * -10 and -11 are 0xF6 and 0xF5; the music action values 4 to 9 reuse the numbers of the sport
     * pause, restart and end codes.
     */
    public static final byte COMMAND_MUSIC_CONTROL = -10;
    public static final byte COMMAND_MUSIC_PLAY = 4;
    public static final byte COMMAND_MUSIC_PAUSE = 5;
    public static final byte COMMAND_MUSIC_PREVIOUS = 6;
    public static final byte COMMAND_MUSIC_NEXT = 7;
    public static final byte COMMAND_MUSIC_VOLUME_UP = 8;
    public static final byte COMMAND_MUSIC_VOLUME_DOWN = 9;
    public static final byte COMMAND_CAMERA_CONTROL = -11;
    public static final byte COMMAND_DEVICE_TAKE_PHOTO = 71;
    public static final byte COMMAND_DEVICE_CAMERA_OPEN = 70;
    public static final byte COMMAND_DEVICE_CAMERA_EXIT = 72;
    public static final byte COMMAND_SYNCE_NOTIFI = 96;
    /**
     * -101 is 0x9B.
     */
    public static final byte COMMAND_DEVICE_PARAMETER_SET = -101;
    public static final byte COMMAND_DEVICE_RESULT_SETTING = 47;
    /**
     * -92 equals COMMAND_DATA_RESULT_HISTORY_HR.
     */
    public static final byte COMMAND_NOTIFICATION_SEND = -92;
    /**
     * Contact codes span 96 to 99, and 96 is also COMMAND_SYNCE_NOTIFI.
     */
    public static final byte COMMAND_RESPONSE_CONTACT_NUMBER = 97;
    public static final byte COMMAND_RESULT_CONTACT_NUMBER = 96;
    public static final byte COMMAND_RESPONSE_CONTACT = 99;
    public static final byte COMMAND_SEND_CONTACT = 98;
    public static final byte COMMAND_SYNCE_DEVICE_SETTING = 46;
    /**
     * Data type tags skip 6, going from BP at 5 straight to BO at 7.
     */
    public static final byte DATA_TYPE_SLEEP = 1;
    public static final byte DATA_TYPE_HR = 2;
    public static final byte DATA_TYPE_STEP = 3;
    public static final byte DATA_TYPE_SPORT = 4;
    public static final byte DATA_TYPE_BP = 5;
    public static final byte DATA_TYPE_BO = 7;
    public static final byte DATA_TYPE_PR = 8;
    public static final byte COMMAND_CURR_PRESSURE = -68;
    public static final byte COMMAND_HISTORY_PRESSURE = -67;


    /**
     * Several of these values are shared: 66 is both the BT state query and unpair, 67 both the BT
     * state result and unbind, 68 both open BT and COMMAND_PAIR_DEVICE, 69 both the open-BT result
     * and the two pair results.
     */
    public static final byte COMMAND_QUERY_DEVICE_FUNCTION = (byte) 64;
    public static final byte COMMAND_RESULT_DEVICE_FUNCTION = 65;
    public static final byte COMMAND_SEND_OPEN_BT = 68;
    public static final byte COMMAND_RESULT_OPEN_BT = 69;
    public static final byte COMMAND_QUERY_BT_STATE = 66;
    public static final byte COMMAND_RESULT_BT_STATE = 67;
    public static final byte COMMAND_UNBIND_DEVICE = 67;
    public static final byte COMMAND_UN_PAIR_DEVICE = 66;

    /**
     * Main group codes 1 to 13 run without gaps, then come 18, 20 and 22, followed by the negative
     * group codes.
     */
    public static final byte COMMAND_MAIN_UPDATE = 1;//同步/获取设备的信息
    public static final byte COMMAND_MAIN_SET = 2;//设置单位、产品类型等信息
    public static final byte COMMAND_MAIN_WATHER = 3;//天气相关
    public static final byte COMMAND_MAIN_DEVICE = 4;//设备操作，重启关机、恢复出厂设置
    public static final byte COMMAND_MAIN_FIND = 5;//寻找手环和寻找手机
    public static final byte COMMAND_MAIN_REMIND = 6;//提醒
    public static final byte COMMAND_MAIN_SPORT = 7;//运动相关
    public static final byte COMMAND_MAIN_SLEEP = 8;//睡眠相关
    public static final byte COMMAND_MAIN_HEART = 9;//心跳采集
    public static final byte COMMAND_MAIN_SYNCE = 10;//同步数据
    public static final byte COMMAND_MAIN_CALIBRATION = 11;//校准功能
    public static final byte COMMAND_MAIN_FACTORY = 12;//工厂测试
    public static final byte COMMAND_MAIN_PUSH = 13;//推送
    public static final byte COMMAND_MAIN_SEND_FLASH = 20;//发送Flash升级文件
    public static final byte COMMAND_MAIN_TEMP = 18;//温度相关设置
    public static final byte COMMAND_MAIN_DIAL = 22;//表盘相关
    /**
     * -70 equals COMMAND_NEW_SPORT_DATA.
     */
    public static final byte COMMAND_MAIN_IDENTIFICATION = -70;
    public static final byte COMMAND_MAIN_START_SPORT = -127;

    /**
     * -128 is the lowest byte value, 0x80, and -127 just above it is 0x81.
     */
    public static final byte COMMAND_MAIN_CUSTOM_DIAL = -128;//定制表盘内容和语言
    public static final byte COMMAND_PERSONAL_SET_NEGATIVE = 3;//个人信息相关设置
    /**
     * -125 is 0x83, which is COMMAND_PERSONAL_SET_NEGATIVE (3) with the high bit 0x80 added;
     * COMMAND_MAIN_PAIR holds the same -125.
     */
    public static final byte COMMAND_PERSONAL_SET = -125;//个人信息相关设置
    public static final byte COMMAND_MAIN_PAIR = -125; //配对信息
    public static final byte COMMAND_QUERY_PAIR = 1;//配对
    public static final byte COMMAND_RESULT_QUERY_PAIR = 2;//查询配对信息
    public static final byte COMMAND_RESULT_DEVICE_PAIR = 69;//芯片回复 设备配对
    public static final byte COMMAND_RESULT_PAIR_DEVICE = 69;//设备配对

    /**
     * Each string key holds its own constant name as its text, so two keys are equal exactly when
     * their names are.
     */
    public static final String DATA_DISTANCE = "DATA_DISTANCE";
    public static final String DATA_CALORIE = "DATA_CALORIE";
    public static final String DATA_STEP = "DATA_STEP";
    public static final String DATA_BATTERY = "DATA_BATTERY";
    public static final String DATA_BATTERY_STATE = "DATA_BATTERY_STATE";

    public static final String DATA_USER_GENDER = "DATA_USER_GENDER";
    public static final String DATA_USER_AGE = "DATA_USER_AGE";
    public static final String DATA_USER_HEIGHT = "DATA_USER_HEIGHT";
    public static final String DATA_USER_WEIGHT = "DATA_USER_WEIGHT";
    public static final String DATA_USER_GOAL_STEP = "DATA_USER_GOAL_STEP";
    public static final String DATA_USER_GOAL_MODEL = "DATA_USER_GOAL_MODEL";
    //BLE key
    public static final byte BLE_KEY_RETURN_TEMP = 0;
    /**
     * BLE key values repeat: 0 is both BLE_KEY_RETURN_TEMP and BLE_KEY_RETURN_CURR_TEMP.
     */
    public static final byte BLE_KEY_RETURN_TEMP_2 = 2;
    public static final byte BLE_KEY_RETURN_TEMP_CONFIG = 9;
    public static final byte BLE_KEY_RETURN_CURR_TEMP = 0;
    public static final byte BLE_KEY_RETURN_CURR_TEMP_3 = 3;

    /**
     * -78 equals COMMAND_DATA_RESULT_SPORT_STEP, and -81 on the next BO line is 0xAF.
     */
    public static final byte BLE_KEY_RETURN_FORTHWITH_CURR_BO = -78;
    public static final byte BLE_KEY_QUERY_TEMP = 1;
    public static final byte BLE_KEY_RETURN_FORTHWITH_BO = -81;

    public static final byte COMMAND_SET_MENSTRUATION_PACK = 70;
    public static final byte COMMAND_GET_MENSTRUATION_PACK = 71;
    public static final byte BLE_KEY_RETURN_MENSTRUATION_PACK = 72;

    /**
     * -124 and -122 are 0x84 and 0x86.
     */
    public static final byte COMMAND_REMIND_DRINK_SET = -124;
    public static final byte COMMAND_REMIND_SENDENTARY_SET = -122;


    /**
     * -60 is 0xC4, the same value as COMMAND_OTA_UPGRADE_CONTROL.
     */
    public static final byte COMMAND_HISTORY_DATA_READ = -60;

    public final static byte COMMAND_HISTORY_DATA_READ_NEGATIVE = 4;
    public final static byte COMMAND_HISTORY_DATA_READ_POSITIVE = 36;


    /**
     * Codes 0 to 10 run without gaps, then jump to 14, so 11 to 13 have no constant;
     * LANGUAGE_CODE_UNKNOW at 23 sits between Arabic (22) and Thai (24), so the unknown code is
     * not the largest value.
     */
    public static final byte LANGUAGE_CODE_zh = 0;
    public static final byte LANGUAGE_CODE_en = 1; //英语
    public static final byte LANGUAGE_CODE_ru = 2; //俄语
    public static final byte LANGUAGE_CODE_es = 3; //西班牙语
    public static final byte LANGUAGE_CODE_de = 4; //德语
    public static final byte LANGUAGE_CODE_it = 5; //意大利
    public static final byte LANGUAGE_CODE_fr = 6; //法语
    public static final byte LANGUAGE_CODE_pt = 7; //葡萄牙语
    public static final byte LANGUAGE_CODE_pl = 8; //波兰语
    public static final byte LANGUAGE_CODE_nl = 9; //荷兰
    public static final byte LANGUAGE_CODE_el = 10;//希腊
    public static final byte LANGUAGE_CODE_tr = 14; //土耳其
    public static final byte LANGUAGE_CODE_ro = 15; //罗马尼亚
    public static final byte LANGUAGE_CODE_da = 16; //丹麦
    public static final byte LANGUAGE_CODE_sr = 17; //塞尔维亚
    public static final byte LANGUAGE_CODE_sv = 18; //瑞典
    public static final byte LANGUAGE_CODE_cz = 19; //捷克
    public static final byte LANGUAGE_CODE_sk = 20; //斯洛伐克
    public static final byte LANGUAGE_CODE_hu = 21; //匈牙利
    public static final byte LANGUAGE_CODE_ar = 22; //阿拉伯文
    public static final byte LANGUAGE_CODE_UNKNOW = 23; //未知语言
    public static final byte LANGUAGE_CODE_th = 24; //泰国语

}
