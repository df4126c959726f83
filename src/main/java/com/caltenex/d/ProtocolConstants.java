/*
 * Shared Bluetooth protocol constants: a plain string tag, GATT identifiers as short hex strings
 * and full UUIDs, and a table of command codes. Fields declared in an interface are implicitly
 * public static final, so a class implementing it can read them unqualified. Each code group is
 * named by a letter and holds companion bytes suffixed _0, and usually _1. The uppercase groups
 * also carry a plain code value.
 */
package com.caltenex.d;

import java.util.UUID;

public interface ProtocolConstants {
    String DFU_TAG = "dfu";

    /**
     * UUID 0x2902 on the Bluetooth base UUID, the standard Client Characteristic Configuration
     * descriptor that a client writes to switch notifications or indications on for a
     * characteristic.
     */
    UUID clientConfigUuid = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /**
     * Sixteen-bit assigned numbers written as four lowercase hex digits. UUID.toString() also
     * emits lowercase, so 0000180a-0000-1000-8000-00805f9b34fb contains "180a" at characters 4 to
     * 7 and can be matched by substring without case folding.
     */
    String SHORT_UUID_FEEA = "feea";
    String SHORT_UUID_180A = "180a";
    String SHORT_UUID_180F = "180f";
    String SHORT_UUID_180D = "180d";
    String SHORT_UUID_FEE1 = "fee1";
    String SHORT_UUID_FEE2 = "fee2";
    String SHORT_UUID_FEE3 = "fee3";
    String SHORT_UUID_2A19 = "2a19";
    String SHORT_UUID_2A28 = "2a28";
    String SHORT_UUID_2A29 = "2a29";
    String SHORT_UUID_2A24 = "2a24";
    String SHORT_UUID_2A37 = "2a37";
    String SHORT_UUID_FEE5 = "fee5";
    String SHORT_UUID_FEE6 = "fee6";
    String SHORT_UUID_FEE7 = "fee7";
    String SHORT_UUID_FEE8 = "fee8";

    /**
     * Full 128-bit forms on the Bluetooth base UUID, where only the 16-bit field in characters 4
     * to 7 differs between them.
     */
    UUID ff01Uuid = UUID.fromString("0000ff01-0000-1000-8000-00805f9b34fb");
    UUID ff02Uuid = UUID.fromString("0000ff02-0000-1000-8000-00805f9b34fb");
    /**
     * These two share a vendor-specific 128-bit base instead of the Bluetooth base, so no short
     * UUID string can stand for them.
     */
    UUID nordicFf02Uuid = UUID.fromString("6e40ff02-b5a3-f393-e0a9-e50e24dcca9e");
    UUID nordicFf03Uuid = UUID.fromString("6e40ff03-b5a3-f393-e0a9-e50e24dcca9e");
    UUID ff03Uuid = UUID.fromString("0000ff03-0000-1000-8000-00805f9b34fb");
    UUID ff04Uuid = UUID.fromString("0000ff04-0000-1000-8000-00805f9b34fb");

    /**
     * CODE_B is an int and CODE_M below is a byte, yet both hold 0x14, so the two codes cannot be
     * told apart by value alone.
     */
    int CODE_B = 0x14;
    byte CODE_B_0 = (byte) 0x42;
    /**
     * (byte) 0x95 narrows to -107. Any byte constant above 0x7F is negative in Java, so it equals
     * a received byte but not that byte masked with & 0xFF, which stays 149.
     */
    byte CODE_B_1 = (byte) 0x95;

    byte CODE_A = (byte) 0xea;
    byte CODE_A_0 = (byte) 0x41;
    byte CODE_A_1 = (byte) 0x94;

    byte CODE_C = 0x10;
    byte CODE_C_0 = (byte) 0x43;
    byte CODE_C_1 = (byte) 0x9a;

    byte CODE_D = 0x20;
    byte CODE_D_0 = (byte) 0x44;
    byte CODE_D_1 = (byte) 0x9c;

    /**
     * 0x200 is 512, outside the byte range of -128 to 127, so this code needs the int type.
     */
    int CODE_E = 0x200;
    byte CODE_E_0 = (byte) 0x45;
    byte CODE_E_1 = (byte) 0xa1;

    int CODE_F = 0x03;
    byte CODE_F_0 = (byte) 0x51;
    byte CODE_F_1 = (byte) 0xa4;

    int CODE_G = 0x04;
    byte CODE_G_0 = (byte) 0x52;
    byte CODE_G_1 = (byte) 0xa5;

    byte CODE_H = 0x01;
    byte CODE_H_0 = (byte) 0x53;
    byte CODE_H_1 = (byte) 0xa6;

    byte CODE_I = 0x02;
    byte CODE_I_0 = (byte) 0x54;
    byte CODE_I_1 = (byte) 0xaa;

    byte CODE_J = 0x11;
    byte CODE_J_0 = (byte) 0x58;
    byte CODE_J_1 = (byte) 0xab;

    byte CODE_K = 0x12;
    byte CODE_K_0 = (byte) 0x59;
    byte CODE_K_1 = (byte) 0xac;

    byte CODE_L = 0x13;
    byte CODE_L_0 = (byte) 0x5a;
    byte CODE_L_1 = (byte) 0xb2;

    byte CODE_M = 0x14;
    byte CODE_M_0 = (byte) 0x61;
    byte CODE_M_1 = (byte) 0xb4;

    byte CODE_N = 0x15;
    byte CODE_N_0 = (byte) 0x62;
    byte CODE_N_1 = (byte) 0xb3;

    byte CODE_O = 0x16;
    byte CODE_O_0 = (byte) 0x63;
    byte CODE_O_1 = (byte) 0xb5;

    byte CODE_P = 0x17;
    byte CODE_P_0 = (byte) 0x64;
    byte CODE_P_1 = (byte) 0xb6;

    byte CODE_Q = 0x18;
    byte CODE_Q_0 = (byte) 0x65;
    byte CODE_Q_1 = (byte) 0xb7;

    byte CODE_R = 0x19;
    byte CODE_R_0 = (byte) 0x66;
    byte CODE_R_1 = (byte) 0xb8;

    byte CODE_S = 0x1a;
    byte CODE_S_0 = (byte) 0x67;
    byte CODE_S_1 = (byte) 0xb9;

    byte CODE_T = 0x1b;
    byte CODE_T_0 = (byte) 0x68;
    byte CODE_T_1 = (byte) 0xf1;

    byte CODE_U = 0x1c;
    byte CODE_U_0 = (byte) 0x69;
    byte CODE_U_1 = (byte) 0xf2;

    byte CODE_V = 0x1d;
    byte CODE_V_0 = (byte) 0x6a;
    byte CODE_V_1 = (byte) 0xf3;

    byte CODE_W = 0x1e;
    byte CODE_W_0 = (byte) 0x6b;
    byte CODE_W_1 = (byte) 0xf4;

    byte CODE_X = 0x1f;
    byte CODE_X_0 = (byte) 0x6c;
    byte CODE_X_1 = (byte) 0xf5;

    int CODE_Y_LOWER = 0x05;
    byte CODE_LOWER_Y_0 = (byte) 0x3e;
    byte CODE_LOWER_Y_1 = (byte) 0x8f;

    byte CODE_Y = 0x21;
    byte CODE_Y_0 = (byte) 0x6d;
    byte CODE_Y_1 = (byte) 0xf7;

    /**
     * (byte) 0xfe narrows to -2, so it matches a signed received byte of -2 but not the unsigned
     * value 254.
     */
    byte CODE_LOWER_Z = (byte) 0xfe;
    byte CODE_LOWER_Z_0 = (byte) 0x3f;
    byte CODE_LOWER_Z_1 = (byte) 0x8e;

    byte CODE_Z = 0x24;
    byte CODE_Z_0 = (byte) 0x6e;

    byte CODE_LOWER_A_0 = (byte) 0x25;
    byte CODE_LOWER_A_1 = (byte) 0x6f;

    byte CODE_LOWER_B_0 = (byte) 0x26;
    byte CODE_LOWER_B_1 = (byte) 0x71;

    byte CODE_LOWER_C_0 = (byte) 0x27;
    byte CODE_LOWER_C_1 = (byte) 0x72;

    byte CODE_LOWER_D_0 = (byte) 0x28;
    byte CODE_LOWER_D_1 = (byte) 0x73;

    byte CODE_LOWER_E_0 = (byte) 0x29;
    byte CODE_LOWER_E_1 = (byte) 0x74;

    byte CODE_LOWER_F_0 = (byte) 0x2a;
    byte CODE_LOWER_F_1 = (byte) 0x75;

    byte CODE_LOWER_G_0 = (byte) 0x2b;
    byte CODE_LOWER_G_1 = (byte) 0x77;

    byte CODE_LOWER_H_0 = (byte) 0x2c;
    byte CODE_LOWER_H_1 = (byte) 0x78;

    byte CODE_LOWER_I_0 = (byte) 0x2d;
    byte CODE_LOWER_I_1 = (byte) 0x79;

    byte CODE_LOWER_J_0 = (byte) 0x2e;
    byte CODE_LOWER_J_1 = (byte) 0x7d;

    byte CODE_LOWER_K_0 = (byte) 0x2f;
    byte CODE_LOWER_K_1 = (byte) 0x7b;

    byte CODE_LOWER_L_0 = (byte) 0x31;
    byte CODE_LOWER_L_1 = (byte) 0x7c;

    byte CODE_LOWER_M_0 = (byte) 0x32;
    byte CODE_LOWER_M_1 = (byte) 0x7f;

    byte CODE_LOWER_N_0 = (byte) 0x33;
    byte CODE_LOWER_N_1 = (byte) 0x7e;

    byte CODE_LOWER_O_0 = (byte) 0x34;
    byte CODE_LOWER_O_1 = (byte) 0x81;

    byte CODE_LOWER_P_0 = (byte) 0x35;
    byte CODE_LOWER_P_1 = (byte) 0x82;

    byte CODE_LOWER_Q_0 = (byte) 0x36;
    byte CODE_LOWER_Q_1 = (byte) 0x83;

    byte CODE_LOWER_R_0 = (byte) 0x37;
    byte CODE_LOWER_R_1 = (byte) 0x84;

    byte CODE_LOWER_S_0 = (byte) 0x38;
    byte CODE_LOWER_S_1 = (byte) 0x85;

    byte CODE_LOWER_T_0 = (byte) 0x39;
    byte CODE_LOWER_T_1 = (byte) 0x87;

    byte CODE_LOWER_U_0 = (byte) 0x3a;
    byte CODE_LOWER_U_1 = (byte) 0x88;

    byte CODE_LOWER_V_0 = (byte) 0x3b;
    byte CODE_LOWER_V_1 = (byte) 0x89;

    byte CODE_LOWER_W_0 = (byte) 0x3c;
    byte CODE_LOWER_W_1 = (byte) 0x8d;

    byte CODE_LOWER_X_0 = (byte) 0x3d;
    byte CODE_LOWER_X_1 = (byte) 0x8c;
}
