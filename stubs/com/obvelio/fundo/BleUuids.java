package com.obvelio.fundo;

import android.os.ParcelUuid;

/**
 * Stand-in for the FunDo SDK's service UUIDs (com.obvelio.fundo), which no registry serves: the
 * services a watch in firmware update mode advertises. The stand-in knows Nordic's published DFU
 * services (secure and legacy) and no third one.
 */
public class BleUuids {
    public static final ParcelUuid PRIMARY_DFU_SERVICE = ParcelUuid.fromString("0000FE59-0000-1000-8000-00805F9B34FB");
    public static final ParcelUuid SECONDARY_DFU_SERVICE = ParcelUuid.fromString("00001530-1212-EFDE-1523-785FEABCD123");
    public static final ParcelUuid TERTIARY_DFU_SERVICE = null;
}
