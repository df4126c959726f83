/*
 * Stores and reads settings for the paired Bluetooth device and for firmware updates in one
 * private SharedPreferences file, each value under its own fixed key. Every setter writes with
 * apply, so the value is visible to getters at once and saved to disk in the background. Setters
 * catch any Throwable: most log it, while putDeviceVersion, putBraceletType and putDfuOtaFileUri
 * discard it silently. Getters fall back to a default when the key is absent: null for addresses,
 * the server version, the OTA file's SHA-1 and its URI, an empty string for other text, 0 for the
 * device type and false for flags. The bracelet type and platform code are kept as strings, and
 * separate helpers parse them to ints with -1 on failure.
 */
package com.melvilia.l1.util;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

public class PreferencesUtils {

    /**
     * All keys below live in this single file, so clearing it resets the device and
     * firmware-update state together.
     */
    private static final String FILE_NAME = "bluetooth";

    private static final String ADDRESS = "address";

    private static final String NAME = "addressName";

    private static final String DEVICE_TYPE = "deviceType";

    private static final String shouldPairBeforeConnectGatt = "shouldPairBeforeConnectGatt";

    private static final String encryptIfSupported = "encryptIfSupported";
    private static final String boundAuthIfSupported = "boundAuthIfSupported";
    private static final String reconnect = "reconnect";
    private static final String deviceVersion = "version";
    private static final String deviceBraceletType = "braceletType";
    private static final String devicePlatformCode = "platformCode";

    private static final String DFU_ING = "DFU_ING";
    private static final String DFU_NORMAL_MODE_ADDRESS = "DFU_NORMAL_MODE_ADDRESS";
    private static final String DFU_DFU_MODE_ADDRESS = "DFU_DFU_MODE_ADDRESS";
    private static final String DFU_serverVersion = "DFU_serverVersion";
    private static final String DFU_OTA_FILE_URI = "DFU_OTA_FILE_URI";
    private static final String DFU_OTA_FILE_SHA1 = "DFU_OTA_FILE_SHA1";

    /**
     * MODE_PRIVATE limits the file to this app; each call asks the context for the file again
     * instead of caching it.
     */
    private static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void putAddress(Context context, String address) {
        try {
            getSharedPreferences(context).edit()
                    .putString(ADDRESS, address)
                    .apply();
        } catch (Throwable e) {
            Log.e("PreferencesUtils", e.getMessage());
        }
    }

    /**
     * Returns null, not an empty string, when no address has been saved.
     */
    public static String getAddress(Context context) {
        return getSharedPreferences(context).getString(ADDRESS, null);
    }

    /**
     * Returns null when no address is stored, when the address is empty, or when getRemoteDevice
     * throws, for example if the stored text is not a valid Bluetooth address or the default
     * adapter is null; the error is logged before the null return.
     */
    public static BluetoothDevice getDevice(Context context) {
        String address = getAddress(context);

        if (!TextUtils.isEmpty(address)) {
            try {
                return BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
            } catch (Throwable e) {
                Log.e("PreferencesUtils", e.getMessage());
            }
        }

        return null;
    }

    public static void putName(Context context, String name) {
        try {
            getSharedPreferences(context).edit()
                    .putString(NAME, name)
                    .apply();
        } catch (Throwable e) {
            Log.e("PreferencesUtils", e.getMessage());
        }
    }

    public static String getName(Context context) {
        // Unlike getAddress, a missing name comes back as an empty string.
        return getSharedPreferences(context).getString(NAME, "");
    }

    public static void putDeviceType(Context context, int deviceType) {
        try {
            getSharedPreferences(context).edit()
                    .putInt(DEVICE_TYPE, deviceType)
                    .apply();
        } catch (Throwable e) {
            Log.e("PreferencesUtils", e.getMessage());
        }
    }

    public static int getDeviceType(Context context) {
        // A missing device type reads as 0, which cannot be told apart from a stored 0.
        return getSharedPreferences(context).getInt(DEVICE_TYPE, 0);
    }

    public static void putShouldPairBeforeConnectGatt(Context context, boolean shouldPair) {
        try {
            getSharedPreferences(context).edit()
                    .putBoolean(shouldPairBeforeConnectGatt, shouldPair)
                    .apply();
        } catch (Throwable e) {
            Log.e("PreferencesUtils", e.getMessage());
        }
    }

    public static boolean shouldPairBeforeConnectGatt(Context context) {
        // The getters for this flag and the encryption, bonding and reconnect flags all default to
        // false, so a fresh install reads every one of them as off.
        return getSharedPreferences(context).getBoolean(shouldPairBeforeConnectGatt, false);
    }

    public static void putEncryptIfSupported(Context context, boolean encrypt) {
        try {
            getSharedPreferences(context).edit()
                    .putBoolean(encryptIfSupported, encrypt)
                    .apply();
        } catch (Throwable e) {
            Log.e("PreferencesUtils", e.getMessage());
        }
    }

    public static boolean encryptIfSupported(Context context) {
        return getSharedPreferences(context).getBoolean(encryptIfSupported, false);
    }

    public static void putBoundAuthIfSupported(Context context, boolean boundAuth) {
        try {
            getSharedPreferences(context).edit()
                    .putBoolean(boundAuthIfSupported, boundAuth)
                    .apply();
        } catch (Throwable e) {
            Log.e("PreferencesUtils", e.getMessage());
        }
    }

    public static boolean boundAuthIfSupported(Context context) {
        return getSharedPreferences(context).getBoolean(boundAuthIfSupported, false);
    }

    public static void putReconnectable(Context context, boolean reconnectable) {
        try {
            getSharedPreferences(context).edit()
                    .putBoolean(reconnect, reconnectable)
                    .apply();
        } catch (Throwable e) {
            Log.e("PreferencesUtils", e.getMessage());
        }
    }

    public static boolean reconnectable(Context context) {
        return getSharedPreferences(context).getBoolean(reconnect, false);
    }

    /**
     * Unlike most setters here, a failure in this one is swallowed with no log entry.
     */
    public static void putDeviceVersion(Context context, String version) {
        try {
            getSharedPreferences(context).edit()
                    .putString(deviceVersion, version)
                    .apply();
        } catch (Throwable e) {
        }
    }

    public static String getDeviceVersion(Context context) {
        return getSharedPreferences(context).getString(deviceVersion, "");
    }

    public static void putBraceletType(Context context, String braceletType) {
        try {
            getSharedPreferences(context).edit()
                    .putString(deviceBraceletType, braceletType)
                    .apply();
        } catch (Throwable e) {
        }
    }

    public static String getBraceletType(Context context) {
        return getSharedPreferences(context).getString(deviceBraceletType, "");
    }

    /**
     * Parses the stored string: "12" gives 12, while a missing or empty value or non-numeric text
     * throws, which is logged and turned into -1, so a stored "-1" and a bad value read the same.
     */
    public static int getBraceletTypeInt(Context context) {
        try {
            return Integer.parseInt(getBraceletType(context));
        } catch (Throwable e) {
            Log.e("PreferencesUtils", e.getMessage());
            return -1;
        }
    }

    public static void putPlatformCode(Context context, String platformCode) {
        try {
            getSharedPreferences(context).edit()
                    .putString(devicePlatformCode, platformCode)
                    .apply();
        } catch (Throwable e) {
            Log.e("PreferencesUtils", e.getMessage());
        }
    }

    public static String getPlatformCode(Context context) {
        return getSharedPreferences(context).getString(devicePlatformCode, "");
    }

    /**
     * Works the same way as getBraceletTypeInt: the platform code parsed to an int, or -1 if
     * absent or not a number.
     */
    public static int getPlatformCodeInt(Context context) {
        try {
            return Integer.parseInt(getPlatformCode(context));
        } catch (Throwable e) {
            Log.e("PreferencesUtils", e.getMessage());
            return -1;
        }
    }

    /**
     * Marks whether a firmware update is in progress; isDfuing reads false until this is set.
     */
    public static void putDfuing(Context context, boolean dfuing) {
        try {
            getSharedPreferences(context).edit()
                    .putBoolean(DFU_ING, dfuing)
                    .apply();
        } catch (Throwable e) {
            Log.e("PreferencesUtils", e.getMessage());
        }
    }

    public static boolean isDfuing(Context context) {
        return getSharedPreferences(context).getBoolean(DFU_ING, false);
    }

    /**
     * The device address in normal mode and in update mode are saved under separate keys, and both
     * read back as null until written.
     */
    public static void putNormalModeAddress(Context context, String address) {
        try {
            getSharedPreferences(context).edit()
                    .putString(DFU_NORMAL_MODE_ADDRESS, address)
                    .apply();
        } catch (Throwable e) {
            Log.e("PreferencesUtils", e.getMessage());
        }
    }

    public static String getNormalModeAddress(Context context) {
        return getSharedPreferences(context).getString(DFU_NORMAL_MODE_ADDRESS, null);
    }

    public static void putDfuModeAddress(Context context, String address) {
        try {
            getSharedPreferences(context).edit()
                    .putString(DFU_DFU_MODE_ADDRESS, address)
                    .apply();
        } catch (Throwable e) {
            Log.e("PreferencesUtils", e.getMessage());
        }
    }

    public static String getDfuModeAddress(Context context) {
        return getSharedPreferences(context).getString(DFU_DFU_MODE_ADDRESS, null);
    }

    public static void putDfuVersionOnServer(Context context, String versionOnServer) {
        try {
            getSharedPreferences(context).edit()
                    .putString(DFU_serverVersion, versionOnServer)
                    .apply();
        } catch (Throwable e) {
            Log.e("PreferencesUtils", e.getMessage());
        }
    }

    public static String getDfuVersionOnServer(Context context) {
        return getSharedPreferences(context).getString(DFU_serverVersion, null);
    }

    /**
     * The URI is stored as its string form; a null fileUri throws on toString, which is swallowed
     * without a log, so the previous value stays.
     */
    public static void putDfuOtaFileUri(Context context, Uri fileUri) {
        try {
            getSharedPreferences(context).edit()
                    .putString(DFU_OTA_FILE_URI, fileUri.toString())
                    .apply();
        } catch (Throwable e) {
        }
    }

    /**
     * Returns null for both a missing and an empty stored string before trying to parse it.
     */
    public static Uri getDfuOtaFileUri(Context context) {
        String uriString = getSharedPreferences(context).getString(DFU_OTA_FILE_URI, null);

        if (TextUtils.isEmpty(uriString)) {
            return null;
        }

        try {
            // Any Throwable during parsing is logged and turns into a null result.
            return Uri.parse(uriString);

        } catch (Throwable e) {
            Log.e("PreferencesUtils", e.getMessage());
            return null;
        }
    }

    public static void putDfuOtaFileSha1(Context context, String sha1) {
        try {
            getSharedPreferences(context).edit()
                    .putString(DFU_OTA_FILE_SHA1, sha1)
                    .apply();
        } catch (Throwable e) {
            Log.e("PreferencesUtils", e.getMessage());
        }
    }

    /**
     * Returns null until a SHA-1 has been saved for the OTA file.
     */
    public static String getDfuOtaFileSha1(Context context) {
        return getSharedPreferences(context).getString(DFU_OTA_FILE_SHA1, null);
    }
}
