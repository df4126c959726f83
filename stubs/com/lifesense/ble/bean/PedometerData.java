package com.lifesense.ble.bean;

/**
 * Stand-in for com.lifesense.ble.bean.PedometerData, of a vendor SDK that no registry serves: named by
 * ReceiveDataCallback only; no stand-in device sends one.
 */
public class PedometerData {
}
