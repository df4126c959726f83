/*
 * Every wait is a poll on the calling thread: write and the version read clear a status field to
 * -1, start the GATT operation and poll until a setter stores the callback's status, while the
 * watch's replies arrive as static IPCConstant flags and values polled the same way. The
 * characteristic, gatt and UI handler must be set first, then ota_version_check runs, then task or
 * task2.
 */
package com.melvilia.l1.commands.firmwareupdate;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.function.BooleanSupplier;

/**
 * Runs the firmware transfer over the OTA characteristic that BleStateHandler found, on its worker
 * thread. Each step writes one IPCConstant command and waits for the write to complete, or for the
 * watch's notification that BleStateHandler turns into an IPCConstant flag. Titles, progress
 * ("Sent done / total") and failures go to the UI handler that BleStateHandler hands over.
 */
class PxiBleOTAexecuter {
    private final String TAG = "PxiBleOTAexecuter";
    /** How long a step waits for the watch, in ms. */
    private static final int TIMEOUT = 5000;
    /** Progress is reported once per 128-byte object of the image. */
    private static final int OBJECT_SIZE = 128;

    private BluetoothGattCharacteristic otaCharacteristic;
    private BluetoothGatt gatt;
    private Handler uiHandler;
    /**
     * -1 means no callback yet; volatile so waitFor's loop sees a status stored by a setter
     * running on another thread.
     */
    private volatile int gattReadStatus = -1;
    private volatile int gattWriteStatus = -1;
    /**
     * Start time in ms; 0 means no count is running, which stopCountTransmitTime checks and
     * restores.
     */
    private long transmitStart;

    public void setPxiOTAcharacteristic(BluetoothGattCharacteristic characteristic) {
        this.otaCharacteristic = characteristic;
    }

    public void setOTAgatt(BluetoothGatt gatt) {
        this.gatt = gatt;
    }

    public void setUIhandler(Handler uiHandler) {
        this.uiHandler = uiHandler;
    }

    public void setGattReadStatus(int status) {
        this.gattReadStatus = status;
    }

    public void setGattWriteStatus(int status) {
        this.gattWriteStatus = status;
    }

    public void startCountTransmitTime() {
        transmitStart = System.currentTimeMillis();
    }

    /** Reports how long the transfer ran; nothing when none was counting. */
    public void stopCountTransmitTime() {
        if (transmitStart == 0) return;
        post(IPCConstant.UI_CMD_UPDATE_TIMER_COUNT, "OTA time " + (System.currentTimeMillis() - transmitStart) + " ms");
        transmitStart = 0;
    }

    /**
     * Turns the watch's notifications on and, where the version check is enabled, reads the
     * watch's version: the same version as the image's fails the check.
     */
    public void ota_version_check() {
        // Clears the flags a previous run may have left set, so no stale notification satisfies
        // this run's waits.
        IPCConstant.notify_prn = false;
        IPCConstant.notify_upgrade = false;
        IPCConstant.notify_obj_create = false;
        IPCConstant.descriptor_write_done = false;
        IPCConstant.reconnect = false;
        IPCConstant.spec_check_result = IPCConstant.OTA_SPEC_CHECK_OK;

        gatt.setCharacteristicNotification(otaCharacteristic, true);
        BluetoothGattDescriptor cccd = otaCharacteristic.getDescriptor(UUID.fromString(IPCConstant.CLIENT_CHARACTERISTIC_CONFIGURATION));
        cccd.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        gatt.writeDescriptor(cccd);
        waitFor(() -> IPCConstant.descriptor_write_done);

        if (!PxiBleOTAhelper.getInstance().isEnableVersionCheck()) return;
        // Reset so the wait below ends only on this read's callback.
        gattReadStatus = -1;
        // Each condition runs only if the one before held; any failure here, including a timeout,
        // leaves spec_check_result at OK, so task goes ahead.
        if (write(new byte[]{IPCConstant.CMD_FW_GET_INFO}) && gatt.readCharacteristic(otaCharacteristic)
                && waitFor(() -> gattReadStatus != -1) && gattReadStatus == BluetoothGatt.GATT_SUCCESS) {
            // The value is read as US-ASCII text and must equal the image's version exactly, e.g.
            // watch "1.0.3" against file "1.0.3" fails the check.
            String watchVersion = new String(otaCharacteristic.getValue(), StandardCharsets.US_ASCII);
            Log.d(TAG, "watch version " + watchVersion);
            if (watchVersion.equals(PxiBleOTAhelper.getInstance().getOtaFileVersion())) {
                IPCConstant.spec_check_result = IPCConstant.OTA_FW_IMG_VERSION_ERROR;
                post(IPCConstant.UI_CMD_UPDATE_ERROR_MSG, "PXI OTA Fw Img Version Error " + watchVersion);
            }
        }
    }

    /** The first flow: init, flash erase, start address, then the image and the upgrade. */
    public void task() {
        // A version error found by ota_version_check stops this flow before any command is
        // written.
        if (IPCConstant.spec_check_result != IPCConstant.OTA_SPEC_CHECK_OK) return;
        // Steps chain with &&, so the first failure posts its own message and stops the rest. The
        // address goes as two bytes, low first, so only its low 16 bits reach the watch: offset
        // 0x12345 sends 0x45, 0x23.
        if (step(IPCConstant.UI_BLE_STATUS_TEXT_OTA_INIT, init(IPCConstant.CMD_FW_INIT), IPCConstant.PXI_OTA_FAILURE_TEXT_OTA_INIT)
                && step(IPCConstant.UI_BLE_STATUS_TEXT_OTA_FLASH_ERASE, new byte[]{IPCConstant.CMD_FW_ERASE},
                IPCConstant.PXI_OTA_FAILURE_TEXT_OTA_FLASH_ERASE)
                && step(IPCConstant.UI_BLE_STATUS_TEXT_OTA_SET_FLASH_ADDR,
                new byte[]{IPCConstant.CMD_FW_SET_ADDRESS, (byte) IPCConstant.offset, (byte) (IPCConstant.offset >> 8)},
                IPCConstant.PXI_OTA_FAILURE_TEXT_OTA_SET_FW_INFO)) {
            transfer();
        }
    }

    /** The new flow: init, then the watch confirms the object it created before the image goes. */
    public void task2() {
        // After the create command is written, the image waits up to TIMEOUT for
        // notify_obj_create, the watch's confirmation.
        if (step(IPCConstant.UI_BLE_STATUS_TEXT_OTA_INIT, init(IPCConstant.CMD_FW_INIT_NEW), IPCConstant.PXI_OTA_FAILURE_TEXT_OTA_INIT_NEW)
                && step(IPCConstant.UI_BLE_STATUS_TEXT_OTA_CREATE, new byte[]{IPCConstant.CMD_FW_CREATE},
                IPCConstant.PXI_OTA_FAILURE_TEXT_OTA_INIT_NEW)
                && awaitOrFail(() -> IPCConstant.notify_obj_create, IPCConstant.PXI_OTA_FAILURE_TEXT_OTA_INIT_NEW)) {
            transfer();
        }
    }

    /** The init command: the image's size (4 bytes, low first) and its version's text. */
    private byte[] init(byte command) {
        int size = PxiBleOTAhelper.getInstance().getSourceFileSize();
        byte[] version = PxiBleOTAhelper.getInstance().getOtaFileVersion().getBytes(StandardCharsets.US_ASCII);
        // Layout: one command byte, four size bytes, then the version; a size of 70000
        // (0x00011170) is written as 0x70, 0x11, 0x01, 0x00.
        byte[] value = new byte[5 + version.length];
        value[0] = command;
        for (int i = 0; i < 4; i++) value[1 + i] = (byte) (size >> (8 * i));
        System.arraycopy(version, 0, value, 5, version.length);
        return value;
    }

    /**
     * Writes the image in payload-sized packets, checks the watch's sum of what it received
     * against the image's, then asks for the upgrade; its notification completes the progress.
     */
    private void transfer() {
        byte[] image = PxiBleOTAhelper.getInstance().getSourceFile();
        // One byte of each packet is the CMD_FW_WRITE header, so a payload size of 20 carries 19
        // image bytes.
        int payload = PxiBleOTAhelper.getInstance().getPayloadSize() - 1;
        for (int sent = 0; sent < image.length; ) {
            // Only the last packet can be shorter: a 100-byte image at 19 per packet goes as five
            // of 19 and one of 5.
            int length = Math.min(payload, image.length - sent);
            byte[] packet = new byte[length + 1];
            packet[0] = IPCConstant.CMD_FW_WRITE;
            System.arraycopy(image, sent, packet, 1, length);
            if (!write(packet)) {
                post(IPCConstant.UI_CMD_UPDATE_ERROR_MSG, IPCConstant.PXI_OTA_FAILURE_TEXT_OTA_FW_WRITE);
                return;
            }
            // Posts when a packet crosses a 128-byte boundary: sent 114 plus 19 gives 133, and
            // 133/128 = 1 exceeds 114/128 = 0. The last packet is skipped because total/total
            // posts only after the upgrade.
            if ((sent + length) / OBJECT_SIZE > sent / OBJECT_SIZE && sent + length < image.length) {
                progress(sent + length, image.length);
            }
            sent += length;
            pause(PxiBleOTAhelper.getInstance().getWriteDelay());
        }
        if (!awaitOrFail(() -> IPCConstant.notify_prn, IPCConstant.PXI_OTA_FAILURE_TEXT_WRITE_ERROR)) return;
        // The file's CRC is cut to 16 bits by the cast before comparing: 0x1ABCD becomes (short)
        // 0xABCD.
        if (IPCConstant.crc != (short) PxiBleOTAhelper.getInstance().getSourceFileCRC()) {
            post(IPCConstant.UI_CMD_UPDATE_ERROR_MSG, IPCConstant.PXI_OTA_FAILURE_TEXT_WRITE_ERROR + "CRC");
            return;
        }
        // No title is shown for the upgrade command; the timer stops, progress shows total/total
        // and the link is dropped only after notify_upgrade.
        if (step(null, new byte[]{IPCConstant.CMD_FW_UPGRADE}, IPCConstant.PXI_OTA_FAILURE_TEXT_OTA_FW_UPGRADE)
                && awaitOrFail(() -> IPCConstant.notify_upgrade, IPCConstant.PXI_OTA_FAILURE_TEXT_OTA_FW_UPGRADE)) {
            stopCountTransmitTime();
            progress(image.length, image.length);
            gatt.disconnect();
        }
    }

    private void progress(int done, int total) {
        post(IPCConstant.UI_CMD_UPDATE_OTA_STEP, "Sent " + done + " / " + total);
    }

    /** Shows the title, if any, and writes the command; a failed write reports the failure. */
    private boolean step(String title, byte[] command, String failure) {
        if (title != null) post(IPCConstant.UI_CMD_UPDATE_OTA_STEP, title);
        if (write(command)) return true;
        post(IPCConstant.UI_CMD_UPDATE_ERROR_MSG, failure);
        return false;
    }

    private boolean awaitOrFail(BooleanSupplier notified, String failure) {
        if (waitFor(notified)) return true;
        post(IPCConstant.UI_CMD_UPDATE_ERROR_MSG, failure);
        return false;
    }

    /**
     * True only when the write is started, its callback arrives within TIMEOUT and reports
     * GATT_SUCCESS; the status is reset first so an earlier callback cannot count.
     */
    private boolean write(byte[] value) {
        gattWriteStatus = -1;
        otaCharacteristic.setValue(value);
        return gatt.writeCharacteristic(otaCharacteristic) && waitFor(() -> gattWriteStatus != -1)
                && gattWriteStatus == BluetoothGatt.GATT_SUCCESS;
    }

    /**
     * Checks before sleeping, so a condition already true returns at once; otherwise it polls
     * every millisecond for up to 5000 ms and blocks the calling thread all that time.
     */
    private boolean waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + TIMEOUT;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) return false;
            pause(1);
        }
        return true;
    }

    private static void pause(int ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException ignored) {
            Thread.currentThread().interrupt();
        }
    }

    private void post(int what, String text) {
        // The text travels as the Message's obj, and what selects the UI command on uiHandler's
        // side.
        Message.obtain(uiHandler, what, text).sendToTarget();
    }
}
