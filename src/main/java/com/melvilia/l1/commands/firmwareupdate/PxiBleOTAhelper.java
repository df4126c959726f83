/*
 * Keeps one shared object that holds the firmware-update settings and the firmware image bytes.
 * Setup code stores values through setters, and the transfer code reads them back later. The
 * getters also build full 128-bit service and characteristic UUIDs with Util.getUUID, and give the
 * image size and a 16-bit additive checksum. Fields keep their Java defaults (0, false, null)
 * until set, and access is not synchronized.
 */
package com.melvilia.l1.commands.firmwareupdate;

import android.util.Log;

import java.util.UUID;

class PxiBleOTAhelper {
    /**
     * Created eagerly when the class loads; getInstance always returns this one object.
     */
    private static final PxiBleOTAhelper ourInstance = new PxiBleOTAhelper();
    private boolean isEnableFilterDev;
    private String otaDeviceName;
    private int writeCheckDelay; //unit ms
    private String otaServiceUUID;
    private int otaTarget;
    private String otaFileVersion;
    private boolean isEnableVersion;
    private String otaCharacteristicUUID;
    private int payloadSize;
    private int writeDelay;
    private byte[] sourceFile;
    private final String TAG = "PxiBleOTAhelper";

    /**
     * Private, so getInstance is the only way to reach an instance.
     */
    private PxiBleOTAhelper() {
    }

    public void setWriteDelay(int writeDelay) {
        this.writeDelay = writeDelay;
    }

    public int getWriteDelay() {
        return this.writeDelay;
    }

    public boolean isEnableFilterDev() {
        return isEnableFilterDev;
    }

    public void setEnableFilterDev(boolean enableFilterDev) {
        isEnableFilterDev = enableFilterDev;
    }

    public void setOtaDeviceName(String otaDeviceName) {
        this.otaDeviceName = otaDeviceName;
    }

    public String getOtaDeviceName() {
        return this.otaDeviceName;
    }

    public void setWriteCheckDelay(int writeCheckDelay) {
        this.writeCheckDelay = writeCheckDelay;
    }

    public int getWriteCheckDelay() {
        return this.writeCheckDelay;
    }

    public void setOtaServiceUUID(String otaServiceUUID) {
        this.otaServiceUUID = otaServiceUUID;
    }


    public void setOtaTarget(int otaTarget) {
        this.otaTarget = otaTarget;
    }

    public int getOtaTarget() {
        return this.otaTarget;
    }

    public boolean isEnableVersionCheck() {
        return isEnableVersion;
    }

    public void setEnableVersionCheck(boolean enableVersionCheck) {
        isEnableVersion = enableVersionCheck;
    }

    public void setOtaFileVersion(String otaFileVersion) {
        this.otaFileVersion = otaFileVersion;
    }

    /**
     * A null version becomes "A.N.D". A version longer than 10 characters is cut to its first 9,
     * so 12 characters become 9 while exactly 10 stay unchanged. The field itself is rewritten, so
     * the change persists.
     */
    public String getOtaFileVersion() {
        if (this.otaFileVersion == null) {
            this.otaFileVersion = "A.N.D";
        } else {
            if (this.otaFileVersion.length() > 10) {
                this.otaFileVersion = this.otaFileVersion.substring(0, 9);
            }
        }
        return this.otaFileVersion;
    }

    public void setOtaCharacteristicUUID(String otaCharacteristicUUID) {
        this.otaCharacteristicUUID = otaCharacteristicUUID;
    }


    public void setPayloadSize(int payloadSize) {
        this.payloadSize = payloadSize;
    }

    public int getPayloadSize() {
        return this.payloadSize;
    }

    public UUID getOTA128bitCharacteristicUUID() {
        // The stored id is expanded by Util.getUUID. A null or non-hex id produces a string
        // UUID.fromString rejects, and it throws IllegalArgumentException.
        return UUID.fromString(Util.getUUID(this.otaCharacteristicUUID));
    }

    public UUID getOTA128bitServiceUUID() {
        return UUID.fromString(Util.getUUID(this.otaServiceUUID));
    }

    public void setSourceFile(byte[] sourceFile) {
        // The caller's array is kept, not copied, so later changes to it show here.
        this.sourceFile = sourceFile;
    }

    public byte[] getSourceFile() {
        return this.sourceFile;
    }

    public int getSourceFileSize(){
        // Throws NullPointerException if setSourceFile was never called.
        return this.sourceFile.length;
    }

    /**
     * A 16-bit additive sum of unsigned bytes, e.g. 0xFF and 0x02 give 257; the zero padding added
     * by readSourceFileBin leaves it unchanged.
     */
    public int getSourceFileCRC(){
        int check_sum = 0;
        for(int i = 0; i < this.sourceFile.length; i++){
            short unsigned_byte_val = (short) (this.sourceFile[i] & 0xFF);
            // Masking with 0xFFFF wraps the sum: 65535 + 2 gives 1.
            check_sum = (check_sum + unsigned_byte_val) & 0xFFFF;
        }

        Log.d(TAG, "CRC ==>" + check_sum);
        return check_sum;
    }

    static PxiBleOTAhelper getInstance() {
        return ourInstance;
    }
}
