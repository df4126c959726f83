/*
 * Holds the constants and package-wide mutable state used by the firmware-update flow. It defines
 * configuration key strings, command and result byte codes, UI status and failure texts, and the
 * Message.what codes that HandlerFirmware switches on. The non-final static fields work as global
 * state shared by every class in the package, with no locking. For example, address must be set
 * before HandlerFirmware handles a reconnect.
 */
package com.melvilia.l1.commands.firmwareupdate;

import android.os.Build;

public class IPCConstant {
    /**
     * Each key string's value is the same as its constant name.
     */
    public static final String PXI_BLE_CONFIG = "PXI_BLE_CONFIG";
    public static final String PXI_OTA_IS_ENABLE_FITLER = "PXI_OTA_IS_ENABLE_FITLER";
    public static final String PXI_OTA_DEVICE_NAME = "PXI_OTA_DEVICE_NAME";
    public static final String PXI_OTA_WRITE_CHECK_DELAY = "PXI_OTA_WRITE_CHECK_DELAY";

    public static final String PXI_OTA_SERVICE_UUID = "PXI_OTA_SERVICE_UUID";
    public static final String PXI_OTA_TARGET = "PXI_OTA_TARGET";
    public static final String PXI_OTA_IS_ENABLE_VERSION_CHECK = "PXI_OTA_IS_ENABLE_VERSION_CHECK";
    public static final String PXI_OTA_CHARACTERISTIC_UUID = "PXI_OTA_CHARACTERISTIC_UUID";
    public static final String PXI_OTA_WRITE_DELAY = "PXI_OTA_WRITE_DELAY";
    public static final String PXI_OTA_PAYLOAD_SIZE = "PXI_OTA_PAYLOAD_SIZE";

    /**
     * A full 128-bit UUID string, used as it is rather than expanded through Util.getUUID.
     */
    static public final String CLIENT_CHARACTERISTIC_CONFIGURATION = "00002902-0000-1000-8000-00805f9b34fb";
    static final int MAX_TRANS_COUNT = 18;
    /**
     * Unlike MAX_TRANS_COUNT, this one is not final, so other code may reassign it at runtime.
     */
    static int MAX_TRANS_COUNT2 = 20;
    static final int MAX_MORE_DATA_PACKET = 4;
    /**
     * A mutable flag that stays false unless something sets it.
     */
    public static boolean OTA_New_Flow = false;
    /**OTA Object Type*/
    final static byte OTA_MAIN_FW = 0;
    final static byte OTA_HELPER_FW = 1;
    final static byte OTA_EXTERNAL_RESOURCE = 2;
    /** System command ID. */
    final static byte CMD_FW_INIT = 0x10;
    final static byte CMD_FW_SET_ADDRESS = 0x11;
    final static byte CMD_FW_WRITE = 0x17;
    final static byte CMD_FW_ERASE = 0x16;
    final static byte CMD_FW_SECTOR_ERASE = 0x19;
    final static byte CMD_FW_UPGRADE = 0x18;
    final static byte CMD_FW_INIT_NEW = 0x27;
    final static byte CMD_FW_CREATE = 0x25;
    final static byte CMD_FW_GET_INFO = 0x23;
    final static byte CMD_FW_CONN_PARAM_SET = 0x21;
    final static byte CMD_FW_GET_MTU_SIZE = 0x24;
    final static byte CMD_FW_OTA_RETRANSMIT = 0x28;
    final static byte CMD_FW_OTA_DISCONNECT = 0x29;
    final static byte CMD_FW_FAST_WRITE_SET = 0x20;
    final static byte CMD_FW_MCU_RESET = 0x22;

    /**
     * The cast is needed because 0xFF is outside the signed byte range; as a byte the stored value
     * is -1.
     */
    final static byte RET_FW_CHECKSUM_ERROR = (byte) 0xFF;

    /**
     * OTA_SPEC_CHECK_OK and OTA_CODE_JUMP share 0x01, and OTA_UPDATE_DONE and OTA_FW_OUT_OF_BOUNDS
     * share 0x02. A raw value therefore only has meaning within the code set being compared.
     */
    final static byte OTA_SPEC_CHECK_OK = 0x01;
    final static byte OTA_UPDATE_DONE = 0x02;
    final static byte OTA_CODE_JUMP = 0x01;
    final static byte OTA_FW_OUT_OF_BOUNDS = 0x02;
    final static byte OTA_PROCESS_ILLEGAL = 0x03;
    final static byte OTA_RECONNECT = 0x04;
    final static byte OTA_FW_IMG_VERSION_ERROR = 0x05;
    /**
     * The fields from here on are mutable process state that starts at zero or false and is shared
     * through the class.
     */
    public static byte _ota_process = 0;
    public static short mtu_size = 0;
    public static int max_object_size = 0;
    /**
     * As a signed short, any value above 32767 wraps to a negative number.
     */
    public static short offset = 0; //start address need to OTA
    public static short crc = 0; //the code checksum of the new image
    public static short crc_current = 0; //host side accumulating checksum
    public static short crc_last_object = 0; //host side accumulating checksum last object
    public static short _prn_threshold = 0;
    /**
     * Starts at the check-passed code until the flow stores a different result.
     */
    public static byte spec_check_result = OTA_SPEC_CHECK_OK;
    public static boolean notify_obj_create = false;
    public static boolean notify_prn = false;
    public static boolean notify_upgrade = false;

    public static boolean ota_retransmit = false;
    public static boolean descriptor_write_done = false;
    /**
     * Empty until the flow stores a device address. BluetoothAdapter.getRemoteDevice throws
     * IllegalArgumentException for a string that is not a valid address.
     */
    public static String address = "";
    public static boolean reconnect = false;

    public static final String UI_BLE_STATUS_TEXT_DISCOVER =  "Android BLE OTA Discovering...";
    /**
     * SDK_INT is read once, when the class initialises, and baked into this text.
     */
    public static final String UI_BLE_STATUS_TEXT_FIND_SERVICE = "Find Characteristics API " + Build.VERSION.SDK_INT;
    public static final String UI_BLE_STATUS_TEXT_CONNECTED = "Android BLE OTA Connected";
    public static final String UI_BLE_STATUS_TEXT_DISCONNECTED = "Android BLE OTA Disconnected" ;
    public static final String UI_BLE_STATUS_TEXT_OTA_INIT = "PXI BLE OTA Init";
    public static final String UI_BLE_STATUS_TEXT_OTA_FLASH_ERASE = "PXI BLE OTA Flash Erase";
    public static final String UI_BLE_STATUS_TEXT_OTA_CONNECION_UPDATE = "PXI Connecion Update ";
    public static final String UI_BLE_STATUS_TEXT_OTA_SET_FLASH_ADDR = "PXI BLE OTA Set FW info";
    public static final String UI_BLE_STATUS_TEXT_OTA_CREATE = "PXI BLE OTA Create";
    public static final String UI_BLE_STATUS_TEXT_OTA_GET_MTU = "PXI BLE OTA Get MTU";


    public static final String PXI_OTA_FAILURE_TEXT_OTA_CONNECION_UPDATE = "PXI OTA Connecion Update Fail ";


    public static final String PXI_OTA_FAILURE_TEXT_OTA_GET_MTU = "PXI OTA Fw Get MTU Fail ";

    public static final String PXI_OTA_FAILURE_TEXT_OTA_INIT_NEW = "PXI OTA Init New Fail ";

    public static final String PXI_OTA_FAILURE_TEXT_WRITE_ERROR = "PXI OTA Write Fail ";
    public static final String PXI_OTA_FAILURE_TEXT_OTA_SET_FW_INFO =  "PXI OTA Set Fw Info Fail ";
    public static final String PXI_OTA_FAILURE_TEXT_OTA_FW_UPGRADE =  "PXI OTA Set Fw Upgrade Fail ";
    public static final String PXI_OTA_FAILURE_TEXT_OTA_FW_WRITE =  "PXI OTA Fw Write Fail ";
    public static final String PXI_OTA_FAILURE_TEXT_OTA_INIT =  "PXI OTA Init Fail ";
    public static final String PXI_OTA_FAILURE_TEXT_OTA_FLASH_ERASE =  "PXI OTA Flash Erase Fail ";
    public static final String UI_BLE_STATUS_TEXT_OTA_SECTOR_ERASE =  "PXI BLE OTA Sector Erase";
    /**
     * These are Message.what codes. HandlerFirmware acts on 0, 1, 4 and 5; the others match no
     * case in its switch.
     */
    static final int UI_CMD_UPDATE_OTA_STEP = 0;
    static final int UI_CMD_UPDATE_ERROR_MSG = 1;
    static final int UI_CMD_SCAN_BTN_CHECK = 2;
    static final int UI_CMD_SCAN_BTN_UNCHECK = 3;
    static final int UI_CMD_UPDATE_TIMER_COUNT = 4;
    static final int UI_CMD_RECONNECT = 5;
    static final int UI_CMD_DEVICE_BEING_CLICKED = 6;
    static final int UI_CMD_DEVICE_CLICK_RESPONSED = 7;
}
