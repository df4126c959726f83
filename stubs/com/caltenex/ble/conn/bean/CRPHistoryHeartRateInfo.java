package com.caltenex.ble.conn.bean;

/**
 * Stand-in for CRPHistoryHeartRateInfo of the TS38 watch's SDK (com.caltenex.ble), which no
 * registry serves: one stored single measurement. The stand-in watch stores none.
 */
public class CRPHistoryHeartRateInfo {
}
