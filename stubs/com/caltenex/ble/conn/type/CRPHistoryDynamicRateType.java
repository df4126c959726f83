package com.caltenex.ble.conn.type;

/**
 * Stand-in for CRPHistoryDynamicRateType of the TS38 watch's SDK (com.caltenex.ble), which no
 * registry serves: the kind of a stored heart-rate measurement. The stand-in watch stores none.
 */
public enum CRPHistoryDynamicRateType {
}
