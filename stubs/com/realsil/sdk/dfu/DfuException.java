/*
 * Stand-in for the Bluetooth SDK's DfuException (com.realsil.sdk), which no registry serves: a
 * firmware image that cannot be loaded.
 */
package com.realsil.sdk.dfu;

public class DfuException extends Exception {
    public DfuException(String message) {
        super(message);
    }
}
