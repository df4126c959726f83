package com.lifesense.ble.bean;

/**
 * Stand-in for com.lifesense.ble.bean.WeightData_A2, of a vendor SDK that no registry serves: named by
 * ReceiveDataCallback only; no stand-in device sends one.
 */
public class WeightData_A2 {
}
