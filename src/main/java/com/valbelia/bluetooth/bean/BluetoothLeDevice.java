/*
 * Wraps a platform BluetoothDevice together with the scan data it was found by (name, RSSI, parsed
 * record, scan result), a packed device type and connection preferences, and carries all of it
 * across processes as a Parcelable. Every other constructor delegates, directly or through others,
 * to the seven-argument one, filling gaps on the way: the name comes from the scan record, then
 * the scan result's record, then the device; the RSSI comes from the scan result or -127. When the
 * type or the pair preference is still missing and scan data exists, the final constructor asks
 * BluetoothLeDeviceUtils.resolveDevice for them. Equality and hashing rest on the wrapped device
 * alone.
 */
package com.valbelia.bluetooth.bean;

import android.bluetooth.BluetoothDevice;
import android.os.Parcel;
import android.os.ParcelUuid;
import android.os.Parcelable;

import com.obvelio.fundo.BleUuids;
import com.obvelio.fundo.BluetoothLeDeviceUtils;
import com.valbelia.bluetooth.le.scanner.ScanRecord;
import com.valbelia.bluetooth.le.scanner.ScanResult;

import java.util.List;
import java.util.Locale;

public class BluetoothLeDevice implements Parcelable {
    /**
     * isDfuMode matches this by substring, so a name such as "DfuTarg-01" counts; the other DFU
     * names below must match exactly.
     */
    public static final String DFU_TARGET_NAME = "DfuTarg";

    /**
     * Same value as DFU_TARGET_NAME; isDfuMode reads only DFU_TARGET_NAME.
     */
    @Deprecated
    public static final String DFU_NAME_TAG = "DfuTarg";

    public static final String HUNTERSUN_BLE_NAME = "Huntersun-BLE";

    public static final String HS_OTA_NAME = "HS-OTA";

    public static final String GOODIX_DFU_NAME = "Goodix_DFU";

    public static final String SIFLI_DFU_NAME = "SiFli_DFU";

    public static final int DEVICE_TYPE_UNKNOWN = 0;

    public static final int DEVICE_TYPE_BLE = 1;

    public static final int DEVICE_TYPE_MTK = 2;

    public static final int DEVICE_TYPE_ANDROID = 3;

    /**
     * 131074 is 0x20002, DEVICE_MODE_CLASSIC (131072) OR'd with DEVICE_CATEGORY_MTK (2), so
     * getDeviceCategory gives 2 and isClassicMode is true.
     */
    public static final int DEVICE_TYPE_MTK_SPP = 131074;

    /**
     * 0xFFFF: the low 16 bits of deviceType hold the category.
     */
    public static final int DEVICE_CATEGORY_MASK = 65535;
    public static final int DEVICE_CATEGORY_BLE = 1;
    public static final int DEVICE_CATEGORY_MTK = 2;
    public static final int DEVICE_CATEGORY_ANDROID = 3;

    /**
     * 0x30000: bits 16 and 17 hold the mode. LE has both clear, CLASSIC only bit 17, DUAL both
     * set, so a type with only bit 16 (65536) matches none of isLeMode, isClassicMode or
     * isDualMode.
     */
    public static final int DEVICE_MODE_MASK = 196608;
    public static final int DEVICE_MODE_LE = 0;
    public static final int DEVICE_MODE_CLASSIC = 131072;
    public static final int DEVICE_MODE_DUAL = 196608;

    /**
     * Stored by resolveRssi whenever no ScanResult supplies a value.
     */
    private static final int DEFAULT_RSSI = -127;

    /**
     * Both start true and no constructor sets them; they travel through the parcel as bits 0x1 and
     * 0x2 of the last int.
     */
    private boolean autoConnect = true;
    private boolean reconnect = true;
    /**
     * Must be non-null: equals, hashCode, getAddress, toString and writeToParcel all dereference
     * it.
     */
    private final BluetoothDevice device;

    /**
     * Fixed after construction; 0 (DEVICE_TYPE_UNKNOWN) when neither the caller nor the resolver
     * supplies one.
     */
    private final int deviceType;

    private String name;

    private int rssi;

    /**
     * Held apart from scanResult's own record; when both are given, resolveName reads this one
     * first.
     */
    private ScanRecord scanRecord;

    private ScanResult scanResult;

    /**
     * Stored the classic pair state.
     * <p>if false, connect gatt as first preference.
     * <p>if true, pair remote device and then connect gatt.
     */
    private Boolean pairBeforeConnectGatt;

    /**
     * Goes 148, 152, 160, 188, 284 with no scan data, so the result has type 0, RSSI -127, the
     * device's own name and a null pair preference.
     */
    public BluetoothLeDevice(BluetoothDevice device) {
        this(device, (Integer) null);
    }

    /**
     * Returns the first non-null name from the explicit record, then the scan result's record,
     * then device.getName(); it is null only when all three are. device must be non-null once the
     * first two give nothing.
     */
    private static String resolveName(BluetoothDevice device, ScanResult scanResult, ScanRecord scanRecord) {
        String name = null;

        if (scanRecord != null) {
            name = scanRecord.getDeviceName();
        }

        if (name == null && (scanResult != null && scanResult.getScanRecord() != null)) {
            name = scanResult.getScanRecord().getDeviceName();
        }

        if (name == null) {
            name = device.getName();
        }

        return name;
    }

    private static int resolveRssi(ScanResult scanResult) {
        return scanResult != null ? scanResult.getRssi() : DEFAULT_RSSI;
    }

    public BluetoothLeDevice(BluetoothDevice device, ScanResult scanResult, ScanRecord scanRecord) {
        this(device, resolveRssi(scanResult), scanResult, scanRecord);
    }

    /**
     * Bytes go through ScanRecord.parseFromBytes; no ScanResult is kept, so the RSSI becomes -127.
     */
    public BluetoothLeDevice(BluetoothDevice device, byte[] scanRecord) {
        this(device, ScanRecord.parseFromBytes(scanRecord));
    }

    public BluetoothLeDevice(BluetoothDevice device, String name, ScanResult scanResult, ScanRecord scanRecord) {
        this(device, name, scanResult, scanRecord, null);
    }

    /**
     * scanResult must be non-null, since the chain through 140 reads its device.
     */
    public BluetoothLeDevice(ScanResult scanResult) {
        this(scanResult, (Integer) null);
    }

    public BluetoothLeDevice(BluetoothDevice device, ScanRecord scanRecord) {
        this(device, resolveRssi((ScanResult) null), scanRecord);
    }

    public BluetoothLeDevice(BluetoothDevice device, int rssi, ScanResult scanResult, ScanRecord scanRecord) {
        this(device, rssi, scanResult, scanRecord, (Integer) null);
    }

    public BluetoothLeDevice(BluetoothDevice device, int rssi, byte[] scanRecord) {
        this(device, rssi, ScanRecord.parseFromBytes(scanRecord));
    }

    public BluetoothLeDevice(BluetoothDevice device, int rssi, ScanRecord scanRecord) {
        this(device, rssi, scanRecord, (Integer) null);
    }

    public BluetoothLeDevice(BluetoothDevice device, byte[] scanRecord, Integer deviceType) {
        this(device, ScanRecord.parseFromBytes(scanRecord), deviceType);
    }

    public BluetoothLeDevice(BluetoothDevice device, String name, byte[] scanRecord, Integer deviceType) {
        this(device, name, ScanRecord.parseFromBytes(scanRecord), deviceType);
    }

    /**
     * Via 208 and 212 the device, RSSI and record all come from scanResult, and resolveName looks
     * only at that result's record and the device.
     */
    public BluetoothLeDevice(ScanResult scanResult, Integer deviceType) {
        this(scanResult, resolveName(scanResult.getDevice(), scanResult, null), deviceType);
    }

    public BluetoothLeDevice(BluetoothDevice device, String name) {
        this(device, name, resolveRssi((ScanResult) null), null);
    }

    public BluetoothLeDevice(BluetoothDevice device, Integer deviceType) {
        this(device, deviceType, null);
    }

    public BluetoothLeDevice(BluetoothDevice device, Integer deviceType, Boolean pairBeforeConnectGatt) {
        this(device, resolveRssi((ScanResult) null), deviceType, pairBeforeConnectGatt);
    }

    public BluetoothLeDevice(BluetoothDevice device, int rssi, Integer deviceType) {
         this(device, rssi, deviceType, null);
    }

    public BluetoothLeDevice(BluetoothDevice device, int rssi, Integer deviceType, Boolean pairBeforeConnectGatt) {
        // Fixes the name to device.getName() with no scan data, so type resolution never runs
        // later.
        this(device, device.getName(), rssi, deviceType, pairBeforeConnectGatt);
    }

    public BluetoothLeDevice(BluetoothDevice device, int rssi, ScanResult scanResult, ScanRecord scanRecord, Integer deviceType) {
         this(device, rssi, scanResult, scanRecord, deviceType, null);
    }

    public BluetoothLeDevice(BluetoothDevice device, int rssi, ScanResult scanResult, ScanRecord scanRecord, Integer deviceType, Boolean pairBeforeConnectGatt) {
        // The name is resolved here, before the RSSI and type pass on unchanged to the final
        // constructor.
        this(device, resolveName(device, scanResult, scanRecord), rssi, scanResult, scanRecord, deviceType, pairBeforeConnectGatt);
    }

    public BluetoothLeDevice(BluetoothDevice device, String name, Integer deviceType) {
        this(device, name, deviceType, null);
    }

    public BluetoothLeDevice(BluetoothDevice device, String name, Integer deviceType, Boolean pairBeforeConnectGatt) {
        this(device, name, resolveRssi((ScanResult) null), deviceType, pairBeforeConnectGatt);
    }

    public BluetoothLeDevice(BluetoothDevice device, String name, int rssi) {
        this(device, name, rssi, null);
    }

    public BluetoothLeDevice(BluetoothDevice device, String name, int rssi, Integer deviceType) {
        this(device, name, rssi, deviceType, null);
    }

    public BluetoothLeDevice(BluetoothDevice device, String name, int rssi, Integer deviceType, Boolean pairBeforeConnectGatt) {
        this(device, name, rssi, null, null, deviceType, pairBeforeConnectGatt);
    }

    public BluetoothLeDevice(BluetoothDevice device, String name, int rssi, ScanResult scanResult, ScanRecord scanRecord) {
         this(device, name, rssi, scanResult, scanRecord, null, null);
    }

    public BluetoothLeDevice(BluetoothDevice device, String name, int rssi, ScanResult scanResult, ScanRecord scanRecord, Integer deviceType) {
         this(device, name, rssi, scanResult, scanRecord, deviceType, null);
    }

    public BluetoothLeDevice(BluetoothDevice device, String name, int rssi, byte[] scanRecord, Integer deviceType) {
         this(device, name, rssi, ScanRecord.parseFromBytes(scanRecord), deviceType);
    }

    public BluetoothLeDevice(BluetoothDevice device, String name, int rssi, byte[] scanRecord, Integer deviceType, Boolean pairBeforeConnectGatt) {
         this(device, name, rssi, ScanRecord.parseFromBytes(scanRecord), deviceType, pairBeforeConnectGatt);
    }

    public BluetoothLeDevice(ScanResult scanResult, String name, Integer deviceType) {
        // scanResult must be non-null; its RSSI replaces any default.
        this(scanResult, name, scanResult.getRssi(), deviceType);
    }

    public BluetoothLeDevice(ScanResult scanResult, String name, int rssi, Integer deviceType) {
        this(scanResult.getDevice(), name, rssi, scanResult, scanResult.getScanRecord(), deviceType);
    }

    public BluetoothLeDevice(BluetoothDevice device, String name, ScanRecord scanRecord, Integer deviceType) {
        this(device, name, resolveRssi((ScanResult) null), scanRecord, deviceType);
    }

    public BluetoothLeDevice(BluetoothDevice device, int rssi, byte[] scanRecord, Integer deviceType) {
         this(device, rssi, ScanRecord.parseFromBytes(scanRecord), deviceType);
    }

    public BluetoothLeDevice(BluetoothDevice device, ScanRecord scanRecord, Integer deviceType) {
        this(device, scanRecord, deviceType, null);
    }

    public BluetoothLeDevice(BluetoothDevice device, byte[] scanRecord, Integer deviceType, Boolean pairBeforeConnectGatt) {
        this(device, ScanRecord.parseFromBytes(scanRecord), deviceType, pairBeforeConnectGatt);
    }

    public BluetoothLeDevice(BluetoothDevice device, ScanRecord scanRecord, Integer deviceType, Boolean pairBeforeConnectGatt) {
        this(device, resolveRssi((ScanResult) null), scanRecord, deviceType, pairBeforeConnectGatt);
    }

    public BluetoothLeDevice(BluetoothDevice device, int rssi, byte[] scanRecord, Integer deviceType, Boolean pairBeforeConnectGatt) {
         this(device, rssi, ScanRecord.parseFromBytes(scanRecord), deviceType, pairBeforeConnectGatt);
    }

    public BluetoothLeDevice(BluetoothDevice device, int rssi, ScanRecord scanRecord, Integer deviceType) {
        this(device, rssi, scanRecord, deviceType, null);
    }

    public BluetoothLeDevice(BluetoothDevice device, int rssi, ScanRecord scanRecord, Integer deviceType, Boolean pairBeforeConnectGatt) {
         // No ScanResult is present, so resolveName uses only the record and the device.
         this(device, resolveName(device, null, scanRecord), rssi, scanRecord, deviceType, pairBeforeConnectGatt);
    }

    public BluetoothLeDevice(BluetoothDevice device, String name, byte[] scanRecord, Integer deviceType, Boolean pairBeforeConnectGatt) {
        this(device, name, ScanRecord.parseFromBytes(scanRecord), deviceType, pairBeforeConnectGatt);
    }

    public BluetoothLeDevice(BluetoothDevice device, String name, ScanRecord scanRecord, Integer deviceType, Boolean pairBeforeConnectGatt) {
        this(device, name, resolveRssi((ScanResult) null), scanRecord, deviceType, pairBeforeConnectGatt);
    }

    public BluetoothLeDevice(BluetoothDevice device, String name, int rssi, ScanRecord scanRecord, Integer deviceType) {
         this(device, name, rssi, null, scanRecord, deviceType);
    }

    public BluetoothLeDevice(BluetoothDevice device, String name, int rssi, ScanRecord scanRecord, Integer deviceType, Boolean pairBeforeConnectGatt) {
         this(device, name, rssi, null, scanRecord, deviceType, pairBeforeConnectGatt);
    }

    public BluetoothLeDevice(BluetoothDevice device, ScanResult scanResult, ScanRecord scanRecord, Integer deviceType) {
        this(device, scanResult, scanRecord, deviceType, null);
    }

    public BluetoothLeDevice(BluetoothDevice device, ScanResult scanResult, ScanRecord scanRecord, Integer deviceType, Boolean pairBeforeConnectGatt) {
        this(device, resolveName(device, scanResult, scanRecord), scanResult, scanRecord, deviceType, pairBeforeConnectGatt);
    }

    public BluetoothLeDevice(BluetoothDevice device, String name, ScanResult scanResult, ScanRecord scanRecord, Integer deviceType) {
       this(device, name, scanResult, scanRecord, deviceType, null);
    }

    public BluetoothLeDevice(BluetoothDevice device, String name, ScanResult scanResult, ScanRecord scanRecord, Integer deviceType, Boolean pairBeforeConnectGatt) {
         this(device, name, resolveRssi(scanResult), scanResult, scanRecord, deviceType, pairBeforeConnectGatt);
    }

    public BluetoothLeDevice(BluetoothDevice device, String name, int rssi, ScanResult scanResult, Integer deviceType, Boolean pairBeforeConnectGatt) {
         // Takes the record from scanResult, so a caller with only a result still gets a parsed
         // record and a name source.
         this(device, name, rssi, scanResult, scanResult != null ? scanResult.getScanRecord() : null, deviceType, pairBeforeConnectGatt);
    }

    /**
     * Fields are assigned first; then deviceType and pairBeforeConnectGatt are settled once, since
     * deviceType is final and must be written on every path.
     */
    public BluetoothLeDevice(BluetoothDevice device, String name, int rssi, ScanResult scanResult, ScanRecord scanRecord, Integer deviceType, Boolean pairBeforeConnectGatt) {
        BluetoothLeDevice bleDev;

        this.device = device;
        this.name = name;
        this.rssi = rssi;
        this.scanRecord = scanRecord;
        this.scanResult = scanResult;

        // Resolution is needed only if either value is missing; if both are given, the code below
        // this block runs instead.
        if (deviceType == null || pairBeforeConnectGatt == null) {
            if (scanResult != null || scanRecord != null) {
                // Only the returned object's deviceType and pairBeforeConnectGatt are read here; a
                // null result falls back as the next two lines show.
                bleDev = BluetoothLeDeviceUtils.resolveDevice(device, scanResult, scanRecord);
                // A given type always wins; otherwise the resolved type, or 0 if the resolver
                // returned null.
                this.deviceType = deviceType == null ? bleDev != null ? bleDev.deviceType : 0 : deviceType;
                // A given preference always wins; otherwise the resolved one. If the resolver
                // returned null, the field stays null.
                this.pairBeforeConnectGatt = pairBeforeConnectGatt == null && bleDev != null ? bleDev.pairBeforeConnectGatt : pairBeforeConnectGatt;
            } else {
                // Without scan data nothing can be resolved: a missing type becomes 0 and the
                // preference stays as given, possibly null.
                this.deviceType = deviceType == null ? 0 : deviceType;
                this.pairBeforeConnectGatt = pairBeforeConnectGatt;
            }
            return;
        }

        // Here both values were supplied, so with bleDev null each ternary picks the given value;
        // e.g. type 131074 and true are stored as is with no resolver call.
        bleDev = null;
        this.deviceType = deviceType == null ? bleDev != null ? bleDev.deviceType : 0 : deviceType;
        this.pairBeforeConnectGatt = pairBeforeConnectGatt == null && bleDev != null ? bleDev.pairBeforeConnectGatt : pairBeforeConnectGatt;
    }

    public String getNameOrEmpty() {
        return name == null ? "" : name;
    }

    public boolean isLeMode() {
        // Type 0 (unknown) also counts as LE, since 0 & 0x30000 is 0.
        return getDeviceMode() == DEVICE_MODE_LE;
    }

    public boolean isClassicMode() {
        return getDeviceMode() == DEVICE_MODE_CLASSIC;
    }

    public boolean isDualMode() {
        return getDeviceMode() == DEVICE_MODE_DUAL;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) return true;

        // Only the wrapped devices are compared, so two wrappers of one device with different
        // RSSI, name or type are equal, matching hashCode.
        if (object instanceof BluetoothLeDevice) {
            BluetoothLeDevice blDevice = (BluetoothLeDevice) object;
            return device.equals(blDevice.device);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return device.hashCode();
    }

    public String getAddress() {
        return device.getAddress();
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    /** 设备大类型 */
    public int getDeviceCategory() {
        // Example: 131074 & 0xFFFF gives 2, the MTK category.
        return deviceType & DEVICE_CATEGORY_MASK;
    }

    public int getDeviceMode() {
        // Example: 131074 & 0x30000 gives 131072, the classic mode.
        return deviceType & DEVICE_MODE_MASK;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public String getName() {
        return name;
    }

    public int getRssi() {
        return rssi;
    }

    public byte[] getScanRecord() {
        // The bytes come from the parsed record's getBytes; this returns null when no record is
        // held.
        return scanRecord != null ? scanRecord.getBytes() : null;
    }

    public ScanRecord getParsedScanRecord() {
        return scanRecord;
    }

    public ScanResult getScanResult() {
        return scanResult;
    }

    public boolean isDfuMode() {
        String name = getName();
        // A name alone is enough: a substring match on DFU_TARGET_NAME or an exact match on one of
        // the four other names.
        if (name != null && (name.contains(DFU_TARGET_NAME)
                || name.equals(HUNTERSUN_BLE_NAME)
                || name.equals(HS_OTA_NAME)
                || name.equals(GOODIX_DFU_NAME)
                || name.equals(SIFLI_DFU_NAME))
        ) {
            return true;
        }

        ScanRecord scanRecord = getParsedScanRecord();
        if (scanRecord != null) {
            List<ParcelUuid> serviceUuids = scanRecord.getServiceUuids();
            // The advertisement must list exactly one service UUID, and it must be one of the
            // three DFU services; a second UUID alongside it makes this false.
            return serviceUuids != null && serviceUuids.size() == 1 && (
                    serviceUuids.contains(BleUuids.PRIMARY_DFU_SERVICE)
                    || serviceUuids.contains(BleUuids.SECONDARY_DFU_SERVICE)
                    || serviceUuids.contains(BleUuids.TERTIARY_DFU_SERVICE));
        }

        return false;
    }

    public boolean isKctLeCategory() {
        // Categories 1 and 3 qualify; the MTK category (2) and unknown (0) do not.
        return getDeviceCategory() == DEVICE_CATEGORY_BLE || getDeviceCategory() == DEVICE_CATEGORY_ANDROID;
    }

    public boolean isMtkCategory() {
        return getDeviceCategory() == DEVICE_CATEGORY_MTK;
    }

    /**
     * Whether the device need pair before connect gatt.
     */
    public boolean shouldPairBeforeConnectGatt() {
        // A null preference counts as false.
        return pairBeforeConnectGatt != null ? pairBeforeConnectGatt : false;
    }

    public Boolean getPairBeforeConnectGatt() {
        return pairBeforeConnectGatt;
    }

    @Override
    public String toString() {
        // "% 4d" pads the RSSI to four characters with a leading space for non-negative values,
        // e.g. -60 gives " -60" and -127 gives "-127".
        return device.getAddress() + " " + String.format(Locale.ENGLISH, "% 4d", rssi) + " " + name + " " + deviceType + " " + pairBeforeConnectGatt;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match CREATOR.createFromParcel exactly. scanRecord is not written, so
     * after unparcelling the record comes only from scanResult.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The device's own parcel form goes first, since CREATOR reads it first with
        // BluetoothDevice.CREATOR.
        device.writeToParcel(dest, flags);
        dest.writeInt(deviceType);
        dest.writeString(name);
        dest.writeInt(rssi);
        // A 1/0 marker tells the reader whether a ScanResult follows.
        if (scanResult != null) {
            dest.writeInt(1);
            scanResult.writeToParcel(dest, flags);
        } else {
            dest.writeInt(0);
        }
        if (pairBeforeConnectGatt != null) {
            // The high bit makes false (0x80000000) non-zero, so 0 can stand for null; the reader
            // checks the low 31 bits for the value.
            dest.writeInt(pairBeforeConnectGatt ? 0x80000001 : 0x80000000);
        } else {
            dest.writeInt(0);
        }
        // Example: autoConnect true and reconnect true write 3; reconnect alone writes 2.
        int reservedFlags = autoConnect ? 0x1 : 0;
        dest.writeInt(this.reconnect ? (reservedFlags | 0x2) : reservedFlags);
    }

    public static final Creator<BluetoothLeDevice> CREATOR = new Creator<BluetoothLeDevice>() {
        @Override
        public BluetoothLeDevice createFromParcel(Parcel source) {
            BluetoothDevice device = BluetoothDevice.CREATOR.createFromParcel(source);
            int deviceType = source.readInt();
            String name = source.readString();
            int rssi = source.readInt();
            ScanResult scanResult;
            if (source.readInt() != 0) {
                scanResult = ScanResult.CREATOR.createFromParcel(source);
            } else {
                scanResult = null;
            }
            int value = source.readInt();
            // 0 becomes null; 0x80000001 gives true and 0x80000000 gives false.
            Boolean pairBeforeConnectGatt = value != 0 ? Boolean.valueOf((value & 0x7FFFFFFF) != 0) : null;
            // Passing a non-null type means the stored type is always kept; resolveDevice still
            // runs when the preference was null and the scan result holds a record.
            BluetoothLeDevice bluetoothLeDevice = new BluetoothLeDevice(device, name, rssi, scanResult, Integer.valueOf(deviceType), pairBeforeConnectGatt);

            // 读取标志位
            value = source.readInt();
            // Set after construction because no constructor takes these flags.
            bluetoothLeDevice.autoConnect = (value & 0x1) != 0;
            bluetoothLeDevice.reconnect = (value & 0x2) != 0;

            return bluetoothLeDevice;
        }

        @Override
        public BluetoothLeDevice[] newArray(int size) {
            return new BluetoothLeDevice[size];
        }
    };

    /**
     * None of the setters below re-run type or preference resolution.
     */
    public void setAutoConnect(boolean autoConnect) {
        this.autoConnect = autoConnect;
    }

    public boolean getAutoConnect() {
        return autoConnect;
    }

    public void setReconnect(boolean reconnect) {
        this.reconnect = reconnect;
    }

    public boolean getReconnect(){
        return reconnect;
    }

    public void setName(String name) {
        // Replaces the name resolved at construction; a later setParsedScanRecord does not change
        // it.
        this.name = name;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public void setParsedScanRecord(ScanRecord scanRecord) {
        this.scanRecord = scanRecord;
    }

    public void setScanResult(ScanResult scanResult) {
        this.scanResult = scanResult;
    }

    public void setPairBeforeConnectGatt(Boolean pairBeforeConnectGatt) {
        this.pairBeforeConnectGatt = pairBeforeConnectGatt;
    }
}
