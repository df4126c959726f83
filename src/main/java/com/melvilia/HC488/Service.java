package com.melvilia.HC488;

import java.util.UUID;

/**
 * Standard Bluetooth SIG service UUIDs on the base UUID: 0x1810 is Blood Pressure, 0x1808 is
 * Glucose.
 */
public interface Service {

    /**
     * <p/>
     * 血压Service，用户定义了血压测量特性
     */
    UUID BLOOD_PRESSURE_MEASUREMENT = UUID.fromString("00001810-0000-1000-8000-00805f9b34fb");


    /**
     * <p/>
     * 血糖测量服务，定义了一些血糖的特性，
     * 有Feature(获取特性信息)，Measurement(测量数据 BloodSugar)，
     * measurement context Indication(测量内容Spec)，Record access point (数据块传送Spec)，
     */
    UUID BLOOD_GLUCOSE_MEASUREMENT = UUID.fromString("00001808-0000-1000-8000-00805f9b34fb");

}
