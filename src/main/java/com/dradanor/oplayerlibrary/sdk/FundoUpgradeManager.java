/*
 * Runs two chunked transfers to a band over Bluetooth: a firmware upgrade and a flash-data write,
 * each through a single shared instance. For the upgrade, startOta sends the file header, and each
 * device reply passed to receive sends the next slice, starting from the offset the device
 * reports, until an end command follows the last byte. For flash, sendFlashData sends a start
 * command, and replies passed to receiveFlash choose which fixed-size packet to send. Each
 * transfer keeps its buffer, offsets and sizes in fields between replies, so only one upgrade and
 * one flash write can be in progress at a time.
 */
package com.dradanor.oplayerlibrary.sdk;

import app.util.ByteUtils;
import app.sdk.core.util.CalcUtils;
import app.util.Logger;

import com.dradanor.oplayerlibrary.callback.IOtaListener;
import com.dradanor.oplayerlibrary.callback.WriteFlashCallback;

import java.io.IOException;
import java.io.InputStream;

/**
 * 固件 OTA 升级与 flash 数据写入
 */
public class FundoUpgradeManager {

    public enum UpgradeResult {
        SUCCESS,
        TIME_OUT,
        CRC,
        SAME_VERSION,
        INVALID_LENGTH,
        BUSY_STATUS,
        ADDRESS_ERROR,
        SIZE_ERROR,
        TYPE_ERROR,
        DATA_ERROR,
        ERROR_STATUS
    }

    private String tag = "FundoUpgradeManager";

    private static FundoUpgradeManager instance;


    /**
     * Creates the instance on first call and returns the same one afterwards; the method is
     * synchronized, so the inner lock taken on another class adds nothing.
     */
    public static synchronized FundoUpgradeManager getInstance() {
        if (instance == null) {
            synchronized (FundoBluetoothManager.class) {
                if (instance == null) {
                    instance = new FundoUpgradeManager();
                }
            }
        }
        return instance;
    }


    /**
     * Byte 2 of a device frame is the opcode and its fields start at byte 5; the upgrade reply
     * needs at least 14 bytes and the data reply at least 10, or the array reads throw.
     */
    public void receive(byte[] data) {
        byte opCode = data[2];
        switch (opCode) {
            case FundoCommandCode.COMMAND_OTA_RESPONSE_UPGRADE: // 升级请求应答
                allowUpgrade = data[5] == 1;
                byte[] size = new byte[]{data[6], data[7], data[8], data[9]};//6-9  4字节  size
                // The device chooses the slice size, and it replaces the header-based offset set
                // by startOta, so it decides where sending resumes.
                otaPacketMaxSize = ByteUtils.bytesToInt(size);

                byte[] offset = new byte[]{data[10], data[11], data[12], data[13]};//10-13  4字节  offset
                otaOffset = ByteUtils.bytesToInt(offset);
                Logger.logDebug("OTA->>> COMMAND_OTA_RESPONSE_UPGRADE: 包最大值：" + otaPacketMaxSize + " 偏移" + otaOffset);

                if (allowUpgrade) { // 升级状态
                    sendOtaPacket();
                } else {
                    Logger.logDebug("手环不允许升级！！！ ");
                }
                break;
            case FundoCommandCode.COMMAND_OTA_UPGRADE_STATUS: // 升级状态返回
                byte state = data[5];        //1字节  升级的状态
                if (otaListener != null) {
                    otaListener.otaStatus(state);
                }
                Logger.logDebug("升级状态：" + state);

                break;
            case FundoCommandCode.COMMAND_OTA_RESPONSE_DATA: // 数据包应答
                // Status 0 means the slice was accepted; the next offset comes from the device
                // rather than being added up here, so a repeated or corrected offset is followed
                // exactly.
                boolean success = data[5] == 0;
                offset = new byte[]{data[6], data[7], data[8], data[9]};//6-9  4字节  offset
                otaOffset = ByteUtils.bytesToInt(offset);
                Logger.logDebug("OTA->>> COMMAND_OTA_RESPONSE_DATA: 包最大值： 偏移 " + otaOffset);
                if (success) {
                    sendOtaPacket();
                } else {
                    Logger.logError("升级状态：COMMAND_OTA_RESPONSE_DATA 升级错误！！！");
                }
                break;
        }
    }

    // 发送升级包
    private byte[] otaData = null; // 升级的文件数据
    /**
     * The upgrade state below is set by startOta and receive and read by sendOtaPacket between
     * replies.
     */
    private int otaOffset = 0; // 偏移位置
    private Boolean allowUpgrade = false; // 手环是否允许升级
    private int otaPacketMaxSize = 0;
    private int headSize = 0; //  头大小

    private double progress = 0.0; // 发送升级进度

    private void sendOtaPacket() {
        // Checked because a reply can arrive before startOta has loaded a file or with a zero
        // packet size.
        if (otaData == null || otaOffset < 0 || otaPacketMaxSize <= 0) {
            Logger.logError("发送信息：偏移或包大小无效 offset=" + otaOffset + " size=" + otaPacketMaxSize);
            return;
        }
        // Example: offset 512 of a 2048-byte file gives 0.25. Because sending starts after the
        // header, the first value reported is the header size divided by the file length.
        progress = otaOffset / (otaData.length * 1.0);

        Logger.logDebug("升级进度：" + progress);
        if (otaListener != null) {
            otaListener.otaProgress(progress); // 回调升级进度
        }
        byte[] sendData;
        // Example: a 1000-byte file, offset 900 and a maximum of 256 leave 100 bytes, so the else
        // branch sends a final 100-byte slice. Once the offset reaches the length, otaEnd is sent.
        if (otaOffset < otaData.length) { //发送的进度小于升级文件byte大小

            if (otaData.length - otaOffset >= otaPacketMaxSize) {
                // 最大数据包发送
                sendData = new byte[otaPacketMaxSize];
                System.arraycopy(otaData, otaOffset, sendData, 0, otaPacketMaxSize);
                Logger.logDebug("发送信息：" + otaPacketMaxSize + " / " + otaOffset + "发送大小：" + sendData.length);
                byte[] bytes = FundoCommandManager.getInstance().sendOtaPackage(otaPacketMaxSize, otaOffset, sendData);
                Logger.logDebug("发送信息：此次发送的包长度：" + bytes.length);
                FundoBluetoothManager.getInstance().sendCommand_a2d(bytes);
            } else {
                // 最后一个数据包长度
                int count = otaData.length - otaOffset;
                Logger.logDebug("发送信息：最后一个包-》size：" + count + " 偏移：" + otaOffset);
                // 提取最后一个数据包
                sendData = new byte[count];
                System.arraycopy(otaData, otaOffset, sendData, 0, count);

                // 最后一个包发送
                byte[] lastDataBytes = FundoCommandManager.getInstance().sendOtaPackage(count, otaOffset, sendData);
                FundoBluetoothManager.getInstance().sendCommand_a2d(lastDataBytes);
            }
        } else {
            Logger.logDebug("发送信息：发送结束 / ");
            byte[] lastDataBytes = FundoCommandManager.getInstance().otaEnd();
            FundoBluetoothManager.getInstance().sendCommand_a2d(lastDataBytes);
        }
    }


    private IOtaListener otaListener;

    public void registerListener(IOtaListener listener) {
        this.otaListener = listener;
    }

    /* FLASH */
    private byte[] flashData = null;  //  要写入的flash数据
    private int flashPacketSize = 150; //  升级包最大长度
    private int flashPacketCount = 0; //  升级包数量
    private int lastPacketSize = 0; //  最后一个包长度
    private int flashPacketIndex = 0; //  升级包索引


    private WriteFlashCallback flashCallback = null;

    // 开始发送数据
    public void sendFlashData(byte[] data, int type) {
        flashData = data;
        FundoCommandManager.getInstance().sendFlashDataStart(type, 1);
    }


    /**
     * 处理 flash 写入的应答
     */
    public void receiveFlash(byte[] data) {
        byte opCode = data[2];
        switch (opCode) {
            case FundoCommandCode.COMMAND_RETURN_FLASH_SEND: // 请求指定数据包
                // The device echoes the packet count and names an index; a flag of 1 asks for the
                // packet after it, otherwise the same index is sent again.
                int packetNumber = ByteUtils.bytesToInt(new byte[]{data[5], data[6]}); // 2个字节  包数量
                int packetIndex = ByteUtils.bytesToInt(new byte[]{data[7], data[8]}); // 2个字节  包序号
                boolean add = data[9] == 1;        // 1字节  为 1 时发送下一个包

                if (add) {
                    packetIndex += 1;
                }
                sendFlashPacket(packetNumber, packetIndex);
                break;
            case FundoCommandCode.COMMAND_RETURN_FLASH_START: // 开始写入应答
                if (flashData != null) {
                    // The count comes from CalcUtils.ceilDiv; the remainder gives the size of the
                    // last packet. Example: 400 bytes gives a remainder of 100, so packets 0 and 1
                    // carry 150 bytes and packet 2 carries 100.
                    flashPacketCount = (int) CalcUtils.ceilDiv(flashData.length, flashPacketSize, 0);
                    lastPacketSize = (flashData.length % flashPacketSize);
                    flashPacketIndex = 0;
                    sendFlashPacket(flashPacketCount, 0);
                }
                break;
        }
    }

    private void sendFlashPacket(int packetCount, int packetIndex) {
        if (flashData == null) {
            Logger.logDebug("flash数据为空");
            return;
        }
        byte[] bytes = null;
        // Any index below packetCount - 1 is a full-size packet; the last index, or any higher
        // one, takes the else branch.
        if (packetCount - 1 > packetIndex) { // 不是最后一个包

            int packetSize = flashPacketSize;
            if (!isFlashRangeValid(packetIndex, packetSize)) {
                Logger.logError("flash包序号无效: " + packetIndex + " / " + packetCount);
                return;
            }
            byte[] packetData = new byte[packetSize];
            System.arraycopy(flashData, packetIndex * packetSize, packetData, 0, packetSize);

            bytes = FundoCommandManager.getInstance().sendFlashData(packetCount, packetIndex, packetData);
            FundoBluetoothManager.getInstance().sendCommand_a2d(bytes);

            float progress;
            // Gives a percentage from 0 to 100, unlike the 0-to-1 fraction used for upgrade
            // progress.
            progress = (1.0f * packetIndex / packetCount) * 100;
            if (flashCallback != null) {
                flashCallback.onProgress(progress);
            }
        } else { //最后一帧

            // A length that is an exact multiple, such as 300, leaves a remainder of 0, so the
            // last packet is a full 150 bytes.
            if (lastPacketSize <= 0) {
                lastPacketSize = flashPacketSize;
            }
            int packetSize = lastPacketSize;
            if (!isFlashRangeValid(packetIndex, packetSize)) {
                Logger.logError("flash包序号无效: " + packetIndex + " / " + packetCount);
                return;
            }
            byte[] packetData = new byte[packetSize];
            // The start is counted in full-size packets because every packet before the last has
            // that size.
            System.arraycopy(flashData, packetIndex * flashPacketSize, packetData, 0, packetSize);

            bytes = FundoCommandManager.getInstance().sendFlashData(packetCount, packetIndex, packetData);
            FundoBluetoothManager.getInstance().sendCommand_a2d(bytes);
            // Cleared so that later requests for this transfer are logged and ignored until
            // sendFlashData supplies new data.
            flashData = null;
            if (flashCallback != null) {
                flashCallback.onProgress(100.0d);
            }
        }
    }

    /**
     * Callers have already checked flashData for null. The start is computed as a long so that a
     * large index from the device cannot wrap past the int range.
     */
    private boolean isFlashRangeValid(int packIndex, int packSize) {
        if (packIndex < 0 || packSize < 0) {
            return false;
        }
        long start = (long) packIndex * flashPacketSize;
        return start + packSize <= flashData.length;
    }

    public void setWriteFlashProgressListener(WriteFlashCallback callback) {
        flashCallback = callback;
    }

    public void startOta(InputStream is) {
        try {
            // Reads the whole stream into memory, then logs the full file as hex.
            otaData = ByteUtils.streamToBytes(is);
            Logger.logDebug("读取的大小: " + otaData.length);
            Logger.logDebug("读取的大小: " + ByteUtils.bytesToHex(otaData));
            // Files of 6 bytes or fewer are silently ignored and no request is sent.
            if (otaData.length > 6) {
                // 下标 4-5 头大小 （小端）
                headSize = (otaData[4] & 0xFF) | ((otaData[5] & 0xFF) << 8);
                Logger.logDebug("bin文件：headSize-> " + headSize);
                // Data slices start right after the header. The device's reply to the request
                // below replaces this value and starts the chain in receive.
                otaOffset = headSize;

                byte[] header = new byte[headSize];
                System.arraycopy(otaData, 0, header, 0, headSize);

                byte[] bytes = FundoCommandManager.getInstance().requestOta(header);
                FundoBluetoothManager.getInstance().sendCommand_a2d(bytes);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
