/*
 * Stand-in for the Bluetooth SDK's DfuAdapter (com.realsil.sdk), which no registry serves: an
 * update channel.
 */
package com.realsil.sdk.dfu.utils;

public class DfuAdapter extends BaseDfuAdapter {
}
