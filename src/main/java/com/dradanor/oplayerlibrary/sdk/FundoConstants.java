/*
 * Defines int constants for notification app types, weekday repeat bits, lift-to-wake, measurement
 * and temperature units, gender and device control actions, with no methods or state.
 */
package com.dradanor.oplayerlibrary.sdk;

public class FundoConstants {
    public static final int NOTIFY_TYPE_CALL = 0; //来电
    public static final int NOTIFY_TYPE_SMS = 1; // 短信
    public static final int NOTIFY_TYPE_QQ = 2; // qq
    public static final int NOTIFY_TYPE_WECHAT = 3; // wechat
    public static final int NOTIFY_TYPE_FACEBOOK = 4; //  facebook
    public static final int NOTIFY_TYPE_SKYPE = 5; //  skype
    public static final int NOTIFY_TYPE_TWITTER = 6; // Twitter
    public static final int NOTIFY_TYPE_WHATSAPP = 7; // whatsapp
    public static final int NOTIFY_TYPE_LINE = 8; // Line
    /**
     * 255 marks an unknown type and sits apart from the 0 to 12 range of known types.
     */
    public static final int NOTIFY_TYPE_UNKNOWN = 255;
    public static final int NOTIFY_TYPE_EMAIL = 9;
    public static final int NOTIFY_TYPE_INSTAGRAM = 10;
    public static final int NOTIFY_TYPE_LINKEDIN = 11;
    public static final int NOTIFY_TYPE_SNAPCHAT = 12;
    /**
     * Each weekday is a single bit from 0x02 to 0x80, so days combine with OR: Monday and Friday
     * give 0x02 | 0x20 = 0x22, all seven give 0xFE, and bit 0x01 has no day.
     */
    public static final int REPEAT_REMIND_MON = 0x02;
    public static final int REPEAT_REMIND_TUE = 0x04;
    public static final int REPEAT_REMIND_WED = 0x08;
    public static final int REPEAT_REMIND_THU = 0x10;
    public static final int REPEAT_REMIND_FRI = 0x20;
    public static final int REPEAT_REMIND_SAT = 0x40;
    public static final int REPEAT_REMIND_SUN = 0x80;

    public static final int LIFT_UP_SCREEN_OPEN = 1;//开启抬腕亮屏
    public static final int LIFT_UP_SCREEN_CLOSE = 0;//关闭抬腕亮屏

    /**
     * Measurement units start at 1, while temperature units and gender start at 0.
     */
    public static final int MEASUREMENT_UNIT_METRIC = 1; //公制
    public static final int MEASUREMENT_UNIT_BRITISH = 2; //英制

    public static final int TEMP_UNIT_CENTIGRADE = 0; //摄氏度
    public static final int TEMP_UNIT_FAHRENHEIT = 1; //华氏度

    public static final int GENDER_FEMALE = 0; //女性
    public static final int GENDER_MALE = 1; //male

    /**
     * Control types run 0 to 3, with 0 meaning no action.
     */
    public static final int CONTROL_TYPE_NOT = 0x00; //do it nothing
    public static final int CONTROL_TYPE_CLOSE = 0x01; // shutdown
    public static final int CONTROL_TYPE_RESTART = 0x02; //RESTART
    public static final int CONTROL_TYPE_RECOVERY = 0x03; //RECOVERY
}
