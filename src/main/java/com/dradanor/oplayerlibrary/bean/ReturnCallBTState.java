/*
 * Mutable record of a call-related state int, a name and a raw address byte array.
 */
package com.dradanor.oplayerlibrary.bean;

import java.util.Arrays;

public class ReturnCallBTState {
    /**
     * The setter and getter pass the array reference itself, so later changes a caller makes to
     * that array show up here. toString uses Arrays.toString, which prints "null" when the array
     * is unset.
     */
    private byte[] addressBytes;
    private String callBTName;
    private int callBTState;

    public byte[] getAddressBytes() {
        return this.addressBytes;
    }

    public String getCallBTName() {
        return this.callBTName;
    }

    public int getCallBTState() {
        return this.callBTState;
    }

    public void setAddressBytes(byte[] addressBytes) {
        this.addressBytes = addressBytes;
    }

    public void setCallBTName(String callBTName) {
        this.callBTName = callBTName;
    }

    public void setCallBTState(int callBTState) {
        this.callBTState = callBTState;
    }

    public String toString() {
        return "ReturnCallBTState{callBTState=" + this.callBTState + ", callBTName='" + this.callBTName + '\'' + ", addressBytes=" + Arrays.toString(this.addressBytes) + '}';
    }
}
