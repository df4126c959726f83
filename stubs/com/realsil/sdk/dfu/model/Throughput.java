/*
 * Stand-in for the Bluetooth SDK's Throughput (com.realsil.sdk), which no registry serves: the
 * transfer rate of an update.
 */
package com.realsil.sdk.dfu.model;

public class Throughput {
}
